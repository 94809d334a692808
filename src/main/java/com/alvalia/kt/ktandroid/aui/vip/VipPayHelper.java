/*
 * Drives VIP purchases for VipBuyDetailActivity. startPurchase turns the chosen product into a
 * LessonInfoBean, then opens checkout, starts an automatic-renewal signing through the WeChat SDK,
 * or sends the user to WeChat login. Once a renewal order exists, queryOrder and pollHandler poll
 * its state every five seconds, sharing orderId and pollCount. A paid state refreshes the activity
 * and opens the payment result screen, while pollCount limits how long polling runs and decides
 * when the user is asked to wait.
 */
package com.alvalia.kt.ktandroid.aui.vip;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.task.vip.AutomaticRenewalResult;
import com.alvalia.kt.ktandroid.task.vip.AutomaticRenewalTask;
import com.alvalia.kt.ktandroid.task.vip.vipbuydetail.ProductInfosBean;
import com.alvalia.kt.ktandroid.task.vip.vipbuydetail.VipBuyDetailBean;
import com.alvalia.kt.ktandroid.task.wxpay.QueryOrderResult;
import com.alvalia.kt.ktandroid.task.wxpay.QueryOrderTask;
import com.alvalia.kt.ktandroid.wxpay.PayResultInfoModel;
import com.alvalia.kt.ktandroid.wxpay.WXPayResultActivity;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class VipPayHelper {
    private String orderId;
    private VipBuyDetailActivity activity;

    public VipPayHelper(VipBuyDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Compared with the type argument of startPurchase to choose the listen-book product code,
     * label and pricing.
     */
    private int listenTabType = 4;

    private int vipTabType = 1;

    public LessonInfoBean lessonInfo;


    /**
     * position indexes bean.getProductInfos() and must be in range, or get throws. A price of zero
     * or below stops with a toast before anything is built or tracked. The buy click is tracked
     * after the branch, whether the user went to checkout, renewal or login.
     */
    public void startPurchase(FragmentActivity context, boolean autoRenew, VipBuyDetailBean bean, int type, String
            lessonId, int position, int qty) {
        ProductInfosBean productInfosBean = bean.getProductInfos().get(position);
        if (productInfosBean.getPrice() > 0) {
            lessonInfo = new LessonInfoBean();
            lessonInfo.title = productInfosBean.getTitle();
            lessonInfo.desc = productInfosBean.getDesc();
            lessonInfo.image = productInfosBean.getImgUrl();
            lessonInfo.imageInList = productInfosBean.getImgUrl();
            // The preferential price applies only when all of these hold: the listen tab,
            // auto-renew chosen, VIP info present, a type 2 product flagged for a first-time
            // discount, and no earlier or current renewal. Otherwise the list price is used.
            if(type == listenTabType && autoRenew && bean.getTheVipInfoBean()!=null && productInfosBean.getType()==2 && productInfosBean.getFirstPreferential()==1 && !productInfosBean.isHadOnceRenewal() && !productInfosBean.isCurrentIsRenewal()){
                lessonInfo.price = String.valueOf(productInfosBean.getPreferentialPrice());
            }else {
                lessonInfo.price = String.valueOf(productInfosBean.getPrice());
            }
            lessonInfo.lessonId = "" + productInfosBean.getId();
            lessonInfo.productVersion = productInfosBean.getVersion();
            String vipType;
            if (type == listenTabType) {
                lessonInfo.setProductType("21");
                vipType = "听书会员";
            } else {
                lessonInfo.setProductType("19");
                vipType = "大会员";
            }
            lessonInfo.qty = qty;
            lessonInfo.sourceProductId = productInfosBean.getId() + "";
            //客户登陆情况下打开订单页面,否则跳转到登陆页面

            if (UserInfoUtil.isLoggedIn()) {
                if ("autoless_vipless".equals(bean.getProductInfos().get(position).getSkipBasis())) {
                    //听书会员开通
                    PrefUtils.putValue("listen_book_member_open_or_renewal", 1);
                } else if ("autoless_vip ".equals(bean.getProductInfos().get(position).getSkipBasis())) {
                    //听书会员续费
                    PrefUtils.putValue("listen_book_member_open_or_renewal", 2);
                }
                PrefUtils.putValue("listen_book_member_lesson_id", lessonId);
                // Auto-renew marks the bean and goes through startAutoRenewal, which needs context
                // to be a BaseActivity or the cast throws. A plain purchase opens checkout
                // instead.
                if (autoRenew) {
                    lessonInfo.autoRenew = 1;
                    lessonInfo.vip_sort = "4";
                    //自动续费
                    startAutoRenewal((BaseActivity) context, lessonInfo);
                } else {
                    CheckoutNewActivity.launch(context, lessonInfo);
                }
            } else {
                LoginHelper.startWxLogin(context, false);
            }

            int durationType;
            //类型为 2 的商品统一按时长类型 4 上报
            if (productInfosBean.getType() == 2) {
                durationType = 4;
            } else {
                durationType = productInfosBean.getDurationType();
            }
            SensorsEventTracker.trackVipBuyClick(bean.getProductInfos().get(position).getButtonText(), vipType, durationType
                    + "", "开通会员页面");
        } else {
            ToastUtil.show(context, "价格不能为0");
        }
    }

    public boolean renewSigned = false;
    public int pollCount = 0;

    /**
     * 自动续约
     */
    private void startAutoRenewal(BaseActivity context, LessonInfoBean lessonInfo) {
        // Sends the renewal request with the product id, type, title and version, the chosen price
        // passed twice, and the current time in milliseconds. The remaining literal codes go to
        // the server unchanged.
        new AutomaticRenewalTask(context, lessonInfo.getOrderType(), lessonInfo.lessonId + "",
                lessonInfo.getProductType() + "", "3", lessonInfo.title, "1", lessonInfo.price + "",
                lessonInfo.price + "", "0", System.currentTimeMillis() + "", "4", "CNY", "04",
                "02", lessonInfo.productVersion + "", new TaskListener() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener listener, Object result, Exception e) {
                handleResult(listener, (AutomaticRenewalResult) result, e);
            }

            @Override
            public void onCancel() {

            }

            public void handleResult(TaskListener<AutomaticRenewalResult> listener,
                                     AutomaticRenewalResult data, Exception e) {
                // On success the returned order id is kept in preferences and in orderId for later
                // polling, and renewSigned is set. A WeChat open-business webview request of
                // business type 12 carrying pre_entrustweb_id is then sent through the WeChat API.
                // A failure shows the server message only when one is present.
                if (data != null && data.isSuccess()) {
                    //得到自动续款的id
                    String preEntrustwebId = data.getData().getInformation().getPreEntrustwebId();
                    PrefUtils.putValue("xiandai_auto_buy_oriderId", data.getData().getInformation().getOrderId());
                    renewSigned = true;
                    orderId = data.getData().getInformation().getOrderId();
                    IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                    WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
                    req.businessType = 12;
                    HashMap<String, String> map = new HashMap<>();
                    map.put("pre_entrustweb_id", preEntrustwebId);
                    req.queryInfo = map;
                    api.sendReq(req);
                } else if (data != null && data.getMessage() != null) {
                    ToastUtil.show(context, data.getMessage());
                }
            }
        }, AutomaticRenewalResult.class).execute();
    }

    /**
     * Each delivered message ignores its what code and acts on pollCount. At 0–5 and 7–11 it
     * increments and queries again. At exactly 6 it refreshes the activity and shows
     * AutoBuyTipsDialog, and only the dialog's confirm resumes querying. At 12 or more it hides
     * loading and gives up with a toast. So six handler-driven queries run before the prompt, then
     * the confirm query plus five more.
     */
    public Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (pollCount < 6 || 6 < pollCount && pollCount < 12) {
                ++pollCount;
                queryOrder();
            } else if (pollCount == 6) {
                ++pollCount;
                activity.refreshData();
                activity.rlLoading.setVisibility(View.GONE);
                AutoBuyTipsDialog tips = new AutoBuyTipsDialog();
                tips.setListener(new AutoBuyTipsDialog.AutoBuyListener() {
                    @Override
                    public void onConfirm() {
                        activity.rlLoading.setVisibility(View.VISIBLE);
                        queryOrder();
                    }
                });
                tips.show(activity.getSupportFragmentManager());
            } else if (pollCount >= 12) {
                activity.rlLoading.setVisibility(View.GONE);
                ToastUtil.show(activity, "订单支付结果查询失败，别着急，稍等一会儿再重新进来看看");
            }
        }
    };


    /**
     * Queries the state of orderId. State 1 ends polling: loading is hidden, the activity reloads
     * and the result screen opens. Any other state, or a failed or incomplete response, schedules
     * the next handler message after 5000 ms. handleMessage does not read the message code, so
     * only pollCount decides what follows.
     */
    public void queryOrder() {
        new QueryOrderTask(this.activity, new TaskListener() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener listener, Object result, Exception e) {
                handleResult(listener, (QueryOrderResult) result, e);
            }

            @Override
            public void onCancel() {

            }

            public void handleResult(TaskListener<QueryOrderResult> listener, QueryOrderResult data, Exception e) {
                if (data != null && data.isSuccess() && data.getData() != null && data.getData().getInformation() != null) {
                    if (data.getData().getInformation().getOrderState() == 1) {
                        activity.rlLoading.setVisibility(View.GONE);
                        activity.refreshData();
                        showPayResult();
                    } else if (pollHandler != null) {
                        pollHandler.sendEmptyMessageDelayed(data.getData().getInformation().getOrderState(), 5000L);
                    }
                } else if (pollHandler != null) {
                    pollHandler.sendEmptyMessageDelayed(3, 5000L);
                }
            }
        }, QueryOrderResult.class, orderId).execute();
    }

    /**
     * Opens the payment result screen for orderId. The price comes from lessonInfo when a purchase
     * has filled it and is otherwise left unset.
     */
    public void showPayResult() {
        PayResultInfoModel model = new PayResultInfoModel();
        model.productType = "21";
        model.orderId = this.orderId;
        if (this.lessonInfo != null) {
            model.price = this.lessonInfo.price;
        }
        WXPayResultActivity.launch(this.activity,  model);
    }


}
