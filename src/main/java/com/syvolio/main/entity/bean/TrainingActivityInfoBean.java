/*
 * Holds one session of a training as a mutable record with pass-through getters and setters.
 * Prices stay strings, and state is an int that reads 0 when unset, which is neither open nor
 * closed.
 */
package com.syvolio.main.entity.bean;

import com.syvolio.main.httplib.model.BaseBean;

/**
 * One session of a training; state 1 open, 2 closed.
 */
public class TrainingActivityInfoBean extends BaseBean {

    private String id;
    private String title;
    private String cycle;
    /**
     * price and memberPrice are separate text values; nothing here chooses between them or checks
     * that either parses as a number.
     */
    private String price;
    private String memberPrice;
    private int state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
