package com.syvolio.man

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.google.gson.JsonParser
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.syvolio.man.utils.SharedPreferencesUtil
import com.syvolio.stubs.server.StandInServer
import org.junit.After
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/** Base of the job tests: a fresh stand-in server per test, reached through the `man.server` property. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTest {
    lateinit var server: StandInServer
    val app: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = StandInServer.start(0)
        System.setProperty("man.server", server.url())
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Points the app at a closed port, so its requests fail as with no network; [serverUp] undoes it. */
    fun serverDown() { System.setProperty("man.server", "http://127.0.0.1:1") }

    fun serverUp() { System.setProperty("man.server", server.url()) }

    /** Runs the main looper until [done] holds (network answers arrive on it), at most 10 s. */
    fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not reached in 10 s")
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Waits for the refresh or load-more just started on [srl] to come back to rest. */
    fun settles(srl: SmartRefreshLayout) {
        assertNotEquals(RefreshState.None, srl.state)
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); srl.state == RefreshState.None }
    }

    /** Signs in through the server's /login!login (as LoginByEmailActivity does) and saves the token. */
    fun login(email: String = "player@example.com", password: String = "tennis456"): String {
        val c = URL(server.url() + "/login!login").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        val form = "type=email&username=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")
        c.outputStream.use { it.write(form.toByteArray()) }
        val token = JsonParser().parse(c.inputStream.reader().readText()).asJsonObject["data"].asString
        SharedPreferencesUtil.getInstance(app).putString("token", token)
        SharedPreferencesUtil.getInstance(app).putString("phone", email)
        return token
    }

    /** Builds the activity that [from] started last, with its intent, as Android would. */
    @Suppress("UNCHECKED_CAST")
    fun <A : Activity> follow(from: Activity): A {
        val i = nextStarted(from) ?: throw AssertionError("nothing was started")
        val cls = Class.forName(i.component!!.className) as Class<A>
        return Robolectric.buildActivity(cls, i).setup().get()
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** The activity a screen started last, with its intent; null if none. */
    fun nextStarted(a: Activity): Intent? = shadowOf(a).nextStartedActivity

    inline fun <reified A : Activity> start(intent: Intent? = null): A {
        val i = intent ?: Intent(app, A::class.java)
        return Robolectric.buildActivity(A::class.java, i).setup().get()
    }

    fun text(v: View?) = (v as TextView).text.toString()

    fun screenshot(a: Activity, name: String): File {
        val decor = a.window.decorView
        val bmp = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bmp))
        val out = File("target/screenshots/$name.png")
        out.parentFile.mkdirs()
        FileOutputStream(out).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return out
    }
}
