/*
 * WebView that overlays a thin horizontal progress bar, applies fixed settings, sends downloads to
 * an external viewer and reports load success or failure through MWebViewErrListener. The
 * constructors install no clients. initClient, or the setM... methods, installs the inner chrome
 * and view clients, and only those clients drive the progress bar, the title callback and the
 * isError/isSuccess flags. A page start posts a delayed timeout message. onPageFinished or the
 * timeout handler then reads the flags to decide which listener method to call, and loadUrl clears
 * isError before each load.
 */
package com.syvolio.man.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.syvolio.man.R;
import com.syvolio.man.utils.MLogUtils;
import com.syvolio.man.utils.StringUtils;

import java.lang.reflect.Method;

public class MWebView extends WebView{
    private Context mContext;
    private ProgressBar progressbar;
    /**
     * Milliseconds between onPageStarted and the timeout check, that is 15 seconds.
     */
    private static final int TIMEOUT=15000;
    /**
     * Shared by both clients and the timeout handler. isSuccess is set only when a page finishes
     * without an error. isError is set by the error callbacks and the timeout, and cleared by
     * loadUrl, by onPageFinished after reporting, and by the prefix branch of onReceivedError.
     */
    private boolean isSuccess=false;
    private boolean isError=false;
    private TitleListener titleListener;
    private ErrorListener errorListener;
    /**
     * Created with the looper of the thread that constructs the view, so the delayed timeout
     * message is handled on that thread.
     */
    private Handler webHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The condition is checked when the message fires, not when it is posted. If a page
            // started at 0s and finished successfully at 3s, isSuccess is true at 15s and nothing
            // happens. If progress is still 60 and no success was recorded, the load is marked
            // failed, the bar is hidden and loadWebErr is called.
            if(msg.what==408&&getProgress()<100&&!isSuccess){
                MLogUtils.Companion.i("MWebview","请求超时");
                isError=true;
                isSuccess=false;
                progressbar.setVisibility(GONE);
                if (mWebViewErrListener != null) {
                    mWebViewErrListener.loadWebErr();
                }
            }
        }
    };

    public MWebView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public MWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public MWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    private void init() {
        progressbar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        // Full width, 5px high, placed at (0,0). It uses AbsoluteLayout parameters because that is
        // how WebView positions its children, and onScrollChanged relies on their x and y fields.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT,5, 0, 0));
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.view_progress_webview);
        progressbar.setProgressDrawable(drawable);
        addView(progressbar);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowContentAccess(true);//是否允许在WebView中访问内容URL（Content Url），默认允许。
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        getSettings().setDomStorageEnabled(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // With LOAD_NO_CACHE, each load goes to the network instead of using cached content.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不加载缓存内容
        getSettings().setDefaultTextEncodingName("utf-8");//设置编码格式

        // On API 16 and above the setter is called directly. Below that, the method is looked up
        // by reflection, and any lookup or invoke failure is printed and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            getSettings().setAllowUniversalAccessFromFileURLs(false);
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); //https和http共存
        }else {
            Method m;
            try {
                m = getSettings().getClass().getMethod(
                        "setAllowUniversalAccessFromFileURLs", boolean.class);
                if (m != null) {
                    m.invoke(getSettings(), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any download the page starts is handed to an activity that handles ACTION_VIEW for its
        // URL, instead of being fetched by the WebView.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Must be called before the progress bar, title callback, timeout and success/error reporting
     * can work, since init installs no clients.
     */
    public void initClient(){
        setMWebChromeClient();
        setMWebViewClient();
    }

    /**
     * 设置Web视图
     */
    public void setMWebChromeClient() {
        setMWebChromeClient(new WebChromeClient());
    }

    /**
     * A caller-supplied chrome client replaces the inner one, after which progress and title
     * updates come only from that client.
     */
    public void setMWebChromeClient(WebChromeClient webChromeClient) {
        setWebChromeClient(webChromeClient);
    }

    /**
     * 设置Web视图
     */
    public void setMWebViewClient() {
        setMWebViewClient(new MWebClient());
    }

    /**
     * A caller-supplied view client likewise bypasses the timeout message and the success/error
     * flags.
     */
    public void setMWebViewClient(WebViewClient webViewClient) {
        setWebViewClient(webViewClient);
    }

    @Override
    public void loadUrl(String url) {
        // Cleared on each load so that an error from the previous page does not mark the new one
        // as failed. shouldOverrideUrlLoading also routes in-page navigations through here.
        isError=false;
        MLogUtils.Companion.i("MWebview",StringUtils.Companion.formatNull(url));
        super.loadUrl(url);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Child views scroll with the content, so the bar is moved to the scroll offset (l, t) to
        // stay pinned to the visible top-left corner.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setOnTitleListener(TitleListener titleListener){
        this.titleListener=titleListener;
    }

    public void setOnErrorListener(ErrorListener errorListener){
        this.errorListener=errorListener;
    }

    private class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden even after an error. Below 100 it is shown and advanced
            // only while no error is recorded.
            if (newProgress == 100) {
                progressbar.setVisibility(GONE);
            } else {
                if (!isError){
                    if (progressbar.getVisibility() == GONE){
                        progressbar.setVisibility(VISIBLE);
                    }
                    progressbar.setProgress(newProgress);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (titleListener!=null){
                titleListener.getTitle(title);
            }
        }
    }

    private class MWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            MLogUtils.Companion.i("MWebview","请求开始："+url);
            // Each page start resets isSuccess and posts a timeout message that is checked 15
            // seconds later.
            isSuccess=false;
            webHandler.sendEmptyMessageDelayed(408,TIMEOUT);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Loads every navigation inside this view through the overridden loadUrl, which resets
            // isError. Returning true stops the WebView from also handling the navigation itself.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            isError=true;
            isSuccess=false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failures of sub-resources such as images or scripts are ignored; only the main
            // document decides the outcome.
            if (!request.isForMainFrame()) return;
            String url = request.getUrl().toString();
            // For a URL starting with one of these prefixes, the view is hidden, the error is
            // cleared and the page reloads, so a later onPageFinished can report success and show
            // the view again. Any other main-frame failure marks the load as failed.
            if (url.startsWith("tbopen")|| url.startsWith("baidu")||
                    url.startsWith("http://1")||url.startsWith("baidu://")||
                    url.startsWith("weixin://")||url.startsWith("alipays://")) {
                setVisibility(GONE);
                isError=false;
                reload();
            } else {
                isError=true;
                isSuccess=false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Reports once per finished page. On success it shows the view and sets isSuccess. On
            // failure it clears isError so the next load starts fresh, then calls loadWebErr.
            progressbar.setVisibility(GONE);
            if (!isError) {
                setVisibility(VISIBLE);
                isSuccess=true;
                if (mWebViewErrListener != null) {
                    mWebViewErrListener.loadWebSuccess();
                }
            }else{
                isError=false;
                if (mWebViewErrListener != null) {
                    mWebViewErrListener.loadWebErr();
                }
            }
        }
    }

    public interface TitleListener{
        public void getTitle(String title);
    }

    public interface ErrorListener{
        public void onError();
    }

    public MWebViewErrListener mWebViewErrListener;
    public interface MWebViewErrListener {
        void loadWebErr();

        void loadWebSuccess();
    }

    public void setWebViewErrListener(MWebViewErrListener mWebViewErrListener) {
        this.mWebViewErrListener = mWebViewErrListener;
    }

    /**
     * Clears this view's history, its cache including disk files, and its form data. It then
     * removes all cookies and web storage data through process-wide singletons, which affects
     * every WebView in the app. createInstance must come before CookieSyncManager.getInstance,
     * which throws if no instance exists. Any exception is printed and swallowed.
     */
    public void release() {
        try {
            clearHistory();
            clearCache(true);
            freeMemory();
            clearFormData();
            CookieSyncManager.createInstance(getContext());     //Create a singleton CookieSyncManager within a context
            CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
            cookieManager.removeAllCookie();// Remove all cookies
            CookieSyncManager.getInstance().sync(); // forces sync manager to sync now
            WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
