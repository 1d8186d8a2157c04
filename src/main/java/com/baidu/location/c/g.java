/*
 * Receives NMEA sentences from Android's location framework and passes each sentence string to the
 * owner's a(String); the timestamp is dropped.
 */
package com.baidu.location.c;

import android.location.OnNmeaMessageListener;

/**
 * Handles GNSS NMEA Message
 */
class g implements OnNmeaMessageListener {
    final f a;

    g(f owner) {
        this.a = owner;
    }

    @Override
    public void onNmeaMessage(String nmea, long timestamp) {
        a.a(nmea);
    }
}
