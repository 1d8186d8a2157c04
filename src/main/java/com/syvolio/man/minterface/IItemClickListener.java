package com.syvolio.man.minterface;

/** Reports a tap on a list row by its position. */
public interface IItemClickListener {
    void onItemClick(int position);
}
