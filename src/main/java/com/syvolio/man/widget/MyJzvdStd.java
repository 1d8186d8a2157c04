/*
 * JzvdStd with no changes beyond the constructors for creation in code and inflation from layout
 * XML.
 */
package com.syvolio.man.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/** The app's video player (JzvdStd). */
public class MyJzvdStd extends JzvdStd {
    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
