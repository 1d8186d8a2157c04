/*
 * Wraps a Baidu LocationClient built on the application context. One fixed inner listener relays
 * each received fix to whichever OnLocationListener was set last. Fixes reach the caller only
 * after registerListener has been called and only while a listener is set. Between start and stop,
 * the client runs with whatever option setLocationOption last applied.
 */
package com.syvolio.man.service

import android.content.Context
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption

/** Wraps the Baidu [LocationClient]; each fix goes to the [OnLocationListener] set. */
class LocationService(context: Context) {
    /**
     * Using the application context keeps the client from holding a reference to an Activity.
     */
    private val client = LocationClient(context.applicationContext)
    private var onLocationListener: OnLocationListener? = null

    private val listener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            // A fix that arrives before setOnLocationListener is silently dropped by the safe
            // call.
            onLocationListener?.onReceiveLocation(location)
        }
    }

    fun setOnLocationListener(listener: OnLocationListener) {
        onLocationListener = listener
    }

    fun registerListener() {
        client.registerLocationListener(listener)
    }

    fun unregisterListener() {
        client.unRegisterLocationListener(listener)
    }

    /** Default option: the result carries the city. */
    fun setLocationOption() {
        client.setLocOption(LocationClientOption().apply { setIsNeedAddress(true) })
    }

    fun start() {
        client.start()
    }

    fun stop() {
        client.stop()
    }

    interface OnLocationListener {
        fun onReceiveLocation(location: BDLocation)
    }
}
