/*
 * Inflates the home header layout into this frame and routes its taps through one listener: the
 * search box opens the search screen and logs a search-entry click, and the scan icon opens the QR
 * code screen. onClick picks the action by view id, and every click is then reported to Sensors
 * auto-tracking.
 */
package com.alvalia.kt.ktandroid.aui.home;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.sdtrace.eventbean.SearchEntryClickArgs;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.qrcode.QRCodeActivity;
import com.alvalia.kt.ktandroid.aui.search.SearchActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NewHomeHeaderView extends FrameLayout implements View.OnClickListener {
    public NewHomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NewHomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout as children of this frame, so the returned
        // view is the frame itself and findViewById searches the inflated children.
        View view = inflater.inflate(R.layout.layout_new_home_head_view, this);
        view.findViewById(R.id.iv_scan).setOnClickListener(this);
        view.findViewById(R.id.rl_search).setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.rl_search) {
            // The search box is looked up again by id rather than reusing the tapped view, and it
            // is handed on as the view the search screen opens from.
            openSearch(findViewById(R.id.rl_search));
        } else if (view.getId() == R.id.iv_scan) {
            QRCodeActivity.launch(getContext());
        }
        // Runs after either branch and also for a view whose id matches neither.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void openSearch(View searchView) {
        // The context is cast to Activity, so the header must be inflated with an Activity
        // context; any other context throws ClassCastException here.
        SearchActivity.launch((Activity) getContext(), searchView, false, 1);

        SearchEntryClickArgs searchEntryClickArgs = new SearchEntryClickArgs();
        searchEntryClickArgs.tid = "0";
        searchEntryClickArgs.tp = "home";
        // Each search tap is reported twice: here to EventReporter with the args serialized to
        // JSON, and on the next line to Sensors tracking.
        EventReporter.getInstance(getContext()).saveCommonClickEvent("home", "searchEntryClick", "1", GsonUtils.getGson().toJson(searchEntryClickArgs));
        SensorsEventTracker.trackSearchClick("首页");
    }
}
