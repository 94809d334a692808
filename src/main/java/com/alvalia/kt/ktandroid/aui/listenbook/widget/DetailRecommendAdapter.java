/*
 * Adapter for the horizontal recommendation list. It binds each BookListsBean to a
 * ListenAbCBookListView and reports taps by position through ItemClickListener. A list with one
 * item gets its own view type and is stretched to full width.
 */
package com.alvalia.kt.ktandroid.aui.listenbook.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.listenaudiobook.ListenAbCBookListView;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.task.homelabel.BookListsBean;

public class DetailRecommendAdapter extends BaseListAdapter<BookListsBean> {

    private ItemClickListener itemClickListener;

    /**
     * Holds the two views that binding touches, so they are looked up once per item view.
     */
    class BookViewHolder extends RecyclerView.ViewHolder {
        ListenAbCBookListView bookListView;
        LinearLayout container;

        public BookViewHolder(View itemView) {
            super(itemView);
            bookListView = itemView.findViewById(R.id.view_listenlist);
            container = itemView.findViewById(R.id.ll_view);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is inflated with the application context rather than the parent's context,
        // and is not attached here because RecyclerView adds it itself.
        View itemView = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_listen_book_recommend, parent, false);
        return new BookViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        BookListsBean bean = getItems().get(position);
        BookViewHolder bookViewHolder = (BookViewHolder) holder;
        bookViewHolder.bookListView.setDataAndShow(bean);
        bookViewHolder.bookListView.setClickable(false);
        bookViewHolder.bookListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        // Only a lone item is stretched to full width. A lone item has its own view type, so its
        // stretched holder is not reused when the list has more than one item.
        if (getItemCount() == 1) {
            ViewGroup.LayoutParams lp = bookViewHolder.container.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            bookViewHolder.container.setLayoutParams(lp);
            bookViewHolder.bookListView.setFullWidth();
        }
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 only when the list holds exactly one item and 0 otherwise, so single and
        // multi-item holders are never shared.
        return getItemCount() == 1 ? 1 : 0;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
