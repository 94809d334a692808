/*
 * A large single-book card that inflates its own layout into this FrameLayout and binds one
 * BookInfoBean. Each constructor calls initViews, which resolves the child views once. setData
 * then attaches the rank-badge click and calls setDataInfo. setDataInfo fills the title,
 * description, rounded cover and label. It styles the rank badge by rankType and finally decides
 * the badge's visibility from rankContent.
 */
package com.alvalia.kt.ktandroid.aui.listennerbook;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.listennerbook.BookInfoBean;
import com.alvalia.kt.ktandroid.widget.SDRelativeLayout;
import com.alvalia.kt.ktandroid.widget.label.BookLabelView;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HomeSingleAudioBookInfoView extends FrameLayout {

    /**
     * The child views are public and are assigned only in initViews, so they are null until a
     * constructor has run.
     */
    public TextView titleView;
    public TextView descView;
    public ImageView backgroundImage;
    public BookLabelView labelView;
    public SDRelativeLayout rankLayout;
    public ImageView rankFlagIcon;
    public TextView rankFlagText;

    public HomeSingleAudioBookInfoView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public HomeSingleAudioBookInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeSingleAudioBookInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflating with this as the root attaches the layout's children to this view, which is why
     * the findViewById lookups below resolve. It must run before setData or setDataInfo, or every
     * field is still null.
     */
    public void initViews(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_home_big_book_info, this);

        backgroundImage = (ImageView) findViewById(R.id.iv_backgroud);
        labelView = (BookLabelView) findViewById(R.id.label_view);
        titleView = (TextView) findViewById(R.id.tv_title);
        descView = (TextView) findViewById(R.id.tv_desc);
        rankFlagIcon = (ImageView) findViewById(R.id.iv_rank_flag);
        rankFlagText = (TextView) findViewById(R.id.tv_rank_flag);
        rankLayout = (SDRelativeLayout) findViewById(R.id.rl_rank_flag);
    }

    /**
     * In the tap handler, rankType 1 launches the hot ranking list and 2 launches the new list.
     * Other types do nothing beyond analytics tracking.
     */
    public void setData(final BookInfoBean bookInfoBean){
        rankLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(bookInfoBean.rankType == 1){
                    RankingListActivity.launch(getContext(), RankingListActivity.TYPE_RANK_HTO);
                }else if(bookInfoBean.rankType == 2){
                    RankingListActivity.launch(getContext(), RankingListActivity.TYPE_RANK_NEW);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setDataInfo(bookInfoBean);
    }

    public void setDataInfo(BookInfoBean bookInfoBean){
        titleView.setText(bookInfoBean.title);
        descView.setText(bookInfoBean.desc);

        // The corner radius is 5dp, converted to pixels for the current screen density before the
        // image is loaded into backgroundImage.
        ImageLoaderUtils.loadTransformedRounded(getContext(), bookInfoBean.imageUrl, DensityUtil2.dp2px(5.0F), backgroundImage);
        // Types 1 and 2 show the flag icon, each with its own drawable and colours. Type 3 keeps
        // the badge but hides the icon and leaves the icon image unchanged. Any other type marks
        // the badge INVISIBLE. The rankContent check below can still override each of these
        // choices.
        switch (bookInfoBean.rankType){
            case 1:
                rankLayout.setVisibility(View.VISIBLE);
                rankFlagIcon.setVisibility(View.VISIBLE);
                rankFlagIcon.setImageResource(R.drawable.ic_rank_hot_flag);
                rankLayout.setBackgroundColorNormal(Color.parseColor("#FFF6DE"));
                rankFlagText.setTextColor(Color.parseColor("#EF9C30"));
                break;
            case 2:
                rankLayout.setVisibility(View.VISIBLE);
                rankFlagIcon.setVisibility(View.VISIBLE);
                rankFlagIcon.setImageResource(R.drawable.ic_rank_new_flag);
                rankLayout.setBackgroundColorNormal(Color.parseColor("#F6F6FF"));
                rankFlagText.setTextColor(Color.parseColor("#6A8BB7"));
                break;
            case 3:
                rankLayout.setVisibility(View.VISIBLE);
                rankFlagIcon.setVisibility(View.GONE);
                rankLayout.setBackgroundColorNormal(Color.parseColor("#FFF3F4"));
                rankFlagText.setTextColor(Color.parseColor("#FE5730"));
                break;
            default:
                rankLayout.setVisibility(View.INVISIBLE);
                break;
        }

        // This check runs after the switch and has the last word on badge visibility. For example,
        // rankType 0 with rankContent "Top 10" is first set INVISIBLE and then made VISIBLE here,
        // keeping whatever icon state and colours an earlier bind left. An empty rankContent hides
        // the badge with GONE even for type 1.
        if(!StringUtils.isEmptyString(bookInfoBean.rankContent)){
            rankLayout.setVisibility(View.VISIBLE);
            rankFlagText.setText(bookInfoBean.rankContent);
        }else{
            rankLayout.setVisibility(View.GONE);
        }

        // When bookTypeInfo is null the label is not touched, so it keeps the data from any
        // previous bind.
        if(labelView != null && bookInfoBean.bookTypeInfo != null){
            labelView.setData(bookInfoBean.bookTypeInfo);
        }
    }
}
