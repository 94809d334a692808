/*
 * Binds shelf entries into grid cells, with one edit flag shared by the whole adapter deciding
 * whether selection marks appear. The host flips the flag through setEditMode and then refreshes
 * the list. After that, convert redraws each visible cell from its item and the flag, and
 * progressText turns the item's progress type into the status label.
 */
package com.alvalia.kt.ktandroid.aui.shelf.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.shelf.BookProgressType;
import com.alvalia.kt.ktandroid.model.shelf.BookShelfItemModel;
import com.alvalia.kt.ktandroid.widget.label.BookLabelView;

/**
 * 书架宫格中的一本书：书名、权益和内容标签、阅读进度；编辑状态下显示选择框，
 * 选中状态取自 item.isSelect。支持上拉加载更多。
 */
public class BookShelfAdapter extends BaseQuickAdapter<BookShelfItemModel, BaseViewHolder> implements LoadMoreModule {

    /**
     * Shared by every cell. While it is false, the checkbox and mask stay hidden whatever isSelect
     * holds.
     */
    private boolean editMode = false;

    public BookShelfAdapter(int layoutResId) {
        super(layoutResId);
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * 只改状态，刷新由调用方负责
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    protected void convert(BaseViewHolder holder, BookShelfItemModel item) {
        holder.setText(R.id.tv_name, item.getBookModel().getTitle());
        holder.setText(R.id.tv_type, progressText(item.getProgressType()));
        BookLabelView labelView = holder.getView(R.id.view_lable);
        labelView.setLabel(item.getRightsLabelType().getValue(), item.getContentLabelType().getValue());
        // The checkbox's selected state is written even outside edit mode, so a recycled cell
        // shows the mark of its current item when edit mode is turned on.
        holder.setVisible(R.id.iv_check, editMode);
        holder.getView(R.id.iv_check).setSelected(item.isSelect());
        // The mask needs both conditions. For example, editMode true with isSelect false leaves it
        // hidden, and so does isSelect true outside edit mode.
        holder.setVisible(R.id.view_masking, editMode && item.isSelect());
    }

    private static String progressText(BookProgressType type) {
        // Listening and reading share the not-started label. Any type not listed yields an empty
        // label.
        switch (type) {
            case listen_none:
            case read_none:
                return "未开始";
            case listen_process:
                return "在听";
            case read_process:
                return "在读";
            case listen_complete:
                return "已听完";
            case read_complete:
                return "已读完";
            default:
                return "";
        }
    }
}
