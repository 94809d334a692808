// Stand-in for the Youzan shop SDK (not served by any registry): a plain web view for the shop pages; no shop account bridge.
package com.youzan.androidsdk.event;

import android.content.Context;

import com.youzan.androidsdk.model.goods.GoodsShareModel;

public abstract class AbsShareEvent {
    public abstract void call(Context context, GoodsShareModel data);
}
