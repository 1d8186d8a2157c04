/*
 * Extends RecyclerView in two independent ways. When a SwipeMenuCreator is set before setAdapter,
 * the given adapter is wrapped in MenuAdapter, which puts each row's view inside a SwipeMenuLayout
 * and asks the creator for that row's menus on every bind. Drag reordering goes through one
 * ItemTouchHelper, made and attached on the first call to setLongPressDragEnabled,
 * setOnItemMoveListener or startDrag, and each move is accepted or refused by the
 * OnItemMoveListener. SwipeMenuLayout fetches the menu listener through getMenuClickListener when
 * a button is tapped.
 */
package com.syvolio.man.widget.swiperecycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvolio.man.widget.swiperecycle.touch.OnItemMoveListener;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/**
 * RecyclerView with per-row swipe menus (from a SwipeMenuCreator set before the adapter) and
 * drag-to-reorder (long press when enabled, or startDrag) reported to an OnItemMoveListener.
 */
public class SwipeRecyclerView extends RecyclerView {
    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator menuCreator;
    private OnItemMenuClickListener menuClickListener;
    private OnItemMoveListener itemMoveListener;
    private boolean longPressDragEnabled;
    private ItemTouchHelper touchHelper;

    public SwipeRecyclerView(Context context) {
        super(context);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnItemMenuClickListener(OnItemMenuClickListener listener) {
        menuClickListener = listener;
    }

    OnItemMenuClickListener getMenuClickListener() {
        return menuClickListener;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
        // The helper reads longPressDragEnabled on each gesture, so the flag can change later
        // without making a new helper.
        touchHelper();
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        itemMoveListener = listener;
        // The listener is read on each move, so it can be replaced after the helper exists.
        touchHelper();
    }

    public void startDrag(ViewHolder holder) {
        touchHelper().startDrag(holder);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        // Wrapping depends on the creator being set already; setting it after setAdapter leaves
        // rows without menus until setAdapter is called again.
        super.setAdapter(adapter != null && menuCreator != null ? new MenuAdapter(adapter) : adapter);
    }

    private ItemTouchHelper touchHelper() {
        if (touchHelper == null) {
            touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                @Override
                public int getMovementFlags(RecyclerView rv, ViewHolder holder) {
                    LayoutManager lm = rv.getLayoutManager();
                    // Vertical lists drag up and down, grids all four ways, horizontal linear
                    // lists only sideways; GridLayoutManager is tested first because it is itself
                    // a LinearLayoutManager.
                    int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    if (lm instanceof GridLayoutManager) drag |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    else if (lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).getOrientation() == HORIZONTAL)
                        drag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    // Swipe flags are 0, so the helper never swipes rows away.
                    return makeMovementFlags(drag, 0);
                }

                @Override
                public boolean onMove(RecyclerView rv, ViewHolder src, ViewHolder target) {
                    // Without a listener no move is accepted, and the dragged row stays put.
                    return itemMoveListener != null && itemMoveListener.onItemMove(src, target);
                }

                @Override
                public void onSwiped(ViewHolder holder, int direction) {
                    if (itemMoveListener != null) itemMoveListener.onItemDismiss(holder);
                }

                @Override
                public boolean isLongPressDragEnabled() {
                    return longPressDragEnabled;
                }

                @Override
                public boolean isItemViewSwipeEnabled() {
                    return false;
                }
            });
            // Attached once, on first use; every later call returns this same helper.
            touchHelper.attachToRecyclerView(this);
        }
        return touchHelper;
    }

    private static Field itemViewField;

    /** Puts the holder's view inside a SwipeMenuLayout; the holder keeps its type and fields. */
    private static void wrapItemView(ViewHolder holder, SwipeMenuLayout layout) {
        // ViewHolder.itemView is final, so it is swapped by reflection, with the Field cached in a
        // static after the first lookup; any failure becomes an IllegalStateException that aborts
        // making the holder.
        try {
            if (itemViewField == null) {
                itemViewField = ViewHolder.class.getDeclaredField("itemView");
                itemViewField.setAccessible(true);
            }
            itemViewField.set(holder, layout);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Delegates to the caller's adapter and adds the creator's menus to every row. */
    private class MenuAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> inner;

        MenuAdapter(Adapter<ViewHolder> inner) {
            this.inner = inner;
            // Done in the constructor, before RecyclerView registers its observer, because
            // setHasStableIds throws once an observer exists.
            setHasStableIds(inner.hasStableIds());
            // Each change the inner adapter reports is forwarded with the same positions, since
            // the wrapper shows the inner items one to one.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start, count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start, count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    // notifyItemMoved covers one item, so a multi-item move is reported as a full
                    // data change.
                    if (count == 1) notifyItemMoved(from, to);
                    else notifyDataSetChanged();
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = inner.onCreateViewHolder(parent, viewType);
            // The content view becomes the SwipeMenuLayout's first child, and the layout becomes
            // the view RecyclerView attaches; the holder's own fields still point into the
            // content.
            wrapItemView(holder, new SwipeMenuLayout(parent.getContext(), holder.itemView));
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Sends the plain bind through the payload version with no payloads, so menus are
            // built in one place.
            onBindViewHolder(holder, position, Collections.emptyList());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            // The inner adapter binds first; then the creator fills fresh empty menus for this
            // position, and setMenus closes any open menu and rebuilds the buttons.
            inner.onBindViewHolder(holder, position, payloads);
            SwipeMenu left = new SwipeMenu();
            SwipeMenu right = new SwipeMenu();
            menuCreator.onCreateMenu(left, right, position);
            ((SwipeMenuLayout) holder.itemView).setMenus(left, right);
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            // Recycle and window callbacks are forwarded so the inner adapter sees the same
            // lifecycle it would see unwrapped.
            inner.onViewRecycled(holder);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            inner.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            inner.onViewDetachedFromWindow(holder);
        }
    }
}
