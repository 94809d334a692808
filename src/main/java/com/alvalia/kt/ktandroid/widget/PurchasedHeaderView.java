/*
 * Builds a three-tab header by inflating layout_purchased_head into this FrameLayout and keeping
 * each tab's label and underline view. The selected tab is kept in position as 1, 2 or 3. A tap on
 * a different tab updates position, restyles the tabs through showColumn and passes the new value
 * to the ChangeListener. The selected label takes color_333333 and shows its underline; the other
 * two take color_999999 and hide theirs.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PurchasedHeaderView extends FrameLayout {
    private View mLineCourse;
    private TextView mTvCourse;
    private TextView mTvAudioBook;
    private View mLineAudioBook;
    private View mLineEbook;
    private TextView mTvEbook;
    private RelativeLayout mRlTitle;
    /**
     * Selected tab number, 1 to 3. It starts at 1 to agree with showColumn(1) in init, and only
     * the click handlers change it.
     */
    int position =1;
    /**
     * The handlers call this without a null check, so setChangeClickListener must run before the
     * user can tap a different tab.
     */
    ChangeListener mChangeListener;
    public PurchasedHeaderView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PurchasedHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public void setChangeClickListener(ChangeListener changeListener){
        this.mChangeListener = changeListener;
    }

    /**
     * The layout is attached with this view as its parent, so the findViewById lookups below
     * search the inflated tabs.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_purchased_head, this);
        mTvCourse = (TextView) findViewById(R.id.tv_course);
        mLineCourse = findViewById(R.id.line_course);
        mTvAudioBook = (TextView) findViewById(R.id.tv_audio_book);
        mLineAudioBook = findViewById(R.id.line_audio_book);
        mTvEbook = (TextView) findViewById(R.id.tv_ebook);
        mLineEbook = findViewById(R.id.line_ebook);
        showColumn(1);
        findViewById(R.id.rl_course).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tapping the tab that is already selected records only the analytics click, so
                // the listener hears only real changes.
                if (position==1){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                position =1;
                showColumn(position);
                // This runs after showColumn, so the header is already restyled when the listener
                // reacts. Both paths record the analytics click.
                mChangeListener.goChange(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.rl_audio_book).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (position == 2){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                position = 2;
                showColumn(position);
                mChangeListener.goChange(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.rl_ebook).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (position ==3){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                position = 3;
                showColumn(position);
                mChangeListener.goChange(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Restyles the tabs for columnIndex 1, 2 or 3; any other value changes nothing. It does not
     * update position, so a later tap is still compared with the old position.
     */
    public void showColumn(int columnIndex){
        switch (columnIndex){
            case 1:
                mTvCourse.setTextColor(getResources().getColor(R.color.color_333333));
                mLineCourse.setVisibility(VISIBLE);
                mTvAudioBook.setTextColor(getResources().getColor(R.color.color_999999));
                mLineAudioBook.setVisibility(GONE);
                mTvEbook.setTextColor(getResources().getColor(R.color.color_999999));
                mLineEbook.setVisibility(GONE);
                break;
            case 2:
                mTvCourse.setTextColor(getResources().getColor(R.color.color_999999));
                mLineCourse.setVisibility(GONE);
                mTvAudioBook.setTextColor(getResources().getColor(R.color.color_333333));
                mLineAudioBook.setVisibility(VISIBLE);
                mTvEbook.setTextColor(getResources().getColor(R.color.color_999999));
                mLineEbook.setVisibility(GONE);
                break;
            case 3:
                mTvCourse.setTextColor(getResources().getColor(R.color.color_999999));
                mLineCourse.setVisibility(GONE);
                mTvAudioBook.setTextColor(getResources().getColor(R.color.color_999999));
                mLineAudioBook.setVisibility(GONE);
                mTvEbook.setTextColor(getResources().getColor(R.color.color_333333));
                mLineEbook.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Receives the new tab number, 1 to 3, which always differs from the tab selected before.
     */
    public interface ChangeListener{
        void goChange(int position);
    }

}
