/*
 * Renders one reading-article row from a TendayReadArticleModel and forwards taps on its content
 * container to a DetailClickListener. The constructor inflates the layout and caches the child
 * views. setData then fills them and picks one of two looks: an open look with the listen icon,
 * punch status shown and the mask hidden, or a locked look with the lock icon, the mask shown and
 * the status hidden. It also rebuilds the avatar strip. setAllColor recolors the text from color
 * strings and clears the background and mask.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.signday.CoverAvatarView;
import com.alvalia.kt.ktandroid.aui.signday.model.CoverAvatarModel;
import com.alvalia.kt.ktandroid.model.tendayread.TendayReadArticleModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * 陪读每一条item的Container view
 */
public class TendayFragmentReadDetailView extends FrameLayout {

    TextView titleTv;
    TextView punchCountTv;
    TextView holdTv;
    TextView timeTv;
    ImageView articlePosterIV;
    ImageView statusIv;
    CoverAvatarView coverAvatarView;
    RelativeLayout contentLl;
    View maskView;

    TextView punchStatusTv;
    /**
     * Reused across setData calls: it is cleared, refilled from the model's image URLs, then
     * handed to coverAvatarView.
     */
    ArrayList<CoverAvatarModel> avatarList = new ArrayList<>();

    /**
     * Last model passed to setData. The click handler sends this to the listener, so it stays null
     * until setData runs.
     */
    TendayReadArticleModel model;

    public TendayFragmentReadDetailView(Context context) {
        super(context);
        init(context);
    }

    public TendayFragmentReadDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setDetailClickListener(DetailClickListener detailClickListener) {
        this.detailClickListener = detailClickListener;
    }

    /**
     * Optional. While it is null, taps on the content container only reach the analytics tracking.
     */
    DetailClickListener detailClickListener;

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated views under the FrameLayout, so the
        // findViewById calls below must come after it to find anything.
        inflater.inflate(R.layout.layout_tenday_read_detail, this);
        titleTv = findViewById(R.id.title_tv);
        punchCountTv = findViewById(R.id.punch_count_tv);
        holdTv = findViewById(R.id.tv_count_hold);
        timeTv = findViewById(R.id.time_tv);
        punchStatusTv = findViewById(R.id.punch_status_tv);
        articlePosterIV = findViewById(R.id.article_poster_iv);
        statusIv = findViewById(R.id.status_iv);
        coverAvatarView = findViewById(R.id.cover_avatar_view);
        contentLl = findViewById(R.id.catalog_container);
        maskView = findViewById(R.id.mask_view);
        contentLl.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Both checks matter: a tap before setData, or with no listener set, is dropped
                // rather than passing null to click.
                if (detailClickListener != null && model != null) {
                    detailClickListener.click(model);
                }
                // Runs on every tap, whether or not the listener fired, to report the click to the
                // Sensors Data analytics SDK.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    public RelativeLayout getContentLl() {
        return contentLl;
    }

    /**
     * mo must be non-null, since its getters are called without a check. Views are updated in
     * place, so calling again with another model rebinds the same row.
     */
    public void setData(TendayReadArticleModel mo) {
        this.model = mo;
        // 设置封面
        ImageLoaderUtils.loadWithPlaceholder(getContext(), mo.getPosterUrl(), articlePosterIV, R.drawable.default_pic_80_80);
        if (mo.isOpen()) {
            contentLl.setEnabled(true);
            ImageLoaderUtils.loadResourceCenterCrop(getContext(), R.drawable.ic_tenday_read_listen, statusIv);
            maskView.setVisibility(GONE);
            punchStatusTv.setVisibility(VISIBLE);
            // Red 0xFFFF2020 marks a missed punch, and both delayed and normal punches use dark
            // gray 0xFF333333. A status outside these three cases keeps the text and color from
            // the previous binding.
            switch (mo.getPunchStatus()) {
                case UN_PUNCH:
                    punchStatusTv.setText("未打卡");
                    punchStatusTv.setTextColor(0xFFFF2020);
                    break;
                case DELAY_PUNCH:
                    punchStatusTv.setText("已补卡");
                    punchStatusTv.setTextColor(0xFF333333);
                    break;
                case NORMAL_PUNCH:
                    punchStatusTv.setText("已打卡");
                    punchStatusTv.setTextColor(0xFF333333);
                    break;
            }
        } else { // 没有开启不显示打卡状态
            ImageLoaderUtils.loadResourceCenterCrop(getContext(), R.drawable.ic_tenday_read_lock, statusIv);
            // The mask covers the row to show it as locked. A later setAllColor call hides it
            // again, and a later setData with a locked model shows it again.
            maskView.setVisibility(VISIBLE);
            punchStatusTv.setVisibility(GONE);
        }

        // 设置数据
        titleTv.setText(mo.getTitle());
        punchCountTv.setText(mo.getPunchCountString());
        timeTv.setText("时长 " + mo.getTime());

        // The strip is shown only for a non-empty list, and a null or empty list hides it. For
        // example, three URLs give three CoverAvatarModel entries in the same order.
        if (mo.getImgUrlList() != null && mo.getImgUrlList().size() > 0) {
            coverAvatarView.setVisibility(VISIBLE);
            avatarList.clear();
            for (String s : mo.getImgUrlList()) {
                CoverAvatarModel model = new CoverAvatarModel();
                model.avatarUrl = s;
                avatarList.add(model);
            }
            coverAvatarView.setData(avatarList);
        } else { // 没有头像用户隐藏头像区域
            coverAvatarView.setVisibility(GONE);
        }
    }

    /**
     * Each argument goes through Color.parseColor, so it must be a form such as "#RRGGBB" or a
     * named color; a malformed string throws IllegalArgumentException. titleColor also colors the
     * duration text, and punchColor colors both count views. If the title view was not found, the
     * method returns without changing anything.
     */
    public void setAllColor(String titleColor, String punchColor, String statusColor) {
        if (titleTv == null) {
            return;
        }
        titleTv.setTextColor(Color.parseColor(titleColor));
        punchCountTv.setTextColor(Color.parseColor(punchColor));
        holdTv.setTextColor(Color.parseColor(punchColor));
        punchStatusTv.setTextColor(Color.parseColor(statusColor));
        // The container background becomes transparent and the mask is hidden, whatever the
        // model's open state.
        contentLl.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        maskView.setVisibility(GONE);
        timeTv.setTextColor(Color.parseColor(titleColor));
    }

    /**
     * Callback for taps on the content container. It receives the model last given to setData.
     */
    public interface DetailClickListener {
        void click(TendayReadArticleModel ma);
    }
}
