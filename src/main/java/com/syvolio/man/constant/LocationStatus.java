/*
 * Integer codes for the three states of a location lookup: succeeded, in progress and failed.
 */
package com.syvolio.man.constant;

public interface LocationStatus {
    //定位成功
    int locationSuccess = 1;
    //正在定位
    int locationIng = 2;
    //定位失败
    int locationFailed = 3;
}
