// Stand-in for Baidu's location callback (com.baidu.location.BDAbstractLocationListener).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    /** Called on the main thread with each location result. */
    public abstract void onReceiveLocation(BDLocation location);
}
