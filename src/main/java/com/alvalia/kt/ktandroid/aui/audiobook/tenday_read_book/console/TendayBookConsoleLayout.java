/*
 * Builds and drives the control panel for a ten-day reading book. It inflates its layout, binds
 * views through ButterKnife, and hosts a two-page pager, a description fragment and a comment
 * fragment, linked to a tab strip. setData fills counts, author info, follow state and the
 * purchase button from a SafeTenDayBookDetail, and stores it with the comment id. The click
 * handlers read that stored state and do nothing until it is set. Liking updates the count and
 * icon locally first, posts a LikeEvent on EventBus and then sends the like request. Purchase,
 * download and share are passed out to a ConsoleListener, while tab changes post edit-box show or
 * hide events.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.tenday_read_book.console;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.CircleImageView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audiobook.console.AutoHeightViewPager;
import com.alvalia.kt.ktandroid.aui.audiobook.console.ConsoleCommentFragment;
import com.alvalia.kt.ktandroid.aui.audiobook.console.ConsoleDescFragment;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.commentdetail.CommentDetailActivity;
import com.alvalia.kt.ktandroid.eventbean.AudiobookConsoleControlEvent;
import com.alvalia.kt.ktandroid.eventbean.LikeEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.discover.LikeTask;
import com.alvalia.kt.ktandroid.task.likeaction.LikeActionResult;
import com.alvalia.kt.ktandroid.task.tendaybookdetail.consoledetail.SafeTenDayBookDetail;
import com.alvalia.kt.ktandroid.widget.followbutton.SDFollowButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 十日领读书 控制台
 */
public class TendayBookConsoleLayout extends RelativeLayout {

    @BindView(R.id.layout_audio_book_like_count)
    TextView tvLikeCount;
    @BindView(R.id.layout_audio_book_like_iv)
    ImageView iv_Like;
    @BindView(R.id.layout_audio_book_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.layout_audio_book_like_ll)
    RelativeLayout llLike;
    @BindView(R.id.layout_audio_book_share_ll)
    RelativeLayout llShare;

    @BindView(R.id.layout_audio_book_console_update_info_tv)
    TextView tvUpdateInfo;

    @BindView(R.id.layout_audio_book_console_chapter_info_tv)
    TextView tvChapterInfo;

    @BindView(R.id.layout_audio_book_console_author_avatar_civ)
    CircleImageView civAvatar;

    @BindView(R.id.layout_audio_book_console_author_nickname_tv)
    TextView tvNickname;

    @BindView(R.id.layout_audio_book_console_author_followers_tv)
    TextView tvFollowersCount;

    @BindView(R.id.layout_audio_book_console_follow_btn)
    SDFollowButton followButton;

    @BindView(R.id.layout_audio_book_console_tab)
    TabLayout tabLayout;

    @BindView(R.id.layout_audio_book_console_viewpager)
    AutoHeightViewPager viewPager;

    @BindView(R.id.layout_audio_book_purchase_rl)
    RelativeLayout rlPurchase;

    @BindView(R.id.layout_audio_book_purchase_tv)
    TextView purchaseTv;

    /**
     * Created once in setupViewPager and returned by the adapter on every call, so setData pushes
     * content into the same instances the pager shows.
     */
    private ConsoleDescFragment descFragment;
    private ConsoleCommentFragment commentFragment;
    /**
     * Holds the running like animation so the next like click can cancel it before starting
     * another.
     */
    private AnimatorSet likeAnimatorSet;
    /**
     * Tension 3 makes the icon scale briefly past full size before settling at 1.
     */
    private final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(3);
    /**
     * Indexed by tab and page position; its two entries match the adapter count of 2.
     */
    private String[] tabTitles = new String[]{"内容简介","评论区"};
    /**
     * Null until setData receives a non-null detail. Each click handler returns early while it is
     * null; the comment handler does so only after its login check.
     */
    private SafeTenDayBookDetail bookDetail = null;
    /**
     * Sent as commentId in like requests and passed to the comment fragment and the comment detail
     * screen; stays empty until setData.
     */
    private String commentId = "";

    public TendayBookConsoleLayout(Context context) {
        super(context);
    }

    /**
     * Inflation and binding must come first because setupViewPager reads the bound pager and tab
     * views.
     */
    public TendayBookConsoleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        setupViewPager();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_ten_day_book_console, this);
        ButterKnife.bind(this);
    }

    private void setupViewPager() {
        descFragment = new ConsoleDescFragment();
        commentFragment = new ConsoleCommentFragment();
        // Casts the view's context to AppCompatActivity to reach its fragment manager, so this
        // layout must be inflated in such an activity; any other context throws ClassCastException
        // here.
        viewPager.setAdapter(new FragmentPagerAdapter(((AppCompatActivity) getContext()).getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gives the description page; any other position gives the comment
                // page.
                if (position == 0) {
                    return descFragment;
                } else {
                    return commentFragment;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 每次滑动后，触发重新layout，对高宽进行修改
                viewPager.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit of 2 covers both pages, so neither fragment is torn down while the other is
        // shown.
        viewPager.setOffscreenPageLimit(2);
        // Linking builds the tabs from getPageTitle; custom views are attached below only after
        // this, since the tabs must exist first.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are matched by identity against the current first and second tab. The first
                // hides the edit box through an EventBus event and the second shows it.
                TabLayout.Tab firstTab = tabLayout.getTabAt(0);
                if (tab == firstTab) {
                    viewPager.setCurrentItem(0);
                    EventBus.getDefault().post(new AudiobookConsoleControlEvent("TYPE_HIDE_EDIT"));
                } else if (tab == tabLayout.getTabAt(1)){
                    viewPager.setCurrentItem(1);
                    // 展示编辑框
                    EventBus.getDefault().post(new AudiobookConsoleControlEvent("TYPE_SHOW_EDIT"));
                }
                // Styling uses the tab's own position, so it runs for either branch.
                updateTabStyles(tab.getPosition());
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Every tab gets its inflated custom view before any styling, because updateTabStyles
        // looks up the column views inside getCustomView.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null){
                tab.setCustomView(createTabView(i));
            }
        }
        // Styles tab 0 as selected and then selects it, so the first page is the one shown and
        // highlighted at start.
        updateTabStyles(0);
        tabLayout.getTabAt(0).select();
    }

    /**
     * A null detail leaves both the views and the stored state unchanged.
     */
    public void setData(String commentId, SafeTenDayBookDetail bookDetail) {
        if (bookDetail == null) {
            return;
        }

        this.commentId = commentId;
        this.bookDetail = bookDetail;
        // Counts are shown as the strings the detail holds; likeCount must also parse as an
        // integer for onLikeClick.
        tvLikeCount.setText(bookDetail.likeCount);
        tvCommentCount.setText(bookDetail.commentCount);
        // Example: playCount 120 with updateStatus "1" gives "总播放量 120 | 更新中 | " followed by
        // updateTime. Any other updateStatus, null included, shows 已完结 instead.
        tvUpdateInfo.setText("总播放量 " + bookDetail.playCount + " | " + ("1".equals(bookDetail.updateStatus)?"更新中":"已完结") + " | " + bookDetail.updateTime);

        if (bookDetail.isLike) {
            iv_Like.setImageResource(R.drawable.icon_public_like_new);
        } else {
            iv_Like.setImageResource(R.drawable.icon_public_unlike_like);
        }

        // Author fields are filled only when userInfo is present, and the follow button is set up
        // only when the user id is present as well.
        if (bookDetail.userInfo != null) {
            ImageLoaderUtils.loadWithPlaceholder(getContext(), bookDetail.userInfo.avatar, civAvatar, 0);
            tvNickname.setText(bookDetail.userInfo.nickName);
            tvFollowersCount.setText(bookDetail.userInfo.attentionCount + " 粉丝");

            if (bookDetail.userInfo.userId != null) {
                followButton.setData(String.valueOf(bookDetail.userInfo.userId), bookDetail.isAttention);
                followButton.setAlwaysShow(true);
            }
        }

        // The description page, the comment fragment id and the purchase button change only when
        // detailUrl is non-empty; otherwise they keep their previous state.
        if (bookDetail.detailUrl != null && !TextUtils.isEmpty(bookDetail.detailUrl)){
            descFragment.showDescription(bookDetail.detailUrl);
            // String.valueOf turns a null id into the text "null".
            commentFragment.setArticleId(String.valueOf(commentId));
            if (bookDetail.isPurchase){
                // Three cases. Purchased with price "0" shows the free-listen background and no
                // text. Purchased at any other price shows 已购买 in grey. Not purchased shows 购买 in
                // blue.
                if ("0".equals(bookDetail.lessonPrice)) {
                    rlPurchase.setBackground(getResources().getDrawable(R.drawable.icon_audiobook_free_listen));
                    purchaseTv.setText("");
                } else {
                    rlPurchase.setBackground(getResources().getDrawable(R.drawable.shape_audio_book_purchased));
                    purchaseTv.setTextColor(getResources().getColor(R.color.color_dedede));
                    purchaseTv.setText("已购买");
                }
            } else {
                rlPurchase.setBackground(getResources().getDrawable(R.drawable.shape_audio_book_purchase));
                purchaseTv.setTextColor(getResources().getColor(R.color.color_7293CB));
                purchaseTv.setText("购买");
            }
        }
    }

    /**
     * The listener receives purchase, download and share clicks; without one those clicks do
     * nothing.
     */
    public void setConsoleListener(ConsoleListener consoleListener) {
        this.consoleListener = consoleListener;
    }

    private ConsoleListener consoleListener;

    public interface ConsoleListener {
        void onPurchase();

        void onDownload();

        void onShare();
    }

    /**
     * The selected tab gets color_88aff1, 20sp bold text and a visible underline. Every other tab
     * gets color_666666, 14sp normal text and a hidden line. Tabs whose custom view lacks
     * rl_column are skipped.
     */
    private void updateTabStyles(int selectedPosition) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                RelativeLayout rlColumn = tab.getCustomView().findViewById(R.id.rl_column);
                if (rlColumn != null) {
                    TextView tvColumnName = rlColumn.findViewById(R.id.tv_column_name);
                    View line = rlColumn.findViewById(R.id.line);
                    if (i == selectedPosition) {
                        tvColumnName.setTextColor(getResources().getColor(R.color.color_88aff1));
                        // 设置选中tab文字样式及背景是否显示
                        tvColumnName.setTextSize(20);
                        tvColumnName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));// 加粗
                        line.setVisibility(View.VISIBLE);
                    } else {
                        tvColumnName.setTextColor(getResources().getColor(R.color.color_666666));
                        // 设置未选中tab文字样式及背景是否显示
                        tvColumnName.setTextSize(14);
                        tvColumnName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));// 正常
                        line.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Inflates one tab view with no parent and writes the title for that position; updateTabStyles
     * later restyles the returned view.
     */
    private View createTabView(int position) {
        View tabLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_home_column_tab, null);
        TextView tv_column_name = tabLayout.findViewById(R.id.tv_column_name);
        tv_column_name.setText(tabTitles[position]);
        return tabLayout;
    }

    @OnClick(R.id.layout_audio_book_console_share_iv)
    public void onShareClick() {
        // Share is ignored until data is set, then handed to the listener.
        if (bookDetail == null) return;
        if (consoleListener != null) {
            consoleListener.onShare();
        }
    }

    @OnClick(R.id.layout_audio_book_console_author_avatar_civ)
    void onAvatarClick() {
        // Opens the author's personal home page with the stored user id.
        if (bookDetail == null || bookDetail.userInfo == null) return;
        PersonalHomeActivity.launch(getContext(),bookDetail.userInfo.userId);
    }


    @OnClick(R.id.layout_audio_book_like_ll)
    public void onLikeClick() {
        if (bookDetail == null) return;
        // When not logged in, starts WeChat login from the context cast to Activity and leaves the
        // like state untouched.
        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startWxLogin((Activity) getContext(), false);
            return;
        }
        //点赞的时候点赞数和喜欢的图标要动态改变
        int status = bookDetail.isLike ? 0 : 1;
        // Throws NumberFormatException if likeCount is not an integer. status is 1 when adding a
        // like and 0 when removing one. Example: liked with count 5 gives status 0 and count 4.
        // Not liked with count 5 gives status 1 and count 6. Liked with count 0 keeps 0 but still
        // flips to not liked.
        int likeCount = Integer.parseInt(bookDetail.likeCount);
        if (bookDetail.isLike) {
            if (likeCount > 0) {
                tvLikeCount.setText(String.valueOf(likeCount - 1));
                bookDetail.likeCount = String.valueOf(likeCount - 1);
            }
        } else {
            tvLikeCount.setText(String.valueOf(likeCount + 1));
            bookDetail.likeCount = String.valueOf(likeCount + 1);

        }
        // The flip comes after the count update, which reads the old value, and before the
        // animation, which needs the new one.
        bookDetail.isLike = !bookDetail.isLike;
        animateLikeIcon(bookDetail.isLike);
        //发送点赞事件
        LikeEvent event = new LikeEvent(status, Integer.parseInt(bookDetail.likeCount), Integer.parseInt(bookDetail.articleId));
        // The event carries the count just stored and displayed.
        EventBus.getDefault().post(event);

        // likeType carries the status above; likeContentType 6 is the same content type passed to
        // the comment detail screen.
        Map<String, String> params = new HashMap<>();
        params.put("commentId", commentId);
        params.put("likeType", status + "");
        params.put("likeContentType", "6");
        // The request goes out after the local update; its outcome only produces toasts and does
        // not touch the count or icon.
        submitLike(params);
    }

    @OnClick(R.id.layout_audio_book_download_ll)
    public void onDownloadClick() {
        if (bookDetail == null) return;
        if (consoleListener != null) {
            consoleListener.onDownload();
        }
    }

    @OnClick(R.id.layout_audio_book_purchase_rl)
    public void onPurchaseClick() {
        // An already-purchased book ignores the click.
        if (bookDetail == null || bookDetail.isPurchase) return;
        if (consoleListener != null) {
            consoleListener.onPurchase();
        }
    }

    @OnClick(R.id.layout_audio_book_comment_ll)
    public void onCommentClick() {
        // Login is checked before the data check, so a logged-out user is sent to login even
        // before setData.
        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startWxLogin(getContext(), false);
            return;
        }
        if (bookDetail == null) return;
        // Purchasers open the comment screen normally. Others open it with an extra flag and a
        // message saying they must buy before commenting.
        if (bookDetail.isPurchase){
            CommentDetailActivity.launch(getContext(), commentId, "6");
        } else {
            CommentDetailActivity.launch(getContext(), commentId, "6", true, "购买体验有声书后，才能发表评论~");
        }

    }

    /**
     * Selecting tab 1 runs onTabSelected, which switches the page, posts the show-edit event and
     * restyles the tabs again.
     */
    public void showCommentTab(){
        updateTabStyles(1);
        tabLayout.getTabAt(1).select();
    }

    /**
     * Runs LikeTask with the given params. A null result shows a network error toast. A successful
     * result with a non-empty points message shows that message. The start, cancel and failure
     * callbacks do nothing.
     */
    private void submitLike(Map<String, String> params) {
        new LikeTask(getContext(), new TaskListener3() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener listener, Object result, Exception error) {
                // The raw result is cast to LikeActionResult, the class handed to the task.
                handleLikeResult(listener, (LikeActionResult) result, error);
            }

            private void handleLikeResult(TaskListener<LikeActionResult> listener,
                                          LikeActionResult result, Exception e) {
                if (result == null) {
                    ToastUtil.show(getContext(), "网络连接错误");
                    return;
                }
                if (result.isSuccess() && result.data != null) {
                    if (result.data.information != null) {
                        String pointsMessage = result.data.information.obtainPointsMessage;
                        if (pointsMessage != null && !TextUtils.isEmpty(pointsMessage))
                            ToastUtil.show(getContext(), pointsMessage);
                    }

                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onTaskFailure(String message) {

            }
        }, LikeActionResult.class, params).execute();
    }

    /**
     * Each call cancels the previous set and creates a new one. Each call scales the icon from 0.2
     * to 1 on both axes together.
     */
    private void animateLikeIcon(boolean isLike) {
        if (likeAnimatorSet != null) {
            likeAnimatorSet.cancel();
        }
        // Both scale animators share this set so they start and end together.
        likeAnimatorSet = new AnimatorSet();
        ObjectAnimator peakX = ObjectAnimator.ofFloat(iv_Like, "scaleX", 0.2f, 1f);
        ObjectAnimator peakY = ObjectAnimator.ofFloat(iv_Like, "scaleY", 0.2f, 1f);
        peakX.setInterpolator(overshootInterpolator);
        peakY.setInterpolator(overshootInterpolator);
        likeAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Uses the isLike passed in for this run, so the icon changes only once the
                // scale-up ends. A cancelled earlier set also reaches onAnimationEnd and sets its
                // own icon before the newer set finishes.
                iv_Like.setImageResource(isLike ? R.drawable.icon_public_like_new : R.drawable.icon_public_unlike_like);
            }
        });
        likeAnimatorSet.playTogether(
                peakX,
                peakY
        );
        likeAnimatorSet.start();
    }
}
