package com.alvalia.kt.ktandroid.aui.newbooklaunch;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.newbooklaunch.bean.BookLaunchResult;

/**
 * 新书上架的卡片模式：每张卡片占满一屏宽，显示封面、书名、作者和简介，横向翻页浏览
 */
public class NewBookLaunchCardAdapter extends BaseQuickAdapter<BookLaunchResult.ListBean, BaseViewHolder> {

    public NewBookLaunchCardAdapter() {
        super(0);
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int padding = dp(context, 24);
        card.setPadding(padding, padding, padding, padding);
        ImageView cover = new ImageView(context);
        cover.setId(R.id.iv_cover);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        card.addView(cover, new LinearLayout.LayoutParams(dp(context, 180), dp(context, 240)));
        card.addView(text(context, R.id.tv_title, 18, "#333333"));
        card.addView(text(context, R.id.tv_author, 13, "#999999"));
        card.addView(text(context, R.id.tv_desc, 14, "#666666"));
        return createBaseViewHolder(card);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BookLaunchResult.ListBean item) {
        ImageLoader.load(getContext(), item.getImgUrl(), (ImageView) holder.getView(R.id.iv_cover));
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_author, item.getAuthorName());
        holder.setText(R.id.tv_desc, item.getDesc());
    }

    static TextView text(Context context, int id, int sizeSp, String color) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(Color.parseColor(color));
        view.setPadding(0, dp(context, 6), 0, 0);
        return view;
    }

    static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
