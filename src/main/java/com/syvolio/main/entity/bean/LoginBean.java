/*
 * Wraps a single String payload as a BaseBean, with the same shape as BaseObjData<String>.
 */
package com.syvolio.main.entity.bean;

import com.syvolio.main.httplib.model.BaseBean;

public class LoginBean extends BaseBean {
    String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
