/*
 * Receives SwipeRecyclerView's drag callbacks, where onItemMove's return value decides whether the
 * move is accepted.
 */
package com.syvolio.man.widget.swiperecycle.touch;

import androidx.recyclerview.widget.RecyclerView;

/** Drag-to-reorder callbacks of SwipeRecyclerView. */
public interface OnItemMoveListener {
    boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);

    void onItemDismiss(RecyclerView.ViewHolder srcHolder);
}
