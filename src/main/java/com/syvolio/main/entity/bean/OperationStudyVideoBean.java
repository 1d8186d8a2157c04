/*
 * Holds one album item as a mutable record: an item id, an int num, the media url and an openState
 * code, all passed straight through by the getters and setters.
 */
package com.syvolio.main.entity.bean;

import com.syvolio.main.httplib.model.BaseBean;

/**
 * One item of an operation-study album; openState 2 means locked.
 */
public class OperationStudyVideoBean extends BaseBean {

    private String cityTennisStudyItemId;
    private int num;
    private String url;
    /**
     * Reads 0 when never set, which is not the locked value 2, so a check that only compares with
     * 2 treats a missing value as unlocked.
     */
    private int openState;

    public String getCityTennisStudyItemId() {
        return cityTennisStudyItemId;
    }

    public void setCityTennisStudyItemId(String cityTennisStudyItemId) {
        this.cityTennisStudyItemId = cityTennisStudyItemId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getOpenState() {
        return openState;
    }

    public void setOpenState(int openState) {
        this.openState = openState;
    }
}
