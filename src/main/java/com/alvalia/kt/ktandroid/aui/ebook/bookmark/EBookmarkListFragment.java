/*
 * Shows the bookmarks of one e-book as a lazily loaded list. It supplies BaseSkinModelListFragment
 * with the request task and result classes, the query parameters and a BookmarkListAdapter. The
 * book id is stored in the arguments by newInstance and read in onCreateView, or it can be
 * replaced later by setBookId, which also reloads. A tap on a row is turned back into its IdeaItem
 * and passed to OnBookmarkSelectedListener.
 */
package com.alvalia.kt.ktandroid.aui.ebook.bookmark;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.ebook.idea.IdeaItem;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseSkinModelListFragment;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiConfig;
import com.alvalia.kt.ktandroid.base.list.baselist.ListConfig;
import com.alvalia.kt.ktandroid.task.ebook.ideaornoticelist.EbookBookmarkListResult;
import com.alvalia.kt.ktandroid.task.ebook.ideaornoticelist.EbookIdeaOrScribeOrBookmarkListTask;

import java.util.Map;

public class EBookmarkListFragment extends BaseSkinModelListFragment {

    private BookmarkListAdapter bookmarkListAdapter;
    private String bookId;
    OnBookmarkSelectedListener selectedListener;

    /**
     * Puts the id in the arguments bundle so onCreateView can read it back, including after the
     * fragment is recreated.
     */
    public static EBookmarkListFragment newInstance(String bookId) {

        EBookmarkListFragment fragment = new EBookmarkListFragment();
        Bundle args = new Bundle();
        args.putString("bookId", bookId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces the id used by fillParams and calls loadData(true) so the list is requested again
     * for the new book.
     */
    public void setBookId(String bookId) {
        this.bookId = bookId;
        loadData(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read here, before delegating to the base class, so fillParams has it; an id set earlier
        // with setBookId is overwritten by the argument value.
        bookId = getArguments().getString("bookId");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected ListApiConfig createRequest() {
        return new ListApiConfig(EbookIdeaOrScribeOrBookmarkListTask.class, EbookBookmarkListResult.class);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        bookmarkListAdapter = new BookmarkListAdapter();
        bookmarkListAdapter.setClickListener(new BookmarkListAdapter.OnBookmarkClickListener() {
            @Override
            public void onBookmarkClick(int i) {
                // The adapter has already subtracted the header row, so i indexes getItems()
                // directly.
                IdeaItem item = (IdeaItem) bookmarkListAdapter.getItems().get(i);
                if (selectedListener != null) {
                    selectedListener.onBookmarkSelected(item);
                }
            }
        });
        return bookmarkListAdapter;
    }

    @Override
    protected void fillParams(Map params) {
        // Each list request carries the book id under ebookId and a fixed annType value.
        params.put("ebookId", bookId);
        params.put("annType", "3");
    }

    @Override
    protected ListConfig createConfig() {
        // The list loads lazily, has refresh disabled, and uses e-book specific empty and
        // network-error layouts along with the given empty text.
        ListConfig listConfig = new ListConfig();
        listConfig.setEmptyText("暂无书签");
        listConfig.setLazyLoad(true);
        listConfig.setLoadMoreEnabled(true);
        listConfig.setRefreshDisabled(true);
        listConfig.setEmptyLayoutRes(R.layout.view_data_empty_ebook_bookmark);
        listConfig.setErrorLayoutRes(R.layout.view_network_error_ebook);
        listConfig.setNoMoreEnabled(true);
        listConfig.setLoadMoreDisabled(true);
        return listConfig;
    }

    public void setSelectedListener(OnBookmarkSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public interface OnBookmarkSelectedListener {
        void onBookmarkSelected(IdeaItem item);
    }

}
