// Stand-in for Baidu's LocationClientOption: whether the city is looked up.
package com.baidu.location;

public class LocationClientOption {
    boolean needAddress;

    /** true: the result carries the city (looked up with Android's Geocoder). */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
