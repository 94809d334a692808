/*
 * Lists the user's book lists in a plain RecyclerView, loading 20 at a time through BookListVm and
 * adding pages on load-more. pageNo tracks the page last requested: page 0 replaces the adapter's
 * data, later pages append, and a failed load steps pageNo back. A long press asks for
 * confirmation before the view model deletes a list, and the observed result removes that row by
 * position. Coming back from a detail page that reports a change reloads from page 0.
 */
package com.alvalia.kt.ktandroid.aui.shelf;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.aui.shelf.vm.BookListVm;
import com.alvalia.kt.ktandroid.aui.shelf.vm.BookShelFactory;
import com.alvalia.kt.ktandroid.model.shelf.BookModel;
import com.alvalia.kt.ktandroid.model.shelf.ShelfType;
import com.hazz.kotlinmvp.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架的“书单”页：列出用户自建的书单，点击进入书单详情，长按删除书单。
 * 书单本身不参与书架的编辑操作。
 */
public class BookListFragment extends BaseFragment implements BookShelfAction {

    /**
     * Request code that lets onActivityResult recognise the detail page's result.
     */
    private static final int REQUEST_BOOK_LIST_DETAIL = 301;
    private static final int PAGE_SIZE = 20;

    private BookListVm bookListVm;
    private BookListAdapter adapter;
    /**
     * Zero-based index of the page last requested; the list observer reads it to choose between
     * replacing and appending.
     */
    private int pageNo = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new BookListAdapter();
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bookListVm = new ViewModelProvider(this, new BookShelFactory(requireActivity())).get(BookListVm.class);
        bookListVm.getBookListLiveData().observe(getViewLifecycleOwner(), result -> {
            // A null result means the load failed. pageNo steps back so the next load-more asks
            // for the same page: a failed page 2 drops to 1, and the retry increments it to 2
            // again.
            if (result == null) {
                if (pageNo > 0) {
                    pageNo--;
                }
                adapter.getLoadMoreModule().loadMoreFail();
                return;
            }
            List<BookModel> books = result.getFirst();
            if (pageNo == 0) {
                adapter.setList(books);
            } else {
                adapter.addData(books);
            }
            // A short page, e.g. 13 of 20, ends load-more. A full page of 20 leaves it on, even if
            // the next page turns out empty.
            if (books.size() < PAGE_SIZE) {
                adapter.getLoadMoreModule().loadMoreEnd(true);
            } else {
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        });
        bookListVm.getDeleteBookLiveData().observe(getViewLifecycleOwner(), result -> {
            if (result != null && result.getFirst()) {
                // The position was captured when the dialog opened; if the list has shrunk since,
                // no row is removed but the toast still shows.
                int position = result.getSecond();
                if (position >= 0 && position < adapter.getData().size()) {
                    adapter.removeAt(position);
                }
                ToastUtil.show(getContext(), "书单已删除");
            }
        });
        adapter.setOnItemClickListener((baseQuickAdapter, itemView, position) -> {
            BookModel bookList = adapter.getData().get(position);
            // A null title is passed on as an empty string.
            BookListDetailActivity.launchForResult(requireActivity(), REQUEST_BOOK_LIST_DETAIL,
                    bookList.getTitle() == null ? "" : bookList.getTitle(), bookList.getId());
        });
        adapter.setOnItemLongClickListener((baseQuickAdapter, itemView, position) -> {
            confirmDelete(position);
            // Returning true consumes the long press.
            return true;
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // pageNo advances before the request so the observer appends the result instead of
            // replacing the list.
            pageNo++;
            bookListVm.getBookList(pageNo, PAGE_SIZE, false);
        });
        loadFirstPage(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail page reports "isChange" when books were moved out of the list.
        if (requestCode == REQUEST_BOOK_LIST_DETAIL && data != null && data.getBooleanExtra("isChange", false)) {
            loadFirstPage(false);
        }
    }

    private void loadFirstPage(boolean isLoading) {
        // Back on page 0, the observer replaces the whole list rather than appending.
        pageNo = 0;
        bookListVm.getBookList(pageNo, PAGE_SIZE, isLoading);
    }

    private void confirmDelete(final int position) {
        final BookModel bookList = adapter.getData().get(position);
        new ConfirmDialog(requireActivity()).showCancelAndConfirm(false, "删除书单",
                "删除书单后，书单里的书将自动移出书单", "取消", "删除",
                v -> {
                },
                v -> bookListVm.deleteBookList(String.valueOf(bookList.getId()), position));
    }

    @Override
    public List<Long> getSelectBook() {
        // Book lists are never selected, so the BookShelfAction methods here return an empty list,
        // 0 or bookList, or do nothing.
        return new ArrayList<>();
    }

    @Override
    public int getCurrentProgressType() {
        return 0;
    }

    @Override
    public ShelfType getShelfType() {
        return ShelfType.bookList;
    }

    @Override
    public void executeEdit() {
    }

    @Override
    public void executeCancel() {
    }

    @Override
    public void executeSelectAll() {
    }

    @Override
    public void executeUnselectAll() {
    }

    /**
     * Implementing LoadMoreModule is what makes getLoadMoreModule available on this adapter.
     */
    private static class BookListAdapter extends BaseQuickAdapter<BookModel, BaseViewHolder> implements LoadMoreModule {

        BookListAdapter() {
            // Uses the platform single-line list item; its text1 view shows the title.
            super(android.R.layout.simple_list_item_1);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, BookModel item) {
            holder.setText(android.R.id.text1, item.getTitle());
        }
    }
}
