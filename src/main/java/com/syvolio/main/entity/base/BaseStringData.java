package com.syvolio.main.entity.base;

import com.syvolio.main.httplib.model.BaseBean;

/**
 * A string payload, such as an upload token or a new record's id.
 */
public class BaseStringData extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
