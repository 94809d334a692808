/*
 * Shows the user's coin balance, a grid of recharge packages and a refund-status banner, and
 * starts a payment for the chosen package. reloadData runs GetUserMarkTask, and handleResult turns
 * a successful result into userMarkModel. bindData then fills the views from it, preselects the
 * middle package and builds a fresh grid adapter. selectedCoinItem is shared state: bindData sets
 * it, the adapter's selection callback replaces it, and the recharge button reads it to build a
 * PayRequest for ActivityResultDispatcher. A HuaweiRechargeSuccessEvent triggers reloadData, so
 * the balance and list refresh after a payment.
 */
package com.alvalia.kt.ktandroid.aui.account;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListenerAdapter;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.ActivityResultDispatcher;
import com.alvalia.kt.ktandroid.PayRequest;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.HuaweiRechargeSuccessEvent;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.account.CoinItem;
import com.alvalia.kt.ktandroid.model.account.UserMarkModel;
import com.alvalia.kt.ktandroid.task.huaweipay.GetUserMarkResult;
import com.alvalia.kt.ktandroid.task.huaweipay.GetUserMarkTask;
import com.alvalia.kt.ktandroid.task.huaweipay.GetreRefunDescTask;

import org.greenrobot.eventbus.Subscribe;

public class AccountActivity extends BaseActivity {

    TextView accountText;
    TextView rechargeText;
    RecyclerView recyclerView;
    TextView feedbackText;
    LinearLayout refundDescLayout;
    ImageView refundIcon;
    TextView refundDescText;


    UserMarkModel userMarkModel;
    CoinItem selectedCoinItem;

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are looked up before the first load because bindData writes to them when the task
        // completes.
        initViews();
        reloadData();
        // Attaches this activity to the dispatcher that the recharge button later calls pay() on.
        ActivityResultDispatcher.getInstance().attach(this);
    }

    @Override
    public void reloadData() {
        super.reloadData();
        loadUserMark();

    }

    /**
     * Loading and progress views appear when the task starts. handleResult then swaps in content
     * or the error view, and a cancel goes straight to the error view.
     */
    private void loadUserMark() {
        new GetUserMarkTask(this, new TaskListener<GetUserMarkResult>() {
            @Override
            public void onTaskStart(TaskListener<GetUserMarkResult> listener) {
                vHelper.showLoadingView();
                vHelper.showProgressDialog();
            }

            @Override
            public void onTaskComplete(TaskListener<GetUserMarkResult> listener, GetUserMarkResult result, Exception error) {
                handleResult(listener, result, error);
            }

            @Override
            public void onCancel() {
                vHelper.showErrorView();
            }
        }, GetUserMarkResult.class).execute();
    }

    /**
     * Passes a plain TaskListenerAdapter instead of a custom listener, so no code in this class
     * acts on the response.
     */
    private void loadRefundDesc() {
        new GetreRefunDescTask(this, new TaskListenerAdapter<GetUserMarkResult>(), GetUserMarkResult.class).execute();
    }

    /**
     * Has three outcomes. Success shows content and rebinds. A result not marked successful shows
     * the error view, plus its message as a toast when one exists. A null result shows the error
     * view alone.
     */
    public void handleResult(TaskListener<GetUserMarkResult> listener, GetUserMarkResult result, Exception error) {
        vHelper.hideLoadingView();
        if (result != null) {
            if (result.isSuccess()) {
                vHelper.showContentView();
                userMarkModel = result.transResult2Model();
                bindData();
            } else {
                vHelper.showErrorView();
                if (result.getMessage() != null) {
                    ToastUtil.show(this, result.getMessage());
                }
            }
        } else {
            vHelper.hideLoadingView();
            vHelper.showErrorView();
        }

    }

    private void bindData() {
        if (userMarkModel == null || userMarkModel.productList == null) {
            return;
        }

        // 选中中间一项
        int selectedIndex = userMarkModel.productList.size() / 2;
        // Picks the middle package by integer division: 5 items give index 2, and 4 items also
        // give index 2. With an empty list the index is 0, the bounds check fails and nothing is
        // preselected here.
        if (selectedIndex < userMarkModel.productList.size()) {
            selectedCoinItem = userMarkModel.productList.get(selectedIndex);
            selectedCoinItem.isSelected = true;
        }

        // refundType picks the banner style. 0 hides it, 1 shows the text without the icon, and 2
        // and 3 show text and icon in different colour pairs. Any other value leaves the banner as
        // the layout or an earlier bind left it.
        if (userMarkModel.refundType == 0) {
            refundDescLayout.setVisibility(View.GONE);
        } else if (userMarkModel.refundType == 1) {
            refundIcon.setVisibility(View.GONE);
            refundDescLayout.setVisibility(View.VISIBLE);
            refundDescText.setText(userMarkModel.refundDesc);
            refundDescText.setTextColor(Color.parseColor("#E5AA2A"));
            refundDescLayout.setBackgroundColor(Color.parseColor("#FFFBE5"));
        } else if (userMarkModel.refundType == 2) {
            refundDescLayout.setVisibility(View.VISIBLE);
            refundIcon.setVisibility(View.VISIBLE);
            refundDescText.setText(userMarkModel.refundDesc);
            refundDescText.setTextColor(Color.parseColor("#85C149"));
            refundDescLayout.setBackgroundColor(Color.parseColor("#EDFCE6"));
        } else if (userMarkModel.refundType == 3) {
            refundIcon.setVisibility(View.VISIBLE);
            refundDescLayout.setVisibility(View.VISIBLE);
            refundDescText.setText(userMarkModel.refundDesc);
            refundDescText.setTextColor(Color.parseColor("#FE5656"));
            refundDescLayout.setBackgroundColor(Color.parseColor("#FFE6E6"));
        }



        // A new adapter is built on every bind, so a reload replaces the grid and its selection
        // callback. The callback indexes the same productList the adapter is given, so the
        // positions line up.
        final AccountItemAdapter adapter = new AccountItemAdapter(this, new AccountItemAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                selectedCoinItem = userMarkModel.productList.get(position);
            }
        });

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);

        if (userMarkModel != null && userMarkModel.productList != null) {
            adapter.setItems(userMarkModel.productList);
        }

        if (userMarkModel != null) {
            accountText.setText(StringUtils.formatNumber(userMarkModel.userCurrency));
        }
        rechargeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to pay for when the product list is empty
                if (selectedCoinItem == null) {
                    return;
                }
                // Builds the payment request from the current user id and the chosen package's
                // mark. The other two arguments are fixed values.
                PayRequest payRequest = new PayRequest(UserInfoUtil.getUid(), "", selectedCoinItem.mark, 1);
                ActivityResultDispatcher.getInstance().pay(AccountActivity.this, payRequest);
            }
        });
    }

    private void initViews() {
        accountText = (TextView) findViewById(R.id.tv_account);
        refundDescLayout = (LinearLayout) findViewById(R.id.ll_refund_desc);
        refundIcon = (ImageView) findViewById(R.id.iv_refund_desc);
        rechargeText = (TextView) findViewById(R.id.tv_recharge);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        feedbackText = (TextView) findViewById(R.id.tv_feedback);
        refundDescText = (TextView) findViewById(R.id.tv_refund_desc);

        // The whole label is underlined and tinted; both spans run from 0 to the text's length.
        SpannableString content = new SpannableString("意见反馈");
        content.setSpan(new UnderlineSpan(), 0, "意见反馈".length(), 0);
        content.setSpan(new ForegroundColorSpan(Color.parseColor("#418EEE")), 0, "意见反馈".length(), 0);
        feedbackText.setText(content);
        feedbackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.launch(AccountActivity.this, ApiPaths.CUSTOMER_SERVICE_URL, "联系客服");
            }
        });
        // Tapping the refund icon hides the banner and then requests the refund description.
        refundIcon.setOnClickListener(this::onRefundDescClick);

    }

    private void onRefundDescClick(View v) {
        refundDescLayout.setVisibility(View.GONE);
        loadRefundDesc();
    }

    /**
     * A recharge success event reruns GetUserMarkTask, which refreshes the balance and the package
     * list.
     */
    @Subscribe
    public void onEvent(HuaweiRechargeSuccessEvent event) {
        reloadData();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, AccountActivity.class);
        // An Application context has no task of its own, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_account;
    }

    @Override
    protected CharSequence getTitleText() {
        return "我的账户";
    }
}
