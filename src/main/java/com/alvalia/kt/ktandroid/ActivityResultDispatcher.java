package com.alvalia.kt.ktandroid;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.model.coupon.CouponItem;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.wxpay.WxPayPresenter;

import java.lang.ref.WeakReference;

/**
 * Hands the channel-specific steps of the screens to the channel's account and payment SDK: quick
 * login, coin recharge and their activity results. This build is the base channel, which has no
 * such SDK: quick login falls back to the phone login, recharge is not possible, and purchases go
 * through the app's own checkout.
 */
public class ActivityResultDispatcher {

    private static final ActivityResultDispatcher INSTANCE = new ActivityResultDispatcher();

    /** The screen that channel results would be delivered to. */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    public static ActivityResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void bindActivity(Activity activity) {
        attach(activity);
    }

    public void register(Activity activity) {
        attach(activity);
    }

    public void onCreateStart(Activity activity) {
        attach(activity);
    }

    public void onCreateEnd(Activity activity) {
        attach(activity);
    }

    /**
     * Quick login with the channel account; without a channel SDK the phone login opens instead.
     */
    public void startQuickLogin(Activity activity) {
        LoginHelper.startLogin(activity, false);
    }

    /**
     * Coin recharge goes through the channel's in-app purchase, which this build does not have, so
     * nothing is bought.
     */
    public void pay(Activity activity, PayRequest payRequest) {
        ToastUtil.show(activity, "当前渠道暂不支持充值");
    }

    /**
     * The checkout's pay button: the base channel pays the order through WeChat; the paid state
     * comes only from the payment result.
     */
    public void pay(Activity activity, LessonInfoBean lessonInfoBean, CouponItem couponItem) {
        if (activity instanceof BaseActivity) {
            CourseBuyManager.getInstance().buyCourse((BaseActivity) activity, lessonInfoBean, couponItem);
        }
    }

    /**
     * A batch purchase (productIds / productTypes joined with commas, price = total) is ordered at
     * once as one batch order; a single product goes to the checkout. Either way the paid state
     * comes only from the payment result.
     */
    public void startBuy(Activity activity, LessonInfoBean info) {
        if (!TextUtils.isEmpty(info.productIds) && activity instanceof BaseActivity) {
            PayInfo payInfo = new PayInfo();
            payInfo.productId = info.productIds;
            payInfo.productType = info.productTypes;
            payInfo.price = info.price;
            new WxPayPresenter().startBatchPay((BaseActivity) activity, payInfo);
            return;
        }
        CheckoutNewActivity.launch(activity, info);
    }

    /**
     * Results of channel SDK screens; none are started in this build.
     */
    public void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
