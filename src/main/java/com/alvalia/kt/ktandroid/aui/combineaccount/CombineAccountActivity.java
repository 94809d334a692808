/*
 * Shows the screen where a user whose phone number or WeChat account is already registered can
 * merge that other account into the current one. launch puts the merge details in a static field
 * and starts the activity with a type extra. onCreate takes over that bean and clears the static
 * field, and then setupViews and bindData fill the screen from it. Before onCombineConfirm opens a
 * confirmation dialog and requestCombine sends the merge, the agreement must be ticked, either by
 * tapping the radio button or its label or by an event posted once the agreement is read. On
 * success the stored phone or WeChat id is updated, login and phone-change events are posted and
 * the screen closes.
 */
package com.alvalia.kt.ktandroid.aui.combineaccount;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.AccountMergeAgreementHaveReadEvent;
import com.alvalia.kt.ktandroid.eventbean.FinshBindActivityEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.PhoneChangeEvent;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.network.RequestUtil;
import com.alvalia.kt.ktandroid.network.RxStreamHelper;
import com.alvalia.kt.ktandroid.network.SDResponse;
import com.alvalia.kt.ktandroid.network.api.AccountCombineApi;
import com.alvalia.kt.ktandroid.task.bindphone.AccountBindBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号合并页面
 *
 */
public class CombineAccountActivity extends BaseActivity {
    /**
     * These values are passed as the TAG_TYPE extra, and TYPE_COMBINE_PHONE is the default when
     * the extra is absent; bindData shows the WeChat wording for any value other than
     * TYPE_COMBINE_PHONE.
     */
    public static final int TYPE_COMBINE_PHONE = 0;
    public static final int TYPE_COMBINE_WECHAT = 1;
    private int tagType;
    /**
     * Tracks the radio button's checked state, and onCombineConfirm refuses to go on while it is
     * false.
     */
    private boolean agreementChecked = false;
    @BindView(R.id.tv_activity_combine_confirm)
    TextView tvConfirm;

    @BindView(R.id.tv_activity_combine_change_phone)
    TextView tvChangePhone;
    @BindView(R.id.ll_activity_combine_change_phone)
    LinearLayout llChangePhone;
    @BindView(R.id.tv_activity_combine_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_activity_combine_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_activity_combine_to_agreement)
    TextView tvToAgreement;

    @BindView(R.id.rb_activity_combine)
    RadioButton radioButton;

    @BindView(R.id.recycler_activity_combine_account)
    RecyclerView recyclerView;

    @BindView(R.id.tv_activity_combine_title)
    TextView tvTitle;
    @BindView(R.id.tv_activity_combine_content_tip)
    TextView tvTip;
    @BindView(R.id.tv_activity_combine_content_title)
    TextView tvContentTitle;
    @BindView(R.id.tv_activity_combine_content_desc)
    TextView tvContentDesd;
    @BindView(R.id.ll_activity_combine_repeat_data_tip)
    LinearLayout tvRepeatTip;
    @BindView(R.id.ll_activity_combine_account_member)
    LinearLayout llMemberSection;
    @BindView(R.id.tv_activity_combine_account_member_1_label)
    TextView tvMember1Label;
    @BindView(R.id.tv_activity_combine_account_member_1)
    TextView tvMember1;
    @BindView(R.id.tv_activity_combine_account_2_label)
    TextView tvMember2Label;
    @BindView(R.id.tv_activity_combine_account_2)
    TextView tvMember2;
    @BindView(R.id.tv_activity_combine_account_merged_label)
    TextView tvMemberMergedLabel;
    @BindView(R.id.tv_activity_combine_account_merged)
    TextView tvMemberMerged;
    @BindView(R.id.ll_activity_combine_account_repeat_footer)
    LinearLayout llMemberFooter;
    @BindView(R.id.tv_activity_combine_account_repeat_footer_suff)
    TextView llFooterSuff;
    CombineAccountRepeatItemsAdapter adapter;
    /**
     * 账号合并需要的信息
     */
    private AccountBindBean accountBean;
    /**
     * Carries the bean from launch to the next onCreate instead of going through the intent, and
     * onCreate clears it after copying so a later start cannot reuse it. If onCreate runs with no
     * launch call before it, accountBean stays null, bindData changes nothing and confirm does
     * nothing after the agreement check.
     */
    private static AccountBindBean pendingBean;

    /**
     * A null context is ignored, and the bean is stored before startActivity so it is already in
     * place when onCreate runs.
     */
    public static void launch(Context context, AccountBindBean beanStr, int type) {
        if (context == null) {
            return;
        }
        pendingBean = beanStr;
        Intent intent = new Intent(context, CombineAccountActivity.class);
        intent.putExtra("TAG_TYPE", type);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from an Application
        // context, because there is no current task to add it to.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_combine_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before setupViews and bindData touch them. The EventBus registration
        // lets onAgreementHasRead receive events until onDestroy unregisters.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        if (pendingBean != null) {
            accountBean = pendingBean;
            pendingBean = null;
        }
        if (getIntent() != null) {
            this.tagType = getIntent().getIntExtra("TAG_TYPE", TYPE_COMBINE_PHONE);
        }

        // setupViews reads tagType and accountBean to decide on the cancel button, so both must be
        // set first; it also creates the adapter that bindData fills.
        setupViews();
        bindData();
    }

    private void setupViews() {
        SpannableString spannableString = new SpannableString("《账号合并协议》");
        spannableString.setSpan(new UnderlineSpan(), 0, "《账号合并协议》".length(), 0);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3B92FF")), 0, "《账号合并协议》".length(), 0);
        tvToAgreement.setText(spannableString);

        SpannableString contactServiceText = new SpannableString("联系客服");
        contactServiceText.setSpan(new UnderlineSpan(), 0, "联系客服".length(), 0);
        contactServiceText.setSpan(new ForegroundColorSpan(Color.parseColor("#418EEE")), 0, "联系客服".length(), 0);
        llFooterSuff.setText(contactServiceText);

        //重复数据的列表设置
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CombineAccountRepeatItemsAdapter(this);
        recyclerView.setAdapter(adapter);

        //非基础版、微信合并或合并后有会员时长时隐藏取消按钮
        if (!"base".equals("base") || tagType == TYPE_COMBINE_WECHAT
                || (accountBean != null && accountBean.mergedVipDuration != 0)) {
            tvCancel.setVisibility(View.GONE);
        }
    }

    private void bindData() {
        if (accountBean == null) {
            return;
        }
        if (tagType == TYPE_COMBINE_PHONE) {
            llChangePhone.setVisibility(View.VISIBLE);
            tvTitle.setText("手机号 " + accountBean.phone + " 已注册且无法直接绑定");
            tvTip.setText("*您也可以将当前账号和手机 " + accountBean.phone + " 的账号合并");
        } else {
            llChangePhone.setVisibility(View.GONE);
            tvTitle.setText("微信账号 " + accountBean.mergeNickName + " 已注册且无法直接绑定");
            tvTip.setText("*您也可以将当前账号和 " + accountBean.mergeNickName + " 的账号合并");
        }

        // A null or empty repeatData list hides both the repeat tip and the list; otherwise the
        // adapter receives the list.
        if (accountBean.repeatData == null || accountBean.repeatData.size() == 0) {
            //重复数据为0时，隐藏重复数据相关视图
            tvRepeatTip.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else  {
            adapter.setData(accountBean.repeatData);
            //重复数据大于0时显示底部提示
            llMemberFooter.setVisibility(View.VISIBLE);
        }
        // This check runs after the repeat-data block and overrides the footer visibility set
        // there. With three repeat items but both merged durations 0 the footer still ends hidden,
        // and any nonzero duration shows it even with no repeat data.
        if (accountBean.mergedVipDuration == 0 && accountBean.mergedAudioVipDuration == 0) {
            llMemberSection.setVisibility(View.GONE);
            llMemberFooter.setVisibility(View.GONE);
        } else {
            llMemberSection.setVisibility(View.VISIBLE);
            llMemberFooter.setVisibility(View.VISIBLE);
            // Each account block is filled only when its info object is present, so a null one
            // leaves that row with the layout's default text.
            if (accountBean.mainVipInfo != null) {
                tvMember1Label.setText("当前账号（" + accountBean.mainVipInfo.nickName + "）");
                tvMember1.setText("星河阅读会员剩余时长："
                        + accountBean.mainVipInfo.currentVipDuration
                        + "天\n星河有声会员剩余时长："
                        + accountBean.mainVipInfo.currentAudioVipDuration + "天");
            }

            if (accountBean.mergeVipInfo != null) {
                tvMember2Label.setText("被合并账号（" + accountBean.mergeVipInfo.nickName + "）");
                int currentVipDuration = accountBean.mergeVipInfo.currentVipDuration;
                int currentAudioVipDuration = accountBean.mergeVipInfo.currentAudioVipDuration;
                tvMember2.setText("星河阅读会员剩余时长："
                        + currentVipDuration
                        + "天\n星河有声会员剩余时长："
                        + currentAudioVipDuration + "天");
            }


            // The merged row takes its nickname from mainVipInfo, so it is skipped along with the
            // first row when mainVipInfo is null.
            if (accountBean.mainVipInfo != null) {
                tvMemberMergedLabel.setText("合并后当前账号（" + accountBean.mainVipInfo.nickName + "）剩余时长");
                tvMemberMerged.setText("星河阅读会员剩余时长："
                        + accountBean.mergedVipDuration
                        + "天\n星河有声会员剩余时长："
                        + accountBean.mergedAudioVipDuration + "天");
            }

        }
    }

    @OnClick({R.id.rb_activity_combine, R.id.tv_activity_combine_agreement})
    void onAgreementClick() {
        // The handler sets the button from the flag instead of relying on the button's own toggle,
        // because a checked RadioButton does not uncheck itself when tapped; this way each tap
        // flips both together.
        if (agreementChecked) {
            radioButton.setChecked(false);
            agreementChecked = false;
        } else {
            radioButton.setChecked(true);
            agreementChecked = true;
        }
    }

    @OnClick(R.id.tv_activity_combine_to_agreement)
    void onToAgreementClick() {
        WebViewActivity.launch(getActivity(), ApiPaths.ACCOUNT_MERGE_AGREEMENT_URL, "账号合并协议");
    }

    @OnClick(R.id.tv_activity_combine_change_phone)
    void onChangePhoneClick() {
        finish();
    }


    @OnClick(R.id.tv_activity_combine_confirm)
    void onCombineConfirm() {
        // The agreement is checked before the bean, so the toast appears even when there is
        // nothing to merge.
        if (!agreementChecked) {
            ToastUtil.show(this, "请同意《账号合并协议》");
            return;
        }
        if (accountBean == null) {
            return;
        }
        // The dialog shows the current nickname and then the phone number or the other account's
        // nickname, chosen by tagType, and its cancel action has no listener. Confirming posts
        // FinshBindActivityEvent first and then starts the request.
        new ConfirmDialog(CombineAccountActivity.this)
                .showCancelAndConfirm(false, "确认将以下两个账号合并？",
                        "\"" + UserInfoUtil.getNickName() + "\"" + "\n\""
                                + (tagType == TYPE_COMBINE_PHONE ? accountBean.phone : accountBean.mergeNickName) + "\"", "我再想想", "确认合并", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new FinshBindActivityEvent());
                                requestCombine();
                            }
                        });
    }

    @OnClick(R.id.tv_activity_combine_account_repeat_footer_suff)
    void onCustomClick() {
        WebViewActivity.launch(CombineAccountActivity.this, ApiPaths.CUSTOMER_SERVICE_URL, "联系客服");
    }

    @OnClick(R.id.tv_activity_combine_cancel)
    void onCancelClick() {
        finish();
    }


    private void requestCombine() {
        if (accountBean == null) {
            return;
        }
        // The merge user id is sent as a string together with the bean's nonce. Global error
        // handling is composed in before the scheduler operators, the call runs on the IO
        // scheduler with results delivered on the main thread, and the subscription is handed to
        // addDisposable.
        addDisposable(RequestUtil.getInstance()
                .create(AccountCombineApi.class)
                .combineAccount(String.valueOf(accountBean.mergeUserId), accountBean.nonce)
                .compose(RxStreamHelper.processGlobalError(CombineAccountActivity.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onCombineSuccess(response), throwable -> onCombineError(throwable)));
    }

    /**
     * The response is not inspected, so reaching this callback counts as success. tagType decides
     * whether the bean's phone number or its WeChat union id is stored for the current user before
     * the events are posted.
     */
    private void onCombineSuccess(SDResponse response) throws Exception {
        if (tagType == TYPE_COMBINE_PHONE) {
            UserInfoUtil.setPhone(accountBean.phone);
        } else {
            UserInfoUtil.setWxUnionId(accountBean.wxUnionId);
        }
        ToastUtil.show(CombineAccountActivity.this, "绑定成功");
        EventBus.getDefault().post(new LoginSuccessEvent());
        EventBus.getDefault().post(new PhoneChangeEvent());
        finish();
    }

    /**
     * The throwable is not examined; handling goes to vHelper.onRequestFailed and the screen stays
     * open, so confirm can be tapped again.
     */
    private void onCombineError(Throwable throwable) throws Exception {
        vHelper.onRequestFailed();
    }


    /**
     * radioButton is checked for null because unbinding clears the view fields. Unlike
     * onAgreementClick, this handler only ever ticks the agreement and never unticks it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgreementHasRead(AccountMergeAgreementHaveReadEvent event) {
        if (radioButton != null) {
            radioButton.setChecked(true);
            agreementChecked = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected CharSequence getTitleText() {
        return "账号合并";
    }

}
