// Stand-in for Baidu's GNSS NMEA holder (com.baidu.location.c.f) that g.java passes each sentence to.
package com.baidu.location.c;

public class f {
    String lastNmea;

    /** Keeps the latest NMEA sentence. */
    public void a(String nmea) {
        lastNmea = nmea;
    }
}
