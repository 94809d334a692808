/*
 * Shows a horizontal list of recommended book lists taken from an AudiobookDetailResult, and hides
 * itself when there are none. showRecommend converts each AudioBookBean with toBookListBeans into
 * the adapter's BookListsBean items. A tap opens BookListDetailActivity and then notifies the
 * listener stored by showRecommend.
 */
package com.alvalia.kt.ktandroid.aui.listenbook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.listennerbook.BookListDetailActivity;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.ktandroid.task.audiobook.console.AudiobookDetailResult;
import com.alvalia.kt.ktandroid.task.homelabel.AudioBookListBean;
import com.alvalia.kt.ktandroid.task.homelabel.BookListsBean;

import java.util.ArrayList;
import java.util.List;

public class DetailRecommendView extends LinearLayout {
    private static String TAG = "DetailRecommendView";

    private RecyclerView recyclerView;
    private DetailRecommendAdapter adapter;
    private RecommendClickListener listener;

    public DetailRecommendView(Context context) {
        super(context);
        initViews();
    }

    public DetailRecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DetailRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Builds a horizontal LinearLayoutManager. Nested scrolling is turned off so the list's
     * scrolls are not passed to a nested-scrolling parent.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_listen_book_detail_recommend_view, this);
        ButterKnife.bind(this);
        recyclerView = findViewById(R.id.recycle_recommend);
        recyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new DetailRecommendAdapter();
        adapter.setItemClickListener(new DetailRecommendAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Rapid repeat taps are dropped before the lookup. listener is read at click time,
                // so it is null until showRecommend has run, and then only the detail screen
                // opens.
                if (ClickFilter.isRapidClick()) {
                    return;
                }
                BookListsBean bean = adapter.getItems().get(position);
                AppLogger.logInfo(TAG, "item clicked:" + bean.listTitle + ",id:" + bean.id);
                BookListDetailActivity.launch(getContext(), bean.id);
                if (listener != null) {
                    listener.onRecommendClick(bean);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        FontUtils.applyChineseFont((TextView) findViewById(R.id.tv_recommend_title), getContext());
    }

    /**
     * A null result, a null list or an empty list hides the whole view and leaves the adapter's
     * old items in place. The listener is stored in every case and replaces any earlier one.
     */
    public void showRecommend(AudiobookDetailResult result, RecommendClickListener listener) {
        List<AudiobookDetailResult.AudioBookBean> list = result != null ? result.getRecommendBook() : null;
        if (list != null && list.size() > 0) {
            adapter.setItems(toBookListBeans(list));
            adapter.notifyDataSetChanged();
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        this.listener = listener;
    }

    /**
     * Each book becomes one BookListsBean with its id, whaleId, count and title copied over. Each
     * image URL becomes an AudioBookListBean that carries only that URL, with zeros and nulls in
     * its other arguments. For example, a book with three imgUrls gives three entries, and null
     * imgUrls gives an empty list.
     */
    private static List<BookListsBean> toBookListBeans(List<AudiobookDetailResult.AudioBookBean> sPayBook) {
        List<BookListsBean> list = new ArrayList<>();
        for (int i = 0; i < sPayBook.size(); i++) {
            AudiobookDetailResult.AudioBookBean bean = sPayBook.get(i);
            BookListsBean b = new BookListsBean();
            b.id = bean.id;
            b.whaleId = bean.whaleId;
            b.bookCount = bean.count;
            b.listTitle = bean.title;
            b.audioBookList = new ArrayList<AudioBookListBean>();
            if (bean.imgUrls != null) {
                for (String s1 : bean.imgUrls) {
                    b.audioBookList.add(new AudioBookListBean(0, null, null, s1, 0));
                }
            }
            list.add(b);
        }
        return list;
    }

    public interface RecommendClickListener {
        void onRecommendClick(BookListsBean b);
    }
}
