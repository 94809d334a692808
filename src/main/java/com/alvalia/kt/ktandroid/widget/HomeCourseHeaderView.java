package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.DensityUtil2;

/**
 * Column switch at the top of the course home: recommended, ranking and all courses. Tapping a
 * column asks the listener to go to that page; showColumn marks the column the pager shows. The "?"
 * beside the ranking column (shown on that page only) asks the listener for the ranking rules.
 */
public class HomeCourseHeaderView extends LinearLayout {

    private static final String[] COLUMNS = {"推荐", "排行榜", "全部课程"};

    private static final int RANKING_COLUMN = 1;

    private final TextView[] columnViews = new TextView[COLUMNS.length];
    private TextView tipView;
    private ChangeListener changeListener;

    public HomeCourseHeaderView(Context context) {
        this(context, null);
    }

    public HomeCourseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil2.dp2px(15f);
        for (int i = 0; i < COLUMNS.length; i++) {
            final int index = i;
            TextView column = new TextView(context);
            column.setText(COLUMNS[i]);
            column.setPadding(padding, padding / 2, 0, padding / 2);
            column.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showColumn(index);
                    if (changeListener != null) {
                        changeListener.goChange(index);
                    }
                }
            });
            columnViews[i] = column;
            addView(column);
            if (i == RANKING_COLUMN) {
                // 排行榜说明入口，只在排行榜页显示
                tipView = new TextView(context);
                tipView.setText("?");
                tipView.setGravity(Gravity.CENTER);
                tipView.setPadding(padding / 3, 0, padding / 3, 0);
                tipView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (changeListener != null) {
                            changeListener.showTip();
                        }
                    }
                });
                addView(tipView);
            }
        }
        showColumn(0);
    }

    public void setHomeClickListener(ChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * The selected column is larger, bold and dark; the others are grey.
     */
    public void showColumn(int position) {
        for (int i = 0; i < columnViews.length; i++) {
            boolean selected = i == position;
            columnViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 20 : 16);
            columnViews[i].setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            columnViews[i].setTextColor(getResources().getColor(selected ? R.color.color_333333 : R.color.color_999999));
        }
        tipView.setVisibility(position == RANKING_COLUMN ? VISIBLE : GONE);
    }

    public interface ChangeListener {
        /**
         * @param status the column tapped, which is also the page index: 0, 1 or 2
         */
        void goChange(int status);

        /**
         * 点击排行榜说明
         */
        void showTip();
    }
}
