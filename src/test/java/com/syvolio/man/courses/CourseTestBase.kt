package com.syvolio.man.courses

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syvolio.main.entity.bean.UserInfoBean
import com.syvolio.man.AppTest
import com.syvolio.man.R
import com.syvolio.man.dao.UserInfoDaoManager
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Helpers of the course and teaching-plan tests: data made through the server's own calls, replies of started screens. */
abstract class CourseTestBase : AppTest() {
    var token = ""

    fun signIn() { token = login() }

    /** Posts a form to the server as the signed-in user; returns its "data". */
    fun api(path: String, vararg kv: Pair<String, String>): String {
        val c = URL(server.url() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("token", token)
        c.outputStream.use { o -> o.write(kv.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }.toByteArray()) }
        val o = JsonParser().parse(c.inputStream.reader().readText()).asJsonObject
        assertEquals(o.toString(), "0", o["code"].asString)
        return o["data"].let { if (it.isJsonPrimitive) it.asString else it.toString() }
    }

    fun course(name: String) = api("/study-process!save", "studyProcess.name" to name, "studyProcess.discription" to "$name 说明")
    fun plan(name: String, vararg courses: String) = api("/study-menu!save", "studyMenu.name" to name).also { p ->
        if (courses.isNotEmpty()) api("/study-menu-process!save", "studyMenuId" to p, "studyProcessIds" to courses.joinToString(","))
    }
    fun step(course: String, name: String, vararg videos: String) = api("/study-process-detail!save", "studyProcessId" to course,
            "studyProcessDetail.name" to name, "studyMaterials" to videos.joinToString(","))

    /** Rows of a server table (read under the store's lock). */
    fun rows(table: String, where: (JsonObject) -> Boolean = { true }): List<JsonObject> =
            synchronized(server.store()) { server.store().table(table).filter(where).map { it.deepCopy() } }
    fun row(table: String, key: String, id: String) = rows(table) { it[key]?.asString == id }.firstOrNull()

    /** The user bought platform plan [id] (a paid order, made by test code only). */
    fun bought(id: String) = synchronized(server.store()) {
        server.store().table("orders").add(JsonParser().parse("{id:'o$id',userId:'1002',kind:'menu',refId:'$id',state:2}").asJsonObject)
    }

    /** A profile in GreenDao as UserFragment stores the one it loads; only test code stores a VIP one (1). */
    fun profile(member: Int = 1) = UserInfoDaoManager.insertUserInfo(app, UserInfoBean().apply { userId = "1002"; memberStatus = member })

    /** Opens the screen [from] started for a result, lets [act] work on it, and hands its result back to [from]. */
    @Suppress("UNCHECKED_CAST")
    fun <B : Activity> reply(from: Activity, act: (B) -> Unit): B {
        val r = shadowOf(from).nextStartedActivityForResult ?: throw AssertionError("nothing started for a result")
        val b = Robolectric.buildActivity(Class.forName(r.intent.component!!.className) as Class<B>, r.intent).setup().get()
        idle()
        act(b)
        idle()
        shadowOf(from).receiveResult(r.intent, shadowOf(b).resultCode, shadowOf(b).resultIntent)
        idle()
        return b
    }

    /** Fills InPutActivity, started by [from], with [text] and saves it. */
    fun type(from: Activity, text: String) = reply<Activity>(from) {
        it.findViewById<EditText>(R.id.et_content).setText(text)
        it.findViewById<View>(R.id.tv_save).performClick()
    }

    fun click(v: View) { v.performClick(); idle() }
    fun RecyclerView.count() = adapter?.itemCount ?: 0
    fun RecyclerView.row(i: Int): View = findViewHolderForAdapterPosition(i)!!.itemView
    fun View.text(id: Int) = (findViewById<TextView>(id)).text.toString()
    fun View.rv(id: Int): RecyclerView = findViewById(id)
    fun Activity.rv(id: Int): RecyclerView = findViewById(id)
    /** The root view of the pager's page [i] (both tabs share one layout). */
    fun FragmentActivity.page(i: Int): View = supportFragmentManager.fragments[i].requireView()

    /** Clicks the popup's top (0) or bottom (1) action. */
    fun popup(action: Int) = click(shadowOf(app as android.app.Application).latestPopupWindow.contentView
            .findViewById(if (action == 0) R.id.view_top else R.id.view_bottom))

    /** Confirms the latest CommonDialog and returns its title. */
    fun confirm(): String {
        val d = ShadowDialog.getLatestDialog()
        val title = (d.findViewById<TextView>(R.id.tv_title)).text.toString()
        click(d.findViewById(R.id.tv_sure))
        return title
    }

    /** Views under [v] showing [s]. */
    fun texts(v: View, s: String): List<TextView> = when {
        v is TextView && v.text.toString() == s -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it), s) }
        else -> emptyList()
    }
}
