package com.syvolio.man.minterface;

/** Tap on the "network error, refresh" view. */
public interface INetworkViewListener {
    void networkErrClickRefresh();
}
