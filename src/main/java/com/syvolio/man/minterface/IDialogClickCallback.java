package com.syvolio.man.minterface;

/** Confirm / cancel callback of a dialog. */
public interface IDialogClickCallback {
    void onPositive(String msg);

    void onNegative(String msg);
}
