/*
 * Binds SettingDataItem rows of a settings list, deciding for each row which shared item views are
 * shown by matching its display name against four fixed labels; any other name gets the default
 * arrow row. The update-check row is highlighted when a stored newest_version_code preference
 * exceeds 101, and the young-mode row shows the current status. After the per-name setup, the last
 * row always has its divider and arrow hidden.
 */
package com.alvalia.kt.ktandroid.aui.settting.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.YoungModeUtils;
import com.alvalia.kt.ktandroid.model.setting.SettingDataItem;
import com.alvalia.kt.util.util.DebugUtil;

public class SettingAdapter extends BaseQuickAdapter<SettingDataItem, BaseViewHolder> {
/**
 * Taken from each bound view and used to resolve colors and drawables.
 */
private Context context;
    @Override
    protected void convert(BaseViewHolder helper, SettingDataItem item) {
        context = helper.itemView.getContext();
        helper.setText(R.id.tv_name_setting_item, item.getName());
        // Labels are matched exactly, so a renamed label falls through to the default branch;
        // getName() must be non-null because equals is called on it.
        if (item.getName().equals("检查更新")) {
            helper.setVisible(R.id.iv_into_setting_item, false);
            helper.setVisible(R.id.tv_content_setting_item, true);
            helper.setGone(R.id.tv_status_flag, true);
            helper.setGone(R.id.iv_status_flag, true);
            // The default -1 means a missing preference never highlights. Example: a stored 102
            // gives white text on the red notice shape, while 101 or an absent value gives grey
            // text on a transparent background.
            if (PrefUtils.getInt("newest_version_code",-1)>101) {
                helper.setTextColor(R.id.tv_content_setting_item, context.getResources().getColor(R.color.color_ffffff));
                helper.setBackgroundResource(R.id.tv_content_setting_item,R.drawable.shape_my_red_notice);
            } else {
                helper.setTextColor(R.id.tv_content_setting_item, context.getResources().getColor(R.color.color_999999));
                helper.setBackgroundColor(R.id.tv_content_setting_item,context.getResources().getColor(R.color.transparent));
            }
            helper.setText(R.id.tv_content_setting_item, item.getContent());
                // In debug builds the first divider is also shown on this row.
                if (DebugUtil.isDebug()) {
                helper.setVisible(R.id.line1_setting_item, true);
            }
        } else if (item.getName().equals("版本号")) {
            helper.setVisible(R.id.iv_into_setting_item, false);
            helper.setVisible(R.id.tv_content_setting_item, true);
            helper.setTextColor(R.id.tv_content_setting_item, context.getResources().getColor(R.color.color_999999));
            helper.setBackgroundColor(R.id.tv_content_setting_item,context.getResources().getColor(R.color.transparent));
            helper.setText(R.id.tv_content_setting_item, item.getContent());
            helper.setVisible(R.id.line2_setting_item, true);
            helper.setVisible(R.id.line1_setting_item, false);
            helper.setGone(R.id.tv_status_flag, true);
            helper.setGone(R.id.iv_status_flag, true);
        } else if (item.getName().equals("清除缓存")) {
            helper.setVisible(R.id.iv_into_setting_item, true);
            helper.setVisible(R.id.tv_content_setting_item, true);
            helper.setTextColor(R.id.tv_content_setting_item, context.getResources().getColor(R.color.color_999999));
            helper.setBackgroundColor(R.id.tv_content_setting_item,context.getResources().getColor(R.color.transparent));
            helper.setText(R.id.tv_content_setting_item, item.getContent());
            // With setGone a true flag means GONE, so false here shows line2 while line1 is
            // removed; setVisible(false) only makes a view invisible and keeps its space.
            helper.setGone(R.id.line2_setting_item, false);
            helper.setGone(R.id.line1_setting_item, true);
            helper.setGone(R.id.tv_status_flag, true);
            helper.setGone(R.id.iv_status_flag, true);
        } else if (item.getName().equals("青少年模式")) {
            helper.setGone(R.id.iv_into_setting_item, true);
            helper.setVisible(R.id.tv_content_setting_item, false);
            helper.setGone(R.id.line2_setting_item, false);
            helper.setGone(R.id.line1_setting_item, false);
            helper.setVisible(R.id.tv_status_flag, true);
            helper.setVisible(R.id.iv_status_flag, true);
            // Reads the live mode at bind time, so the label changes only when this row is bound
            // again.
            if (YoungModeUtils.isYoungMode()){
                helper.setText(R.id.tv_status_flag, "已开启");
                helper.setImageDrawable(R.id.iv_status_flag, context.getResources().getDrawable(R.drawable.ic_yong_mode_openflag));
            } else {
                helper.setText(R.id.tv_status_flag, "未开启");
                helper.setImageDrawable(R.id.iv_status_flag, context.getResources().getDrawable(R.drawable.ic_yong_mode_closeflag));
            }
        } else {
            helper.setVisible(R.id.iv_into_setting_item, true);
            helper.setVisible(R.id.tv_content_setting_item, false);
            helper.setGone(R.id.line2_setting_item, true);
            helper.setGone(R.id.line1_setting_item, false);
            helper.setGone(R.id.tv_status_flag, true);
            helper.setGone(R.id.iv_status_flag, true);
        }
        // Applied after the name branches so it overrides them for the final row; with five items
        // this is the row at position 4.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            helper.setVisible(R.id.line1_setting_item, false);
            helper.setVisible(R.id.iv_into_setting_item, false);
        }
    }

    protected SettingAdapter() {
        super(0);
    }
}
