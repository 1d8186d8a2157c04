/*
 * An operation-study album, with display text, an image, counters, payment and membership codes,
 * and a nested list of OperationStudyVideoBean items. type picks between video and paper, and
 * tollType decides free or VIP access. All state is plain fields with setters, and int fields
 * default to 0 when unset.
 */
package com.syvolio.main.entity;

import com.syvolio.main.entity.bean.OperationStudyVideoBean;
import com.syvolio.main.httplib.model.BaseBean;
import java.util.List;

/**
 * An operation-study album: type 1 video, else paper; tollType 1 free, 2 VIP.
 */
public class OperationStudyEntity extends BaseBean {

    private String id;
    private String title;
    private String iverticalImg;
    /**
     * The field and its accessors keep this spelling. Renaming either changes the bean property
     * name.
     */
    private String discription;
    private int type;
    /**
     * A separate code from type. The shown code gives no meaning for its values.
     */
    private int albumType;
    /**
     * A String, while joinScore and readNum are ints, so any arithmetic on it needs parsing first.
     */
    private String maxNum;
    private int joinScore;
    private int readNum;
    /**
     * Defaults to 0, which is neither the free nor the VIP code.
     */
    private int tollType;
    private String url;
    /**
     * An int status carried on the album itself. Any access decision that pairs it with tollType
     * is made by the reader.
     */
    private int platformMemberStatus;
    /**
     * Null until set. Each element is one item of the album.
     */
    private List<OperationStudyVideoBean> cityTennisStudyItemListVoList;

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

    public String getIverticalImg() {
        return iverticalImg;
    }

    public void setIverticalImg(String iverticalImg) {
        this.iverticalImg = iverticalImg;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAlbumType() {
        return albumType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public String getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(String maxNum) {
        this.maxNum = maxNum;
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

    public int getTollType() {
        return tollType;
    }

    public void setTollType(int tollType) {
        this.tollType = tollType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPlatformMemberStatus() {
        return platformMemberStatus;
    }

    public void setPlatformMemberStatus(int platformMemberStatus) {
        this.platformMemberStatus = platformMemberStatus;
    }

    public List<OperationStudyVideoBean> getCityTennisStudyItemListVoList() {
        return cityTennisStudyItemListVoList;
    }

    public void setCityTennisStudyItemListVoList(List<OperationStudyVideoBean> cityTennisStudyItemListVoList) {
        this.cityTennisStudyItemListVoList = cityTennisStudyItemListVoList;
    }
}
