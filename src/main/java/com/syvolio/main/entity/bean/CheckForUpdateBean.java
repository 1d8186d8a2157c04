/*
 * Carries the newest app version as four strings with plain getters and setters. Every field,
 * state included, is text, so a check for the forcing value must compare with the string "2", not
 * an int, and a missing value reads as null.
 */
package com.syvolio.main.entity.bean;

import com.syvolio.main.httplib.model.BaseBean;

/**
 * The newest app version; state "2" forces the update, discription lists changes separated by commas.
 */
public class CheckForUpdateBean extends BaseBean {

    private String version;
    private String title;
    /**
     * Holds the change list as one string; splitting it on commas is left to whoever reads it.
     */
    private String discription;
    private String state;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
