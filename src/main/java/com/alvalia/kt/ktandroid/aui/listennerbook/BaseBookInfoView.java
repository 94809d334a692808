/*
 * Custom FrameLayout that inflates one of two book-card layouts and fills it from a BookInfoBean.
 * The attribute constructor reads the layout style first, then initViews inflates the layout
 * chosen by getLayoutType and caches each child view in a public field. setDataInfo later writes
 * title, description, rounded cover image, author and the rank badge into those fields. Subclasses
 * may override getLayoutType, and it runs during construction, so it can rely only on layoutStyle.
 */
package com.alvalia.kt.ktandroid.aui.listennerbook;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.listennerbook.BookInfoBean;
import com.alvalia.kt.ktandroid.widget.SDRelativeLayout;
import com.alvalia.kt.ktandroid.widget.TextSemibold;
import com.alvalia.kt.ktandroid.widget.label.BookLabelView;
import com.alvalia.kt.util.util.DensityUtil2;

public class BaseBookInfoView extends FrameLayout {

    //编号
    public TextView topCounter;
    public ImageView flagImage;
    //编号布局
    public RelativeLayout topFlagLayout;
    public ImageView topFlagImage;
    //排行榜布局
    public LinearLayout rankLayout;
    //背景图
    public ImageView backgroundImage;
    //标签
    public BookLabelView labelView;
    //标题
    public TextSemibold titleView;
    //描述
    public TextView descView;
    //排行榜标志图片
    public ImageView rankFlagImage;
    //排行榜标志文字
    public TextView rankFlagText;
    //排行榜标志布局
    public SDRelativeLayout rankFlagLayout;
    //作者头像
    public ImageView headImage;
    //作者昵称
    public TextView nicknameView;
    public TextView nowListenView;

    //布局样式
    public int layoutStyle;

    public BaseBookInfoView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public BaseBookInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public BaseBookInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //获取布局属性
    public void readAttributes(Context context, @Nullable AttributeSet attrs) {
        // Reads index 0 of the BookInfoView styleable with default 0, so a view declared without
        // the attribute gets the small layout. This must happen before initViews, which reads
        // layoutStyle to pick the layout; the TypedArray is recycled right after.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BookInfoView);
        layoutStyle = typedArray.getInt(0, 0);
        typedArray.recycle();
        initViews();
    }

    public void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates straight into this FrameLayout as parent; an id absent from the chosen layout
        // leaves its field null, which is why labelView is null-checked in setDataInfo.
        inflater.inflate(getLayoutType(), this);
        topCounter = (TextView) findViewById(R.id.tv_top_conuter);
        flagImage = (ImageView) findViewById(R.id.iv_flag);
        topFlagLayout = (RelativeLayout) findViewById(R.id.ll_top_flag);
        topFlagImage = (ImageView) findViewById(R.id.iv_top_flag);
        rankLayout = (LinearLayout) findViewById(R.id.rl_rank);
        backgroundImage = (ImageView) findViewById(R.id.iv_backgroud);
        labelView = findViewById(R.id.label_view);
        titleView = (TextSemibold) findViewById(R.id.tv_title);
        descView = (TextView) findViewById(R.id.tv_desc);
        rankFlagImage = (ImageView) findViewById(R.id.iv_rank_flag);
        rankFlagText = (TextView) findViewById(R.id.tv_rank_flag);
        rankFlagLayout = findViewById(R.id.rl_rank_flag);
        headImage = (ImageView) findViewById(R.id.iv_head);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        nowListenView = (TextView) findViewById(R.id.tv_now_listen);
    }

    //获取布局样式
    public int getLayoutType() {
        if (layoutStyle == 0) {
            return R.layout.view_book_info;
        } else {
            return R.layout.view_big_book_info;
        }
    }

    public void setDataInfo(BookInfoBean bean) {
        titleView.setText(bean.title);
        descView.setText(bean.desc);
        // The cover is loaded with 5dp rounded corners, converted to pixels for the device
        // density.
        ImageLoaderUtils.loadTransformedRounded(getContext(), bean.imageUrl, DensityUtil2.dp2px(5.0F), backgroundImage);
        nicknameView.setText(bean.getAuthorName());

        // The author head image and nickname are shown or hidden together, based on whether
        // authorName is empty.
        if (StringUtils.isEmpty(bean.authorName)) {
            headImage.setVisibility(View.GONE);
            nicknameView.setVisibility(View.GONE);
        } else {
            headImage.setVisibility(View.VISIBLE);
            nicknameView.setVisibility(View.VISIBLE);
        }
        // rankType 1 and 2 show an icon and use their own background and text colours, 3 shows
        // text only in a third colour scheme, and any other value starts the badge as INVISIBLE.
        switch (bean.rankType) {
            case 1: //热听榜
                rankFlagLayout.setVisibility(View.VISIBLE);
                rankFlagImage.setVisibility(View.VISIBLE);
                rankFlagImage.setImageResource(R.drawable.icon_label_books_hot);
                rankFlagLayout.setBackgroundColorNormal(Color.parseColor("#FFF3F4")); //FFF3F4
                rankFlagText.setTextColor(Color.parseColor("#FE5730")); //FE5730
                break;
            case 2: // 最新听书
                rankFlagLayout.setVisibility(View.VISIBLE);
                rankFlagImage.setVisibility(View.VISIBLE);
                rankFlagImage.setImageResource(R.drawable.icon_label_books_new);
                rankFlagLayout.setBackgroundColorNormal(Color.parseColor("#FFF6DE")); //FFF6DE
                rankFlagText.setTextColor(Color.parseColor("#EF9C30")); //EF9C30
                break;
            case 3: //其他
                rankFlagLayout.setVisibility(View.VISIBLE);
                rankFlagImage.setVisibility(View.GONE);
                rankFlagLayout.setBackgroundColorNormal(Color.parseColor("#E3F0FF")); //E3F0FF
                rankFlagText.setTextColor(Color.parseColor("#1D73D5")); //1D73D5
                break;
            default:  //隐藏
                rankFlagLayout.setVisibility(View.INVISIBLE);
                break;
        }
        // This decides the final badge visibility for every rankType: an empty rankContent hides
        // it with GONE, and non-empty text shows it even when the switch above set INVISIBLE; e.g.
        // rankType 0 with non-empty rankContent ends VISIBLE.
        if (StringUtils.isEmpty(bean.rankContent)) {
            rankFlagLayout.setVisibility(View.GONE);
        } else {
            rankFlagLayout.setVisibility(View.VISIBLE);
            rankFlagText.setText(bean.rankContent);
        }

        //标签设置
        if (labelView != null && bean.bookTypeInfo != null)
            labelView.setData(bean.bookTypeInfo);
    }
}
