package com.syvolio.man.videos

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Lets pending frames run so lists lay out their rows. */
fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

/** The laid-out row views of [rv], in adapter order (the list is made tall enough to hold them all). */
fun rows(rv: RecyclerView): List<View> {
    settle()
    rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    rv.layout(0, 0, 720, 20000)
    return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
}

/** Texts of the TextView [id] in each row of [rv]. */
fun texts(rv: RecyclerView, id: Int): List<String> =
    rows(rv).map { it.findViewById<android.widget.TextView>(id).text.toString() }

/** Gives [userId] a paid order for the plan ("menu") or pack ("pack") [refId], as a payment would. */
fun com.syvolio.stubs.server.StandInServer.paidOrder(userId: String, kind: String, refId: String) = synchronized(store()) {
    val o = com.google.gson.JsonObject()
    listOf("id" to "o$refId", "sn" to "sn$refId", "userId" to userId, "kind" to kind, "refId" to refId, "state" to "2").forEach { o.addProperty(it.first, it.second) }
    store().table("orders").add(o)
}
