package com.mopub.network.bridge;

import com.mopub.network.InternalGlobal;

/**
 * The host app's side of the network library: receives the per-call network statistics.
 */
public interface IBridgeInvoke {
    void netStateReport(InternalGlobal.NetState netState);
}
