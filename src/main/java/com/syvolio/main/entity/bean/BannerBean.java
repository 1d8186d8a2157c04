package com.syvolio.main.entity.bean;

import com.syvolio.main.httplib.model.BaseBean;

/**
 * An ad banner; only the image is shown.
 */
public class BannerBean extends BaseBean {

    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
