/*
 * Holds one delivery address as a mutable record whose getters and setters pass values straight
 * through. Province, city and district are kept as separate id strings beside the cityName text,
 * and defaultState is an int flag that reads 0 when unset. Only isSelected has an explicit initial
 * value, false, and it is read and written through the isSelected and setSelected pair.
 */
package com.syvolio.main.entity.bean;

import com.syvolio.main.httplib.model.BaseBean;

/**
 * A delivery address; cityName is the region text, isSelected is set on the device.
 */
public class AddressBean extends BaseBean {

    private String id;
    private String contactName;
    private String contactPhone;
    /**
     * The three region ids are independent fields; nothing here keeps them consistent with each
     * other or with cityName.
     */
    private String provinceId;
    private String cityId;
    private String districtId;
    private String cityName;
    private String address;
    private int defaultState;
    /**
     * Starts false for every instance built through the default constructor, so an address is
     * unselected until setSelected(true) is called.
     */
    private boolean isSelected = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getDefaultState() {
        return defaultState;
    }

    public void setDefaultState(int defaultState) {
        this.defaultState = defaultState;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
