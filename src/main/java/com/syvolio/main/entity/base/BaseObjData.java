/*
 * Wraps one payload of any type T as a BaseBean, read and written through getData and setData.
 */
package com.syvolio.main.entity.base;

import com.syvolio.main.httplib.model.BaseBean;

public class BaseObjData<T> extends BaseBean {

    T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
