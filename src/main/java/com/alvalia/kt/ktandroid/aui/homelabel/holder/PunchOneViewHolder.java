/*
 * Binds a single punch topic as a banner card made of a title row, a wide cover image, the topic
 * title, a participant count and a row of user avatars. useSinglePunch, set through
 * setUseSinglePunch before binding, picks whether info.singlePunch or info.topic is shown. It also
 * decides whether a tap on the card opens the member punch detail page. Each bind records a module
 * show event for the block and the topic.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.homelabel.adapter.AvatarAdapter;
import com.alvalia.kt.ktandroid.aui.memberpunch.MemberPunchDetailActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.ktandroid.task.homelabel.TopicPunchBean;

//单图片打卡
public class PunchOneViewHolder extends RecyclerView.ViewHolder {

    /**
     * Defaults to false, which binds info.topic; it must be set before bindPunchOne to take
     * effect.
     */
    boolean useSinglePunch = false;
    View blankView;
    public TextView moreView;
    public ConstraintLayout contentLayout;
    public TextView titleView;
    public ImageView bannerImage;
    public TextView articleTitleView;
    public RecyclerView avatarRecyclerView;
    public TextView personCountView;
    public TextView punchTextView;

    public PunchOneViewHolder(View v) {
        super(v);
        blankView = v.findViewById(R.id.blank);
        moreView = (TextView) v.findViewById(R.id.tv_more);
        contentLayout = (ConstraintLayout) v.findViewById(R.id.cl_content);
        titleView = (TextView) v.findViewById(R.id.tv_title);
        bannerImage = (ImageView) v.findViewById(R.id.iv_banner);
        articleTitleView = (TextView) v.findViewById(R.id.tv_article_title);
        avatarRecyclerView = (RecyclerView) v.findViewById(R.id.rv_avatar);
        personCountView = (TextView) v.findViewById(R.id.tv_person_num);
        punchTextView = (TextView) v.findViewById(R.id.tv_punch);

        // The banner fills the screen width less 40dp and keeps a 1.78 width-to-height ratio.
        // Example: on a 1080px screen where 40dp is 120px, the banner is 960px wide and 960 / 1.78
        // ≈ 539px tall after the int cast.
        int bannerW = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(40D);
        double scaleRatio = 1.78;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bannerW, (int) (bannerW / scaleRatio));
        bannerImage.setLayoutParams(layoutParams);

        // reverseLayout true lays the avatars out starting from the end of the row.
        avatarRecyclerView.setLayoutManager(new LinearLayoutManager(BaseApplication.mAppContext, RecyclerView.HORIZONTAL, true));
    }

    public void bindPunchOne(final Context context, final HomeChoseInfo info, final String pageName, final String sourceName) {
        final TopicPunchBean bean = useSinglePunch ? info.singlePunch : info.topic;
        // With no bean, nothing is bound and the views keep their earlier state.
        if (bean == null) return;
        moreView.setVisibility(info.skipType == 0 ? View.INVISIBLE : View.VISIBLE);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeJumpUtils.jump(context, info.skipType, info.skipTarget);
            }
        });

        blankView.setVisibility(info.bigBlock ? View.GONE : View.VISIBLE);

        titleView.setText(info.title);
        ImageLoaderUtils.loadTransformed(context, bean.imgUrl, R.drawable.default_pic_750_360, 16, bannerImage);
        articleTitleView.setText(bean.title);
        // Example: punchCount 35 is shown as 35人参与.
        personCountView.setText(bean.punchCount + "人参与");

        // A new AvatarAdapter is built on each bind; when there are no avatars the row is hidden
        // so avatars from an earlier bind do not show.
        if (bean.userAvatars != null && !bean.userAvatars.isEmpty()) {
            AvatarAdapter avatarAdapter = new AvatarAdapter(context, AvatarAdapter.styleTwenty);
            avatarRecyclerView.setVisibility(View.VISIBLE);
            avatarRecyclerView.setAdapter(avatarAdapter);
            avatarAdapter.setAvatars(bean.userAvatars);
        } else {
            avatarRecyclerView.setVisibility(View.GONE);
        }

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when the bean id is 0 or less. For a positive id the click is
                // recorded in both modes, but the detail page opens only when useSinglePunch is
                // set.
                if (bean.id > 0) {
                    if (useSinglePunch)
                        MemberPunchDetailActivity.launch(context, String.valueOf(bean.id));
                    EventReporter.getInstance(context).saveModuleClickEvent(pageName, sourceName, info.blockId + "");
                }
            }
        });

        // The show event is recorded on every bind, so rebinding the same block records it again.
        EventReporter.getInstance(context).saveModuleShowAndPageView(pageName, sourceName, info.blockId + "", bean.id + "", "7");

    }

    public void setUseSinglePunch(boolean useSinglePunch) {
        this.useSinglePunch = useSinglePunch;
    }
}
