/*
 * Binds each MyDataItem row for the BaseQuickAdapter list: its name, icon, a message count badge,
 * a hint and a notification text. Each optional part is hidden and its text cleared when it has no
 * value, and the row's name picks which of two divider lines shows.
 */
package com.alvalia.kt.ktandroid.aui.my.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.my.MyDataItem;

public class MyFragmentAdapter extends BaseQuickAdapter<MyDataItem, BaseViewHolder> {
    public MyFragmentAdapter() {
        super(R.layout.app_fragment_my_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyDataItem item) {
        helper.setText(R.id.tv_name_my_item, item.getName());
        // A count of 0 hides the badge and blanks its text. Any other count, such as 3, is shown
        // as the text "3".
        boolean gone = item.getMsgCount() == 0;
        helper.setVisible(R.id.tv_msg_count_my_item, !gone);
        helper.setText(R.id.tv_msg_count_my_item, gone ? "" : item.getMsgCount() + "");

        // An empty or null hint hides the whole hint frame, not just the text view inside it.
        gone = TextUtils.isEmpty(item.getHint());
        helper.setVisible(R.id.fl_hint_my_item, !gone);
        helper.setText(R.id.tv_hint_my_item, gone ? "" : item.getHint());
        gone = TextUtils.isEmpty(item.getNotification());
        helper.setVisible(R.id.tv_notification_my_item, !gone);
        if (!"base".equals("base")) {
            helper.setVisible(R.id.tv_notification_my_item, false);
        }
        helper.setText(R.id.tv_notification_my_item, gone ? "" : item.getNotification());
        helper.setImageResource(R.id.iv_icon_my_item, item.getIcon());
        // Dividers go by exact name match, so getName() must not be null here. The "兑换码" row shows
        // view_line2 and hides view_line, and every other row does the reverse. The two checks
        // below then override view_line for the "设置" and "帮助反馈" rows, so they must stay after this
        // block.
        if (item.getName().equals("兑换码")) {
            helper.setGone(R.id.view_line2_my_item, false);
            helper.setGone(R.id.view_line_my_item, true);
        } else {
            helper.setGone(R.id.view_line2_my_item, true);
            helper.setGone(R.id.view_line_my_item, false);
        }
        if (item.getName().equals("设置")) {
            helper.setGone(R.id.view_line_my_item, false);
        }
        if (item.getName().equals("帮助反馈")) {
            helper.setGone(R.id.view_line_my_item, true);
        }
    }
}
