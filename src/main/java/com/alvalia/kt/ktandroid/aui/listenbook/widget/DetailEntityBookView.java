/*
 * Shows the e-book and the printed book that match the current audiobook, each in its own row,
 * under a heading chosen from which rows are present. setData reads both relations from an
 * AudiobookDetailResult, fills and shows or hides each row, then picks the heading, or hides the
 * whole view when neither row is shown. A tap on either row goes through onClick, which filters
 * rapid repeats and passes the e-book id or the printed book url to the listener set by
 * setEntityListener.
 */
package com.alvalia.kt.ktandroid.aui.listenbook.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.ktandroid.task.audiobook.console.AudiobookDetailResult;
import com.alvalia.kt.ktandroid.widget.TextMedium;
import com.alvalia.kt.util.util.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 有声书-详情-同本电子书/实体书view
 */

public class DetailEntityBookView extends LinearLayout implements View.OnClickListener {

    private static String TAG = "EntityBookView";

    private LinearLayout ebookLayout;
    private RelativeLayout entityLayout;
    private ImageView coverImage;
    private TextView titleText;
    private TextView descText;
    private TextView readCountText;
    private TextMedium entityBuyText;
    private TextView entityTitleText;
    private TextView mainTitleText;

    private EntityClickListener entityListener;

    /**
     * Kept from the last setData call so onClick can report which item was tapped.
     */
    private AudiobookDetailResult.RelationEBook relationEbook;
    private AudiobookDetailResult.EntityBook relationEntityBook;

    public DetailEntityBookView(Context context) {
        super(context);
        initView();
    }

    public DetailEntityBookView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DetailEntityBookView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        inflate(getContext(), R.layout.layout_listen_book_detail_entity_view, this);
        ButterKnife.bind(this);
        ebookLayout = findViewById(R.id.ll_ebook);
        ebookLayout.setOnClickListener(this);
        entityLayout = findViewById(R.id.ll_entity);
        entityLayout.setOnClickListener(this);
        coverImage = findViewById(R.id.iv_img);
        titleText = findViewById(R.id.tv_title);
        descText = findViewById(R.id.tv_desc);
        readCountText = findViewById(R.id.tv_read_count);
        entityBuyText = (TextMedium) findViewById(R.id.tv_entity_title1);
        entityTitleText = findViewById(R.id.tv_entity_title);
        mainTitleText = findViewById(R.id.tv_main_title);

        // The heading gets the Chinese font once here; titleText gets it each time setData fills
        // an e-book row.
        FontUtils.applyChineseFont(mainTitleText, DetailEntityBookView.this.getContext());
    }

    /**
     * 设置view数据
     *
     * @param entityData 详情结果
     */
    public void setData(AudiobookDetailResult entityData) {
        // A null or failed result hides the whole view and leaves both rows and the heading as
        // they were.
        if (entityData == null || !entityData.isSuccess()) {
            AppLogger.logError(TAG, "result is null or not success");
            setVisibility(GONE);
            return;
        }
        //-----------------电子书关联-------------------------------------------
        relationEbook = entityData.getRelationEBook();
        if (relationEbook != null) {
            ebookLayout.setVisibility(VISIBLE);
            titleText.setText(relationEbook.title);
            descText.setText(relationEbook.desc);
            // The read count is joined to a reads suffix, so a readCount of 1200 shows as 1200
            // followed by that suffix.
            readCountText.setText(relationEbook.readCount + "阅读");
            FontUtils.applyChineseFont(titleText, DetailEntityBookView.this.getContext());
            //封面图片加载
            ImageLoaderUtils.loadTransformed(DetailEntityBookView.this.getContext(),
                    relationEbook.imgUrl, R.drawable.default_pic_180_240, DensityUtil.dpToPx(5.0F), coverImage);
        } else {
            ebookLayout.setVisibility(GONE);
        }
        //纸质书关联-----------------------------------------------------------------
        relationEntityBook = entityData.getRelationEntityBook();
        // The printed-book row needs a relation, a non-empty title and a non-empty url, since the
        // url is what onEntityClick passes on; a title without a url hides the row.
        if (relationEntityBook != null && !TextUtils.isEmpty(relationEntityBook.title) && !TextUtils.isEmpty(relationEntityBook.url)) {
            entityLayout.setVisibility(VISIBLE);
            entityTitleText.setText(relationEntityBook.title);
            entityBuyText.setText("购买实体书");
        } else {
            entityLayout.setVisibility(GONE);
        }
        // Picks the heading from the visibility set just above: both rows give the combined
        // heading, the e-book alone gives the e-book heading, the printed book alone gives the
        // printed-book heading, and neither hides this view. For example, an e-book plus a printed
        // book with no url gives the e-book heading.
        if (ebookLayout.getVisibility() == VISIBLE && entityLayout.getVisibility() == VISIBLE) {
            mainTitleText.setText("同本推荐");
        } else if (ebookLayout.getVisibility() == VISIBLE && entityLayout.getVisibility() != VISIBLE) {
            mainTitleText.setText("同本电子书");
        } else if (ebookLayout.getVisibility() != VISIBLE && entityLayout.getVisibility() == VISIBLE) {
            mainTitleText.setText("同本实体书");
        } else if (ebookLayout.getVisibility() != VISIBLE && entityLayout.getVisibility() != VISIBLE) {
            AppLogger.logError(TAG, "ebook and entity bool all null, not show this");
            setVisibility(GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        //点击快速防抖
        if (entityListener == null || ClickFilter.isRapidClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == ebookLayout.getId()) {
            // The id is formed by appending lessonId to an empty string, so a lessonId of 42
            // becomes "42"; if no e-book has been set, null is passed.
            entityListener.onEbookClick(relationEbook == null ? null : relationEbook.lessonId + "");
        } else if (v.getId() == entityLayout.getId()) {
            // Passes the url that setData checked is non-empty before showing this row.
            entityListener.onEntityClick(relationEntityBook == null ? null : relationEntityBook.url);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * 设置电子书/实体书的点击事件
     */
    public void setEntityListener(EntityClickListener entityListener) {
        this.entityListener = entityListener;
    }

    /**
     * 电子书/实体书的点击事件
     */
    public interface EntityClickListener {
        /**
         * 电子书点击
         *
         * @param ebookId 电子书ID
         */
        void onEbookClick(String ebookId);

        /**
         * 实体书点击
         *
         * @param url url地址
         */
        void onEntityClick(String url);
    }
}
