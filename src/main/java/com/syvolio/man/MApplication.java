/*
 * Sets up app-wide services when the process starts: it stores itself as the static instance,
 * turns on and initializes the push SDK, saves the push client id to shared preferences, and turns
 * off payment SDK debug logging. Its getters hand out lazily built Glide options and the screen
 * size in pixels. An ordered Activity list is filled by addActivity and finished by exit(). A
 * static initializer registers the default SmartRefreshLayout header and footer when the class
 * loads, before any layout is built.
 */
package com.syvolio.man;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.bumptech.glide.request.RequestOptions;
import com.igexin.sdk.PushManager;
import com.pingplusplus.android.Pingpp;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.syvolio.man.utils.GlideRoundTransform;
import com.syvolio.man.utils.MLogUtils;
import com.syvolio.man.utils.SharedPreferencesUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MApplication extends Application {
    private static MApplication instance;
    private static RequestOptions roundOptions;
    private static RequestOptions normalOptions;
    private final String TAG = getClass().getSimpleName();

    float windowWidth = 0f;
    float windowHeight = 0f;

    /**
     * Holds Activities in the order they were added; destroyed entries are removed only when
     * addActivity runs, never by exit().
     */
    private List<Activity> mList = new LinkedList<>();


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initGetui();
        //ping++初始化
        Pingpp.enableDebugLog(false);
    }



    public static MApplication getInstance() {
        if (instance == null) {
            instance = new MApplication();
        }
        return instance;
    }


    /**
     * 初始化个推
     */
    private void initGetui() {
        // Push is switched on only if it is off, and this happens before initialize, so push is on
        // again at every launch even if it was turned off earlier.
        if (!PushManager.getInstance().isPushTurnedOn(MApplication.this)) {
            PushManager.getInstance().turnOnPush(MApplication.this);
        }
        // 初始化个推
        PushManager.getInstance().initialize(MApplication.this);
        // 保存个推clientId
        SharedPreferencesUtil.getInstance(this).putString("messageID", PushManager.getInstance().getClientid(this));
        MLogUtils.Companion.i(TAG, SharedPreferencesUtil.getInstance(this).getString("messageID", ""));
    }

    /**
     * 用于加载图片
     */
    public static RequestOptions getRoundOptions() {
        // Built once and shared by every caller. The launcher icon is both placeholder and error
        // image, the memory cache stays on, animation is off, and the round transform receives
        // getInstance() as its Context.
        if (roundOptions == null) {
            roundOptions = new RequestOptions()
                    .placeholder(R.mipmap.icon_launcher)
                    .error(R.mipmap.icon_launcher)
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .transform(new GlideRoundTransform(getInstance(), 2));
        }
        return roundOptions;
    }

    public static RequestOptions getNormalOptions() {
        if (normalOptions == null) {
            normalOptions = new RequestOptions()
                    .placeholder(R.drawable.shape_default_img)
                    .error(R.drawable.shape_default_img)
                    .skipMemoryCache(false)
                    .dontAnimate();
        }
        return normalOptions;
    }

    /**
     * Reads widthPixels only while the cached value is still 0; after the first positive read,
     * every call returns the cache without reading DisplayMetrics again.
     */
    public float getWindowWidth() {
        if (windowWidth > 0) {
            return windowWidth;
        } else {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            windowWidth = dm.widthPixels;
        }
        return windowWidth;
    }

    public float getWindowHeight() {
        if (windowHeight > 0) {
            return windowHeight;
        } else {
            DisplayMetrics dm = getInstance().getResources().getDisplayMetrics();
            windowHeight = dm.heightPixels;
        }
        return windowHeight;
    }


    /**
     * Activities are appended in order, after destroyed ones are dropped. Adding the same one
     * twice keeps both entries.
     */
    public void addActivity(Activity activity) {
        // Removes through the iterator, so pruning the LinkedList while walking it throws no
        // ConcurrentModificationException; e.g. [A(destroyed), B] plus C becomes [B, C].
        for (Iterator<Activity> it = mList.iterator(); it.hasNext(); ) if (it.next().isDestroyed()) it.remove();
        mList.add(activity);
    }

    /**
     * Finishes non-null entries from first to last and leaves mList unchanged; if one finish
     * throws, the loop stops, the trace is printed, and the later Activities stay open.
     */
    public void exit() {
        try {
            for (Activity activity : mList) {
                if (activity != null) activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes only the Activities passed in and never touches mList; null entries are skipped,
     * and a null array makes the for-each throw, which the catch prints.
     */
    public void exit(Activity... activitys) {
        try {
            for (Activity activity : activitys) {
                if (activity != null) activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    static {
        //设置全局默认配置
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.color_white, R.color.color_white);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        // Like the header creator, this is registered at class load, so it is in place before the
        // first SmartRefreshLayout asks for a default footer.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }
}
