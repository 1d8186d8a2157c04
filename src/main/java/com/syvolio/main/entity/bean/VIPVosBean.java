/*
 * Holds one income record as four text fields with pass-through getters and setters. Because
 * amount and addTime stay strings, totals or date ordering need parsing first, and a field never
 * set reads as null.
 */
package com.syvolio.main.entity.bean;

import com.syvolio.main.httplib.model.BaseBean;

/**
 * One referral income record on the VIP rights page.
 */
public class VIPVosBean extends BaseBean {

    private String photo;
    private String nickname;
    private String addTime;
    private String amount;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
