package com.syvolio.man.widget.swiperecycle;

/** A tap on a swipe-menu item of the row at adapterPosition. */
public interface OnItemMenuClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition);
}
