/*
 * Holds one job post as a mutable record whose getters and setters pass values straight through
 * with no checks. Everything but tag is text, including salary and addTime, so nothing here parses
 * or formats a wage or a time, and a field never set reads as null.
 */
package com.syvolio.main.entity.bean;

import com.syvolio.main.httplib.model.BaseBean;

/**
 * A job post; tag 1 full-time, else part-time.
 */
public class RecruitBean extends BaseBean {

    private String id;
    private String name;
    /**
     * An int that reads 0 when never set. Since only 1 marks full-time, an unset tag falls into
     * the part-time case.
     */
    private int tag;
    /**
     * Kept as text rather than a date type, so any date arithmetic or ordering needs parsing
     * first.
     */
    private String addTime;
    /**
     * Kept as text, so comparing or summing salaries would need parsing first.
     */
    private String salary;
    private String logo;
    private String cityShortName;
    private String venuesName;
    private String venuesAddress;
    private String consignee;
    private String phone;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCityShortName() {
        return cityShortName;
    }

    public void setCityShortName(String cityShortName) {
        this.cityShortName = cityShortName;
    }

    public String getVenuesName() {
        return venuesName;
    }

    public void setVenuesName(String venuesName) {
        this.venuesName = venuesName;
    }

    public String getVenuesAddress() {
        return venuesAddress;
    }

    public void setVenuesAddress(String venuesAddress) {
        this.venuesAddress = venuesAddress;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
