/*
 * Fills the header of an audiobook detail screen from a SafeAudioBookDetail: cover, title,
 * description, author and presenter line, shelf control, recommendation tag, VIP label and an
 * optional ad image. The constructors inflate the layout, bind the child views with ButterKnife
 * and route download and ad clicks to onClick. setData stores the detail, and the ad branch of
 * onClick later reads that stored detail. The ad icon stays hidden until setData finds an ad, so
 * that branch only runs after setData. Download taps go to the DownloadCallback given to
 * setCallback, and shelf calls go to the child BookShelfOptView.
 */
package com.alvalia.kt.ktandroid.aui.listenbook.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.listenmemberrank.ListenBookMemberRankActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.ktandroid.task.audiobook.console.SafeAudioBookDetail;
import com.alvalia.kt.ktandroid.task.vip.BookTypeInfo;
import com.alvalia.kt.ktandroid.widget.label.BookLabelView;
import com.alvalia.kt.util.util.DensityUtil;

import java.util.HashMap;
import java.util.Map;

public class DetailHeaderView extends LinearLayout implements View.OnClickListener {
    private static String TAG = "DetailHeaderView";

    @BindView(R.id.iv_cover_listen_book_detail_header)
    public ImageView mIvCover;
    @BindView(R.id.view_lable)
    public BookLabelView mViewLable;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;
    @BindView(R.id.ll_explaner)
    LinearLayout llExplaner;
    @BindView(R.id.tv_explaner_name)
    TextView tvExplanerName;
    @BindView(R.id.view_book_shelf)
    BookShelfOptView viewBookShelfOpt;
    @BindView(R.id.rl_download)
    RelativeLayout rlDonwLoad;
    @BindView(R.id.iv_download_icon)
    ImageView ivDonwLoad;
    @BindView(R.id.tv_download_text)
    TextView tvDonwLoad;
    @BindView(R.id.ll_tag)
    LinearLayout llTag;
    @BindView(R.id.iv_tag_icon)
    ImageView ivTagIcon;
    @BindView(R.id.tv_tag_text)
    TextView tvTagText;
    @BindView(R.id.iv_ad)
    ImageView ivAdIcon;

    private DownloadCallback callback;

    /**
     * A type of 0 hides the tag. Types 1, 2 and 3 each set their own background and text color,
     * and type 3 also hides the icon. Any other nonzero type shows the container but keeps the
     * look left by an earlier call.
     */
    private void showTag(final int type, String text) {
        if (type == 0) {
            llTag.setVisibility(View.GONE);
        } else {
            llTag.setVisibility(View.VISIBLE);
            if (type == 1) {
                llTag.setBackground(getContext().getResources().getDrawable(R.drawable.shape_listent_book_head_tag_2));
                ivTagIcon.setImageResource(R.drawable.icon_label_books_hot);
                ivTagIcon.setVisibility(View.VISIBLE);
                tvTagText.setText(text);
                tvTagText.setTextColor(Color.parseColor("#FE5730"));
            } else if (type == 2) {
                llTag.setBackground(getContext().getResources().getDrawable(R.drawable.shape_listent_book_head_tag_3));
                ivTagIcon.setImageResource(R.drawable.icon_label_books_new);
                ivTagIcon.setVisibility(View.VISIBLE);
                tvTagText.setText(text);
                tvTagText.setTextColor(Color.parseColor("#EF9C30"));
            } else if (type == 3) {
                llTag.setBackground(getContext().getResources().getDrawable(R.drawable.shape_listent_book_head_tag_1));
                ivTagIcon.setVisibility(View.GONE);
                tvTagText.setText(text);
                tvTagText.setTextColor(Color.parseColor("#1D73D5"));
            }
            // The listener is replaced on each call and captures this call's type, so only types 1
            // and 2 open the rank screen, with that type passed on.
            llTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When ClickFilter reports a rapid repeat click, the tap is dropped before
                    // anything is launched.
                    if (ClickFilter.isRapidClick()) {
                        return;
                    }
                    if(type ==1||type==2){
                        ListenBookMemberRankActivity.launch(getContext(),type);
                    }

                }
            });
        }
    }

    public DetailHeaderView(Context context) {
        super(context);
        initView();
    }

    public DetailHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DetailHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private SafeAudioBookDetail detail;

    /**
     * Inflating with this as the root attaches the layout to this view. ButterKnife.bind must come
     * after inflation because it looks the views up in that tree.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_listen_book_detail_header, this);
        ButterKnife.bind(this);
        rlDonwLoad.setOnClickListener(this);
        // The ad icon is hidden until setData confirms there is an ad.
        ivAdIcon.setVisibility(View.GONE);
        ivAdIcon.setOnClickListener(this);
    }

    /**
     * detail must not be null, because its fields are read straight away. The detail is kept so
     * that onClick can reach its ad info later.
     */
    public void setData(SafeAudioBookDetail detail) {
        this.detail = detail;
        FontUtils.applyChineseFont(tvTitle, getContext());
        tvTitle.setText(detail.title);
        tvDesc.setText(detail.desc);
        // The line is hidden only when both authorName and presenter are empty.
        if (TextUtils.isEmpty(detail.presenter) && TextUtils.isEmpty(detail.authorName)) {
            llExplaner.setVisibility(GONE);
        } else {
            llExplaner.setVisibility(VISIBLE);
            StringBuilder sbTips = new StringBuilder();
            // For example, author "A" with presenter "B" gives " A | B", presenter alone gives
            // "B", and author alone gives " A" with a leading space.
            if (!TextUtils.isEmpty(detail.authorName)) {
                sbTips.append(" ").append(detail.authorName);
            }
            if (!TextUtils.isEmpty(detail.presenter)) {
                if (!TextUtils.isEmpty(sbTips.toString())) {
                    sbTips.append(" | ");
                }
                sbTips.append(detail.presenter);
            }
            tvExplanerName.setText(sbTips.toString());
        }
        // lessonId + "" turns the id into the String that setBookInfo takes.
        viewBookShelfOpt.setBookInfo(detail.lessonId + "", detail.title, detail.addBookRack);
        viewBookShelfOpt.setSafeBookDetailData(detail);
        // The cover is loaded with a default picture, and dp2px(5.0F) converts 5 dp to pixels for
        // the transform.
        ImageLoaderUtils.loadTransformed(getContext(), detail.imgUrl, R.drawable.default_pic_180_240, DensityUtil.dp2px(5.0F), mIvCover);
        showTag(detail.recommendTagType, detail.recommendTags);

        //标签显示
        BookTypeInfo bookTypeInfo = detail.lessonVipInfo != null ? detail.lessonVipInfo.bookTypeInfo : null;

        // With no VIP info, or no bookTypeInfo inside it, the label is hidden.
        if (bookTypeInfo == null) {
            mViewLable.setVisibility(View.GONE);
        } else {
            mViewLable.setData(bookTypeInfo);
        }

        // The cast on the next line needs this view's context to be an Activity whenever an ad is
        // shown.
        if (hasAd(detail)) {
            ivAdIcon.setVisibility(VISIBLE);
            ImageLoaderUtils.loadScaledBitmap((Activity) getContext(), detail.adInfo.imgUrl, ivAdIcon);
            // The ad view is reported twice: once to SensorsEventTracker, and once to
            // EventReporter with the JSON from buildAdJson.
            SensorsEventTracker.trackAdView(1, detail.adInfo.id, "听书详情页中通", "1103");
            // shenceLogId stays empty when the detail has no shenceDataInfo.
            String shenceLogId = "";
            if (detail!=null&&detail.shenceDataInfo!=null) {
                shenceLogId=detail.shenceDataInfo.whaleId;
            }
            EventReporter.getInstance(getContext()).saveModuleShowWithArgs("detail", "", "100003", "ListenBookDetailActivity", detail.lessonId + "", shenceLogId,buildAdJson(detail.adInfo.id));
        } else {
            ivAdIcon.setVisibility(GONE);
        }
    }

    /**
     * Builds the ad JSON for EventReporter as a flat object of four string fields, such as
     * {"index":"1","ad_id":"<id>",...}. Key order follows HashMap iteration, not insertion order.
     */
    private String buildAdJson(String adId){
       Map<String,String> adMap=new HashMap<>();
       adMap.put("index","1");
       adMap.put("ad_id",adId);
       adMap.put("position_name","听书详情页中通");
       adMap.put("position_id","1103");
       return GsonUtils.getGson().toJson(adMap);
    }


    /**
     * An ad counts only when adInfo exists and has a non-empty imgUrl. The detail passed in must
     * not be null.
     */
    public static boolean hasAd(SafeAudioBookDetail detail) {
        return detail.adInfo != null && !TextUtils.isEmpty(detail.adInfo.imgUrl);
    }

    /**
     * The label text and the icon always switch together, for either state.
     */
    public void setDownloaded(boolean iDownloaded) {
        tvDonwLoad.setText(iDownloaded ? "已下载" : "下载");
        ivDonwLoad.setImageResource(iDownloaded ? R.drawable.ic_lbd_download_yes : R.drawable.ic_lbd_download_no);
    }

    public void addToShelf(String bookId) {
        viewBookShelfOpt.addToShelf(bookId);
    }

    /**
     * The null check guards against calls made while the view is unbound.
     */
    public void setShelfCb(BookShelfOptView.LoginRequiredListener shelfCallback) {
        if (viewBookShelfOpt != null) {
            viewBookShelfOpt.setShelfCb(shelfCallback);
        }
    }

    public void setAddToShelf(boolean addToShelf) {
        if (viewBookShelfOpt != null) {
            viewBookShelfOpt.setTvAddToShelf(addToShelf);
        }
    }

    /**
     * Rapid repeat clicks are dropped before either branch runs. Views are told apart by comparing
     * ids.
     */
    @Override
    public void onClick(View v) {
        if(ClickFilter.isRapidClick()){
            return;
        }
        if (v.getId() == rlDonwLoad.getId()) {
            if (callback != null) {
                callback.onDownloadClick();
            }
        } else if (v.getId() == ivAdIcon.getId()) {
            // This reads adInfo from the stored detail. That is reachable only after setData has
            // shown the ad icon. The jump comes first, and the click is then reported to both
            // trackers with the same arguments used for the view event.
            HomeJumpUtils.jump(getContext(), detail.adInfo.skipType, detail.adInfo.skipTarget);
            SensorsEventTracker.trackAdClick(1, detail.adInfo.id, "听书详情页中通", "1103");
            String shenceLogId = "";
            if (detail!=null&&detail.shenceDataInfo!=null) {
                shenceLogId=detail.shenceDataInfo.whaleId;
            }
            EventReporter.getInstance(getContext()).saveModuleClickDetail("detail", "", "100003", "ListenBookDetailActivity", detail.lessonId + "", shenceLogId,buildAdJson(detail.adInfo.id));
        }
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * Lets the host react to the download button. Without a callback set, the tap does nothing.
     */
    public interface DownloadCallback {
        void onDownloadClick();
    }
}
