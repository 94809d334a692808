/*
 * Inflates the account section layout and shows its entries in a three-column grid backed by
 * MyAccountItemAdapter. setDataAndShow must be called with data before anything is shown. Clicks
 * on this view pass through a rapid-click filter, and every path reports the view to the
 * auto-track helper.
 */
package com.alvalia.kt.ktandroid.widget.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.my.newmine.MineChoseItemInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 我的页-我的账号区域
 */
public class MyAccountView extends RelativeLayout implements View.OnClickListener {
    private RecyclerView recyclerView;
    private MyAccountItemAdapter adapter;

    public MyAccountView(@NonNull Context context) {
        super(context);
        initView();
    }

    public MyAccountView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyAccountView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Builds a new layout manager and adapter on each call. itemInfo and its userAccountList must
     * be non-null, since neither is checked here.
     */
    public void setDataAndShow(MineChoseItemInfo itemInfo) {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyAccountItemAdapter(getContext(), itemInfo.userAccountList);
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_personal_center_account, this, true);
        recyclerView = view.findViewById(R.id.recycler_view);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A filtered rapid click is still reported to the auto-track helper before returning.
        if(ClickFilter.isRapidClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        v.getId();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
