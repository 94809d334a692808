/*
 * A collapsible header listing related content rows in a RecyclerView through
 * ThemePunchHeadAdapter. Tapping a row jumps to its target through HomeJumpUtils, and the whole
 * header hides itself when the adapter refreshes with too few items. Taps on the root or the
 * bottom bar call resetExpansion, which clears arrowUpdated and requests layout; the next onLayout
 * then applies the state named by expanded (arrow text, icon and heights) and flips the flag.
 * expanded therefore holds the state to apply on the next toggle, not the one on screen, and one
 * toggle also runs 500 ms after setup.
 */
package com.alvalia.kt.ktandroid.aui.punchtheme.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.aui.punchtheme.adapter.ThemePunchHeadAdapter;
import com.alvalia.kt.ktandroid.aui.punchtheme.bean.RelationItem;
import com.alvalia.kt.util.util.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ThemePunchHeadView extends LinearLayout implements View.OnClickListener {
    private LinearLayout rootLayout;
    private LinearLayout contentLayout;
    private RelativeLayout bottomBar;

    private List<RelationItem> items;

    private boolean expanded = false; //是否展开 展开-false，收起-true
    private boolean arrowUpdated = false; //是否已经选择"展开" /"收起"

    private TextView arrowText;
    private ImageView arrowIcon;

    private RecyclerView recyclerView;
    private ThemePunchHeadAdapter adapter;
    /**
     * Converted from dp once when the class loads.
     */
    private static final int collapsedHeight = DensityUtil.dpToPx(90.0F);
    private static final int expandedHeight = DensityUtil.dpToPx(150.0F);

    private ThemePunchHeadAdapter.OnPunchItemListener adapterListener = new ThemePunchHeadAdapter.OnPunchItemListener() {
        @Override
        public void onRefresh() {
            if (isItemsInsufficient())	{
                ThemePunchHeadView.this.setVisibility(GONE);
            }
        }

        @Override
        public void onItemClick(int pos, RelationItem item) {
            // Label rows from RelationItem.buildItems have type -1 and plain entries may be 0, so
            // anything below 1 is not a jump target.
            if (item == null || item.type < 1) return;
            HomeJumpUtils.jump(getContext(), item.type, item.target);
        }
    };

    public ThemePunchHeadView(Context context) {
        super(context);
        initViews(context);
    }

    public ThemePunchHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ThemePunchHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ThemePunchHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_theme_head_view, this);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        rootLayout.setOnClickListener(this);

        arrowText = (TextView) findViewById(R.id.tv_arrow);
        arrowIcon = (ImageView) findViewById(R.id.iv_arrow);

        bottomBar = (RelativeLayout) findViewById(R.id.rl_bottom);
        bottomBar.setOnClickListener(this);

        setupRecycler();
    }

    private void setupRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_punch_rules_1);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        adapter = new ThemePunchHeadAdapter(adapterListener);
        recyclerView.setAdapter(adapter);
        // The Handler is bound to the looper of the thread that builds the view and applies one
        // toggle 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resetExpansion();
            }
        }, 500);
    }

    /**
     * Too few means null, empty, or exactly one item whose type is 0.
     */
    private boolean isItemsInsufficient() {
        return items == null
            || items.size() < 1
            || (items != null
            && items.size() < 2
            && items.get(0).type == 0); //只有一条且类型为0
    }

    public void setItems(String title, List<RelationItem> list) {
        // A null or empty list is ignored and the previous items stay shown.
        if (list == null || list.size() < 1) {
            AppLogger.logError("ThemePunchHeadView", "input data failed");
            return;
        }
        items = list;
        adapter.setItems(list);
        // Sets the next toggle to the collapsed state; the layout request alone changes nothing
        // until resetExpansion clears arrowUpdated.
        this.expanded = false;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // onLayout runs on every layout pass, and the heights set here trigger another one, so the
        // flag limits the change to once per resetExpansion.
        if (!arrowUpdated) {
            AppLogger.logError("ThemePunchHeadView", "will set arrow");
            arrowUpdated = true;
            // false shows the collapsed look with the "展开全部" label and down arrow; true shows the
            // "收起全部" label, up arrow and wrap-content heights.
            arrowText.setText(expanded ? "收起全部" : "展开全部");
            arrowIcon.setImageResource(expanded ? R.drawable.ic_tp_up : R.drawable.ic_tp_down);
            setLayoutParams(expanded ? ViewGroup.LayoutParams.WRAP_CONTENT : collapsedHeight);
            expanded = !expanded;
        }
    }

    private void resetExpansion() {
        arrowUpdated = false;
        requestLayout();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Either area toggles the header between its two states.
        if (id == R.id.ll_root || id == R.id.rl_bottom) {
            resetExpansion();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A private int overload, separate from View.setLayoutParams. Both casts require rootLayout
     * and contentLayout to sit in LinearLayouts. For WRAP_CONTENT both wrap; for any other value
     * the root gets expandedHeight (150 dp) and the content gets the height passed in, 90 dp from
     * onLayout.
     */
    private void setLayoutParams(int height) {
        AppLogger.logInfo("ThemePunchHeadView", "set layout height:" + height);
        LinearLayout.LayoutParams params;
        params = (LayoutParams) rootLayout.getLayoutParams();
        if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        else {
            params.height = expandedHeight;
        }
        rootLayout.setLayoutParams(params);
        params = (LayoutParams) contentLayout.getLayoutParams();
        if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        else {
            params.height = height;
        }
        contentLayout.setLayoutParams(params);
    }
}
