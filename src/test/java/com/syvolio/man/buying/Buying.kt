package com.syvolio.man.buying

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.pingplusplus.android.PaymentActivity
import com.syvolio.man.AppTest
import com.syvolio.man.R
import com.syvolio.man.utils.SharedPreferencesUtil
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Helpers of the buying tests: addresses, pay-type choice, screens started for result, the server's orders. */
abstract class Buying : AppTest() {
    fun Activity.v(id: Int): View = findViewById(id)

    /** Posts a form to the server with the saved token, as the app's requests do. */
    fun post(path: String, form: Map<String, String>): String {
        val c = URL(server.url() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("token", SharedPreferencesUtil.getInstance(app).getString("token", ""))
        c.outputStream.use { o -> o.write(form.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }.toByteArray()) }
        return c.inputStream.reader().readText()
    }

    /** Saves a Beijing address of the signed-in user (the fields AddNewAddressActivity sends). */
    fun addAddress(name: String, street: String, default: Boolean) = post("/user-address!save", mapOf(
        "userAddress.contactName" to name, "userAddress.contactPhone" to "13912345678", "userAddress.province.id" to "110000",
        "userAddress.city.id" to "110100", "userAddress.district.id" to "110105", "userAddress.address" to street,
        "userAddress.defaultState" to if (default) "1" else "0"))

    fun orders(kind: String): List<JsonObject> = synchronized(server.store()) {
        server.store().table("orders").filter { it["kind"].asString == kind }.map { it.deepCopy() }
    }

    /** Opens the pay-type dialog by [row] of [a], confirms the row [choice] and returns the dialog. */
    fun choosePay(a: Activity, choice: Int, row: Int = R.id.rl_pay_type): Dialog {
        a.v(row).performClick()
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<View>(choice).performClick()
        d.findViewById<View>(R.id.tv_sure).performClick()
        idle()
        return d
    }

    /** The screen [from] started for result last, once it is one of class [A] (waits for it). */
    inline fun <reified A : Activity> startedForResult(from: Activity): Intent {
        idleUntil { shadowOf(from).peekNextStartedActivityForResult()?.intent?.component?.className == A::class.java.name }
        return shadowOf(from).nextStartedActivityForResult.intent
    }

    /** Builds the [A] that [from] started for result, lets [act] work on it and hands its result back. */
    inline fun <reified A : Activity> forResult(from: Activity, act: (A) -> Unit = {}): Intent {
        val i = startedForResult<A>(from)
        val a = Robolectric.buildActivity(A::class.java, i).setup().get()
        idle()
        act(a)
        shadowOf(from).receiveResult(i, shadowOf(a).resultCode, shadowOf(a).resultIntent)
        idle()
        return i
    }

    /** Hands [from] the answer [result] of the Ping++ screen it started (only a test may answer "success"). */
    fun payResult(from: Activity, result: String): Intent {
        val i = startedForResult<PaymentActivity>(from)
        shadowOf(from).receiveResult(i, Activity.RESULT_OK, Intent().putExtra("pay_result", result))
        idle()
        return i
    }

    /** Taps row [pos] of the list [rv] once it is laid out. */
    fun tapRow(rv: RecyclerView, pos: Int) {
        idleUntil { rv.findViewHolderForAdapterPosition(pos) != null }
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        idle()
    }
}
