/*
 * Shows a block built around one TopicPunchBean. The block has a header with an optional link
 * description, a banner image, the topic title, a participant count and a row of participant
 * avatars. The constructor sizes the banner from the screen width and fixes a reversed horizontal
 * avatar layout. bind fills every view from info.singlePunch and sets a click on the content area
 * that opens MemberPunchDetailActivity and reports the click. It also reports a module show
 * through EventReporter each time it runs.
 */
package com.alvalia.kt.ktandroid.aui.member.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.MoreClickModel;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.homelabel.adapter.AvatarAdapter;
import com.alvalia.kt.ktandroid.aui.memberpunch.MemberPunchDetailActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.homelabel.TopicPunchBean;
import com.alvalia.kt.ktandroid.task.member.HomeVipInfo;
import com.alvalia.kt.ktandroid.widget.TextSemibold;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VipPunchOneViewHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout contentLayout;
    public TextSemibold titleText;
    public ImageView bannerImage;
    public TextSemibold articleTitleText;
    public RecyclerView avatarRecycler;
    public TextView personNumText;
    public TextView punchText;
    TextView descText;
    ImageView iconInto;

    public VipPunchOneViewHolder(View itemView) {
        super(itemView);
        contentLayout = itemView.findViewById(R.id.cl_content);
        this.titleText = itemView.findViewById(R.id.tv_title);
        this.descText = itemView.findViewById(R.id.tv_description);
        this.iconInto = itemView.findViewById(R.id.iv_icon_into);
        this.bannerImage = itemView.findViewById(R.id.iv_banner);
        this.articleTitleText = itemView.findViewById(R.id.tv_article_title);
        this.avatarRecycler = itemView.findViewById(R.id.rv_avatar);
        this.personNumText = itemView.findViewById(R.id.tv_person_num);
        this.punchText = itemView.findViewById(R.id.tv_punch);
        // Banner width is the screen width minus 40dp, and height is that width divided by 2.07,
        // truncated. For example, a 1080px screen at 3x density gives 1080 - 120 = 960px wide and
        // (int)(960 / 2.07) = 463px high.
        int imgWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(40.0);
        // Fresh FrameLayout params replace the banner's XML params entirely, so margins or gravity
        // set in the layout file no longer apply.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imgWidth,
            (int) (imgWidth / 2.07));
        bannerImage.setLayoutParams(layoutParams);

        // The true argument reverses the layout, so the first avatar sits at the right end and
        // later avatars extend leftward.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
            BaseApplication.mAppContext, LinearLayoutManager.HORIZONTAL, true);
        avatarRecycler.setLayoutManager(linearLayoutManager);
    }

    /**
     * A null singlePunch returns before anything is bound, so neither the header nor the show
     * event is handled.
     */
    public void bind(final Context context, final HomeVipInfo info) {
        final TopicPunchBean singlePunch = info.singlePunch;
        if (singlePunch == null) {
            return;
        }
        if (TextUtils.isEmpty(info.blockDesc)) {
            iconInto.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
            // skipType 0 gives a grey, non-clickable description and clears any listener left from
            // an earlier bind.
            if (info.skipType == 0) {
                descText.setText(info.blockDesc);
                descText.setTextColor(context.getResources().getColor(R.color.color_999999));
                iconInto.setVisibility(View.GONE);
                descText.setOnClickListener(null);
            } else {
                iconInto.setVisibility(View.VISIBLE);
                descText.setText(info.blockDesc);
                descText.setTextColor(context.getResources().getColor(R.color.color_cf8b60));
                descText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        HomeJumpUtils.jump(context, info.skipType, info.skipTarget);
                        MoreClickModel model = new MoreClickModel(info.blockId + "", "", "");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        }

        titleText.setFakeBoldTextStr(info.title);
        ImageLoaderUtils.loadWithPlaceholderOnly(context, singlePunch.imgUrl, bannerImage,
            R.drawable.default_pic_750_360);
        articleTitleText.setFakeBoldTextStr(singlePunch.title);
        // punchCount is concatenated in front of a fixed suffix string; an int count of 12
        // therefore shows as "12" followed by that suffix.
        personNumText.setText(singlePunch.punchCount + "人参与");

        // The avatar row is hidden when userAvatars is null or empty. Otherwise a new
        // AvatarAdapter in its styleTwenty mode receives the list on each bind.
        if (singlePunch.userAvatars != null && !singlePunch.userAvatars.isEmpty()) {
            AvatarAdapter avatarAdapter = new AvatarAdapter(context, AvatarAdapter.styleTwenty);
            avatarRecycler.setVisibility(View.VISIBLE);
            avatarRecycler.setAdapter(avatarAdapter);
            avatarAdapter.setAvatars(singlePunch.userAvatars);
        } else {
            avatarRecycler.setVisibility(View.GONE);
        }
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The detail screen opens only for a positive id, but the click is reported either
                // way, with the uid, "vip", "0", the block id and the punch id as strings.
                if (singlePunch.id > 0) {
                    MemberPunchDetailActivity.launch(context, String.valueOf(singlePunch.id));
                }
                EventReporter.getInstance(context)
                    .saveModuleClickWithUser(String.valueOf(UserInfoUtil.getUid()), "vip", "0",
                        String.valueOf(info.blockId), String.valueOf(singlePunch.id));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The show event is sent on every bind, so rebinding the same holder, such as after
        // scrolling back, reports it again.
        EventReporter.getInstance(context).saveModuleShowWithProduct("vip", "0",
            String.valueOf(info.blockId), String.valueOf(singlePunch.id));
    }
}
