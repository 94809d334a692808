/*
 * Book cell view that fills its fields through the base class's setDataInfo. It hides the
 * author-name background when the book has no author name. initViews calls the base version first
 * and then looks up that background, and setData relies on that lookup having run.
 */
package com.alvalia.kt.ktandroid.aui.listennerbook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.listennerbook.BookInfoBean;

public class LifeBookView extends BaseBookInfoView {

    public LifeBookView(@NonNull Context context) {
        super(context);
    }

    public LifeBookView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LifeBookView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        super.initViews();
        nameBackground = findViewById(R.id.rl_name_backgroud);
    }

    public void setData(final BookInfoBean data){
        setDataInfo(data);
        if(StringUtils.isEmptyString(data.authorName)){
            nameBackground.setVisibility(View.GONE);
        }else{
            nameBackground.setVisibility(View.VISIBLE);
        }

    }

    RelativeLayout nameBackground;

    @Override
    public int getLayoutType() {
        // The layout the base class builds this view from.
        return R.layout.layout_life_book;
    }


}
