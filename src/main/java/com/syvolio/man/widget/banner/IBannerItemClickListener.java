/*
 * Callback that receives the BannerBean of a tapped banner page.
 */
package com.syvolio.man.widget.banner;

import com.syvolio.main.entity.bean.BannerBean;

public interface IBannerItemClickListener {
    /**
     * banner点击事件
     */
    void onItemClick(BannerBean entity);
}
