/*
 * Placeholder panel that inflates a layout holding an icon, a hint text, a no-data block and an
 * error block, styled from XML attributes. Callers switch it between hidden, no-data and error
 * states with setShowNoData and setShowErr. A tap on the error block goes to the registered
 * INetworkViewListener as a refresh request.
 */
package com.syvolio.man.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvolio.man.R;
import com.syvolio.man.minterface.INetworkViewListener;
import com.syvolio.man.utils.StringUtils;

public class MNetworkView extends LinearLayout {

    /**
     * Zero means not set. The color default is Color.TRANSPARENT, which is 0, so in that case init
     * keeps the layout's own text color.
     */
    private int mTextColor = 0;
    private int backGroundColor = 0;
    private int mIcon = 0;
    private float mTextSize = 15f;
    private String mText = "";

    private ImageView ivIcon;
    private TextView tvHintText;
    private INetworkViewListener networkViewListener;
    private LinearLayout llNoData, llErr;

    public void setNetworkViewListener(INetworkViewListener networkViewListener) {
        this.networkViewListener = networkViewListener;
    }

    public MNetworkView(Context context) {
        this(context, null);
    }

    public MNetworkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MNetworkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MNetworkView);

        backGroundColor = array.getColor(R.styleable.MNetworkView_nv_background, Color.TRANSPARENT);
        mTextColor = array.getColor(R.styleable.MNetworkView_nv_textColor, Color.TRANSPARENT);
        // The default is 15sp converted to pixels for the current display, so mTextSize always
        // holds pixels.
        mTextSize = array.getDimensionPixelSize(R.styleable.MNetworkView_nv_textSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        mIcon = array.getResourceId(R.styleable.MNetworkView_nv_icon, 0);
        // getString returns null when the attribute is absent, so init checks the value before
        // applying it.
        mText = array.getString(R.styleable.MNetworkView_nv_text);

        array.recycle();
        // Must run after the attributes are read, because init applies mText, mTextSize, mIcon and
        // mTextColor to the inflated children.
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data, this, true);
        ivIcon= view.findViewById(R.id.iv_icon);
        tvHintText= view.findViewById(R.id.tv_hint_text);
        llNoData= view.findViewById(R.id.ll_no_data);
        llErr= view.findViewById(R.id.ll_err);
        if (!StringUtils.Companion.isNull(mText)) {
            tvHintText.setText(mText);
        }
        // Uses COMPLEX_UNIT_PX because mTextSize is already in pixels; passing it as sp would
        // scale it a second time.
        tvHintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        if (mIcon!=0) {
            ivIcon.setImageResource(mIcon);
        }
        if (mTextColor!=0) {
            tvHintText.setTextColor(mTextColor);
        }
        // The listener is read when the click happens, so setNetworkViewListener can be called at
        // any time after construction.
        llErr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (networkViewListener != null) {
                    networkViewListener.networkErrClickRefresh();
                }
            }
        });
    }


    /**
     * Stores the text and shows it through formatNull, so a null title goes through that helper
     * rather than straight to setText.
     */
    public void setTitle(String text) {
        mText = text;
        tvHintText.setText(StringUtils.Companion.formatNull(text));
    }

    public void setIcon(int icon) {
        ivIcon.setImageResource(icon);
    }

    /**
     * Each state call hides the other block, so no-data and error never show together. While
     * shown, the panel is clickable and consumes taps on its area. When hidden, the whole view is
     * GONE.
     */
    public void setShowNoData(boolean isShow) {
        setVisibility(isShow ? VISIBLE : GONE);
        llNoData.setVisibility(isShow ? VISIBLE : GONE);
        llErr.setVisibility(GONE);
        setFocusable(isShow);
        setClickable(isShow);
    }

    public void setShowErr(boolean isShow) {
        setVisibility(isShow ? VISIBLE : GONE);
        llErr.setVisibility(isShow ? VISIBLE : GONE);
        llNoData.setVisibility(GONE);
        setFocusable(isShow);
        setClickable(isShow);
    }
}
