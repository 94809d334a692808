/*
 * Lists the ideas and underlines attached to one ebook and passes a tapped entry to an
 * IdeaSelectListener. The book id comes from the arguments in onCreateView, or from updateBookId,
 * which reloads at once. Each request names the book and both annotation kinds. Once rows are
 * loaded, it also carries the sortValue of the last row as a cursor for the next page.
 * createAdapter must run before fillParams, because fillParams reads the adapter's items.
 */
package com.alvalia.kt.ktandroid.aui.ebook.idea;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseSkinModelListFragment;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiConfig;
import com.alvalia.kt.ktandroid.base.list.baselist.ListConfig;
import com.alvalia.kt.ktandroid.task.ebook.ideaornoticelist.EbookIdOrNoticeListResult;
import com.alvalia.kt.ktandroid.task.ebook.ideaornoticelist.EbookIdeaOrScribeOrBookmarkListTask;

import java.util.Map;

public class EBookIdeaListFragment extends BaseSkinModelListFragment {

    private String bookId;
    private IdeaListAdapter ideaListAdapter;
    IdeaSelectListener selectListener;

    public static EBookIdeaListFragment newInstance(String bookId) {
        Bundle args = new Bundle();
        args.putString("bookId", bookId);
        EBookIdeaListFragment fragment = new EBookIdeaListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The new id is stored only in the field, not in the arguments, so a later onCreateView
     * restores the id that was given to newInstance.
     */
    public void updateBookId(String bookId) {
        this.bookId = bookId;
        loadData(true);
    }

    /**
     * Only redraws the rows already held, and only once the adapter exists; it builds no
     * parameters and sends no request.
     */
    public void createParamsProvider() {
        if (ideaListAdapter != null)
        ideaListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        bookId = getArguments().getString("bookId");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected ListApiConfig createRequest() {
        return new ListApiConfig(EbookIdeaOrScribeOrBookmarkListTask.class, EbookIdOrNoticeListResult.class);
    }


    @Override
    protected BaseListAdapter createAdapter() {
        ideaListAdapter = new IdeaListAdapter();
        ideaListAdapter.setItemClickListener(new IdeaListAdapter.IdeaItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter has already subtracted its header row, so position indexes the item
                // list directly; a tap with no listener set does nothing.
                IdeaItem item = (IdeaItem) ideaListAdapter.getItems().get(position);
                if (selectListener!=null){
                    selectListener.onSelect(item);
                }
            }
        });
        return ideaListAdapter;
    }

    @Override
    protected void fillParams(Map params) {
        params.put("ebookId", bookId);
        params.put("annType", "1,2");
        // Whether a cursor is sent depends only on whether the adapter holds items when this runs;
        // with three items, the third item's sortValue becomes lastSortValue.
        if (ideaListAdapter.getItems()!=null && ideaListAdapter.getItems().size()>0){
            int size = ideaListAdapter.getItems().size();
            IdeaItem item = (IdeaItem) ideaListAdapter.getItems().get(size - 1);
            String sortValue=item.sortValue;
            params.put("lastSortValue", sortValue);

        }
    }

    @Override
    protected ListConfig createConfig() {
        ListConfig config = new ListConfig();
        config.setEmptyText("暂无想法/划线");
        config.setLazyLoad(true);
        config.setLoadMoreEnabled(true);
        config.setRefreshDisabled(true);
        config.setEmptyLayoutRes(R.layout.view_data_empty_ebook_ideascribe);
        config.setErrorLayoutRes(R.layout.view_network_error_ebook);
        config.setNoMoreEnabled(true);
        config.setLoadMoreDisabled(true);
        return config;
    }

    public void setSelectListener(IdeaSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface IdeaSelectListener{
        public void onSelect(IdeaItem item);
    }
}
