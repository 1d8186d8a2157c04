/*
 * Image view that takes its network loading from NetImageView and clips every frame to a path
 * before drawing. Radius attributes are read in init into per-corner fields. onLayout stores the
 * view size, and onDraw builds the clip path from that size and the right-top radius, so drawing
 * depends on values set by a prior layout pass.
 */
package com.syvolio.man.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;

import com.syvolio.man.R;

public class CustomRoundAngleImageView extends NetImageView {

    /**
     * Fallback in pixels. A corner attribute that reads back as exactly this value, whether it was
     * unset or set to 15px, is replaced by the general radius.
     */
    private int defaultRadius = 15;

    //图片的圆角的半径大小
    private int radius;
    //图片的上左方圆角半径的大小
    private int leftTopRadius;
    //图片的上右方圆角半径的大小
    private int rightTopRadius;
    //图片的下右方圆角半径的大小
    private int rightBottomRadius;
    //图片的下左方圆角半径的大小
    private int leftBottomRadius;
    float width, height;

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
        init(context,null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context,attrs);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        //低版本系统使用硬件加速时裁剪可能不正常
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);//关闭硬件加速功能
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Custom_Round_Image_View);

        radius = typedArray.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_cr_radius, defaultRadius);
        leftTopRadius = typedArray.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_cr_left_top_radius, defaultRadius);
        rightTopRadius = typedArray.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_cr_right_top_radius, defaultRadius);
        rightBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_cr_right_bottom_radius, defaultRadius);
        leftBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_cr_left_bottom_radius, defaultRadius);

        // Example: cr_radius is 20px and cr_left_top_radius is absent. The corner reads 15, which
        // matches the fallback, so leftTopRadius becomes 20. An explicit 8px stays 8.
        if (defaultRadius == leftTopRadius) {
            leftTopRadius = radius;
        }
        if (defaultRadius == rightTopRadius) {
            rightTopRadius = radius;
        }
        if (defaultRadius == rightBottomRadius) {
            rightBottomRadius = radius;
        }
        if (defaultRadius == leftBottomRadius) {
            leftBottomRadius = radius;
        }
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //获取该控件的宽和高
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //按路径进行裁剪，超出部分的内容将不会展现
        Path arrowPath = new Path();
        // Only height, width and rightTopRadius shape the clip. With width 300, height 100 and
        // rightTopRadius 15, the path starts at (100,100) and curves toward control point (0,15)
        // to (100,0). It then runs along the top to (200,0) and curves toward (300,15) down to
        // (200,100). The clip closes it back to the start, and nothing outside this shape is
        // drawn.
        arrowPath.moveTo(height, height);
        arrowPath.quadTo(0, rightTopRadius, height, 0);
        arrowPath.lineTo(width - height, 0);
        arrowPath.quadTo(width, rightTopRadius, width - height, height);
        // The clip has to be set before super.onDraw so that the image drawing is limited to the
        // path.
        canvas.clipPath(arrowPath);
        super.onDraw(canvas);
    }
}
