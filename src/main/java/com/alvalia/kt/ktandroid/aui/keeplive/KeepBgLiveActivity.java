/*
 * Shows a screen of instructions for keeping the app running in the background on the current
 * phone. On creation it looks up its three views and asks KeepLiveHelper.create for the
 * vendor-specific KeepLiveGroup. It then writes the phone name with only the name part coloured,
 * sets the group title and fills the list with the group's items. Tapping an item hands that
 * item's intent to KeepLiveHelper.startSafely, so a settings screen that cannot be opened is
 * logged rather than crashing the screen.
 */
package com.alvalia.kt.ktandroid.aui.keeplive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.keeplive.adapter.KeepLiveContentAdapter;
import com.alvalia.kt.ktandroid.aui.keeplive.model.KeepLiveGroup;
import com.alvalia.kt.ktandroid.aui.keeplive.model.KeepLiveItem;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;

import java.util.ArrayList;

public class KeepBgLiveActivity extends BaseActivity {

    private TextView phoneNameView;
    private TextView phoneTitleView;
    private RecyclerView recyclerView;
    private KeepLiveContentAdapter adapter;
    private KeepLiveGroup helperInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Views are looked up before loadHelperInfo because binding writes straight into these
        // fields, and they would still be null in the other order.
        initViews();
        loadHelperInfo();

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_keep_bg_live;
    }

    @Override
    protected CharSequence getTitleText() {
        return "后台运行权限设置";
    }

    private void initViews() {
        phoneNameView = (TextView) findViewById(R.id.tv_phone_name);
        phoneTitleView = (TextView) findViewById(R.id.tv_phone_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_view);
    }

    private void loadHelperInfo() {

        helperInfo = KeepLiveHelper.create(this).getInfo();
        showHelperInfo(helperInfo);
    }


    private void showHelperInfo(KeepLiveGroup info) {
        bindHelperInfo(info);
    }


    private void bindHelperInfo(KeepLiveGroup info) {
        String currentPhone = "当前手机：" + info.phoneName;
        SpannableStringBuilder builder = new SpannableStringBuilder(currentPhone);
        // The name starts at the total length minus the name's length: "当前手机：HUAWEI" has length 11
        // and "HUAWEI" has 6, so the span covers 5 to 11 and only the name is coloured. phoneName
        // must be non-null because its length is read here.
        int phoneNamePosition = builder.length() - info.phoneName.length();
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), phoneNamePosition, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        phoneNameView.setText(builder);
        phoneTitleView.setText(info.title);

        setupRecyclerView(info.items);
    }


    private void setupRecyclerView(ArrayList<KeepLiveItem> data) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built once with the first list; a later call keeps the existing adapter
        // and does not hand it the new data.
        if (adapter == null) {
            adapter = new KeepLiveContentAdapter(this, data);
            adapter.setOnItemClickListener(new KeepLiveContentAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, KeepLiveItem data) {
                    // The intent may name a component that is not installed, or be empty as with
                    // the lock item, and startSafely catches the resulting failure.
                    KeepLiveHelper.startSafely(KeepBgLiveActivity.this, data.intent);
                }
            });
        }
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null context makes this a silent no-op.
     */
    public static void launch(Context context) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            context.startActivity(new Intent(context, KeepBgLiveActivity.class));
        } else {
            // Starting from a non-Activity context needs a new task
            Intent intent = new Intent(context, KeepBgLiveActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


}
