/*
 * Turns a list of strings into a row of small grey tags, one per string. Each row view is a bare
 * single-line TextView built in code, with an 8dp right margin as the gap to the next tag. convert
 * only puts the string into that view.
 */
package com.alvalia.kt.ktandroid.aui.search;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.util.util.DensityUtil2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 搜索-音频图书：二级分类标签，横向排列的一行文字。
 */
public class SearchAudioBookSecondaryTagsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchAudioBookSecondaryTagsAdapter() {
        // Layout id 0 is never inflated, because onCreateDefViewHolder builds every row view
        // itself.
        super(0);
    }

    /**
     * Each tag is a single text, so the row is built here instead of from a layout.
     */
    @NonNull
    @Override
    protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tagView = new TextView(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtil2.dp2px(8f);
        tagView.setLayoutParams(params);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tagView.setTextColor(Color.parseColor("#999999"));
        tagView.setSingleLine(true);
        return new BaseViewHolder(tagView);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        ((TextView) helper.itemView).setText(item);
    }
}
