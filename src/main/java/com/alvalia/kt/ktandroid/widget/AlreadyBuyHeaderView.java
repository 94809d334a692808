/*
 * Two-tab header that switches between a course tab (position 1) and an audio book tab (position
 * 2). A tap updates the position field, restyles the tabs through showColumn and then reports the
 * new position to the ChangeListener; tapping the tab that is already selected does nothing. The
 * listener must be set before the first tap, since it is called without a null check.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;

public class AlreadyBuyHeaderView extends FrameLayout {

    private RelativeLayout mRlTitle;

    private TextView mTvCourse;
    private View mLineCourse;
    private TextView mTvAudioBook;
    private View mLineAudioBook;

    /**
     * Selected tab: 1 for course, 2 for audio book. It starts at 1, so init draws the course tab
     * as active.
     */
    int position = 1;

    ChangeListener mChangeListener;


    public void setChangeClickListener(ChangeListener changeListener) {
        this.mChangeListener = changeListener;
    }


    public AlreadyBuyHeaderView(Context context) {
        super(context);
        init(context);
    }

    public AlreadyBuyHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {


        String inflaterString = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(inflaterString);
        layoutInflater.inflate(R.layout.layout_already_buy_head, this);

        mTvCourse = (TextView) findViewById(R.id.tv_course);
        mLineCourse = (View) findViewById(R.id.line_course);
        mTvAudioBook = (TextView) findViewById(R.id.tv_audio_book);
        mLineAudioBook = (View) findViewById(R.id.line_audio_book);

        showColumn(position);


        findViewById(R.id.rl_course).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The early return keeps repeated taps on the active tab from calling the listener
                // again.
                if (position == 1){
                    return;
                }
                position = 1;
                showColumn(position);
                mChangeListener.goChange(position);
            }
        });
        findViewById(R.id.rl_audio_book).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position == 2){
                    return;
                }
                position = 2;
                showColumn(position);
                mChangeListener.goChange(position);
            }
        });


    }

    /**
     * Only 1 selects the course tab; any other value, not just 2, styles the audio book tab as
     * active. It restyles the views but leaves the position field as it was, so an outside call
     * does not change which tab the click handlers treat as selected.
     */
    public void showColumn(int position) {
        if (position == 1) {
            mTvCourse.setTextColor(getResources().getColor(R.color.color_333333));
            mLineCourse.setVisibility(VISIBLE);
            mTvAudioBook.setTextColor(getResources().getColor(R.color.color_999999));
            mLineAudioBook.setVisibility(GONE);

        } else {
            mTvCourse.setTextColor(getResources().getColor(R.color.color_999999));
            mLineCourse.setVisibility(GONE);
            mTvAudioBook.setTextColor(getResources().getColor(R.color.color_333333));
            mLineAudioBook.setVisibility(VISIBLE);
        }
    }

    public interface ChangeListener {
        void goChange(int position);
    }
}
