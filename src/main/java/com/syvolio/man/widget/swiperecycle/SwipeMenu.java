/*
 * Keeps an ordered, growable item list that a SwipeMenuCreator fills; getMenuItems returns the
 * live list itself.
 */
package com.syvolio.man.widget.swiperecycle;

import java.util.ArrayList;
import java.util.List;

/** The items of one side's menu. */
public class SwipeMenu {
    private final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
