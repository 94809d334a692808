/*
 * Tag row for an audio book entry, made of a membership badge and a book-type label with its icon.
 * The layout is chosen once during construction from the type attribute: 0 selects the standard
 * layout and any other value selects the alternative one. setData then shows, hides and styles the
 * three child views from a BookTypeInfo.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.vip.BookTypeInfo;

/**
 * 音频书籍类型标签
 */

public class LabelView extends LinearLayout {

    /**
     * Read from the first attribute of the LabelView styleable, defaulting to 0. The one-argument
     * constructor never sets it, so views created in code use the standard layout.
     */
    private int type;

    TextView tv_member_type;
    TextView tv_audio_book_type;
    ImageView iv_audio_book_type;
    public LabelView(Context context) {
        super(context);
        init(context);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LabelView);
        type = ta.getInt(0, 0);
        init(context);
    }

    private void init(Context context){
        if (type == 0){
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutInflater.inflate(R.layout.layout_label_view,this);
        }else{
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutInflater.inflate(R.layout.layout_label_smart_view,this);
        }

        // Both layouts must contain these three ids, since the lookups are the same for either
        // choice.
        tv_member_type = (TextView) findViewById(R.id.tv_member_type);
        tv_audio_book_type = (TextView) findViewById(R.id.tv_audio_book_type);
        iv_audio_book_type = (ImageView) findViewById(R.id.iv_audio_book_type);
    }

    /**
     * A null argument leaves the views as they are. The badge follows bookVipType: 0 hides it, 1
     * shows the description in white on the price background, and 2 or 3 show it in the dark
     * colour on the VIP background. Any other value leaves the badge as the previous call set it.
     */
    public void setData(BookTypeInfo bookTypeInfo){
        if (bookTypeInfo == null){
            return;
        }
        switch (bookTypeInfo.bookVipType){
            case 0:
                tv_member_type.setVisibility(GONE);
                break;
            case 1:
                tv_member_type.setVisibility(VISIBLE);
                tv_member_type.setBackground(getResources().getDrawable(R.drawable.bg_audio_book_price_flag));
                tv_member_type.setText(bookTypeInfo.bookVipTypeDesc);
                tv_member_type.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
            case 3:
                tv_member_type.setVisibility(VISIBLE);
                tv_member_type.setBackground(getResources().getDrawable(R.drawable.bg_audio_book_vip_flag));
                tv_member_type.setText(bookTypeInfo.bookVipTypeDesc);
                tv_member_type.setTextColor(getResources().getColor(R.color.color_9d3c1b));
                break;
        }

        // The type text and its icon are shown or hidden together; a null or empty description
        // hides both.
        if (TextUtils.isEmpty(bookTypeInfo.bookTypeDesc)){
            tv_audio_book_type.setVisibility(GONE);
            iv_audio_book_type.setVisibility(GONE);
        }else{
            tv_audio_book_type.setVisibility(VISIBLE);
            tv_audio_book_type.setText(bookTypeInfo.bookTypeDesc);
            iv_audio_book_type.setVisibility(VISIBLE);
        }
    }
}
