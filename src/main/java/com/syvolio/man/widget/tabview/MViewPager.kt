/*
 * Overrides both touch entry points so that, while pagingEnabled is false, the pager neither
 * intercepts nor consumes touches and leaves them to its pages and parents; once enabled,
 * ViewPager handles them unchanged.
 */
package com.syvolio.man.widget.tabview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** ViewPager whose swiping is off until setPagingEnabled(true); setCurrentItem always works. */
class MViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {
    /**
     * Starts false, so a new pager ignores swipes until enabled.
     */
    private var pagingEnabled = false

    fun setPagingEnabled(enabled: Boolean) {
        pagingEnabled = enabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        pagingEnabled && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = pagingEnabled && super.onTouchEvent(ev)
}
