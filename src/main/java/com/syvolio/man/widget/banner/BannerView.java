/*
 * Builds a ViewPager in code, fills the frame with it, and hands it a BannerAdapter made at the
 * same time. Callers never reach the pager: both public methods only forward data or the click
 * listener to that adapter.
 */
package com.syvolio.man.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.syvolio.main.entity.bean.BannerBean;

import java.util.List;

/** Swipeable banner: one page per BannerBean through BannerAdapter. */
public class BannerView extends FrameLayout {
    private final BannerAdapter adapter;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewPager pager = new ViewPager(context);
        adapter = new BannerAdapter(context);
        pager.setAdapter(adapter);
        // The pager is not inflated, so it gets its size only from these match-parent params.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setWelfareData(List<BannerBean> list) {
        adapter.setDatas(list);
    }

    public void setBannerItemClickListener(IBannerItemClickListener listener) {
        adapter.setBannerItemClickListener(listener);
    }
}
