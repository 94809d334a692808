/*
 * Recommendation block: a label line above an EbookItemView card. setDataAndShow stores the
 * BookClickInfo and pushes its label and book into the child views, and a click anywhere on the
 * block opens the book's detail screen using the stored info. The stored info is the state shared
 * between binding and clicking.
 */
package com.alvalia.kt.ktandroid.widget.ebook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.ebook.ebooklist.BookClickInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RecommandEbookView extends RelativeLayout {
    private Context mContext;

    private TextView titleTv;
    private EbookItemView ebookItemView;
    /**
     * Last non-null info passed to setDataAndShow; read by the click listener, and null until the
     * first bind.
     */
    private BookClickInfo recommandEbookInfo;


    public RecommandEbookView(Context context) {
        super(context);
        init(context);
    }

    public RecommandEbookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecommandEbookView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns the root, this view, so the listener below
        // covers the whole block.
        View view = inflater.inflate(R.layout.view_ebook_recommand, this, true);

        titleTv = findViewById(R.id.recommand_item_title);
        ebookItemView = findViewById(R.id.e_book_item);

        view.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Opens the detail screen only when info, book and bookId are all present; clicks
                // before binding do nothing but are still tracked.
                if(recommandEbookInfo!=null&&recommandEbookInfo.getBook()!=null&&recommandEbookInfo.getBook().bookId!=null){
                    EBookDetailActivity.launch(context,recommandEbookInfo.getBook().bookId);
                }
                // Reports the click to Sensors Data analytics on every click, whether or not a
                // screen was opened.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setDataAndShow(BookClickInfo bookClickInfo) {
        // A null argument leaves the previous info, title and card untouched.
        if(bookClickInfo==null){
            return;
        }
        this.recommandEbookInfo = bookClickInfo;
        // A null label keeps the title text from the layout or from an earlier bind.
        if(recommandEbookInfo.getLabel()!=null){
            titleTv.setText(recommandEbookInfo.getLabel());
        }
        if(recommandEbookInfo.getBook()!=null){
            ebookItemView.setDataAndShow(recommandEbookInfo.getBook());
        }

    }
}
