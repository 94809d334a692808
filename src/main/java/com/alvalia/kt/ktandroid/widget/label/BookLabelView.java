package com.alvalia.kt.ktandroid.widget.label;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.widget.LabelView;

/**
 * The type tags of a book (member tag and audio type), as LabelView shows them; setLabel shows
 * the two texts as they come.
 */
public class BookLabelView extends LabelView {

    public BookLabelView(Context context) {
        super(context);
    }

    public BookLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty text hides its tag.
     */
    public void setLabel(String vipTypeDesc, String typeDesc) {
        TextView memberType = (TextView) findViewById(R.id.tv_member_type);
        TextView bookType = (TextView) findViewById(R.id.tv_audio_book_type);
        memberType.setVisibility(TextUtils.isEmpty(vipTypeDesc) ? GONE : VISIBLE);
        memberType.setText(vipTypeDesc);
        ImageView bookTypeIcon = (ImageView) findViewById(R.id.iv_audio_book_type);
        bookType.setVisibility(TextUtils.isEmpty(typeDesc) ? GONE : VISIBLE);
        bookTypeIcon.setVisibility(TextUtils.isEmpty(typeDesc) ? GONE : VISIBLE);
        bookType.setText(typeDesc);
    }
}
