/*
 * Renders one related-book row that links a book's detail page to its same-titled counterpart,
 * either an audiobook or an e-book. Each constructor inflates the row layout into this
 * LinearLayout and binds its three views. The owner then calls bindData once per row. The position
 * argument, not the data, picks the counterpart's kind, its icon, its statistics line and the
 * screen a tap opens.
 */
package com.alvalia.kt.ktandroid.aui.ebook.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.ktandroid.task.ebook.detail.EBookDetailResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 关联书籍列表项
 *
 */
public class BookDetailRelationBookLayout extends LinearLayout {

    /**
     * Title line, filled with the counterpart's kind followed by its title in book-title brackets.
     */
    @BindView(R.id.tv_book_detail_relation_book_title)
    TextView tvTitle;

    @BindView(R.id.tv_book_detail_relation_book_data)
    TextView tvData;

    /**
     * Round action button; both its icon and its click target depend on the position passed to
     * bindData.
     */
    @BindView(R.id.iv_book_detail_relation_book_btn)
    ImageView ivBtn;

    public BookDetailRelationBookLayout(Context context) {
        super(context);
        initViews();
    }

    public BookDetailRelationBookLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BookDetailRelationBookLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The layout is inflated with this as root, so its children attach directly to this view and
     * ButterKnife.bind can then find the three ids. Binding before inflating would leave the
     * required lookups with nothing to find.
     */
    private void initViews() {
        inflate(getContext(), R.layout.layout_book_detail_relation_book, this);
        ButterKnife.bind(this);
    }

    /**
     * Only positions 0 and 1 change anything: 0 shows the audiobook counterpart and 1 the e-book.
     * Any other position leaves whatever the row showed before. The click listeners capture info
     * and read info.lessonId only when tapped.
     */
    public void bindData(EBookDetailResult.RelationBookInfo info, int position) {
        if (position == 0) {
            ivBtn.setImageResource(R.drawable.icon_book_detail_circle_button_listen);
            ivBtn.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    ListenBookDetailActivity.launch(getContext(), info.lessonId);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // The counts are appended as they come. For example, playCount 1200, likeCount 35 and
            // commentCount 8 give 播放1200 · 点赞35 · 评论8.
            StringBuilder sb = new StringBuilder();
            sb.append("播放").append(info.playCount)
                    .append(" · 点赞").append(info.likeCount)
                    .append(" · 评论").append(info.commentCount);
            tvData.setText(sb);

            StringBuilder titleBuilder = new StringBuilder();
            titleBuilder.append("同名有声书 ·《").append(info.title).append("》");
            tvTitle.setText(titleBuilder);
            FontUtils.applyChineseFont(tvTitle, getContext());
        } else if (position == 1) {
            ivBtn.setImageResource(R.drawable.icon_book_detail_circle_button_read);
            ivBtn.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    EBookDetailActivity.launch(getContext(), info.lessonId);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // The e-book variant shows readCount and thoughtCount in place of the play and comment
            // counts, and keeps likeCount in the middle.
            StringBuilder sb = new StringBuilder();
            sb.append("阅读").append(info.readCount)
                    .append(" · 点赞").append(info.likeCount)
                    .append(" · 想法").append(info.thoughtCount);
            tvData.setText(sb);

            StringBuilder titleBuilder = new StringBuilder();
            titleBuilder.append("同名电子书 ·《").append(info.title).append("》");
            tvTitle.setText(titleBuilder);
            FontUtils.applyChineseFont(tvTitle, getContext());
        }

    }
}
