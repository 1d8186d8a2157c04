package com.syvolio.man.ui;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.syvolio.man.minterface.IItemClickListener;

import java.util.ArrayList;
import java.util.List;

/** List adapter base holding the rows (mData), the context and a row click listener. */
public abstract class BaseRecycleAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    public List<T> mData = new ArrayList<>();
    protected IItemClickListener itemClickListener;

    public BaseRecycleAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public IItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(IItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /** Shows the caller's list itself, so its later changes show on the next notify (null: no rows). */
    public void replaceAll(List<T> list) {
        mData = list;
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        if (mData == null) mData = new ArrayList<>();
        if (list != null) mData.addAll(list);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void clearData() {
        if (mData != null) mData.clear();
        notifyDataSetChanged();
    }
}
