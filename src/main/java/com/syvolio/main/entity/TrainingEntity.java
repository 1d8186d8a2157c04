/*
 * Holds one training activity as a plain mutable record: each private field has a getter that
 * returns it unchanged and a setter that overwrites it, with no checks, defaults or derived
 * values. Codes and counts are ints that read 0 until set, and text and prices are Strings that
 * read null until set. The training's sessions hang off it as a list of TrainingActivityInfoBean.
 * It extends BaseBean, so it fits wherever that base type is expected.
 */
package com.syvolio.main.entity;

import com.syvolio.main.entity.bean.TrainingActivityInfoBean;
import com.syvolio.main.httplib.model.BaseBean;
import java.util.List;

/**
 * A training activity: imgType 1 image, 2 video in img; state 1 open, 2 finished.
 */
public class TrainingEntity extends BaseBean {

    private String id;
    private String title;
    private String discription;
    private String img;
    /**
     * Must be read together with img, since this code says whether img holds a picture or a video.
     * An unset value stays 0, which matches neither code, so such a record is neither kind.
     */
    private int imgType;
    private String iverticalImg;
    private String shareImg;
    private String cityName;
    private String cycle;
    private String address;
    private String mobile;
    private String claim;
    private String tag;
    /**
     * joinScore and readNum are plain int counters that read 0 when never set, so a 0 cannot tell
     * a missing value from a real zero.
     */
    private int joinScore;
    private int readNum;
    /**
     * Stays 0 until set, so a record whose state never arrived reads as neither open nor finished.
     */
    private int state;
    private int platformMemberStatus;
    /**
     * Both prices are text, not numbers, so any arithmetic or comparison must parse them first,
     * and either can be null when absent.
     */
    private String price;
    private String memberPrice;
    /**
     * Starts null rather than empty until the setter runs. The getter hands out this same list
     * object, so changes made through it show up in this entity.
     */
    private List<TrainingActivityInfoBean> cityTennisActivityItemVos;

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

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getImgType() {
        return imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public String getIverticalImg() {
        return iverticalImg;
    }

    public void setIverticalImg(String iverticalImg) {
        this.iverticalImg = iverticalImg;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getClaim() {
        return claim;
    }

    public void setClaim(String claim) {
        this.claim = claim;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getJoinScore() {
        return joinScore;
    }

    public void setJoinScore(int joinScore) {
        this.joinScore = joinScore;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPlatformMemberStatus() {
        return platformMemberStatus;
    }

    public void setPlatformMemberStatus(int platformMemberStatus) {
        this.platformMemberStatus = platformMemberStatus;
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

    public List<TrainingActivityInfoBean> getCityTennisActivityItemVos() {
        return cityTennisActivityItemVos;
    }

    public void setCityTennisActivityItemVos(List<TrainingActivityInfoBean> cityTennisActivityItemVos) {
        this.cityTennisActivityItemVos = cityTennisActivityItemVos;
    }
}
