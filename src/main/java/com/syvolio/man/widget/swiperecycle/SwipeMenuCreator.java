package com.syvolio.man.widget.swiperecycle;

/** Fills the left and right swipe menus of the row at position. */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position);
}
