/*
 * Edits one piece of text and returns it to the caller as the "inputText" extra with RESULT_OK.
 * The caller's bundle sets the title, label, hint, starting text and whether the field is a tall
 * multi-line description. initView wires save and initData fills the views, so saving returns
 * whatever is in the field at tap time.
 */
package com.syvolio.man.ui.activity

import android.content.Intent
import android.widget.EditText
import android.widget.TextView

import com.syvolio.man.R
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.base.BaseView
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.utils.DisplayUtils
import com.syvolio.man.widget.TitleView

class InPutActivity : MBaseActivity<BasePresenter<BaseView>>() {

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            val content = findViewById<EditText>(R.id.et_content).text.toString()
            // Nothing is trimmed, so text made only of spaces is returned; only a truly empty
            // field makes the tap do nothing.
            if (content.isEmpty()){
                return@setOnClickListener
            }
            val intent = Intent()
            intent.putExtra("inputText",findViewById<EditText>(R.id.et_content).text.toString())
            // The result is set before leaving so that it is delivered when the screen finishes.
            setResult(RESULT_OK,intent)
            onBackPressed()
        }
    }

    override fun initData() {
        super.initData()
        val bundle = getBundle()
        if (bundle != null) {
            // Each missing key falls back to "", and the views keep their layout defaults when no
            // bundle is passed at all.
            val hintText = bundle.getString("hintText","")
            val pageTitle = bundle.getString("title","")
            val inputText = bundle.getString("inputText","")
            val typeText = bundle.getString("typeViewText","")
            val isDescription = bundle.getBoolean("isDescription",false)
            findViewById<TextView>(R.id.tv_type_title).also {
                it.text = typeText
            }
            findViewById<EditText>(R.id.et_content).also {
                it.hint = hintText
            }
            findViewById<EditText>(R.id.et_content).also {
                it.setText(inputText)
            }
            findViewById<TitleView>(R.id.title_view).also {
                it.setTitle(pageTitle)
            }
            // Description mode makes the field 200dp tall and multi-line; otherwise the layout's
            // own size and line setting stay.
            if (isDescription){
                findViewById<EditText>(R.id.et_content).also {
                    val params = it.layoutParams
                    params.height = DisplayUtils.dp2px(this,200f)
                    it.layoutParams = params
                    it.setSingleLine(false)
                }
            }
        }
    }

    override fun getPageLayoutID(): Int {
        return R.layout.activity_in_put
    }
}
