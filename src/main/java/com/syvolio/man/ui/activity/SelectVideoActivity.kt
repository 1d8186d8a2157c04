/*
 * Hosts a VideosFragment in fl_content, with its back view turned on, and hands the fragment's
 * chosen video back to the calling activity. The add button reads the current selection and puts
 * it into the result intent under "videoObj" with RESULT_OK, then closes the screen. With nothing
 * chosen, the screen stays open and shows a bottom toast instead.
 */
package com.syvolio.man.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.syvolio.man.R
import com.syvolio.man.ui.fragment.VideosFragment
import com.syvolio.man.utils.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_select_video.*

class SelectVideoActivity : AppCompatActivity() {
    var videosFragment:VideosFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_video)
        init()
    }

    private fun init() {
        videosFragment = VideosFragment()
        // Set before the transaction is committed, so the fragment already has the flag when it
        // attaches.
        videosFragment?.showBackView = true
        val mFragmentManager = supportFragmentManager
        val mFragmentTransaction = mFragmentManager.beginTransaction()
        videosFragment?.let {
            mFragmentTransaction.replace(R.id.fl_content,it)
            mFragmentTransaction.commit()
        }

        tv_add_video.setOnClickListener {
            val selectVideo = videosFragment?.getSelectVideo()
            selectVideo?.let {
                val intent = Intent()
                intent.putExtra("videoObj",selectVideo)
                setResult(Activity.RESULT_OK,intent)
                // setResult is called first so the result is attached when onBackPressed finishes
                // the activity.
                onBackPressed()
            }?:ToastUtils.showButtomToast(this,"请选择资源")
        }
    }

}
