/*
 * Feeds a RecyclerView an effectively endless list of comment rows by reporting Integer.MAX_VALUE
 * items. Each position is mapped back onto the comment list with a modulo, so scrolling forward
 * cycles through the comments again and again. Each row shows the commenter's name and text joined
 * by a colon.
 */
package com.alvalia.kt.ktandroid.aui.pinterestvideo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.pinterestvideo.SafeVideoBean;

import java.util.List;

/**
 * 自动循环滚动的评论Adapter
 */
public class CommentScrollAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<SafeVideoBean.SafeComment> comments;

    public CommentScrollAdapter(List<SafeVideoBean.SafeComment> comments) {
        this.comments = comments;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {

        bindComment((CommentViewHolder) holder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createCommentViewHolder(viewGroup, i);
    }



    @NonNull
    public CommentViewHolder createCommentViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and reused for later rows.
        if (null == inflater) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View itemView = inflater.inflate(R.layout.item_scroll_comment_video, parent, false);
        return new CommentViewHolder(itemView);
    }

    public void bindComment(@NonNull CommentViewHolder holder, int position) {
        // 位置对评论数取模，实现无限循环
        SafeVideoBean.SafeComment comment = comments.get(position % comments.size());
        holder.commentText.setText(comment.getName() + ":" + comment.getComment());
    }

    @Override
    public int getItemCount() {
        if (null == comments || comments.isEmpty()) {
            // Reporting zero for a null or empty list keeps bindComment from ever running its
            // modulo with a size of zero.
            return 0;
        }
        return Integer.MAX_VALUE;
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {

        private TextView commentText;

        public CommentViewHolder(View itemView) {
            super(itemView);
            this.commentText = (TextView) itemView.findViewById(R.id.tv_scroll_comment);
        }
    }
}
