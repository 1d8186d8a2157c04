/*
 * Holds the look of one menu button, and each setter returns this so calls can chain.
 * SwipeMenuLayout.fill reads the package-private fields directly when it builds the button.
 */
package com.syvolio.man.widget.swiperecycle;

import android.content.Context;
import android.view.ViewGroup;

/** One button of a swipe menu (builder style). */
public class SwipeMenuItem {
    final Context context;
    int background;
    String text;
    int textColor;
    /**
     * Width wraps the text and height fills the row unless set; a zero colour or background leaves
     * the TextView's default.
     */
    int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    int height = ViewGroup.LayoutParams.MATCH_PARENT;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackground(int resId) {
        background = resId;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }
}
