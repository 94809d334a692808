/*
 * Compound view for an audiobook column tag: it inflates a layout holding a title TextView and
 * turns a click anywhere on itself into a call to an optional OnTagClickListener. Every
 * constructor runs init, so setTitle works whether the view comes from code or XML.
 */
package com.alvalia.kt.ktandroid.aui.newaudiobook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;

/**
 * 听书栏目tag标签
 */
public class NewAudioBookTagView extends RelativeLayout {

    /**
     * Null means clicks are ignored.
     */
    private OnTagClickListener listener;
    private TextView titleView;


    public NewAudioBookTagView(Context context) {
        super(context);
        init(context);
    }

    public NewAudioBookTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewAudioBookTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates into this view, so the title is found among its children.
        inflate(context, R.layout.layout_new_audio_book_tag_view, this);
        titleView = findViewById(R.id.tv_new_audio_book_tag_view_title);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTagClick();
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Replaces any earlier listener; null stops click reports.
     */
    public void setTagListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public interface OnTagClickListener {
        void onTagClick();
    }
}
