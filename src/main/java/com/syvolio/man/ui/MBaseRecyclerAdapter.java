package com.syvolio.man.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Holds the common view holder some adapters extend. */
public abstract class MBaseRecyclerAdapter {
    public static class CommonViewHolder extends RecyclerView.ViewHolder {
        public CommonViewHolder(View itemView) {
            super(itemView);
        }
    }
}
