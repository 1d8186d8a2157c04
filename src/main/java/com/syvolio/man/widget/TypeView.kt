/*
 * A horizontal-or-vertical LinearLayout that inflates a single title text view and styles it from
 * the CustomViewAttr XML attributes for size, color and initial text. The constructor reads those
 * attributes into the three fields, then initView inflates the layout and applies them; setText
 * can later replace the text.
 */
package com.syvolio.man.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.syvolio.man.R
import kotlinx.android.synthetic.main.layout_type_view.view.*

class TypeView(context: Context, attributeSet: AttributeSet?) :
        LinearLayout(context, attributeSet) {
    var textSize: Float = 15f
    var textColor: Int = R.color.color_txt_black_58
    var defaultText: String? = ""

    init {
        attributeSet?.apply {
            val ta = context.obtainStyledAttributes(this, R.styleable.CustomViewAttr)
            textSize = ta.getDimension(R.styleable.CustomViewAttr_cva_textSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, resources.displayMetrics))
            textColor = ta.getColor(R.styleable.CustomViewAttr_cva_textColor, resources.getColor(R.color.color_txt_black_58))
            defaultText = ta.getString(R.styleable.CustomViewAttr_cva_text)

            // Recycle only after every attribute has been read.
            ta.recycle()
            initView()
        }
    }


    private fun initView() {
        LayoutInflater.from(context)
                .inflate(R.layout.layout_type_view, this, true)
        tv_type_title.text = defaultText
        tv_type_title.setTextColor(textColor)
        tv_type_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

    }

    // A null argument leaves the current title unchanged.
    fun setText(text: String?) {
        if (text != null) {
            tv_type_title.text = text
        }
    }
}
