/*
 * Shows the result screen after a payment, posts purchase-success events over EventBus and offers
 * follow-up popups. Orders with productType "21" never open this screen: launch builds a web page
 * URL for them instead. For other orders onCreate reads the PayResultInfoModel from the intent.
 * Group orders (orderType "6") first fetch group-purchase info, and the reply chooses between the
 * unfinished-group layout and the normal success layout. Other orders inflate the normal layout at
 * once. The action button may confirm the order state through WxPayPresenter, whose replies arrive
 * through the TaskCallback methods, before navigating by product type.
 */
package com.alvalia.kt.ktandroid.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.PopWindowClickArgs;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SimpleTaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListenerAdapter;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.course.AlreadyBuyActivity;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.aui.vip.VIPBuySuccesDialog;
import com.alvalia.kt.ktandroid.aui.webview.ShareWebviewActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.BuyAudioBookSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyCourseSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyEBookSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyGroupPurchaseSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyListenBookMemberSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyMemberSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuySuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuySuccessRefreshH5Event;
import com.alvalia.kt.ktandroid.eventbean.PhoneChangeEvent;
import com.alvalia.kt.ktandroid.helper.DownloadAuthManager;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.wxpay.MemberSourceInfo;
import com.alvalia.kt.ktandroid.share.c.a.WebShareContent;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.ktandroid.task.common.BindPopupsResult;
import com.alvalia.kt.ktandroid.task.common.BindPopupsTask;
import com.alvalia.kt.ktandroid.task.ebook.group_buying.AddressBarPopupResult;
import com.alvalia.kt.ktandroid.task.ebook.group_buying.AddressBarPopupTask;
import com.alvalia.kt.ktandroid.task.grouppurchase.GrouppurChaseInfoBean;
import com.alvalia.kt.ktandroid.task.grouppurchase.GrouppurChaseInfoResult;
import com.alvalia.kt.ktandroid.task.grouppurchase.GrouppurChaseInfoTask;
import com.alvalia.kt.ktandroid.task.vip.VIPBuySuccessDialogResult;
import com.alvalia.kt.ktandroid.task.vip.VIPBuySuccessDialogTask;
import com.alvalia.kt.ktandroid.task.vip.VIPPopupBean;
import com.alvalia.kt.ktandroid.task.wxpay.QueryOrderResult;
import com.alvalia.kt.ktandroid.widget.grouppurchase.GrouppurChaseCountDownView;
import com.alvalia.kt.ktandroid.widget.grouppurchase.ReceiveGoodsInfoDialog;
import com.alvalia.kt.ktandroid.widget.homedialog.ReputationDialog;
import com.alvalia.kt.ktandroid.wxpay.presenter.WxPayPresenter;
import com.alvalia.kt.ktandroid.wxpay.presenter.impl.WxPayPresenterImpl;
import com.alvalia.kt.util.util.PreferenceUtils;
import com.alvalia.kt.util.util.SpanUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.media.UMImage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class WXPayResultActivity extends BaseActivity implements View.OnClickListener, TaskCallback<QueryOrderResult> {

    /**
     * Views of the normal success layout, bound only after its ViewStub is inflated in
     * initPayViews; they stay null when the unfinished-group layout is used instead.
     */
    private RelativeLayout normalSuccessRl;
    private TextView operationTv;
    private TextView goHomepageTv;
    private WxPayPresenter orderPresenter;
    /**
     * Read from the intent in parseIntentAndLoad; most later methods read it, and many of them
     * assume it is non-null.
     */
    private PayResultInfoModel payResultInfo;

    /**
     * Views of the unfinished-group layout, bound only when that ViewStub is inflated.
     */
    private RelativeLayout groupBuyUnSuccessRl;
    private TextView inviteFriendTv;
    private TextView goMainTv;
    private TextView infoTv;
    private GrouppurChaseCountDownView countDownView;
    private RecyclerView recyclerView;

    /**
     * Stays null until queryGroupBuyInfo succeeds, so it is only ever set for group orders.
     */
    private GrouppurChaseInfoBean groupPurchaseInfo;

    private TextView buySuccessTv;
    private TextView noticeTv;

    /**
     * Loaded from the "member_source_info" preference; it decides where a productType "19"
     * purchase returns to, and navigateByPayType removes that preference.
     */
    private MemberSourceInfo memberSourceInfo;

    /**
     * Both branches end by posting BuySuccessRefreshH5Event with the order's ids; model and
     * model.productType must be non-null, because equals is called on productType.
     */
    public static void launch(Activity activity, PayResultInfoModel model) {
        if(model.productType.equals("21")){
            StringBuilder url = new StringBuilder(ApiPaths.LOCALHOST);
            url.append("/book_purchase_success/");
            // Open/renewal flag and lesson id come from preferences written elsewhere; the flag
            // defaults to 1 when no value was stored.
            int openOrRenewal = PrefUtils.getInt("listen_book_member_open_or_renewal",1);
            String lessonId = PrefUtils.getStringOrDefault("listen_book_member_lesson_id", "");
            // The lesson id is cleared right after reading, so it is appended to one success URL
            // at most.
            PrefUtils.putValue("listen_book_member_lesson_id", "");
            // Example: flag 1, orderId "A1", lesson id "L9" gives LOCALHOST +
            // "/book_purchase_success/1?orderId=A1&lessonId=L9"; with an empty lesson id the query
            // ends after orderId.
            url.append(openOrRenewal);
            url.append("?orderId=").append(model.orderId);

            if (!TextUtils.isEmpty(lessonId)){
                url.append("&lessonId=").append(lessonId);
            }

            //发起购买成功的事件
            EventBus.getDefault().post(new BuyListenBookMemberSuccessEvent());

            //跳转到购买成功页面
            ShareWebviewActivity.launch(activity, url.toString());
        }else{
            Intent i = new Intent(activity, WXPayResultActivity.class);
            i.putExtra("payResultInfoModel", model);
            activity.startActivity(i);
        }

        BuySuccessRefreshH5Event buySuccessRefreshH5Event = new BuySuccessRefreshH5Event(model.orderId, model.orderType, model.productId, model.productType);
        EventBus.getDefault().post(buySuccessRefreshH5Event);
    }

    /**
     * Steps run in this order because each later call reads payResultInfo, which
     * parseIntentAndLoad sets from the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntentAndLoad();

        clearPinterestCourseId();
        showReputationDialog();

        showDelayedShareDialog();

        //加载收货地址弹窗
        checkAddressBarPopup();

        // Runs for every order, even when no payment info was found in the intent.
        DownloadAuthManager.getInstance().syncDownloadAuth();
    }

    //加载地址栏弹窗
    private void checkAddressBarPopup(){
        // The popup request needs an order id, so nothing is requested when the intent carried no
        // model or no id.
        if(payResultInfo==null||payResultInfo.orderId==null){
            return;
        }

        AddressBarPopupTask task=new AddressBarPopupTask(this,
                new TaskListener() {
                    @Override
                    public void onTaskStart(TaskListener listener) {

                    }

                    @Override
                    public void onTaskComplete(TaskListener listener, Object result, Exception exception) {
                        // The result is cast without a type check, so the task is relied on to
                        // return an AddressBarPopupResult or null.
                        handleResult(listener,(AddressBarPopupResult) result,exception);
                    }

                    public void handleResult(TaskListener<AddressBarPopupResult> listener, AddressBarPopupResult result, Exception exception) {
                        // The receive-goods dialog appears only when the server reply succeeded
                        // and its model sets isShowPopup; failures and exceptions show nothing.
                        if(result!=null && result.isSuccess() && result.tranResult2Model().isShowPopup){
                            ReceiveGoodsInfoDialog.newInstance()
                                    .setOrderId(payResultInfo.orderId)
                                    .show(getSupportFragmentManager());
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                },
                AddressBarPopupResult.class, payResultInfo.orderId);

        task.execute();
    }

    /**
     * Called once per screen: directly from parseIntentAndLoad for non-group orders, or after the
     * group query completes or is cancelled.
     */
    private void postBuySuccessEvents() {
        //发起购买成功的事件
        EventBus.getDefault().post(new BuySuccessEvent());

        // The generic BuySuccessEvent above is posted even when these fields are missing; only the
        // typed events need them.
        if (payResultInfo == null || payResultInfo.orderType == null || payResultInfo.productId == null) {
            return;
        }

        //区分是拼团购买和一次性购买
        if (payResultInfo.orderType.equals("6")) {
            //拼团购买
            BuyGroupPurchaseSuccessEvent event = new BuyGroupPurchaseSuccessEvent(payResultInfo.productId, groupPurchaseInfo != null ? groupPurchaseInfo.isGroupbuySuccess() : false);
            EventBus.getDefault().post(event);
        } else {
            //一次性购买

            if (payResultInfo.productType == null) {
                return;
            }

            // Each case posts the typed event matching its product; "19" instead asks the server
            // about VIP popups; unknown types post nothing more.
            switch (payResultInfo.productType) {
                case "0":
                case "17":
                    //课程购买成功
                    BuyCourseSuccessEvent buyCourseSuccessEvent = new BuyCourseSuccessEvent(payResultInfo.productId);
                    EventBus.getDefault().post(buyCourseSuccessEvent);
                    EventBus.getDefault().post(new BuySuccessEvent());
                    break;
                case "18":
                    BuyEBookSuccessEvent buyEBookSuccessEvent = new BuyEBookSuccessEvent(payResultInfo.productId);
                    EventBus.getDefault().post(buyEBookSuccessEvent);
                    break;
                case "10":
                    BuyAudioBookSuccessEvent event = new BuyAudioBookSuccessEvent(payResultInfo.productId);
                    EventBus.getDefault().post(event);
                    break;
                case "19":
                    checkBindPopups();
                    break;
                default:
                    break;
            }
        }

    }

    //判断是否需要显示VIP购买成功弹窗
    private void checkBindPopups() {
        //未登录则不处理
        if (!UserInfoUtil.isLoggedIn()) {
            return;
        }
        // SimpleTaskListener routes a server reply to onSucceed and an error to onFailed; both
        // paths end in at most one dialog request.
        BindPopupsTask task = new BindPopupsTask(this, new SimpleTaskListener() {
            @Override
            public void onSucceed(HttpResult result) {
                handleResult((BindPopupsResult) result);
            }

            public void handleResult(BindPopupsResult result) {
                if (result == null || !result.isSuccess()) {
                    showVipBuySuccessDialog();
                    return;
                }

                if (result.getData() == null
                        || result.getData().getInformation() == null) {
                    showVipBuySuccessDialog();
                    return;
                }

                BindPopupsResult.DataBean.InformationBean information = result.getData().getInformation();
                // The VIP status is cached before BuyMemberSuccessEvent is posted, so subscribers
                // of that event can read the new status.
                UserInfoUtil.setVipStatus(information.getVipStatus());
                //发起购买成功的事件
                BuyMemberSuccessEvent buyMemberSuccessEvent = new BuyMemberSuccessEvent(payResultInfo.productId);
                EventBus.getDefault().post(buyMemberSuccessEvent);

                // When the server asks for popups, only a popWindowClick report is saved here; pod
                // is "popupId:popupType", for example "12:3", and ote is "0".
                if (result.shouldPopUps()) {
                    if (information.getPopupId() != null) {
                        PopWindowClickArgs popWindowClickArgs = new PopWindowClickArgs();
                        popWindowClickArgs.pod = information.getPopupId() + ":" + information.getPopupType();
                        popWindowClickArgs.ote = "0";
                        EventReporter.getInstance(WXPayResultActivity.this).saveCommonClickEvent("WXPayResultActivity", "popWindowClick", "3", GsonUtils.getGson().toJson(popWindowClickArgs));
                    }
                } else {
                    showVipBuySuccessDialog();
                }

            }

            @Override
            public void onFailed(String errorMsg) {
                showVipBuySuccessDialog();
            }
        }, BindPopupsResult.class);
        task.execute();
    }

    /**
     * Also called when a PhoneChangeEvent arrives, so the dialog can be requested more than once
     * during the activity's life.
     */
    private void showVipBuySuccessDialog() {
        VIPBuySuccessDialogTask vipBuySuccessDialogTask = new VIPBuySuccessDialogTask(this,
                new TaskListenerAdapter() {
                    @Override
                    public void onTaskComplete(TaskListener listener, Object result, Exception exception) {
                        handleResult(listener, (VIPBuySuccessDialogResult) result, exception);
                    }

                    public void handleResult(TaskListener<VIPBuySuccessDialogResult> listener,
                                             VIPBuySuccessDialogResult result, Exception exception) {
                        // Runs the adapter's default completion handling before the checks below.
                        super.onTaskComplete(listener, result, exception);
                        if (result == null || !result.isSuccess()) {
                            return;
                        }

                        // No dialog is shown without an image URL, because the dialog is built
                        // around that image.
                        if (result.getData() == null
                                || result.getData().getInformation() == null
                                || StringUtils.isEmptyString(result.getData().getInformation().getImgUrl())) {
                            return;
                        }

                        VIPPopupBean vipPopupBean = result.transResult2Bean();
                        VIPBuySuccesDialog dialog = VIPBuySuccesDialog.newInstance(vipPopupBean);
                        // commitAllowingStateLoss lets the dialog be added even if the reply
                        // arrives after the activity saved its state, where commit would throw
                        // IllegalStateException.
                        getSupportFragmentManager().beginTransaction().add(dialog, "vipBuySuccesDialog")
                                .commitAllowingStateLoss();
                        if (vipPopupBean != null && vipPopupBean.popupId != null) {
                            PopWindowClickArgs popWindowClickArgs = new PopWindowClickArgs();
                            popWindowClickArgs.pod = vipPopupBean.popupId + ":" + vipPopupBean.popupType;
                            popWindowClickArgs.ote = "0";
                            EventReporter.getInstance(WXPayResultActivity.this).saveCommonClickEvent("WXPayResultActivity", "popWindowClick", "3", GsonUtils.getGson().toJson(popWindowClickArgs));
                        }

                    }

                }, VIPBuySuccessDialogResult.class);
        vipBuySuccessDialogTask.execute();
    }

    /**
     * If the intent has no model, nothing is inflated and no success events are posted; only the
     * base content view remains.
     */
    private void parseIntentAndLoad() {
        payResultInfo = getIntent().getParcelableExtra("payResultInfoModel");
        memberSourceInfo = (MemberSourceInfo) PrefUtils.getObject("member_source_info", MemberSourceInfo.class);
        if (payResultInfo != null) {
            if (payResultInfo.orderType != null && payResultInfo.orderType.equals("6")) {
                //拼团信息
                queryGroupBuyInfo(payResultInfo.groupBuyInfoId, payResultInfo.wechatBuyerOpenId);
            } else {
                //其它商品则直接加载
                initPayViews();
                postBuySuccessEvents();
            }
        }
    }

    /**
     * Shows loading while the request runs; the reply decides which layout initPayViews inflates.
     */
    private void queryGroupBuyInfo(String groupBuyId, String wechatBuyerOpenId) {
        GrouppurChaseInfoTask task = new GrouppurChaseInfoTask(this, new TaskListener() {
            @Override
            public void onTaskStart(TaskListener listener) {
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener listener, Object result, Exception exception) {
                handleResult(listener, (GrouppurChaseInfoResult) result, exception);
            }

            public void handleResult(TaskListener<GrouppurChaseInfoResult> listener, GrouppurChaseInfoResult result, Exception exception) {
                // Loading is cleared first so that showEmpty or the inflated views take its place.
                vHelper.showContent();
                if (result == null || !result.isSuccess()) {
                    //显示空页面
                    vHelper.showEmpty();
                } else {
                    // A successful reply that converts to no bean is treated like a failure and
                    // shows the empty page.
                    groupPurchaseInfo = result.transResult2Bean();
                    if (groupPurchaseInfo != null) {
                        initPayViews();
                    } else {
                        vHelper.showEmpty();
                    }
                }

                //发起购买成功的事件
                postBuySuccessEvents();
            }

            @Override
            public void onCancel() {
                //显示空页面
                vHelper.showContent();
                // A cancelled query leaves groupPurchaseInfo null, so the event posted next
                // reports the group as not completed.
                vHelper.showEmpty();
                //发起购买成功的事件
                postBuySuccessEvents();
            }
        }, GrouppurChaseInfoResult.class, groupBuyId, wechatBuyerOpenId);

        task.execute();
    }

    /**
     * Despite the name, the delayed task grants points for the order through PointsRewarder; it
     * needs an order id.
     */
    private void showDelayedShareDialog() {
        if (payResultInfo == null || payResultInfo.orderId == null) {
            return;
        }

        //延迟500ms
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        PointsRewarder pointsRewarder = new PointsRewarder();
                        pointsRewarder.grantPoints(WXPayResultActivity.this, payResultInfo.orderId);
                    }
                },
                500);
    }

    private void showReputationDialog() {
        // The "is_open_five_star" preference set to true suppresses the reputation dialog.
        boolean isOpenFiveStar = PreferenceUtils.getInstance().getBoolean("is_open_five_star", false);
        if (isOpenFiveStar) {
            return;
        }

        //判断弹窗是否已经显示了，如果已经显示则不再显示
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("ReputationDialog");
        // The tag lookup keeps the dialog single: after recreation the FragmentManager restores an
        // already added dialog, so a second one is not added.
        if (fragment == null) {
            ReputationDialog dialog = ReputationDialog.newInstance();
            getSupportFragmentManager().beginTransaction().add(dialog, "ReputationDialog").commitAllowingStateLoss();
        }

    }

    /**
     * Removes the stored course id only when it matches the product just bought, so an id stored
     * for another course stays in place.
     */
    private void clearPinterestCourseId() {
        try {
            String courseId = PrefUtils.getString("PINTEREST_KNOWLEDGE_COMMODITY_BUY_COURSE_ID");
            if (courseId != null && !TextUtils.isEmpty(courseId) && courseId.equals(payResultInfo.productId)) {
                PrefUtils.removeValue("PINTEREST_KNOWLEDGE_COMMODITY_BUY_COURSE_ID");
            }
        } catch (Exception e) {
            AppLogger.logError("WXPayResultActivity", "staticpbsd:error");
        }
    }


    @Override
    protected void onViewHelperCreate() {
        super.onViewHelperCreate();
        // queryOrder relies on this presenter to check the order state before navigating.
        orderPresenter = new WxPayPresenterImpl(this);
    }

    /**
     * 收到手机号变更事件
     */
    @Subscribe
    public void updateInfomation(PhoneChangeEvent phoneChangeEvent) {
        //弹出领取会员弹出框
        showVipBuySuccessDialog();
    }

    /**
     * Fills the unfinished-group layout; its views must already be bound by initPayViews.
     */
    private void setupGroupBuyView() {
        if (groupPurchaseInfo == null) {
            return;
        }

        infoTv.setText(buildGroupBuyText());
        // The countdown starts from the server's remaining time at the moment the reply arrived.
        countDownView.setCountDownTime(groupPurchaseInfo.getLeftTime());
        countDownView.startTime();//开始倒计时

        // The invite button is shown only when the group may be shared; onClick checks isCanShare
        // again before sharing.
        if (groupPurchaseInfo.isCanShare()) {
            inviteFriendTv.setVisibility(View.VISIBLE);
        } else {
            inviteFriendTv.setVisibility(View.GONE);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        List<PayMember> payMemberList = buildMemberAvatars();
        GrouppurchasePayMemberAdapter grouppurchasePayMemberAdapter = new GrouppurchasePayMemberAdapter(payMemberList);
        recyclerView.setAdapter(grouppurchasePayMemberAdapter);
    }

    /**
     * Filled slots come first, then empty ones. Example: 2 buyer image URLs and 3 people left give
     * 5 entries: a leader, a filled member, then 3 empty slots.
     */
    private List<PayMember> buildMemberAvatars() {
        List<PayMember> grouppurChaseInfoBeanList = new ArrayList<>();
        if (groupPurchaseInfo == null) {
            return grouppurChaseInfoBeanList;
        }

        for (int i = 0; i < groupPurchaseInfo.getBuyerImgUrl().size(); i++) {
            PayMember payMember = new PayMember();
            if (i > 0) {
                payMember.setLeader(false);
            } else {
                payMember.setLeader(true);//第一个为团长
            }
            payMember.setEmpty(false);
            // The buyer's image URL is stored through setNickname.
            payMember.setNickname(groupPurchaseInfo.getBuyerImgUrl().get(i));
            grouppurChaseInfoBeanList.add(payMember);
        }

        // A zero or negative leftPeopleNum adds no empty slots.
        for (int i = 0; i < groupPurchaseInfo.getLeftPeopleNum(); i++) {
            PayMember payMember = new PayMember();
            payMember.setLeader(false);
            payMember.setEmpty(true);
            payMember.setNickname("");
            grouppurChaseInfoBeanList.add(payMember);
        }

        AppLogger.logError("getBuyerImgUrl", "" + groupPurchaseInfo.getBuyerImgUrl().size());
        AppLogger.logError("getLeftPeopleNum", "" + groupPurchaseInfo.getLeftPeopleNum());
        AppLogger.logError("grouppurChaseInfoBean", "" + grouppurChaseInfoBeanList.size());
        return grouppurChaseInfoBeanList;
    }


    /**
     * Example: 3 needed in total and 2 still missing give "3人成团，还需2人即可成团解锁", with the numbers in
     * color_fba136 and the text between them in color_8c8e93.
     */
    private SpannableStringBuilder buildGroupBuyText() {
        if (groupPurchaseInfo == null) {
            return new SpanUtils().create();
        }

        return new SpanUtils()
                .append("" + groupPurchaseInfo.getSuccessPeopleNum())
                .setForegroundColor(getResources().getColor(R.color.color_fba136))
                .append("人成团，还需")
                .setForegroundColor(getResources().getColor(R.color.color_8c8e93))
                .append("" + groupPurchaseInfo.getLeftPeopleNum())
                .setForegroundColor(getResources().getColor(R.color.color_fba136))
                .append("人即可成团解锁")
                .setForegroundColor(getResources().getColor(R.color.color_8c8e93))
                .create();
    }

    /**
     * orderType and productType must be non-null: equals is called on the first, and a switch on a
     * null String throws NullPointerException.
     */
    private void updateNormalView() {
        if (payResultInfo.orderType.equals("6")) {
            //拼团
            buySuccessTv.setText("拼团成功");
            // Product types without a case keep the button and notice text from the layout.
            switch (payResultInfo.productType) {
                case "0":
                case "17":
                    operationTv.setText("去听课");
                    noticeTv.setText("可点击【去听课】查看购买内容");
                    break;
                case "10":
                    operationTv.setText("去听书");
                    noticeTv.setText("可点击【去听书】查看购买内容");
                    break;
                case "18":
                    operationTv.setText("去看书");
                    noticeTv.setText("可点击【去看书】查看购买内容");
                    break;
                default:
                    break;
            }
        } else {
            //其它
            switch (payResultInfo.productType) {
                case "0":
                case "17":
                    //查看已购课程
                    operationTv.setText("查看已购");
                    buySuccessTv.setText("购买成功");
                    break;
                case "10":
                    //查看已购书籍
                    operationTv.setText("查看已购");
                    buySuccessTv.setText("购买成功");
                    break;
                case "18":
                    //查看已购书籍
                    operationTv.setText("查看已购");
                    buySuccessTv.setText("购买成功");
                    break;
                case "19":

                    // The "return to details" text is chosen only when a source course id exists;
                    // a type other than 1 or 2 leaves the button text from the layout.
                    if (memberSourceInfo != null && !TextUtils.isEmpty(memberSourceInfo.courseId)) {
                        if (memberSourceInfo.type == 1) {
                            operationTv.setText("返回课程详情");
                        } else if (memberSourceInfo.type == 2) {
                            operationTv.setText("返回有声书详情");
                        }
                    } else {
                        operationTv.setText("我的VIP首页");
                    }

                    // A cached VIP status of 1 or 5 selects the "opened" title; any other value
                    // selects the "renewed" title.
                    if (UserInfoUtil.getVipStatus() == 1||UserInfoUtil.getVipStatus() == 5) {
                        //会员开通成功
                        buySuccessTv.setText("会员开通成功");
                    } else {
                        //会员续费成功
                        buySuccessTv.setText("会员续费成功");
                    }

                    noticeTv.setText("");
                    break;
            }
        }
    }

    /**
     * Must run at most once per activity: inflate replaces the ViewStub with its layout, so a
     * second findViewById for the stub would return null.
     */
    private void initPayViews() {
        // Only a group order whose info loaded and whose group is not yet complete gets the
        // waiting layout; completed groups, other orders and group orders without info get the
        // normal layout.
        if (payResultInfo.orderType.equals("6") && groupPurchaseInfo != null && !groupPurchaseInfo.isGroupbuySuccess()) {
            //拼团未成功
            ((ViewStub) findViewById(R.id.viewstub_gb_un_success_container)).inflate();
            groupBuyUnSuccessRl = (RelativeLayout) findViewById(R.id.group_buy_un_success_rl);
            inviteFriendTv = (TextView) findViewById(R.id.invite_friend_tv);
            goMainTv = (TextView) findViewById(R.id.go_main_tv);
            infoTv = (TextView) findViewById(R.id.info_tv);
            countDownView = (GrouppurChaseCountDownView) findViewById(R.id.countdown_view);
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

            inviteFriendTv.setOnClickListener(this);
            goMainTv.setOnClickListener(this);

            setupGroupBuyView();
        } else {
            //拼团成功 or 其它
            ((ViewStub) findViewById(R.id.viewstub_normal_container)).inflate();
            normalSuccessRl = (RelativeLayout) findViewById(R.id.normal_success_rl);
            operationTv = (TextView) findViewById(R.id.operation_tv);
            goHomepageTv = (TextView) findViewById(R.id.go_homepage_tv);
            buySuccessTv = (TextView) findViewById(R.id.buy_success_tv);
            noticeTv = (TextView) findViewById(R.id.notice_tv);

            operationTv.setOnClickListener(this);
            goHomepageTv.setOnClickListener(this);

            updateNormalView();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_wxpay_entry;
    }


    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    protected CharSequence getTitleText() {
        return "支付结果";
    }

    private void goHome() {
        MainActivity.launch(this, "home");
        finish();
    }

    /**
     * Needs the loaded group info plus the buyer open id and group id, which form the share link
     * GROUPPURCHASE_SHARE_DOMAIN + openId + "/group_buy/" + groupId.
     */
    private void shareGroupBuy() {
        if (groupPurchaseInfo == null || payResultInfo.wechatBuyerOpenId == null || payResultInfo.groupBuyInfoId == null) {
            return;
        }

        String peopleNum = groupPurchaseInfo.getLeftPeopleNum() + "";
        String price = StringUtils.formatCents(groupPurchaseInfo.getSalePrice());
        String title = groupPurchaseInfo.getLessonTitle();
        StringBuilder webUrl = new StringBuilder(ApiPaths.GROUPPURCHASE_SHARE_DOMAIN)
                .append(payResultInfo.wechatBuyerOpenId)
                .append("/group_buy/")
                .append(payResultInfo.groupBuyInfoId);

        // The title puts the slots left, the formatted sale price and the lesson title into one
        // sentence, for example "【仅剩2个名额】我用<price>元拼了《<title>》".
        WebShareContent content = new WebShareContent("【仅剩" + peopleNum + "个名额】我用" + price + "元拼了《" + title + "》",
                groupPurchaseInfo.getLessonDesc(),
                webUrl.toString(),
                new UMImage(this, groupPurchaseInfo.getLessonImgUrl()));

        new ShareNewDialog
                .ShareDialogBuilder(content)
                .setShareItems(ShareItems.getShareItemsByCode("1"))
                .build().showDialog(this);
    }

    /**
     * When needQueryOrder is set, navigation waits for the presenter's reply under tag
     * "query_order", handled in onTaskComplete; otherwise it navigates at once.
     */
    private void queryOrder() {
        if (payResultInfo.needQueryOrder) {
            orderPresenter.queryOrder(this, payResultInfo.orderId, "query_order");
        } else {
            navigateByPayType();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every click, whether or not it matches a case, is passed to the analytics helper after
        // the switch.
        switch (v.getId()) {
            case R.id.operation_tv:
                queryOrder();
                break;
            case R.id.go_homepage_tv:
                //返回首页
                goHome();

                // goHome has already finished the activity; reporting afterwards still works
                // because the activity object remains usable as a context.
                if ("19".equals(payResultInfo.productType)) {
                    //VIP购买成功，返回首页
                    EventReporter.getInstance(WXPayResultActivity.this).saveCommonClickEvent("WXPayResultActivity", "vip_purchased_gohome", "1", "");
                }
                break;
            case R.id.invite_friend_tv:
                // Waiting-layout button; it shares only for group orders whose group info allows
                // sharing.
                if (payResultInfo.orderType.equals("6") && groupPurchaseInfo != null) {
                    //拼团等待
                    if (groupPurchaseInfo.isCanShare()) {
                        //进行分享
                        shareGroupBuy();
                    }
                }
                break;
            case R.id.go_main_tv:
                //返回首页
                goHome();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Each branch either launches another screen and finishes, or just finishes; a product type
     * without a case leaves the user on this screen.
     */
    private void navigateByPayType() {
        if (payResultInfo == null || payResultInfo.orderType == null || payResultInfo.productType == null) {
            return;
        }

        //每种商品跳转的目标页面不一样
        if (payResultInfo.orderType.equals("6")) {
            //拼团的跳转
            switch (payResultInfo.productType) {
                // In a group order only "0" opens the course detail; "17" goes to the purchased
                // list, and "10" and "18" simply close this screen.
                case "0":
                    CourseDetailActivity.launch(this, payResultInfo.productId);
                    finish();
                    break;
                case "17":
                    openAlreadyBuy(0);
                    break;
                case "10":
                    finish();
                    break;
                case "18":
                    finish();
                    break;
            }
        } else {
            //其它购买的跳转
            switch (payResultInfo.productType) {
                // The argument to openAlreadyBuy picks the purchased-list tab: 0 for "0" and "17",
                // 1 for "10", 2 for "18".
                case "0":
                case "17":
                    openAlreadyBuy(0);
                    break;
                case "10":
                    openAlreadyBuy(1);
                    break;
                case "18":
                    openAlreadyBuy(2);
                    break;
                case "19":
                    // With a source course id the user returns to the page that started the
                    // purchase by finishing; without one the member home page opens.
                    if (memberSourceInfo != null && !TextUtils.isEmpty(memberSourceInfo.courseId)) {
                        EventReporter.getInstance(WXPayResultActivity.this).saveCommonClickEvent("WXPayResultActivity", "vip_purchased_backpage", "1", "");
                        finish();
                    } else {
                        EventReporter.getInstance(WXPayResultActivity.this).saveCommonClickEvent("WXPayResultActivity", "vip_purchased_gohome", "1", "");
                        goMemberHome();
                    }

                    //清空会员来源
                    PrefUtils.removeValue("member_source_info");
                    break;
            }
        }
    }


    /**
     * Opens the main screen on its VIP target and closes this result screen.
     */
    private void goMemberHome() {

        MainActivity.launchMember(this, MainActivity.TARGET_TYPE_VIP);//进入会员首页
        finish();
    }

    private void openAlreadyBuy(int type) {
        AlreadyBuyActivity.launch(this, type);
        finish();
    }

    @Override
    public void onTaskStart(String taskTag) {
        vHelper.showLoading();
    }

    /**
     * Assumes a non-null result; missing data or information hides the loading indicator and does
     * nothing more.
     */
    @Override
    public void onTaskComplete(String taskTag, QueryOrderResult result) {
        vHelper.hideLoading();
        if (result.getData() == null || result.getData().getInformation() == null) {
            return;
        }

        // State 1 is the only one that navigates; 0 and 2 show their toasts and keep the user here
        // so the button can be tapped again.
        switch (result.getData().getInformation().getOrderState()) {
            case 0:
                ToastUtil.show(this, "订单生成中,请稍后再试");
                break;
            case 1:
                navigateByPayType();
                break;
            case 2:
                ToastUtil.show(this, "订单生成失败,如已扣费请联系客服");
                break;
            default:
                ToastUtil.show(this, "发生未知错误");
                break;
        }
    }

    @Override
    public void onCancel(String taskTag) {
        vHelper.hideLoading();
    }

    @Override
    public void onTaskFailure(String taskTag, String errorMessage) {
        // Any failure shows the generic network error message, whatever errorMessage says.
        vHelper.hideLoading();
        ToastUtil.show(this, getString(R.string.network_error_tips));
    }

}
