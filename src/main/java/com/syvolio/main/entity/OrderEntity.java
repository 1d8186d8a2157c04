/*
 * An order record, used both for the fields returned on submit and for rows in order lists. Money
 * and quantity fields are kept as strings exactly as set, and state is the only numeric field.
 */
package com.syvolio.main.entity;

import com.syvolio.main.httplib.model.BaseBean;

/**
 * An order: after submit sn, amount, channel and name go to Ping++; lists show state 1 unpaid, 2 paid.
 */
public class OrderEntity extends BaseBean {

    private String id;
    private String sn;
    /**
     * A String, like price and num, so totals or comparisons need parsing first.
     */
    private String amount;
    private String channel;
    private String name;
    private String title;
    private String unit;
    private String num;
    private String address;
    private String price;
    /**
     * Defaults to 0, which is neither the unpaid nor the paid code.
     */
    private int state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
