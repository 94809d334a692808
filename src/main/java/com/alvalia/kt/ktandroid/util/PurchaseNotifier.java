package com.alvalia.kt.ktandroid.util;

import android.content.Context;

import com.alvalia.kt.ktandroid.eventbean.BuySuccessEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the open screens that a purchase went through, so they reload what was bought.
 */
public class PurchaseNotifier {

    public static void notifyPurchase(Context context) {
        EventBus.getDefault().post(new BuySuccessEvent());
    }
}
