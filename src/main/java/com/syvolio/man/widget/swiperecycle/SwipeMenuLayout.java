/*
 * Hosts a row's content view with two menu boxes placed just off its left and right edges, and
 * reveals them by scrolling the whole layout sideways. A horizontal move past the touch slop
 * becomes a drag that scrolls the row, clamped to the menu widths. On release the row snaps open
 * or closed at the half-width mark. setMenus rebuilds both boxes from SwipeMenu items on each
 * bind, and each button reports its tap through the parent SwipeRecyclerView's listener.
 */
package com.syvolio.man.widget.swiperecycle;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** A row of SwipeRecyclerView: the adapter's item view with its menus beside it, opened by a horizontal swipe. */
class SwipeMenuLayout extends FrameLayout {
    private final LinearLayout leftMenu;
    private final LinearLayout rightMenu;
    private final int touchSlop;
    /**
     * downX and downY mark where the gesture began for the slop test; lastX is the previous move's
     * x, so each move scrolls by its own delta.
     */
    private float downX, downY, lastX;
    private boolean dragging;

    SwipeMenuLayout(Context context, View content) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        leftMenu = new LinearLayout(context);
        rightMenu = new LinearLayout(context);
        addView(content);
        addView(leftMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(rightMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    void setMenus(SwipeMenu left, SwipeMenu right) {
        // Closing first resets a recycled row that was left open, since the same layout is rebound
        // to another position.
        closeMenu();
        fill(leftMenu, left.getMenuItems(), SwipeRecyclerView.LEFT_DIRECTION);
        fill(rightMenu, right.getMenuItems(), SwipeRecyclerView.RIGHT_DIRECTION);
    }

    private void fill(LinearLayout box, List<SwipeMenuItem> items, final int direction) {
        // Clearing first makes a rebind replace the old buttons instead of appending to them.
        box.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(item.text);
            // Zero counts as unset, so the TextView keeps its default colour or background.
            if (item.textColor != 0) tv.setTextColor(item.textColor);
            if (item.background != 0) tv.setBackgroundResource(item.background);
            // Copied into a final local so each listener keeps its own item index.
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap does nothing unless the row sits directly in a SwipeRecyclerView
                    // that has a menu listener.
                    if (!(getParent() instanceof SwipeRecyclerView)) return;
                    SwipeRecyclerView rv = (SwipeRecyclerView) getParent();
                    OnItemMenuClickListener listener = rv.getMenuClickListener();
                    if (listener == null) return;
                    // Read at tap time, so the position reflects inserts or moves above the row;
                    // RecyclerView gives NO_POSITION for a row that is being removed.
                    int adapterPosition = rv.getChildAdapterPosition(SwipeMenuLayout.this);
                    listener.onItemClick(new SwipeMenuBridge(SwipeMenuLayout.this, direction, index, adapterPosition), adapterPosition);
                }
            });
            box.addView(tv, new LinearLayout.LayoutParams(item.width, item.height));
        }
    }

    void closeMenu() {
        // A scroll x of 0 shows only the content; positive x reveals the right menu, negative x
        // the left one.
        scrollTo(0, 0);
    }

    private boolean hasMenu() {
        return leftMenu.getChildCount() > 0 || rightMenu.getChildCount() > 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int w = r - l, h = b - t;
        // Placed before 0 and after the width, the menus stay off screen until scrollX moves them
        // in; a 200-wide right menu on a 1080-wide row sits at 1080 to 1280 and is fully shown at
        // scrollX 200.
        leftMenu.layout(-leftMenu.getMeasuredWidth(), 0, 0, h);
        rightMenu.layout(w, 0, w + rightMenu.getMeasuredWidth(), h);
    }

    private boolean startDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        // A drag starts only when a menu exists and the move is mostly horizontal: with a slop of
        // 24, dx 30 and dy 10 starts it, dx 30 and dy 40 does not.
        if (hasMenu() && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            dragging = true;
            lastX = ev.getX();
            // Keeps the RecyclerView from taking the gesture as a vertical scroll while the row is
            // dragged.
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A tap on the content of an open row only closes the menu.
                float cx = ev.getX() + getScrollX();
                if (getScrollX() != 0 && cx >= 0 && cx < getWidth()) return true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Taking the gesture mid-way sends ACTION_CANCEL to the child and the rest of the
                // events to onTouchEvent.
                if (startDrag(ev)) return true;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // Claiming the down keeps the gesture here, so an open row can be closed on up.
                if (getScrollX() != 0) return true;
                break;
            case MotionEvent.ACTION_MOVE:
                // A copied CANCEL goes to the base handling so press or long-press state begun by
                // the down ends once the drag starts here.
                if (!dragging && startDrag(ev)) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    // Moving the finger right lowers scrollX and pulls the left menu in: scrollX
                    // 50 with a 30px move right gives 20.
                    int x = getScrollX() - (int) (ev.getX() - lastX);
                    // Clamped to between minus the left width and the right width, so neither menu
                    // can be pulled past its own width.
                    scrollTo(Math.max(-leftMenu.getWidth(), Math.min(rightMenu.getWidth(), x)), 0);
                    lastX = ev.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    int x = getScrollX();
                    // Snaps at half a menu's width: with a 200-wide right menu, release at 101
                    // opens it fully, while 100 closes it.
                    if (x > rightMenu.getWidth() / 2) scrollTo(rightMenu.getWidth(), 0);
                    else if (x < -leftMenu.getWidth() / 2) scrollTo(-leftMenu.getWidth(), 0);
                    else closeMenu();
                    return true;
                }
                // A tap on an open row only closes it and consumes the tap.
                if (getScrollX() != 0) {
                    closeMenu();
                    return true;
                }
                break;
        }
        // Returning true whenever a menu exists keeps the gesture here even if the content does
        // not claim it, so later moves can still start a drag.
        return super.onTouchEvent(ev) || hasMenu();
    }
}
