/*
 * Base RecyclerView holder for home blocks that binds the common header: title, subtitle and
 * "more" button. The header can be filled from either HomeChoseInfo (bindChoseInfo) or NewHomeInfo
 * (bindNewBlock). Subclasses override bindNewHomeInfo and call super to keep the header, and they
 * override onChoseMore to react to its button. If the item layout lacks any of the four header
 * views, both binders leave the holder untouched.
 */
package com.alvalia.kt.ktandroid.aui.HomeBolck;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.homeblock.BookTypeInfoBean;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo;
import com.alvalia.kt.ktandroid.widget.TextMedium;
import com.alvalia.kt.ktandroid.widget.label.BookLabelView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HomeBaseHolder extends RecyclerView.ViewHolder {

    public TextMedium moduleTitle;
    public TextView moreButton, subTitleView;
    public LinearLayout titleLayout;

    /**
     * Any of these can be null when the item layout does not contain that id.
     */
    public HomeBaseHolder(@NonNull View itemView) {
        super(itemView);
        moduleTitle = itemView.findViewById(R.id.tv_module_title);
        moreButton = itemView.findViewById(R.id.tv_more);
        subTitleView = itemView.findViewById(R.id.tv_sub_title);
        titleLayout = itemView.findViewById(R.id.ll_tilte);
    }

    public void bindChoseInfo(Context context, HomeChoseInfo homeChoseInfo) {
        // All four views are needed; blocks without a header skip binding entirely.
        if (titleLayout == null || moduleTitle == null || moreButton == null || subTitleView == null) {
            return;
        }
        if (homeChoseInfo.isShowTitle()) {
            titleLayout.setVisibility(View.VISIBLE);
            // An empty title keeps whatever text the view already shows, including text from an
            // earlier bind of a recycled holder.
            if (!StringUtils.isEmptyString(homeChoseInfo.title)) {
                moduleTitle.setFakeBoldTextStr(homeChoseInfo.title);
            }
            // For HomeChoseInfo the subtitle comes from blockDesc and the button label from text;
            // bindNewBlock uses these two fields the other way round.
            if (!StringUtils.isEmptyString(homeChoseInfo.blockDesc)) {
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(homeChoseInfo.blockDesc);
            } else {
                subTitleView.setVisibility(View.GONE);
            }
            if (homeChoseInfo.isShowMore()) {
                moreButton.setVisibility(View.VISIBLE);
                // An empty text keeps the label defined in the layout.
                if (!StringUtils.isEmptyString(homeChoseInfo.text)) {
                    moreButton.setText(homeChoseInfo.text);
                }
                moreButton.setOnClickListener(view -> onChoseMoreClick(homeChoseInfo, view));
            } else {
                moreButton.setVisibility(View.GONE);
            }
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    @SensorsDataInstrumented
    private void onChoseMoreClick(HomeChoseInfo homeChoseInfo, View view) {
        onChoseMore(homeChoseInfo);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Hook that subclasses override; the base class does nothing on the chose-block "more" click.
     */
    public void onChoseMore(HomeChoseInfo homeChoseInfo) {

    }

    public void bindChoseInfoSimple(Context context, HomeChoseInfo homeChoseInfo) {
        bindChoseInfo(context, homeChoseInfo);
    }

    /**
     * The two extra strings are ignored; all chose variants end in bindChoseInfo.
     */
    public void bindChoseInfoWithExtras(Context context, HomeChoseInfo homeChoseInfo, String extraData1, String extraData2) {
        bindChoseInfoSimple(context, homeChoseInfo);
    }

    /**
     * Default binding is only the header; subclasses call this first and then bind their own
     * content.
     */
    public void bindNewHomeInfo(Context context, NewHomeInfo newHomeInfo, String sourceName) {
        bindNewBlock(context, newHomeInfo, sourceName);
    }

    public void bindNewBlock(final Context context, final NewHomeInfo newHomeInfo, String sourceName) {
        if (titleLayout == null || moduleTitle == null || moreButton == null || subTitleView == null) {
            return;
        }
        if (newHomeInfo.isShowTitle()) {
            titleLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmptyString(newHomeInfo.title)) {
                moduleTitle.setFakeBoldTextStr(newHomeInfo.title);
            }
            // In NewHomeInfo, text is the subtitle and blockDesc is the "more" label.
            if (!StringUtils.isEmptyString(newHomeInfo.text)) {
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(newHomeInfo.text);
            } else {
                subTitleView.setVisibility(View.GONE);
            }
            if (newHomeInfo.isShowMore()) {
                moreButton.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmptyString(newHomeInfo.blockDesc)) {
                    moreButton.setText(newHomeInfo.blockDesc);
                }
                moreButton.setOnClickListener(view -> onNewMoreClick(context, newHomeInfo, sourceName, view));
            } else {
                moreButton.setVisibility(View.GONE);
            }
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    @SensorsDataInstrumented
    private void onNewMoreClick(Context context, NewHomeInfo newHomeInfo, String sourceName, View view) {
        openSkipTarget(context, newHomeInfo, sourceName);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Navigates first, then reports a module click with the block title and sourceName.
     */
    public void openSkipTarget(Context context, NewHomeInfo newHomeInfo, String sourceName) {
        HomeJumpUtils.jump(context, newHomeInfo.skipType, newHomeInfo.skipTarget);
        SensorsEventTracker.trackHomeModuleClickDetailed(newHomeInfo.title, "", "", "", "", sourceName);
    }

    /**
     * Passes the VIP type description and the book type description to the label view, in that
     * order.
     */
    public void bindBookLabel(BookLabelView bookLabelView, BookTypeInfoBean infoBean) {
        bookLabelView.setLabel(infoBean.bookVipTypeDesc, infoBean.bookTypeDesc);
    }
}
