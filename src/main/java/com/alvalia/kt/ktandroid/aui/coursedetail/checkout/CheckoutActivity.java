/*
 * Shows the checkout screen for one lesson. launch checks the lesson and packs it, with an
 * optional preselected coupon, into the intent. onCreate reads those extras, binds the views and
 * then either loads the lesson's coupon list or skips coupons. The chosen coupon in
 * selectCouponItem drives the course card, the pay total and the purchase call, and it is replaced
 * whenever a CouponItem arrives on the EventBus. The screen listens between onCreate and onDestroy
 * and closes itself on finish, payment-success, course-buy and login-finish events.
 */
package com.alvalia.kt.ktandroid.aui.coursedetail.checkout;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.event.CourseBuyEvent;
import com.alvalia.kt.ktandroid.event.FinishEventI;
import com.alvalia.kt.ktandroid.event.LoginFinishEvent;
import com.alvalia.kt.ktandroid.event.PaymentSuccessEvent;
import com.alvalia.kt.ktandroid.CourseBuyManager;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.util.PreferenceUtil;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.model.coupon.CouponItem;
import com.alvalia.kt.ktandroid.task.coupon.GetLessonCouponListTask;
import com.alvalia.kt.ktandroid.task.coupon.LessonCouponListResult;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.widget.CourseItemView;
import com.alvalia.kt.ktandroid.widget.musicdialog.CheckoutCouponDialogFragment;
import com.alvalia.kt.util.util.SpanUtils;
import com.alvalia.kt.util.util.SizeUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckoutActivity extends BaseActivity {
    private CourseItemView courseItemView;
    private TextView payInfoTv;
    /**
     * Extra keys written by launch and read back by getLessonInfo; both sides must use the same
     * constant.
     */
    public static final String LESSON_INFO = "LESSON_INFO";
    public static final String COUPON_INFO = "COUPON_INFO";

    private LessonInfoBean lessonInfoBean;
    /**
     * Null means no coupon: the full price is shown and the purchase is made without a coupon.
     */
    private CouponItem selectCouponItem;
    /**
     * Stays null until the coupon request succeeds, and in the coupon-free branch of getData it is
     * never filled.
     */
    private List<CouponItem> couponItemList;
    private RelativeLayout groupPurchaseRl;
    private TextView groupPurchaseIngTv;

    @Override
    protected int getContentView() {
        return R.layout.activity_checkout;
    }

    @Override
    protected CharSequence getTitleText() {
        return "结算台";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any data is loaded, so coupon and finish events posted while the
        // screen starts are already received; onDestroy unregisters to balance this call.
        EventBus.getDefault().register(this);
        // The order matters: getData and showViews read lessonInfoBean and the views, so the
        // extras must be read and the views bound first.
        getLessonInfo();
        initViews();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static void launch(Context context, LessonInfoBean lessonInfoBean, CouponItem selectCouponItem) {
        // A null lesson returns silently, while a missing or empty id or title shows a toast; in
        // each of these cases no activity starts.
        if (lessonInfoBean == null) {
            return;
        }
        String lessonId = lessonInfoBean.lessonId;
        String lessonName = lessonInfoBean.title;
        if (lessonId == null || TextUtils.isEmpty(lessonId)) {
            ToastUtil.showToast(context, "缺少lessonId");
            return;
        }
        if (lessonName == null || TextUtils.isEmpty(lessonName)) {
            ToastUtil.showToast(context, "缺少lessonName");
            return;
        }
        // The lesson's jump-to-web flag is stored in the app config before the screen opens.
        BaseApplication.appConfig.setJumpToWeb(lessonInfoBean.isJumpToWeb);
        Intent intent = new Intent(context, CheckoutActivity.class);
        intent.putExtra(LESSON_INFO, lessonInfoBean);
        intent.putExtra(COUPON_INFO, selectCouponItem);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CouponItem couponItem) {
        this.selectCouponItem = couponItem;
        if (courseItemView != null)
            courseItemView.refreshCouponDiscountInfo(couponItem);
        refreshPayInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishEventI finishEventI) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PaymentSuccessEvent cancelPayEvent) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CourseBuyEvent courseBuyEvent) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginFinishEvent loginFinishEvent) {
        finish();
    }

    /**
     * With hasGroupPurchase false the group row is hidden; otherwise the second flag picks either
     * the gray icon with the total member count or the orange icon with the remaining member
     * count.
     */
    private void showGroupPurchaseView(boolean hasGroupPurchase, boolean isGroupPurchaseCompleted) {
        if (hasGroupPurchase) {
            groupPurchaseRl.setVisibility(View.VISIBLE);
            Drawable drawable;
            if (isGroupPurchaseCompleted) {
                drawable =
                    getResources().getDrawable(R.drawable.ic_group_purchase_ing_gray);
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
                // to its minimum size first; without them the icon would not show.
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                groupPurchaseIngTv.setTextColor(getResources().getColor(R.color.color_cbced4));
                groupPurchaseIngTv.setCompoundDrawables(null, drawable, null, null);
                groupPurchaseIngTv.setText(lessonInfoBean.getTotalGroupBuyMemberCount());

            } else {
                drawable =
                    getResources().getDrawable(R.drawable.ic_group_purchase_ing);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                groupPurchaseIngTv.setTextColor(getResources().getColor(R.color.color_fba136));
                groupPurchaseIngTv.setCompoundDrawables(null, drawable, null, null);
                groupPurchaseIngTv.setText(lessonInfoBean.getLeftGroupBuyMemberCount());
            }

        } else {
            groupPurchaseRl.setVisibility(View.GONE);
        }
    }

    private void getData() {
        // Without a lesson id nothing is requested and the content view is not switched in.
        if (lessonInfoBean == null || lessonInfoBean.lessonId == null) {
            return;
        }
        // Product type 17 and group purchases are shown without coupons
        if ("17".equals(lessonInfoBean.getProductType()) || lessonInfoBean.isGroupBuyLauncher || lessonInfoBean.isGroupBuy) {
            vHelper.showContentView();
            // Any coupon passed in through the intent is dropped here, so the total equals the
            // full price.
            selectCouponItem = null;
            showViews();
        } else {
            GetLessonCouponListTask getLessonCouponListTask =
                new GetLessonCouponListTask(this, new TaskListener<LessonCouponListResult>() {
                    @Override
                    public void onTaskStart(TaskListener<LessonCouponListResult> caller) {
                        vHelper.hideErrorView();
                        vHelper.showLoadingDialog();
                    }

                    @Override
                    public void onTaskComplete(TaskListener<LessonCouponListResult> caller,
                        LessonCouponListResult taskResult, Exception ex) {
                        vHelper.dismissLoadingDialog();
                        if (taskResult != null) {
                            if (taskResult.isSuccess()) {
                                vHelper.showContentView();
                                couponItemList = taskResult.tranResult2CouponList();
                                // The first coupon in the list is chosen only when none came with
                                // the intent; an empty or null list leaves no coupon selected.
                                if (selectCouponItem == null && couponItemList != null && !couponItemList.isEmpty()) {
                                    selectCouponItem = couponItemList.get(0);
                                }
                                showViews();
                            } else {
                                // A failed result shows the error view plus the server message; a
                                // null result or a cancel shows only the error view.
                                vHelper.showErrorView();
                                vHelper.showToast(taskResult.getMessage());
                            }
                        } else {
                            vHelper.showErrorView();
                        }
                    }

                    @Override
                    public void onCancel() {
                        vHelper.dismissLoadingDialog();
                        vHelper.showErrorView();
                    }
                }, LessonCouponListResult.class, lessonInfoBean.lessonId);
            getLessonCouponListTask.execute();
        }
    }

    private void showViews() {
        courseItemView.setDataAndshowViews(lessonInfoBean, selectCouponItem);
        refreshPayInfo();
        // The launcher flag is passed as the second argument. For a group buy, a launcher sees the
        // gray icon with the total count and others see the orange icon with the remaining count;
        // a launcher whose isGroupBuy is false gets no group row.
        showGroupPurchaseView(lessonInfoBean.isGroupBuy, lessonInfoBean.isGroupBuyLauncher);
    }

    private void refreshPayInfo() {
        payInfoTv.setText(getPayMoneyString());

    }

    private void getLessonInfo() {
        lessonInfoBean = (LessonInfoBean) getIntent().getParcelableExtra(LESSON_INFO);
        selectCouponItem = (CouponItem) getIntent().getParcelableExtra(COUPON_INFO);
    }

    private void initViews() {
        courseItemView = (CourseItemView) findViewById(R.id.course_item_view);
        payInfoTv = (TextView) findViewById(R.id.pay_info_tv);
        groupPurchaseRl = (RelativeLayout) findViewById(R.id.group_purchase_rl);
        groupPurchaseIngTv = (TextView) findViewById(R.id.purchase_ing_tv);
        payInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyCourse();
            }
        });
        courseItemView.getCouponView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCouponListDialog();
            }
        });
    }

    private void showCouponListDialog() {
        try {
            FragmentManager childFragmentManager = getSupportFragmentManager();
            // Hands the current list, which may still be null, and the selection to the dialog;
            // any exception while building or showing it is logged instead of closing the screen.
            CheckoutCouponDialogFragment.getInstance(couponItemList, selectCouponItem)
                .show(childFragmentManager, "CheckoutActivity");
        } catch (Exception e) {
            Log.e("CheckoutActivity", "showCouponListDialog failed", e);
        }
    }

    /**
     * Price minus coupon, floored at zero. A price of "100" with a 30 coupon gives 70; with a 150
     * coupon it gives -50, which returns 0. A null lesson or price counts as 0.
     */
    private int getShowPayMoneyInt() {
        int showPayMoney = 0;
        if (lessonInfoBean != null && lessonInfoBean.price != null)
            showPayMoney = StringUtils.toInt(lessonInfoBean.price);
        int couponMoney = 0;
        if (selectCouponItem != null)
            couponMoney = selectCouponItem.getCouponPrice();
        showPayMoney = showPayMoney - couponMoney;
        return showPayMoney <= 0 ? 0 : showPayMoney;
    }

    private SpannableStringBuilder getPayMoneyString() {
        String showPayMoneyString = String.valueOf(getShowPayMoneyInt());
        // Builds "¥", the formatted amount, a space and the payment label; the sign is sized at
        // 14dp and the amount and label at 16dp.
        SpannableStringBuilder builder =
            new SpanUtils().append("¥").setFontSize(SizeUtils.dp2px(14.0F)).append(StringUtils.formatMoney(showPayMoneyString))
                .setFontSize(SizeUtils.dp2px(16.0F)).append(" ").append(getResources().getString(R.string.checkout_activity_payment))
                .setFontSize(SizeUtils.dp2px(16.0F)).create();
        return builder;
    }

    private void buyCourse() {
        // Hands the lesson and the current coupon, which may be null, to CourseBuyManager, which
        // runs the purchase.
        CourseBuyManager.getInstance().buyCourse(this, lessonInfoBean, selectCouponItem);
    }

    @Override
    protected void onSafeBack() {
        super.onSafeBack();
        // After the base back handling, removes the stored preference under this key.
        PreferenceUtil.remove("PINTEREST_KNOWLEDGE_COMMODITY_BUY_COURSE_ID");
    }
}
