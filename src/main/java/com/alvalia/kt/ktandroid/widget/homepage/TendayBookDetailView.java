/*
 * Shows one ten-day reading book as a clickable card built from an inflated layout.
 * setTendayReadData stores the TendayListBean, fills the title, cover image, description, punch
 * count, button text, period name and avatar strip, then records a show event. The click listener
 * on the container reads that same stored bean: when one is bound it opens TenDaySignActivity for
 * the book id, reports a click event through trace() and saves the id to preferences. Data must be
 * bound before a click does anything beyond the analytics hook.
 */
package com.alvalia.kt.ktandroid.widget.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.signday.CoverAvatarView;
import com.alvalia.kt.ktandroid.aui.signday.TenDaySignActivity;
import com.alvalia.kt.ktandroid.aui.signday.model.CoverAvatarModel;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.tendaylist.TendayListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class TendayBookDetailView extends LinearLayout {
    TextView titleTv;
    ImageView imagIv;
    /**
     * Reused on every bind and cleared before it is refilled, so binding the same view again does
     * not pile up avatars from earlier beans.
     */
    ArrayList<CoverAvatarModel> avatarList = new ArrayList<>();
    TextView descTv;
    TextView punchCountTv;
    TextView buttonTv;
    TextView priodTv;
    CoverAvatarView coverAvatarView;
    LinearLayout containerLl;
    /**
     * Last bean passed to setTendayReadData, read later by the click listener and trace(); it
     * stays null until data is bound.
     */
    TendayListBean tendayListBean;

    public TendayBookDetailView(Context context) {
        super(context);
        init(context);
    }

    public TendayBookDetailView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    /**
     * Inflating with this as the root attaches the layout's children to this LinearLayout, so
     * every findViewById below depends on the inflate call coming first.
     */
    private void init(Context context) {
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate(R.layout.layout_tenday_book_detail, this);
        this.titleTv = findViewById(R.id.tv_title);
        this.imagIv = findViewById(R.id.iv_img);
        this.descTv = findViewById(R.id.tv_desc);
        this.punchCountTv = findViewById(R.id.tv_punch_count);
        this.buttonTv = findViewById(R.id.tv_button);
        this.coverAvatarView = findViewById(R.id.cover_avatar_view);
        this.priodTv = findViewById(R.id.priod_name);

        containerLl = findViewById(R.id.ll_tenday_book_detail);
        containerLl.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With no bean bound yet, a click skips navigation, event reporting and the
                // preference write.
                if (tendayListBean != null) {
                    TenDaySignActivity.launch(getContext(), String.valueOf(tendayListBean.tenBookId));
                    trace();

                    // The id is written under a fixed preference key after the activity launch has
                    // been requested.
                    PrefUtils.putValue("from_home_page_tenday_detail_tenday_book_id", String.valueOf(tendayListBean.tenBookId));
                }
                // The analytics hook runs on every click, whether or not a bean is bound.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Picks one of four click labels; its only caller checks that tendayListBean is non-null.
     * Logged in with punchType 0 gives "todaynopunch" when selfAllPunchCount parses above zero
     * (for example "3") and "nopunch" otherwise (for example "0"). Any other punchType gives
     * "punch", and a logged-out user is reported with an empty uid as "nologin".
     */
    private void trace() {
        if (UserInfoUtil.isLoggedIn()) {
            if (tendayListBean.punchType == 0) {
                if (StringUtils.parseIntSafe(tendayListBean.selfAllPunchCount) > 0)
                    EventReporter.getInstance(getContext()).saveClickCountEvent(String.valueOf(UserInfoUtil.getUid()), String.valueOf(tendayListBean.period), String.valueOf(tendayListBean.articleId), "todaynopunch");
                else
                    EventReporter.getInstance(getContext()).saveClickCountEvent(String.valueOf(UserInfoUtil.getUid()), String.valueOf(tendayListBean.period), String.valueOf(tendayListBean.articleId), "nopunch");
            } else {
                EventReporter.getInstance(getContext()).saveClickCountEvent(String.valueOf(UserInfoUtil.getUid()), String.valueOf(tendayListBean.period), String.valueOf(tendayListBean.articleId), "punch");
            }
        } else {
            EventReporter.getInstance(getContext()).saveClickCountEvent("", String.valueOf(tendayListBean.period), String.valueOf(tendayListBean.articleId), "nologin");
        }
    }

    /**
     * Passing null clears the stored bean, so later clicks do nothing, but the views keep whatever
     * the previous bean put in them.
     */
    public void setTendayReadData(TendayListBean tendayListBean) {
        this.tendayListBean = tendayListBean;
        if (this.tendayListBean == null)
            return;

        // Each avatar URL is wrapped in a CoverAvatarModel; a null or empty list hides the avatar
        // strip instead.
        if (tendayListBean.userAvatars != null && tendayListBean.userAvatars.size() > 0) {
            coverAvatarView.setVisibility(View.VISIBLE);
            avatarList.clear();
            for (String url : tendayListBean.userAvatars) {
                CoverAvatarModel coverAvatarModel = new CoverAvatarModel();
                coverAvatarModel.avatarUrl = url;
                avatarList.add(coverAvatarModel);
            }
            coverAvatarView.setData(avatarList);
        } else {
            // GONE gives up the strip's space in the layout; avatarList keeps its old entries in
            // this branch.
            coverAvatarView.setVisibility(View.GONE);
        }
        titleTv.setText(tendayListBean.title);
        ImageLoaderUtils.loadTransformed(getContext(), tendayListBean.imgUrl, R.drawable.default_pic_180_240, 8, imagIv);
        descTv.setText(tendayListBean.desc);
        punchCountTv.setText(tendayListBean.punchCount);
        buttonTv.setText(tendayListBean.getButtonString());

        priodTv.setText(tendayListBean.getPriodName());

        // A show event is recorded on every bind, so binding the same card twice reports it twice.
        EventReporter.getInstance(getContext()).saveShowEvent(String.valueOf(UserInfoUtil.getUid()), String.valueOf(tendayListBean.period), "ten");
    }
}
