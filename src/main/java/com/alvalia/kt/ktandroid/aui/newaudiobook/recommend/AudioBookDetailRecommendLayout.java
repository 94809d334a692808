/*
 * Shows a vertical list of recommended books inside a frame. Every constructor inflates the layout
 * and wires the adapter the same way. Callers pass books in with setData, and tapping a row opens
 * a detail screen chosen by that book's type.
 */
package com.alvalia.kt.ktandroid.aui.newaudiobook.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audiobook.audiobooktotallist.AudioBookListTotalAdapter;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.model.audiobook.BookInfo;

import java.util.List;

public class AudioBookDetailRecommendLayout extends FrameLayout {

    private RecyclerView recyclerView;
    private AudioBookListTotalAdapter adapter;

    public AudioBookDetailRecommendLayout(@NonNull Context context) {
        super(context);

        initView(context);
    }

    public AudioBookDetailRecommendLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AudioBookDetailRecommendLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // Inflates straight into this frame, so the RecyclerView looked up next is a child of this
        // view.
        inflate(context, R.layout.layout_audio_book_detail_recommend, this);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_item_new_audio_book_recommend_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // With nested scrolling off, scrolling is left to any enclosing scroll container, and
        // auto-measure above lets the list size itself to its content.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new AudioBookListTotalAdapter();
        adapter.setListener(new AudioBookListTotalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Takes the book from the adapter's current items by the tapped position; the cast
                // expects each item to be a BookInfo.
                BookInfo bookInfo = (BookInfo) adapter.getItems().get(position);
                // Type 12 opens the listen-book detail screen and type 19 the e-book detail
                // screen; a tap on a book of any other type does nothing.
                if(bookInfo.type == 12){
                    ListenBookDetailActivity.launch(getContext(),bookInfo.bookId);
                }else if(bookInfo.type == 19){
                    EBookDetailActivity.launch(getContext(),bookInfo.bookId);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the whole item list and redraws all rows, so every call rebinds every item even if
     * only one changed.
     */
    public void setData (List<BookInfo> bookInfos) {
        adapter.setItems(bookInfos);
        adapter.notifyDataSetChanged();
    }
}
