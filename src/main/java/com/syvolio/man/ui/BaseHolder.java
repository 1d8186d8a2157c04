package com.syvolio.man.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Plain view holder the list adapters extend. */
public class BaseHolder extends RecyclerView.ViewHolder {
    public BaseHolder(View itemView) {
        super(itemView);
    }
}
