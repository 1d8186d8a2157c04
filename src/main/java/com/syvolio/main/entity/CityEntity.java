/*
 * A city record with id, name and jianpin strings. All three are null until set through the plain
 * setters.
 */
package com.syvolio.main.entity;

import com.syvolio.main.httplib.model.BaseBean;

/**
 * A city; jianpin holds its pinyin initials, used for the letter index.
 */
public class CityEntity extends BaseBean {

    private String id;
    private String name;
    /**
     * Stored as given, with no case or length rule. Code that reads a first letter from it must
     * handle null or empty values.
     */
    private String jianpin;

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

    public String getJianpin() {
        return jianpin;
    }

    public void setJianpin(String jianpin) {
        this.jianpin = jianpin;
    }
}
