package com.syvolio.main.entity;

import com.syvolio.main.httplib.model.BaseBean;

/**
 * Coach certification state: 0 may apply, 2 shows msg, 3 already a coach.
 */
public class IdentifyEntity extends BaseBean {

    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
