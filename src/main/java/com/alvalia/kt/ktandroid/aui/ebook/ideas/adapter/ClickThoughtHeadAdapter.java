/*
 * Renders the highlight popup's action cells, each with a label and an icon. Every cell is resized
 * so that three fit side by side in the width left after fixed 80dp and 20dp allowances.
 * buildMenuItems returns the three-item list the caller passes to the adapter; its middle item
 * depends on whether the text is already highlighted.
 */
package com.alvalia.kt.ktandroid.aui.ebook.ideas.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.epub.highlight.HighlightItem;
import com.alvalia.kt.util.util.ScreenUtils;
import com.alvalia.kt.util.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：划线弹窗中的操作项适配器
 */
public class ClickThoughtHeadAdapter extends BaseQuickAdapter<HighlightItem, BaseViewHolder> {

    public ClickThoughtHeadAdapter() {
        super(R.layout.item_popop_line);
    }

    @Override
    protected void convert(BaseViewHolder holder, HighlightItem item) {
        int windowWidth = ScreenUtils.getScreenWidth();
        // The row's existing layout params are modified in place, which resizes the cell on every
        // bind.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        int drawerWidth = SizeUtils.dp2px(80f);
        int padding = SizeUtils.dp2px(20f);
        // Example: a 1080px-wide screen at density 3 gives drawer 240 and padding 60, so each cell
        // is (1080 - 240 - 60) / 3 = 260px wide. The height is fixed at 60dp, which is 180px at
        // that density.
        layoutParams.width = (windowWidth - drawerWidth - padding) / 3;
        layoutParams.height=SizeUtils.dp2px(60f);
        holder.itemView.setLayoutParams(layoutParams);

        holder.setText(R.id.tv_title, item.getLabel());
        holder.setImageResource(R.id.iv_icon_line, item.getIconRes());
    }

    /**
     * Builds a new list on each call and does not set it on the adapter. hasLine chooses between
     * the "delete highlight" item and the "highlight" item.
     */
    public List<HighlightItem> buildMenuItems(boolean hasLine) {
        List<HighlightItem> items = new ArrayList<>();
        HighlightItem label = new HighlightItem("复制", R.drawable.icon_line_popupwindow_copy);
        HighlightItem itemDrawLine;
        if (hasLine) {//如果划线过
            itemDrawLine = new HighlightItem("删除划线",
                    R.drawable.icon_line_popupwindow_delete_draw_line);
        } else {//如果没有划线过
            itemDrawLine = new HighlightItem("划线",
                    R.drawable.icon_line_popupwindow_draw_line);
        }

        HighlightItem share = new HighlightItem("分享", R.drawable.icon_line_popupwindow_share);
        // The order is fixed as copy, highlight toggle, share, so a handler that works by position
        // sees the toggle at index 1.
        items.add(label);
        items.add(itemDrawLine);
        items.add(share);
        return items;
    }
}
