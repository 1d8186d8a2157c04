/*
 * A title bar that inflates include_title_back into itself, with a back icon, a centered title,
 * and an optional right-hand text and icon. The constructor reads two attribute sets into fields,
 * CustomViewAttr for the title and TitleView for the background and the right side. It then calls
 * init, which looks up the child views and applies those fields once. The public setters work on
 * those same child views after construction, changing text, visibility and click handling. By
 * default the back icon calls onBackPressed on the Activity that hosts the view.
 */
package com.syvolio.man.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.syvolio.man.R;
import com.syvolio.man.utils.ActivityUtils;
import com.syvolio.man.utils.StringUtils;

public class TitleView extends LinearLayout {
	ImageView ivBack,iv_right;
	TextView tvTitle,tvRightTitle;
	/**
	 * Both sizes are pixel values from getDimension, so they are applied with COMPLEX_UNIT_PX.
	 */
	Float textSize = 15F, rightTextSize = 15F;
	int textColor = 0;
	/**
	 * For this and rightTextColor, an ARGB value of 0 counts as unset, and the layout's own color
	 * stays.
	 */
	int backGroundColor = 0;
	int rightTextColor = 0;
	String title = "",rightTitle="";
	boolean showRightIcon = false;

	public TitleView(Context context) {
		this(context, null);
	}

	public TitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.CustomViewAttr);
		// 获取自定义属性并付给变量
		// 0 when the layout gives no size, so the title keeps the size of include_title_back.
		textSize = ta.getDimension(
				R.styleable.CustomViewAttr_cva_textSize, 0);
		// Falls back to color_txt_black_title when the layout sets no title color.
		textColor = ta.getColor(
				R.styleable.CustomViewAttr_cva_textColor,
				getResources().getColor(R.color.color_txt_black_title));
		title = ta.getString(R.styleable.CustomViewAttr_cva_text);

		ta.recycle();

		// The first TypedArray is recycled before this one is obtained, so only one is held at a
		// time.
		TypedArray ta2 = context.obtainStyledAttributes(attrs,
				R.styleable.TitleView);
		backGroundColor = ta2.getColor(
				R.styleable.TitleView_tv_background,0);
		rightTextColor = ta2.getColor(R.styleable.TitleView_tv_rightTextColor,0);
		// Converts 15sp to pixels so the default matches the px unit used later, for example 30 px
		// when scaledDensity is 2.0.
		float sp15 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
		rightTextSize = ta2.getDimension(
				R.styleable.TitleView_tv_rightTextSize, sp15);
		showRightIcon = ta2.getBoolean(R.styleable.TitleView_tv_rightIconShow,false);
		// This is null when the attribute is absent, and it reaches the TextView only through
		// formatNull.
		rightTitle = ta2.getString(R.styleable.TitleView_tv_right);
		ta2.recycle();
		init(context);
	}

	private void init(Context context) {

		// With attachToRoot set to true, rootView is this TitleView, and the lookups below search
		// its new children.
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.include_title_back, this, true);
		if (backGroundColor != 0) {
			((ConstraintLayout)rootView.findViewById(R.id.rl_title))
					.setBackgroundColor(backGroundColor);
		}
		ivBack = rootView.findViewById(R.id.ivBack);
		tvTitle = rootView.findViewById(R.id.tvTitle);
		tvRightTitle = rootView.findViewById(R.id.tv_title_right);
		iv_right = rootView.findViewById(R.id.iv_right);
		tvTitle.setText(StringUtils.Companion.formatNull(title));
		tvTitle.setTextColor(textColor);
		if (textSize > 0) {
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		tvRightTitle.setText(StringUtils.Companion.formatNull(rightTitle));
		tvRightTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
		if (rightTextColor != 0) {
			tvRightTitle.setTextColor(rightTextColor);
		}
		iv_right.setVisibility(showRightIcon?VISIBLE:GONE);
		// This is the default back action, and setOnBackClickListener replaces it.
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When no Activity can be resolved from the view, the click does nothing.
				Activity act = ActivityUtils.getActivityFromView(TitleView.this);
				if (act != null)
					act.onBackPressed();
			}
		});
	}

	public void setTitle(String str) {
		title = str;
		tvTitle.setText(StringUtils.Companion.formatNull(title));
	}

	/**
	 * This also forces the text visible, undoing an earlier setShowRightTitle(false).
	 */
	public void setRightText(String str){
		rightTitle = str;
		tvRightTitle.setText(StringUtils.Companion.formatNull(rightTitle));
		tvRightTitle.setVisibility(View.VISIBLE);
	}

	public void setShowLeftIcon(boolean showLeftIcon) {
		ivBack.setVisibility(showLeftIcon?View.VISIBLE:View.GONE);
	}

	/**
	 * A null listener is ignored, so passing null keeps whichever handler is already set.
	 */
	public void setOnBackClickListener(View.OnClickListener onClickListener) {
		if (onClickListener!= null) {
			ivBack.setOnClickListener(onClickListener);
		}
	}

	public void setShowRightIcon(boolean showRightIcon) {
		iv_right.setVisibility(showRightIcon?View.VISIBLE:View.GONE);
	}

	public void setShowRightTitle(boolean showRightTitle) {
        tvRightTitle.setVisibility(showRightTitle?View.VISIBLE:View.GONE);
    }

	public void setBackIcon(int icon) {
		ivBack.setImageResource(icon);
	}

	/**
	 * A null listener leaves any existing right-text handler in place.
	 */
	public void setRightTextClickListener(View.OnClickListener onClickListener) {
		if (onClickListener != null) {
			tvRightTitle.setOnClickListener(onClickListener);
		}

	}
}
