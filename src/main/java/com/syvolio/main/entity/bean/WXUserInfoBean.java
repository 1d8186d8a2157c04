/*
 * Holds the fields of the WeChat user-info reply, with field names matching the reply's keys, and
 * implements Serializable so it can travel through Java serialization. errcode reads 0 when the
 * key is absent, the same value as success.
 */
package com.syvolio.main.entity.bean;

import java.io.Serializable;

/**
 * WeChat's answer to sns/userinfo; errcode 0 means success.
 */
public class WXUserInfoBean implements Serializable {

    private int errcode;
    private String errmsg;
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;
    /**
     * An int code that reads 0 if the key is missing, so an absent value and a reply's own 0
     * cannot be told apart.
     */
    private int sex;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
