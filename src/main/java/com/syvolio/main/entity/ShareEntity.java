/*
 * The settings for one share action: title, description, fallback page URL, mini-program path,
 * thumbnail data and numeric codes for source, scene and share type. It implements Serializable,
 * so it can be stored in an Intent extra or a Bundle.
 */
package com.syvolio.main.entity;

import com.syvolio.main.httplib.api.Api;

import java.io.Serializable;

/**
 * What WxShareUtils shares; by default a mini-program page (shareType 4) to a WeChat chat (scene 0),
 * with the app's web host as the page older WeChat versions open instead.
 */
public class ShareEntity implements Serializable {

    private String title;
    private String description;
    /**
     * Copied from Api.htmlHost when each instance is created. A later change to that field does
     * not reach existing objects.
     */
    private String webpageUrl = Api.htmlHost;
    private String path;
    /**
     * Thumbnail data kept as a String. Its encoding is left to the reader.
     */
    private String thumbData;
    /**
     * Defaults to 0. The shown code gives no other meaning for its values.
     */
    private int localSource = 0;
    private int scene = 0;
    private int shareType = 4;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbData() {
        return thumbData;
    }

    public void setThumbData(String thumbData) {
        this.thumbData = thumbData;
    }

    public int getLocalSource() {
        return localSource;
    }

    public void setLocalSource(int localSource) {
        this.localSource = localSource;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
