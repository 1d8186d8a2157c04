/*
 * Finds sticky views by walking its one child's tree for String tags containing "sticky". After
 * each layout or scroll it picks the visible one whose top is lowest while still at or above the
 * scroll position. dispatchDraw paints that view a second time at the top of the visible area, and
 * dispatchTouchEvent shifts touches that land on the copy to where the real view lies.
 */
package com.syvolio.man.widget.swiperecycle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * NestedScrollView that pins, at its top, the last descendant tagged "sticky..." that has scrolled
 * past the top. Touches on the pinned copy reach the real view.
 */
public class StickyNestedScrollView extends NestedScrollView {
    private final List<View> stickyViews = new ArrayList<>();
    /**
     * The view painted at the top, or null when none has scrolled past; redirect and
     * redirectOffset hold one gesture's state from its down to its up or cancel.
     */
    private View sticking;
    private boolean redirect;
    private float redirectOffset;

    public StickyNestedScrollView(Context context) {
        this(context, null);
    }

    public StickyNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Re-reads the "sticky" tags after they changed. */
    public void notifyStickyAttributeChanged() {
        findStickyViews();
        updateSticking();
    }

    private void findStickyViews() {
        stickyViews.clear();
        // NestedScrollView hosts one child, so only child 0's tree is searched; with no child the
        // list stays empty.
        if (getChildCount() > 0) collect(getChildAt(0));
    }

    private void collect(View v) {
        Object tag = v.getTag();
        // Any String tag containing "sticky" counts, and the search goes on inside a match, so
        // nested sticky views are found too.
        if (tag instanceof String && ((String) tag).contains("sticky")) stickyViews.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i));
        }
    }

    /**
     * Adds up getTop along the parent chain, giving the view's top in this view's content: a view
     * at 40 inside a child at 300 gives 340.
     */
    private int topOf(View v) {
        int top = v.getTop();
        ViewParent p = v.getParent();
        while (p != this && p instanceof View) {
            top += ((View) p).getTop();
            p = p.getParent();
        }
        return top;
    }

    private int leftOf(View v) {
        int left = v.getLeft();
        ViewParent p = v.getParent();
        while (p != this && p instanceof View) {
            left += ((View) p).getLeft();
            p = p.getParent();
        }
        return left;
    }

    private void updateSticking() {
        View found = null;
        // Takes the largest top still at or above scrollY: with tops 0 and 500, scrollY 600 picks
        // the one at 500, and scrollY 400 picks the one at 0.
        int best = Integer.MIN_VALUE;
        for (View v : stickyViews) {
            int top = topOf(v);
            if (v.getVisibility() == VISIBLE && top <= getScrollY() && top > best) {
                best = top;
                found = v;
            }
        }
        sticking = found;
        // Redraws so dispatchDraw paints the new choice or drops the old copy.
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Searching again on every layout picks up views added or retagged since the last pass.
        findStickyViews();
        updateSticking();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateSticking();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (sticking != null) {
            canvas.save();
            // The canvas here is in scrolled content coordinates, so translating by scrollY puts
            // the copy at the visible top; the clip limits it to the view's own size.
            canvas.translate(leftOf(sticking), getScrollY());
            canvas.clipRect(0, 0, sticking.getWidth(), sticking.getHeight());
            sticking.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only a down inside the copy's bounds, measured from the visible top, starts a
            // redirected gesture: a 100-high copy takes downs with y up to 100.
            redirect = sticking != null && ev.getY() <= sticking.getHeight()
                    && ev.getX() >= leftOf(sticking) && ev.getX() <= leftOf(sticking) + sticking.getWidth();
            // With the real view at 500 and scrollY 600 the offset is -100, so y 40 becomes -60,
            // and once scrollY is added for the children it lands 40px into the real view.
            if (redirect) redirectOffset = topOf(sticking) - getScrollY();
        }
        // The offset is fixed at the down, so every event of one gesture moves by the same amount
        // even if the view scrolls meanwhile.
        if (redirect) ev.offsetLocation(0, redirectOffset);
        boolean handled = super.dispatchTouchEvent(ev);
        if (redirect) {
            // Shifting back leaves the event as it came for any code that reads it after dispatch.
            ev.offsetLocation(0, -redirectOffset);
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) redirect = false;
        }
        return handled;
    }
}
