// Stand-in for the Youzan shop SDK (not served by any registry): a plain web view for the shop pages; no shop account bridge.
package com.youzan.androidsdk.event;

import android.content.Context;

// The shop page would ask for the visitor's login through the shop's script bridge, which is not here.
public abstract class AbsAuthEvent {
    public abstract void call(Context context, boolean needLogin);
}
