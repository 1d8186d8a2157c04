package com.syvolio.man.apply

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.syvolio.man.AppTest
import com.syvolio.man.WxSent
import com.syvolio.man.R
import com.syvolio.man.constant.IntentKey
import com.syvolio.man.ui.activity.ApplyInActivity
import com.syvolio.man.ui.activity.INeedRecruitActivity
import com.syvolio.man.ui.activity.RecruitDetailActivity
import com.syvolio.man.ui.activity.RecruitListActivity
import com.syvolio.man.widget.NetImageView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream

/** J22 recruitment post detail, J23 "I need to recruit". */
@Config(shadows = [WxSent::class], instrumentedPackages = ["com.tencent.mm.opensdk.openapi.WXAPIFactory"])
class RecruitDetailTest : AppTest() {

    @After
    fun reset() {
        // Drops the Glide instance that imageHost() changed, so the replaced loader does not
        // survive into another test.
        Glide.tearDown()
        // Must be cleared, because sentToWeChat() uses single() and would fail on a request left
        // from an earlier test.
        WxSent.reqs.clear()
    }

    /** Answers every remote image with a small PNG (the image hosts are out of reach here). */
    private fun imageHost() {
        // The same eight-by-eight PNG bytes back every image.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // Replaces, rather than adds, the GlideUrl to InputStream loader. Every URL is accepted,
        // and each fetch gets a fresh stream over the bytes.
        Glide.get(app).registry.replace(GlideUrl::class.java, InputStream::class.java, object : ModelLoaderFactory<GlideUrl, InputStream> {
            override fun build(f: MultiModelLoaderFactory) = object : ModelLoader<GlideUrl, InputStream> {
                override fun handles(m: GlideUrl) = true
                override fun buildLoadData(m: GlideUrl, w: Int, h: Int, o: Options) = ModelLoader.LoadData(m, object : DataFetcher<InputStream> {
                    override fun loadData(p: Priority, cb: DataFetcher.DataCallback<in InputStream>) = cb.onDataReady(ByteArrayInputStream(png))
                    override fun cleanup() {}
                    override fun cancel() {}
                    override fun getDataClass() = InputStream::class.java
                    override fun getDataSource() = DataSource.REMOTE
                })
            }
            override fun teardown() {}
        })
    }

    private fun sentToWeChat(): SendMessageToWX.Req {
        // Waits for the first request. single() then fails if more than one share was sent during
        // the test.
        idleUntil { WxSent.reqs.isNotEmpty() }
        return WxSent.reqs.single() as SendMessageToWX.Req
    }

    private fun detail(id: String): RecruitDetailActivity {
        // The post is chosen by the "recruitID" extra. After idling, callers still wait for the
        // salary text, because the load may finish later.
        val d = start<RecruitDetailActivity>(Intent(app, RecruitDetailActivity::class.java).putExtra("recruitID", id))
        idle()
        return d
    }

    @Test
    fun detailDialsAfterPermissionAndSharesThePostWithThePickedImage() {
        val list = start<RecruitListActivity>()
        val rv = list.findViewById<RecyclerView>(R.id.rv_training)
        // The list is expected to hold the three posts of the default data before the first row is
        // tapped.
        idleUntil { rv.adapter!!.itemCount == 3 }
        row(rv, 0).performClick()
        val d = follow<RecruitDetailActivity>(list)
        idleUntil { text(d.findViewById(R.id.tv_salary)) == "8000-12000" }
        assertEquals("联系人: 张经理 13800000011", text(d.findViewById(R.id.tv_address)))
        assertEquals("朝阳网球中心", text(d.findViewById(R.id.tv_recruit_post)))

        d.findViewById<View>(R.id.iv_call).performClick()
        idle()
        // The first tap must only ask for CALL_PHONE; no dial intent may start yet.
        assertEquals("no dialling before the permission", "android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(d)!!.action)
        shadowOf(app as Application).grantPermissions(Manifest.permission.CALL_PHONE)
        // After the permission has been granted, the second control dials the contact number shown
        // on the screen.
        d.findViewById<View>(R.id.tv_communication).performClick()
        val dial = nextStarted(d)!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.parse("tel:13800000011"), dial.data)

        // Installed before sharing; the test then expects the message to carry non-empty thumbnail
        // data.
        imageHost()
        d.findViewById<View>(R.id.ll_share).performClick()
        val pop = shadowOf(app as Application).latestPopupWindow
        // Row 2 of the popup picks recruitDefaultBanners[2]. The detail background switches to it
        // at once, and the shared path carries its URL as img.
        row(pop.contentView.findViewById(R.id.recyclerview), 2).performClick()
        val img = IntentKey.RecruitKey.recruitDefaultBanners[2]
        assertEquals(img, d.findViewById<NetImageView>(R.id.iv_recruit_bg).imgUrl)
        pop.contentView.findViewById<View>(R.id.tv_share).performClick()
        // Tapping share closes the popup before the request is sent.
        assertTrue(!pop.isShowing)
        val req = sentToWeChat()
        assertEquals("网球教练", req.message.title)
        assertEquals("/pages/job-detail/job-detail?id=8001&img=$img", (req.message.mediaObject as WXMiniProgramObject).path)
        assertTrue(req.message.thumbData.isNotEmpty())
    }

    @Test
    fun needRecruitPageSharesThePostAndLeadsOn() {
        val d = detail("8003")
        idleUntil { text(d.findViewById(R.id.tv_salary)) == "10000-15000" }
        d.findViewById<View>(R.id.tv_need_recruit).performClick()
        // The need-recruit page opens for post 8003, and its share sends that post with a banner
        // URL as img.
        val page = follow<INeedRecruitActivity>(d)
        page.findViewById<View>(R.id.ll_share).performClick()
        val req = sentToWeChat()
        assertEquals("青少年教练", req.message.title)
        assertTrue((req.message.mediaObject as WXMiniProgramObject).path.startsWith("/pages/job-detail/job-detail?id=8003&img=http"))

        page.findViewById<View>(R.id.tv_has_enter).performClick()
        // "Has entered" answers with a dialog. "Not entered" opens ApplyInActivity instead.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        page.findViewById<View>(R.id.tv_not_enter).performClick()
        assertEquals(ApplyInActivity::class.java.name, nextStarted(page)!!.component!!.className)
        page.findViewById<View>(R.id.ll_more_post).performClick()
        val more = nextStarted(page)!!
        assertEquals(RecruitListActivity::class.java.name, more.component!!.className)
        // The more-posts link reopens the list with CLEAR_TOP, so an existing list instance is
        // reused.
        assertTrue(more.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    @Test
    fun needRecruitBeforeThePostLoadedOpensWithoutShare() {
        // The server has no post with this id, so the detail screen never gets a loaded post.
        val d = detail("9999") // the server knows no such post
        d.findViewById<View>(R.id.tv_need_recruit).performClick()
        val page = follow<INeedRecruitActivity>(d)
        page.findViewById<View>(R.id.ll_share).performClick()
        idle()
        // With no loaded post, share on the need-recruit page sends no request at all.
        assertTrue(WxSent.reqs.isEmpty())
    }
}
