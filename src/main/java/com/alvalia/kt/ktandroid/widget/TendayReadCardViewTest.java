/*
 * Binds a TendayReadArticleModel into the same card layout that TendayReadCardView uses, and
 * forwards taps on its ConstraintLayout content container to a DetailClickListener. The
 * constructor inflates the layout, caches the views and installs the click handler. setData loads
 * the cover, title, punch count and avatar strip, and setAllColor recolors the text and clears the
 * container background. The listener fires only after both setDetailClickListener and setData have
 * been called.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.signday.CoverAvatarView;
import com.alvalia.kt.ktandroid.aui.signday.model.CoverAvatarModel;
import com.alvalia.kt.ktandroid.model.tendayread.TendayReadArticleModel;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class TendayReadCardViewTest extends FrameLayout {

    TextView titleTv;
    TextView punchCountTv;
    TextView holdTv;
    ImageView articlePosterIV;
    CoverAvatarView coverAvatarView;
    /**
     * The catalog_container view in layout_tenday_read_detail_new must be a ConstraintLayout,
     * because the findViewById result is assigned to this type; any other view class fails with
     * ClassCastException.
     */
    ConstraintLayout contentLl;
    ArrayList<CoverAvatarModel> avatarList = new ArrayList<>();

    /**
     * Held for the click handler and null until setData runs.
     */
    TendayReadArticleModel model;

    public TendayReadCardViewTest(Context context) {
        super(context);
        init(context);
    }

    public TendayReadCardViewTest(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setDetailClickListener(DetailClickListener detailClickListener) {
        this.detailClickListener = detailClickListener;
    }

    DetailClickListener detailClickListener;

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_tenday_read_detail_new, this);
        titleTv = findViewById(R.id.title_tv);
        punchCountTv = findViewById(R.id.punch_count_tv);
        holdTv = findViewById(R.id.tv_count_hold);
        articlePosterIV = findViewById(R.id.article_poster_iv);
        coverAvatarView = findViewById(R.id.cover_avatar_view);
        contentLl = findViewById(R.id.catalog_container);
        contentLl.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap before setData, or with no listener set, is dropped instead of passing
                // null on.
                if (detailClickListener != null && model != null) {
                    detailClickListener.click(model);
                }
                // Reports every tap to the Sensors Data SDK, whether or not the listener ran.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    public ConstraintLayout getContentLl() {
        return contentLl;
    }

    /**
     * mo must be non-null. Only an open model enables the container; a closed model leaves the
     * container's enabled state as it was.
     */
    public void setData(TendayReadArticleModel mo) {
        this.model = mo;
        // 设置封面
        ImageLoaderUtils.loadTransformed(getContext(), mo.getPosterUrl(), R.drawable.default_pic_160_230, DensityUtil2.dp2px(4.0F), articlePosterIV);

        if (mo.isOpen()) {
            contentLl.setEnabled(true);
        }
        // 设置数据

        titleTv.setText(mo.getTitle());
        punchCountTv.setText(mo.getPunchCountString());
        // A null or empty URL list hides the avatar strip. Otherwise avatarList is cleared and
        // refilled with one CoverAvatarModel per URL before it is passed on.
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
     * Colors are parsed by Color.parseColor, so a malformed string throws
     * IllegalArgumentException. punchColor is applied to both count text views.
     */
    public void setAllColor(String titleColor, String punchColor, String statusColor) {
        if (titleTv == null) {
            return;
        }
        titleTv.setTextColor(Color.parseColor(titleColor));
        punchCountTv.setTextColor(Color.parseColor(punchColor));
        holdTv.setTextColor(Color.parseColor(punchColor));
        contentLl.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
    }

    public interface DetailClickListener {
        void click(TendayReadArticleModel ma);
    }
}
