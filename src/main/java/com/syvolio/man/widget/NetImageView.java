/*
 * Image view with one helper per Glide loading style: full-size bitmap, circle crop, circle with a
 * border transform, and option sets taken from MApplication. Each helper records its URL, so
 * getImgUrl reports the last requested address.
 */
package com.syvolio.man.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.syvolio.man.MApplication;
import com.syvolio.man.R;
import com.syvolio.man.utils.GlideCircleTransform;
import com.syvolio.man.utils.StringUtils;

public class NetImageView extends AppCompatImageView {

    private String imgUrl;

    public NetImageView(Context context) {
        this(context, null);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRealSizeImg(String url){
        imgUrl=url;
        // A SimpleTarget built without a size requests the original image size, so the bitmap is
        // not scaled to this view's bounds before setImageBitmap.
        SimpleTarget simpleTarget=new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                setImageBitmap(resource);
            }
        };
        Glide.with(getContext()).asBitmap().load(url).into(simpleTarget);
    }

    public void setTeachingPlanImg(String url){
        setNetImgWithOptions(url,MApplication.getRoundOptions());
    }


    /**
     * 显示圆形
     */
    public void setCirImage(String url) {
        imgUrl=url;
        // Loading with the application context ties the request to the application lifecycle
        // rather than the hosting activity. The circle-crop options are applied after the normal
        // options, so they win where both set the same thing. skipMemoryCache(false) keeps memory
        // caching on, and dontAnimate shows the result without a fade.
        Glide.with(getContext().getApplicationContext()).load(url).apply(MApplication.getNormalOptions())
                .apply(RequestOptions.bitmapTransform(new CircleCrop())
                        .skipMemoryCache(false).dontAnimate()).into(this);
    }

    public void setCirImageWithStroke(String url) {
        imgUrl=url;
        // Same pattern as setCirImage, but uses GlideCircleTransform, given this context, the
        // value 2 and the white color resource, instead of CircleCrop.
        Glide.with(getContext().getApplicationContext()).load(url).apply(MApplication.getNormalOptions())
                .apply(RequestOptions.bitmapTransform(new GlideCircleTransform(getContext(),2,getContext().getResources().getColor(R.color.color_white)))
                        .skipMemoryCache(false).dontAnimate()).into(this);
    }


    public void setNormalImg(String url){
        setNetImgWithOptions(url,MApplication.getNormalOptions());
    }


    public void setNetImgWithOptions(String url, RequestOptions imageOptions){
        imgUrl=url;
        Glide.with(getContext()).load(url).apply(imageOptions).into(this);
    }

    public String getImgUrl() {
        // Passed through formatNull so that a view which never loaded an image does not return the
        // raw null field.
        return StringUtils.Companion.formatNull(imgUrl);
    }
}
