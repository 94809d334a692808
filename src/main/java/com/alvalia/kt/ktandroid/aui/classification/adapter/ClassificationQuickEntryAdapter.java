/*
 * BaseQuickAdapter for the row of quick-entry icons. Each bind sets margins so that up to five
 * items spread evenly across the screen, loads the icon, sets the title and records exposure
 * events, adding a Sensors ad-view event on the home page. setNewInstance gives the RecyclerView
 * the same horizontal padding that the margin calculation subtracts, so the two stay in step. On
 * the home page the view of the first row is also kept in a field.
 */
package com.alvalia.kt.ktandroid.aui.classification.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.home.QuickStartBean;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.ScreenUtil;

import java.util.List;

public class ClassificationQuickEntryAdapter extends BaseQuickAdapter<QuickStartBean, BaseViewHolder> {

    /**
     * Applied as the RecyclerView's left and right padding and subtracted twice in setItemMargins;
     * both uses must stay equal for the spacing to come out even.
     */
    private final int horizontalPadding = DensityUtil2.dpToPx(20.0F);
    private final int itemWidth = DensityUtil2.dpToPx(64.0F);
    private String pageName;
    private String blockName;
    private HomeChoseInfo homeChoseInfo;
    /**
     * Holds the itemView of adapter position 0 when pageName is "home"; it is replaced each time
     * that row is bound.
     */
    private View homeFirstItemView;


    public ClassificationQuickEntryAdapter(String pageName, String blockName, HomeChoseInfo homeChoseInfo) {
        super(R.layout.item_classification_quick_entry);
        this.pageName = pageName;
        this.blockName = blockName;
        this.homeChoseInfo = homeChoseInfo;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuickStartBean item) {
        ImageView icon = helper.getView(R.id.iv_icon);
        setItemMargins(helper);

        ImageLoaderUtils.loadWithError(getContext(), item.imgUrl, icon, R.drawable.default_pic_74_74);
        helper.setText(R.id.tv_name, item.title);

        if (pageName != null && pageName.equals("home")) {
            // The slot number sent is one-based, e.g. adapter position 0 is reported as 1.
            SensorsEventTracker.trackAdView(helper.getAdapterPosition() + 1, item.id, "首页金刚区", "0102");
        }

        // homeChoseInfo is dereferenced on every bind, so it must not be null.
        EventReporter.getInstance(getContext()).saveModuleShowWithProduct(pageName, blockName,
                String.valueOf(homeChoseInfo.blockId), item.id);

        if("home".equals(pageName) && helper.getAdapterPosition() == 0){
            homeFirstItemView = helper.itemView;
        }
    }

    // Spreads at most five items evenly across the screen width
    private void setItemMargins(BaseViewHolder baseViewHolder) {
        int dataListSize = getData().size();
        // An empty list returns before the division below, which would otherwise divide by zero.
        if (dataListSize <= 0) return;
        if (dataListSize > 5) dataListSize = 5;
        // E.g. 1080 px at density 3: padding 60 px, item 192 px; with 4 items (1080 - 120 - 768) /
        // 8 = 24 px on each side of every item.
        int itemMargin = (ScreenUtil.getScreenWidth() - horizontalPadding * 2 - itemWidth * dataListSize) / (dataListSize * 2);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) baseViewHolder.itemView.getLayoutParams();
        lp.setMargins(itemMargin, 0, itemMargin, 0);
        baseViewHolder.itemView.setLayoutParams(lp);
    }

    @Override
    public void setNewInstance(@Nullable List<QuickStartBean> newData) {
        // Before the adapter is attached there is no RecyclerView, and the padding is not applied.
        RecyclerView recyclerView = (RecyclerView) getRecyclerViewOrNull();
        if (recyclerView != null) {
            recyclerView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        }
        super.setNewInstance(newData);
    }
}
