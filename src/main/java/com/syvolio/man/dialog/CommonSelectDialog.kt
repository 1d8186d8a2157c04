/*
 * A bottom-sheet picker: a full-width window of wrap-content height, anchored to the bottom with a
 * slide animation, listing strings through SelectOfAgeAdapter in a vertical RecyclerView. The
 * caller supplies the selectItem lambda at construction and fills the list with setSelectData.
 * Tapping sure sends the adapter's selected text and position to the lambda, then dismisses.
 */
package com.syvolio.man.dialog

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvolio.man.R
import com.syvolio.man.ui.adapter.SelectOfAgeAdapter

class CommonSelectDialog constructor(context: Activity, var selectItem: ((content: String,pos:String) -> Unit)) :
    MBaseDialog(context) {
    /**
     * This declaration must stay above the init block; otherwise its null initializer would run
     * after initView and wipe the adapter.
     */
    var selectOfAgeAdapter: SelectOfAgeAdapter? = null

    init {
        initView()
    }

    override fun initView() {
        super.initView()

        val mView: View =
            LayoutInflater.from(mContext).inflate(R.layout.dialog_select_of_school_age, null)
        setContentView(mView)

        // The adapter is created here, before any setSelectData call can reach it.
        initViewListener()

        window?.let {
            val params: WindowManager.LayoutParams? = it.attributes
            params?.width = mContext.resources.displayMetrics.widthPixels
            params?.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = params

            // Setting gravity to BOTTOM together with the wrap-content height is what makes the
            // window sit at the screen's bottom edge.
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.BottomDialog_Animation)
        }
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }

    private fun initViewListener() {
        selectOfAgeAdapter = SelectOfAgeAdapter(mContext)
        val mLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_age).setLayoutManager(mLayoutManager)
        findViewById<RecyclerView>(R.id.rv_age).setAdapter(selectOfAgeAdapter)

        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            selectOfAgeAdapter?.let {
                // The position comes from the adapter as a String, matching the lambda's pos
                // parameter.
                selectItem.invoke(it.getSelectStr(), it.getSelectPosition())
                dismiss()
            }
        }
    }


    public fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_title).setText(title)
    }

    public fun setSelectData(list: List<String>?, isSelectAll: Boolean) {
        // A null list is passed through as null; isSelectAll is forwarded unchanged to the
        // adapter.
        selectOfAgeAdapter?.replaceAll(list as MutableList<String>?, isSelectAll)
    }

}
