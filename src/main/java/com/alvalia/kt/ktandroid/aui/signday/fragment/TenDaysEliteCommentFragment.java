/*
 * Fragment that sets up a screen for elite comments. On create it reads a comment id and type from
 * its arguments. When its view is built, it inflates the layout, looks up the comment list view
 * and makes sure the elite comment list exists and is empty.
 */
package com.alvalia.kt.ktandroid.aui.signday.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.comment.ArticleDetailResult;
import com.alvalia.kt.ktandroid.widget.commentlist.view.CommentExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class TenDaysEliteCommentFragment extends Fragment{
    private String commentId;
    private String type;
    private CommentExpandableListView listView;
    private List<ArticleDetailResult
            .DataBean
            .InformationBean
            .EliteCommentListBean>
            eliteComments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both commentId and type stay null.
        if (getArguments() != null) {
            commentId = getArguments().getString("comment_id");
            type = getArguments().getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ten_days_elite_comment,
                container, false);
        listView = (CommentExpandableListView)
                view.findViewById(R.id.list_nice);
        // Runs on every view creation, so a recreated view starts from an empty list.
        resetComments();
        initPlaceholder();
        return view;
    }

    private void initPlaceholder() {
    }

    /**
     * Creates the list once, lazily, and then empties it; a later call reuses the same list object
     * instead of allocating a new one.
     */
    private void resetComments() {
        if (eliteComments == null) {
            eliteComments = new ArrayList<>();
        }
        if (eliteComments.size() > 0) {
            eliteComments.clear();
        }
    }

}
