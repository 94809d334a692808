/*
 * Displays the outcome of an exchange handed over by launch as a Parcelable extra. onCreate reads
 * the extra, then initViews binds the views and attaches an ExchangeAdapter, then showResult
 * toggles the success or failure layout and passes the whole result to the adapter. That order is
 * required because showResult uses the views and adapter that initViews creates. The copy button
 * puts the exchange code on the clipboard, and getPageViewArgs reports a success or failure page
 * type as JSON.
 */
package com.alvalia.kt.ktandroid.aui.exchange;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.eventbean.ExchangeArgs;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.model.exchange.ExchangeTotalInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ExchangeResultActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout successLayout;
    private LinearLayout failLayout;
    private TextView codeText;
    private TextView copyButton;

    private RecyclerView exchangeList;
    ExchangeAdapter adapter;
    ExchangeTotalInfo exchangeInfo;

    /**
     * Returns without starting anything when isNull reports a missing or destroyed context.
     * FLAG_ACTIVITY_NEW_TASK is added only for an Application context, since that context has no
     * task of its own to start the activity in.
     */
    public static void launch(Context context, ExchangeTotalInfo exchangeInfo) {
        if (isNull(context)) {
            return;
        }
        Intent intent = new Intent(context, ExchangeResultActivity.class);
        intent.putExtra("exchange_info", exchangeInfo);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Activity.isDestroyed exists only from API 17, so on older versions a destroyed Activity is
     * treated as usable and only null returns true.
     */
    public static boolean isNull(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is absent; showResult, getPageViewArgs and onClick each check for
        // that.
        exchangeInfo = getIntent().getParcelableExtra("exchange_info");
        initViews();
        showResult();
    }

    private void initViews() {
        successLayout = findViewById(R.id.fl_exchange_success);
        failLayout = findViewById(R.id.ll_exchange_fail);
        codeText = findViewById(R.id.tv_exchange_code);
        copyButton = findViewById(R.id.tv_copy);
        copyButton.setOnClickListener(this);
        exchangeList = findViewById(R.id.exchange_list);
        exchangeList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExchangeAdapter(this);
        exchangeList.setAdapter(adapter);
    }

    private void showResult() {
        // Without a result, both layouts keep their inflated visibility and the adapter receives
        // no data.
        if (exchangeInfo == null) {
            return;
        }
        successLayout.setVisibility(exchangeInfo.exchangeResult ? View.VISIBLE : View.GONE);
        failLayout.setVisibility(exchangeInfo.exchangeResult ? View.GONE : View.VISIBLE);
        // The code text is filled only for a failed exchange.
        if (!exchangeInfo.exchangeResult) {
            codeText.setText(exchangeInfo.exchangeCode);
        }
        adapter.updateData(exchangeInfo);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_exchange_result;
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    @Override
    protected String getPageViewArgs() {
        ExchangeArgs args=new ExchangeArgs();
        // With no result, pageType is left unset and args is still serialised.
        if (exchangeInfo != null) {
            args.pageType = exchangeInfo.exchangeResult ? "resultSuccess" : "resultFailure";
        }
        return GsonUtils.getGson().toJson(args);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Copies only when the copy button was clicked and a result exists; the tracking call
        // below runs for every click.
        if (view.getId() == R.id.tv_copy && exchangeInfo != null) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText(null, exchangeInfo.exchangeCode));
            ToastUtil.show(this, "已复制到粘贴板");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
