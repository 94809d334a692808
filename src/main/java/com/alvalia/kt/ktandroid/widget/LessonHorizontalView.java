/*
 * Horizontal strip of lesson cards that switches one RecyclerView between two adapters: one shows
 * items without the original price, and the other shows prices and is also given the block id.
 * Both adapters are created once during construction and reused, so each setter only attaches its
 * adapter and hands it the new list.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.newhome.ChipNoPriceLessonAdapter;
import com.alvalia.kt.ktandroid.aui.newhome.HomeGoodLessonAdapter;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;

import java.util.List;

public class LessonHorizontalView extends FrameLayout {
    RecyclerView rvGoodLesson;

    private HomeGoodLessonAdapter mLessonAdapter;//课程或书籍适配器
    private ChipNoPriceLessonAdapter mNoPriceLessonAdapter;//会员专享适配器

    /**
     * Read only inside setShowPriceData, so setBlockId has to be called before that setter for the
     * id to reach the priced adapter; until then it is empty.
     */
    private String blockId = "";

    public LessonHorizontalView(Context context) {
        super(context);
        init(context);
    }

    public LessonHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setBlockId(String blockId){
        this.blockId = blockId;
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_view_lesson_horizontal, this);
        rvGoodLesson = findViewById(R.id.rv_good_lesson);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvGoodLesson.setLayoutManager(layoutManager);
        rvGoodLesson.setFocusableInTouchMode(false);
        rvGoodLesson.requestFocus();

        mLessonAdapter = new HomeGoodLessonAdapter(context);
        mNoPriceLessonAdapter = new ChipNoPriceLessonAdapter(context);
    }

    /*
     * 设置非原价显示数据
     * */
    public void setData(List<LessonInfoBean> list){
        if (mNoPriceLessonAdapter != null){
            // The adapter is set again on every call, which swaps the strip over even when the
            // other adapter was showing and replaces its items on screen.
            rvGoodLesson.setAdapter(mNoPriceLessonAdapter);
            mNoPriceLessonAdapter.setLessons(list);
        }
    }

    /*
     * 设置原价显示数据
     * */
    public void setShowPriceData(List<LessonInfoBean> list){
        if (mLessonAdapter != null){
            rvGoodLesson.setAdapter(mLessonAdapter);
            mLessonAdapter.setLessons(list,blockId);
        }
    }

}
