/*
 * Holds a grid entry as an int icon resource and a title, both set by the constructor and
 * replaceable through setters. It has no no-argument constructor and does not extend BaseBean.
 */
package com.syvolio.main.entity.bean;

/**
 * An entry of an action grid: icon resource and title.
 */
public class HomeActionBean {

    private int icon;
    private String title;

    public HomeActionBean(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
