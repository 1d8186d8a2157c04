/*
 * Drives the coach application screen under Robolectric against the in-process test server, then
 * checks what the server stored and how the Mine tab's coach card reacts afterwards. Most helpers
 * follow one path: click a view, take the intent that was started for a result, build the target
 * activity from it, work on that screen, and hand its result code and data back through
 * receiveResult. Choice dialogs are answered in place, and album photos are handed back as file
 * URIs. The tests cover a full submission, a coach being turned away together with the venue
 * screen's edge cases, and an upload while the server is down.
 */
package com.syvolio.man.apply

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.syvolio.man.AppTest
import com.syvolio.man.MainActivity
import com.syvolio.man.R
import com.syvolio.man.ui.activity.ApplyForCoachActivity
import com.syvolio.man.ui.activity.InPutActivity
import com.syvolio.man.ui.activity.VenuesListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL

/** J52 apply to become a coach, J53 search and pick a venue. */
class CoachApplyTest : AppTest() {

    /**
     * Locks the store and deep-copies each row, so the assertions read a snapshot that shares no
     * JsonObject with the live table.
     */
    private fun identifies() = synchronized(server.store()) { server.store().table("identifies").map { it.deepCopy() } }

    /** Taps the coach card on the Mine tab. */
    private fun coachCard(): MainActivity {
        val main = start<MainActivity>()
        // Switches to the Mine tab and idles so that its views exist before the card is looked up
        // on the same activity.
        main.findViewById<View>(R.id.ll_tab_user).performClick()
        idle()
        main.findViewById<View>(R.id.cl_coach).performClick()
        // Returns without idling, so each caller waits for the outcome it expects: a started
        // screen or a toast.
        return main
    }

    /** Opens the screen [click] starts for a result, lets [act] work on it, hands its result back. */
    private fun <A : Activity> result(a: Activity, click: Int, cls: Class<A>, act: (A) -> Unit) {
        a.findViewById<View>(click).performClick()
        // This pops the recorded request, so every call consumes exactly one started-for-result
        // intent. Building the target from that intent gives it the same extras.
        val f = shadowOf(a).nextStartedActivityForResult
        val b = Robolectric.buildActivity(cls, f.intent).setup().get()
        act(b)
        // The result is only read after the screen has finished itself, so [act] must end with the
        // action that sets the result.
        assertTrue(b.isFinishing)
        // Passing the original request intent lets the shadow find the request code that the form
        // used.
        shadowOf(a).receiveResult(f.intent, shadowOf(b).resultCode, shadowOf(b).resultIntent)
    }

    /**
     * The typed text becomes the result of InPutActivity once save is tapped, and the form shows
     * it in the field for [click].
     */
    private fun input(a: Activity, click: Int, value: String) = result(a, click, InPutActivity::class.java) {
        it.findViewById<EditText>(R.id.et_content).setText(value)
        it.findViewById<View>(R.id.tv_save).performClick()
    }

    /**
     * Every choice dialog lists its options in a view with the same id. Each index in [rows] is
     * tapped in order, so passing several indices makes a multi-choice selection, and then the
     * dialog is confirmed.
     */
    private fun select(a: Activity, click: Int, vararg rows: Int) {
        a.findViewById<View>(click).performClick()
        val d = ShadowDialog.getLatestDialog()
        for (r in rows) row(d.findViewById<RecyclerView>(R.id.rv_age), r).performClick()
        d.findViewById<View>(R.id.tv_sure).performClick()
    }

    /** Picks an album image for [click] through TakePhoto and waits for its upload. */
    private fun photo(a: Activity, click: Int) {
        a.findViewById<View>(click).performClick()
        // The second entry of the popup is the one that leads to ACTION_GET_CONTENT, as the next
        // line asserts.
        shadowOf(app as Application).latestPopupWindow.contentView.findViewById<View>(R.id.tv_second).performClick()
        val f = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, f.intent.action)
        val img = File(app.cacheDir, "pick$click.jpg")
        // Writes a real 1200 by 900 JPEG so that the app has a decodable image to crop and upload.
        img.outputStream().use { Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(a).receiveResult(f.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(img)))
        // Captured straight after the result, before any idling, so it is the loading dialog and
        // not a later one; the helper then waits until the upload closes it.
        val loading = ShadowDialog.getLatestDialog()
        idleUntil { !loading.isShowing }
    }

    /**
     * Returns null when the tap shows no toast at all.
     */
    private fun confirm(a: Activity): String? {
        a.findViewById<View>(R.id.tv_confirm).performClick()
        return lastToast()
    }

    @Test
    fun applicationWithPhotosAndVenueIsStoredAndTheStateRoutesTheCard() {
        login()
        // The card opens the form only after the server answers, so the next started intent is
        // polled for.
        var main = coachCard()
        var next: Intent? = null
        idleUntil { next = nextStarted(main); next != null }
        assertEquals(ApplyForCoachActivity::class.java.name, next!!.component!!.className)
        val a = Robolectric.buildActivity(ApplyForCoachActivity::class.java, next).setup().get()
        idle()
        // An empty form is refused with the completeness toast before anything is sent.
        assertEquals("请将资料填写完整", confirm(a))
        input(a, R.id.ll_name, "王小明")
        input(a, R.id.rl_card_number, "330102199001011234")
        // The assertions below expect row 1 to show "护照" and store "2", and row 1 of education to
        // store "2". Picking rows 0 and 2 of qualifications stores "PTR,ITF," with its trailing
        // comma.
        select(a, R.id.ll_card_type, 1)
        select(a, R.id.rl_education, 1)
        select(a, R.id.rl_qualifications, 0, 2)
        // Still refused, because the leans choice is missing.
        assertEquals("请将资料填写完整", confirm(a))
        select(a, R.id.rl_leans, 0)
        assertEquals(listOf("王小明", "护照", "本科", "PTR,ITF,", "网球专业"),
            listOf(R.id.tv_real_name, R.id.tv_card_type, R.id.tv_education, R.id.tv_qualifications, R.id.tv_leans).map { text(a.findViewById(it)) })
        // Once every field is filled, the venue is the next requirement.
        assertEquals("请将绑定你的教学场馆", confirm(a))
        result(a, R.id.rl_venue, VenuesListActivity::class.java) {
            val search = it.findViewById<EditText>(R.id.et_search)
            search.setText("浦东")
            it.findViewById<View>(R.id.tv_search).performClick()
            val rv = it.findViewById<RecyclerView>(R.id.recyclerview)
            // The search is expected to match exactly one venue. Its row is picked before tv_add
            // hands it back.
            idleUntil { rv.adapter!!.itemCount == 1 }
            row(rv, 0).performClick()
            it.findViewById<View>(R.id.tv_add).performClick()
        }
        assertEquals("浦东国际网球馆", text(a.findViewById(R.id.tv_venue)))
        assertEquals("请上传照片", confirm(a))
        photo(a, R.id.iv_photo)
        // One photo is not enough; both image views must hold an upload.
        assertEquals("请上传照片", confirm(a))
        photo(a, R.id.iv_job_photo)
        // Tapped directly rather than through confirm(), because success shows a dialog instead of
        // a toast. The check then waits for the server to store the row.
        a.findViewById<View>(R.id.tv_confirm).performClick()
        idleUntil { identifies().isNotEmpty() }

        val i = identifies().single()
        // userId comes from the default login, and venuesId is the venue picked above.
        assertEquals(listOf("1002", "王小明", "330102199001011234", "2", "2", "PTR,ITF,", "1", "10002"),
            listOf("userId", "name", "idCard", "cardType", "education", "qualifications", "speciality", "venuesId").map { i[it].asString })
        for (k in listOf("photo", "coachImg")) {
            val url = i[k].asString
            assertTrue(url, url.startsWith("http://qiniu.coach-demo.example/"))
            // Only the last path segment of the stored URL is used to fetch the file back from the
            // test server.
            val bmp = BitmapFactory.decodeStream(URL(server.url() + "/qiniu/file/" + url.substringAfterLast('/')).openStream())
            // The source image was 1200 by 900. A width of 800 shows that the stored file is not
            // the original picked image.
            assertEquals(800, bmp.width) // the stored upload is the square crop
        }
        // Waits until the newest dialog is the hint dialog, because the loading dialog may still
        // be the latest one for a while.
        idleUntil { ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_hint_content) != null }
        val done = ShadowDialog.getLatestDialog()
        assertEquals("资料已提交，合格后须经绑定场馆审核\n请耐心等待喔~", text(done.findViewById(R.id.tv_hint_content)))
        done.findViewById<View>(R.id.tv_sure).performClick()
        assertTrue(a.isFinishing)

        // The started-activity queue is drained so that the final null check only concerns what
        // the second tap starts.
        while (nextStarted(a) != null) Unit // drop the screens started so far
        main = coachCard() // now under review
        // Once a stored application exists, the card answers with a toast and opens nothing.
        idleUntil { lastToast() == "您的教练认证正在审核中" }
        assertEquals(null, nextStarted(main))
    }

    @Test
    fun aCoachIsTurnedAwayAndNoVenueKeepsTheFormBack() {
        login("coach@example.com", "tennis123")
        val main = coachCard()
        // A user who is already a coach gets a toast, and no form is started.
        idleUntil { lastToast() == "您已是教练，无法多次提交" }
        assertEquals(null, nextStarted(main))

        val a = start<ApplyForCoachActivity>()
        result(a, R.id.rl_venue, VenuesListActivity::class.java) {
            val search = it.findViewById<EditText>(R.id.et_search)
            search.setText("  ")
            // A blank query disables the search button.
            assertTrue(!it.findViewById<View>(R.id.tv_search).isEnabled)
            search.setText("网球")
            // The keyboard's search action runs the same query as the button.
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            val rv = it.findViewById<RecyclerView>(R.id.recyclerview)
            idleUntil { rv.adapter!!.itemCount == 3 }
            // Adding with three results but no picked row is refused with a toast, and the screen
            // stays open.
            it.findViewById<View>(R.id.tv_add).performClick()
            assertEquals("请选择场馆", lastToast())
            search.setText("羽毛球")
            it.findViewById<View>(R.id.tv_search).performClick()
            idleUntil { it.findViewById<View>(R.id.tv_no_venue).visibility == View.VISIBLE }
            // "None" finishes the venue screen, which result() asserts. The final confirm shows
            // that this choice does not count as a bound venue.
            it.findViewById<View>(R.id.tv_none).performClick()
        }
        input(a, R.id.ll_name, "李")
        input(a, R.id.rl_card_number, "1")
        select(a, R.id.rl_education, 0)
        select(a, R.id.rl_qualifications, 1)
        select(a, R.id.rl_leans, 2)
        assertEquals("请将绑定你的教学场馆", confirm(a))
    }

    @Test
    fun aPhotoWithNoUploadTokenIsToldAndTheLoadingCloses() {
        login()
        // With the server down, the upload cannot start. photo() only returns once the loading
        // dialog has closed, and a toast must follow.
        serverDown()
        val a = start<ApplyForCoachActivity>()
        idle()
        photo(a, R.id.iv_photo)
        idleUntil { lastToast() != null }
    }
}
