/*
 * Wraps a list of items of type T. The items sit in data or in rows depending on the payload
 * shape, and totalPage reads 0 when unset. An unset list reads null, so callers must check the one
 * they use.
 */
package com.syvolio.main.entity.base;

import com.syvolio.main.httplib.model.BaseBean;

import java.util.List;

/**
 * A list payload: {code,msg,data:[...]} at top level, or {rows:[...],totalPage} inside BaseObjData.
 */
public class BaseListData<T> extends BaseBean {

    private List<T> data;
    private List<T> rows;
    private int totalPage;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
