/*
 * Shows hot comments in a RecyclerView whose rows are single TextViews built in code, each reading
 * the name, a full-width colon and the content. The adapter keeps its own copy of the items,
 * filled by the constructor and replaced by setItems. Later changes to the caller's list are
 * therefore not seen until setItems is called again.
 */
package com.alvalia.kt.ktandroid.aui.pinterest.commentdetail.comment;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.util.util.DensityUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门评论列表：每行显示“昵称：内容”，昵称用深色。
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {

    private final Context context;
    /**
     * Never null. A null list passed to the constructor or to setItems leaves it empty.
     */
    private final List<CommentItem> items = new ArrayList<>();

    public CommentAdapter(Context context, List<CommentItem> items) {
        this.context = context;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setItems(List<CommentItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        // Redraws every row, since the whole list may have changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is built without a layout file: full width, 14sp grey text, at most two lines
        // with an ellipsis at the end, and 5dp of padding above and below.
        TextView textView = new TextView(context);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(0, DensityUtil2.dp2px(5f), 0, DensityUtil2.dp2px(5f));
        return new CommentHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
        CommentItem item = items.get(position);
        // A null name still leaves the colon, so the row reads "：" followed by the content.
        String name = item.name == null ? "" : item.name;
        SpannableStringBuilder text = new SpannableStringBuilder(name + "：");
        // The dark span is set before the content is appended, so it covers only the name and
        // colon. For name "Ann" and content "Hi" the text is "Ann：Hi", the span runs from 0 to 4,
        // and "Hi" keeps the row's grey.
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (item.content != null) {
            text.append(item.content);
        }
        holder.textView.setText(text);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the row's TextView directly, since the row view is that TextView.
     */
    static class CommentHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        CommentHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
