/*
 * A ViewPager adapter that shows one page per BannerBean, loading its image with Glide and
 * rounding the corners. Each page is inflated from the layout set by setLayoutResID, or
 * item_banner when none is set, and that layout needs an ImageView with the id imageView. setDatas
 * replaces the list and notifies the pager. Because getItemPosition returns POSITION_NONE, every
 * page is rebuilt on each notify. Taps on a page's image pass its bean to the listener that is set
 * at the time of the tap.
 */
package com.syvolio.man.widget.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.syvolio.main.entity.bean.BannerBean;
import com.syvolio.man.R;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {

    /**
     * setDatas copies the elements in, so later changes to the caller's list have no effect until
     * the next setDatas.
     */
    private List<BannerBean> dataList = new ArrayList<>();
    private Context mContext;
    RequestOptions options;
    private IBannerItemClickListener bannerItemClickListener;

    /**
     * A value of 0 selects item_banner, and a change affects only pages instantiated afterward.
     */
    private int layID;

    public BannerAdapter(Context mContext) {
        this.mContext = mContext;
        // RoundedCorners takes its radius in pixels, so every image gets 14 px corners.
        options = RequestOptions.bitmapTransform(new RoundedCorners(14));
    }

    public void setLayoutResID(int id) {
        layID = id;
    }

    public void setBannerItemClickListener(IBannerItemClickListener bannerItemClickListener) {
        this.bannerItemClickListener = bannerItemClickListener;
    }

    /**
     * Both branches clear the list and notify, so an empty list leaves the pager with zero pages.
     */
    public void setDatas(List<BannerBean> list) {
        if (list.size() <= 0) {
            dataList.clear();
            notifyDataSetChanged();
        } else {
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as stale, so notifyDataSetChanged destroys and recreates all pages with
        // the new data.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        if (layID != 0) {
            // With a null parent, the root's layout params are dropped, and addView below gives
            // the page MATCH_PARENT in both directions.
            view = LayoutInflater.from(mContext).inflate(layID, null);

        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_banner, null);

        }
        ViewHolder holder = new ViewHolder(view);

        // A position past the list yields a page with no image and no click handler.
        bindView(holder, position < dataList.size() ? dataList.get(position) : null);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(View view, int i, Object object) {

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the view itself, which matches the identity check in
        // isViewFromObject.
        container.removeView((View) object);
    }

    private void bindView(ViewHolder holder, final BannerBean data) {
        if (data == null) {
            return;
        }
        Glide.with(mContext).load(data.getImg()).apply(options).into(holder.welfareImage);
        holder.welfareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after the pages exist still
                // receives clicks.
                if (bannerItemClickListener != null) {
                    bannerItemClickListener.onItemClick(data);
                }
            }
        });
    }

    /**
     * A new holder is made for each page and is not kept, so it serves only for the initial bind.
     */
    class ViewHolder {
        ImageView welfareImage;

        ViewHolder(View v) {
            welfareImage = v.findViewById(R.id.imageView);
        }
    }
}
