/*
 * Shows a list of service entries as a four-column grid. The constructors inflate the layout and
 * find the RecyclerView, and setDataAndShow attaches the grid layout and an adapter built from the
 * list.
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
import com.alvalia.kt.ktandroid.task.my.newmine.OtherServiceListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class MyOtherServiceView extends RelativeLayout implements View.OnClickListener {

    private RecyclerView recyclerView;

    public MyOtherServiceView(@NonNull Context context) {
        super(context);
        initView();
    }

    public MyOtherServiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyOtherServiceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each call installs a new 4-column GridLayoutManager. A null list leaves any earlier adapter
     * in place, so the grid keeps its old items.
     */
    public void setDataAndShow(List<OtherServiceListBean> list) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        if (list != null) {
            OtherServiceItemAdapter otherServiceItemAdapter = new OtherServiceItemAdapter(getContext(), list);
            recyclerView.setAdapter(otherServiceItemAdapter);
        }
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_personal_center_my_content, this, true);
        recyclerView = view.findViewById(R.id.recycler_view);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (ClickFilter.isRapidClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            default:
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
