/*
 * Recommendation block that pairs a title with an embedded AudioBookItemView. setDataAndShow
 * stores a RecommendBookInfo and fills both parts. A tap anywhere on the block opens
 * ListenBookDetailActivity for that book's bookId.
 */
package com.alvalia.kt.ktandroid.widget.audiobook.audiobooklisttotal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audiobook.audiobooktotallist.RecommendBookInfo;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;

/**
 * desc   : 推荐音频
 */
public class RecommandAudioBookView extends RelativeLayout {
    private Context mContext;

    private TextView titleTv;
    private AudioBookItemView audioBookItemView;
    /**
     * The last non-null data passed in. The click listener reads it at tap time, so taps before
     * any data arrives do nothing.
     */
    private RecommendBookInfo recommandAudioBookInfo;

    public RecommandAudioBookView(Context context) {
        super(context);
        init(context);
    }

    public RecommandAudioBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecommandAudioBookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the returned view is this view itself, so the click listener
        // covers the whole block.
        View view = inflater.inflate(R.layout.view_audio_book_recommand, this, true);
        titleTv = view.findViewById(R.id.recommand_item_title);
        audioBookItemView = view.findViewById(R.id.audio_book_item);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each link of the chain is checked, so incomplete data makes the tap do nothing
                // instead of launching without a book id.
                if (recommandAudioBookInfo != null && recommandAudioBookInfo.getBook() != null
                        && recommandAudioBookInfo.getBook().bookId != null) {
                    ListenBookDetailActivity.launch(context, recommandAudioBookInfo.getBook().bookId);
                }
            }
        });
    }

    public void setDataAndShow(RecommendBookInfo recommandAudioBookInfo) {
        // Null input is ignored and the earlier data stays shown; likewise, a null title or book
        // leaves that part as it was.
        if (recommandAudioBookInfo == null) {
            return;
        }

        this.recommandAudioBookInfo = recommandAudioBookInfo;

        if (this.recommandAudioBookInfo.getTitle() != null) {
            titleTv.setText(this.recommandAudioBookInfo.getTitle());
        }

        if (this.recommandAudioBookInfo.getBook() != null) {
            audioBookItemView.setDataAndShow(this.recommandAudioBookInfo.getBook());
        }
    }
}
