/*
 * Shows a vertical feed with one video per page, built from the comma-separated chip ids in the
 * intent; PagerSnapHelper makes each settled swipe land on a single row. Only the row on screen
 * has a player. selectVideo reacts to the scroll, loadVideo asks the presenter for that chip's
 * details, onTaskComplete swaps the loaded bean into the adapter, and playAt moves the single
 * IjkPlayerDYView into that row. currentPosition is the shared marker these steps check, so a late
 * reply for a row the user has left is stored but not played. Like, comment, share, follow and
 * profile taps all arrive through onItemChildClick.
 */
package com.alvalia.kt.ktandroid.aui.pinterestvideo;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.adapter.VerticalVideoAdapter;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.anim.LikeAnimationView;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.presenter.VideoDetailPresenter;
import com.alvalia.kt.ktandroid.aui.pinterestvideo.presenter.impl.VideoDetailPresenterImpl;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.VideoToListPosEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.share.a.ShareLinkInfo;
import com.alvalia.kt.ktandroid.share.a.ShareMiniProgramInfo;
import com.alvalia.kt.ktandroid.share.c.a.MiniProgramShareContent;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.share.util.ShareClickUtil;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.ktandroid.task.pinterestvideo.SafeVideoBean;
import com.alvalia.kt.ktandroid.widget.pinterestview.NewCommentDialogFragment;
import com.alvalia.kt.util.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evviro.player.playerview.IjkPlayerDYView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 竖屏视频流：一屏一个视频，上下滑动切换。
 * The intent's VideoIntent carries the chip ids (comma separated), the start position, the cover of
 * the tapped video and the tag of the list that opened this page. Each video's details are loaded
 * when it is reached; one shared player moves to the video on screen.
 */
public class VerticalVideoActivity extends BaseActivity implements TaskCallback<Object> {

    /**
     * Set once the user allows playing over mobile data, so the flow dialog is not shown again.
     */
    private static final String USE_FLOW_KEY = "vertical_video_use_flow";

    /**
     * The root view, created in getContentViewInstance and filled in onCreate.
     */
    RecyclerView recyclerView;
    /**
     * Index of the row that owns the player. It starts clamped to the list and changes only in
     * selectVideo.
     */
    int currentPosition = 0;
    VideoDetailPresenter presenter;

    private LinearLayoutManager layoutManager;
    private VerticalVideoAdapter adapter;
    /**
     * The one player for the whole page. playAt moves it from row to row instead of creating one
     * per item.
     */
    private IjkPlayerDYView playerView;
    /**
     * Wraps the player. Each play calls bindData and updatePlayButton on it.
     */
    private PinterestVideoHolder videoHolder;
    /**
     * The tab of the list that opened this page; list positions are reported back under it.
     */
    private String listTab;
    /**
     * In-memory copy of the USE_FLOW_KEY preference. It is read once in onCreate and changed only
     * from the flow dialog.
     */
    private boolean flowAllowed;

    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    protected View getContentViewInstance() {
        recyclerView = new RecyclerView(this);
        recyclerView.setBackgroundColor(Color.BLACK);
        return recyclerView;
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no parcel, or an empty id list, there is nothing to show, so the page closes before
        // playerView exists. The lifecycle methods below null-check playerView for this case.
        VideoIntent videoIntent = getIntent().getParcelableExtra("videoIntent");
        if (videoIntent == null || TextUtils.isEmpty(videoIntent.getVideoId())) {
            finish();
            return;
        }
        // listTab is taken from the intent's video url field and is used only as the tag on
        // VideoToListPosEvent.
        listTab = videoIntent.getVideoUrl();
        flowAllowed = PrefUtils.getBoolean(USE_FLOW_KEY, false);

        List<SafeVideoBean> videos = new ArrayList<>();
        // Each id is trimmed and parsed, and ids that fail to parse are logged and skipped. For
        // example "12, x,34" yields two rows, chips 12 and 34, and positions then count only the
        // parsed ones.
        for (String id : videoIntent.getVideoId().split(",")) {
            try {
                SafeVideoBean video = new SafeVideoBean();
                video.setType(1);
                video.setChipId(Long.parseLong(id.trim()));
                videos.add(video);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // If no id parsed, the page closes, which also keeps the clamp below from running on an
        // empty list.
        if (videos.isEmpty()) {
            finish();
            return;
        }
        // Clamps the requested start into the list: with 3 rows, position 5 becomes 2 and -1
        // becomes 0.
        currentPosition = Math.max(0, Math.min(videoIntent.getPosition(), videos.size() - 1));
        // The tapped card's cover shows until the video's own details arrive.
        videos.get(currentPosition).setThumb(videoIntent.getVideoTitle());

        presenter = new VideoDetailPresenterImpl(this);
        adapter = new VerticalVideoAdapter(this);
        adapter.setNewInstance(videos);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        // When a swipe settles, the fully visible row is the one the snap helper landed on. Coming
        // back to the same row does nothing.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (position != RecyclerView.NO_POSITION && position != currentPosition) {
                    selectVideo(position);
                }
            }
        });

        // The player is created here but sits in no row until playAt inserts it.
        playerView = new IjkPlayerDYView(this);
        videoHolder = new PinterestVideoHolder(this, playerView);

        // The start row is scrolled to and its details requested. Playback begins only after
        // onTaskComplete has the bean and posts playAt.
        layoutManager.scrollToPosition(currentPosition);
        loadVideo(currentPosition);
    }

    /**
     * The list that opened this page is told the new position so it can follow along.
     */
    private void selectVideo(int position) {
        currentPosition = position;
        // Pauses first so the old row's video does not keep playing while the new one loads.
        playerView.pause();
        // Tells the list that opened this page which position is showing, tagged with listTab.
        EventBus.getDefault().post(new VideoToListPosEvent(position, listTab));
        SafeVideoBean video = adapter.getItem(position);
        // A bean that already has a video url was loaded before, so it plays at once without
        // another request.
        if (TextUtils.isEmpty(video.getVideoUrl())) {
            loadVideo(position);
        } else {
            playAt(position, video);
        }
    }

    /**
     * Requests details for one row by its chip id. The answer arrives in onTaskComplete under the
     * "videoDetails" request id.
     */
    private void loadVideo(int position) {
        Map<String, String> params = new HashMap<>();
        params.put("chipId", String.valueOf(adapter.getItem(position).getChipId()));
        presenter.loadVideoDetails(this, params);
    }

    @Override
    public void onTaskStart(String taskRequestId) {
    }

    @Override
    public void onTaskComplete(String taskRequestId, Object result) {
        // Replies are matched to rows by chip id, not by position, because a reply can arrive
        // after the user has scrolled away. Only the first matching row is replaced.
        if ("videoDetails".equals(taskRequestId) && result instanceof SafeVideoBean) {
            SafeVideoBean video = (SafeVideoBean) result;
            List<SafeVideoBean> videos = adapter.getData();
            for (int i = 0; i < videos.size(); i++) {
                if (videos.get(i).getChipId() == video.getChipId()) {
                    adapter.setData(i, video);
                    // The stored bean is played only if its row is still the current one.
                    if (i == currentPosition) {
                        // Waits for the rebound row to be laid out before the player goes into it.
                        final int position = i;
                        recyclerView.post(() -> playAt(position, video));
                    }
                    break;
                }
            }
        } else if ("attention".equals(taskRequestId) && result != null) {
            ToastUtil.show(this, result.toString());
        }
    }

    @Override
    public void onTaskFailure(String taskRequestId, String resultMsg) {
        // A failed request shows the server message when there is one; an empty message shows
        // nothing.
        if (!TextUtils.isEmpty(resultMsg)) {
            ToastUtil.show(this, resultMsg);
        }
    }

    @Override
    public void onCancel(String taskRequestId) {
    }

    /**
     * Puts the shared player into the row at position and starts it. Over mobile data the flow
     * dialog asks first, unless the user already allowed it.
     */
    private void playAt(int position, SafeVideoBean video) {
        // Returns early when the row is not laid out (findViewByPosition gives null) or the page
        // is closing.
        View itemView = layoutManager.findViewByPosition(position);
        if (!(itemView instanceof ViewGroup) || isFinishing()) {
            return;
        }
        ViewGroup parent = (ViewGroup) playerView.getParent();
        // Moves the player only when it sits in another row, since a view can have just one
        // parent. Index 0 puts it beneath the row's other children, so the overlay buttons stay on
        // top.
        if (parent != itemView) {
            if (parent != null) {
                parent.removeView(playerView);
            }
            ((ViewGroup) itemView).addView(playerView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        videoHolder.bindData(video);
        playerView.setPlayUrl(video.getVideoUrl());
        // On mobile data without stored consent, the url is set but playback waits for the dialog.
        // Choosing pause leaves the player stopped with the url loaded.
        if (NetworkUtils.isMobileNetwork() && !flowAllowed) {
            FlowDialog dialog = new FlowDialog();
            dialog.setListener(new FlowDialog.FlowDialogListener() {
                @Override
                public void onPlayClicked() {
                    startPlay();
                }

                @Override
                public void onPauseClicked() {
                }

                @Override
                public void onUseFlowChanged(boolean use) {
                    // The choice is kept both in memory and in preferences, so later videos and
                    // later visits skip the dialog once it is true.
                    flowAllowed = use;
                    PrefUtils.putValue(USE_FLOW_KEY, use);
                }
            });
            dialog.show(getSupportFragmentManager(), "FlowDialog");
        } else {
            startPlay();
        }
    }

    /**
     * Starts playback and refreshes the holder's play button in the same step, so the button
     * matches the player.
     */
    private void startPlay() {
        playerView.play();
        videoHolder.updatePlayButton();
    }

    /**
     * Routes a tap on a row's child view by its view id. The bean is taken from the adapter at the
     * tapped position.
     */
    private void onItemChildClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {
        SafeVideoBean video = adapter.getItem(position);
        int id = view.getId();
        if (id == R.id.iv_like_video_pinterest) {
            toggleLike(video, (LikeAnimationView) view, position);
        } else if (id == R.id.ll_comment_video_pinterest) {
            openComment(video);
        } else if (id == R.id.ll_share_video_pinterest) {
            // 6 is passed on as the share link type.
            share(video, 6);
        } else if (id == R.id.iv_head_video_pinterest) {
            PersonalHomeActivity.launch(this, String.valueOf(video.getOwnerId()));
        } else if (id == R.id.circleShadeView) {
            follow(video);
        } else if (id == R.id.tv_full_button_pinterest) {
            videoHolder.toggleFullScreen();
        } else if (id == R.id.tv_content_video_pinterest) {
            // The caption opens a web page only when the video has a detail url.
            if (!TextUtils.isEmpty(video.getDetailUrl())) {
                WebViewActivity.launch(this, video.getDetailUrl(), video.getTitle());
            }
        }
    }

    /**
     * Flips the like locally, updates the row's heart and count, and sends the new state. Needs a
     * logged-in user.
     */
    void toggleLike(SafeVideoBean video, LikeAnimationView likeView, int position) {
        if (video == null) {
            return;
        }
        // A user who is not logged in is sent to LoginHelper.startWxLogin and nothing changes; the
        // tap is not repeated afterwards.
        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startWxLogin(this, false);
            return;
        }
        // The flip is applied to the bean before the request is sent. The count moves by one and
        // never goes below zero: liking at 7 gives 8, and unliking at 0 stays 0.
        boolean liked = !video.isIsCommentLike();
        video.setIsCommentLike(liked);
        video.setLikeCount(Math.max(0, video.getLikeCount() + (liked ? 1 : -1)));
        // Liking plays the bounce; unliking only clears the heart's selected state.
        if (likeView != null) {
            if (liked) {
                likeView.playLike();
            } else {
                likeView.getListView().setSelected(false);
            }
        }
        // The count text changes only if the row is laid out. The bean keeps the new count for the
        // next bind either way.
        View itemView = layoutManager.findViewByPosition(position);
        if (itemView != null) {
            TextView countView = itemView.findViewById(R.id.tv_like_video_pinterest);
            if (countView != null) {
                countView.setText(String.valueOf(video.getLikeCount()));
            }
        }
        // The chip id is sent as "commentId", with likeType "1" for like and "0" for unlike.
        Map<String, String> params = new HashMap<>();
        params.put("commentId", String.valueOf(video.getChipId()));
        params.put("likeType", liked ? "1" : "0");
        presenter.recordView(this, params);
    }

    /**
     * Follows the video's author (the row's "+"), as the full-screen player's follow does. Needs a
     * logged-in user.
     */
    private void follow(SafeVideoBean video) {
        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startWxLogin(this, false);
            return;
        }
        // Marks the author as followed on the bean and hides the follow button before the request
        // goes out.
        video.setAttention(true);
        Map<String, String> params = new HashMap<>();
        params.put("status", "1");
        params.put("userId", String.valueOf(video.getOwnerId()));
        hideCircleShade();
        presenter.followAuthor(this, params);
    }

    /**
     * Hides the follow button of the video on screen once its author is followed.
     */
    void hideCircleShade() {
        // Works on the row at currentPosition, not on the row that was tapped.
        View itemView = layoutManager.findViewByPosition(currentPosition);
        if (itemView != null) {
            View shade = itemView.findViewById(R.id.circleShadeView);
            if (shade != null) {
                shade.setVisibility(View.GONE);
            }
        }
    }

    private void openComment(SafeVideoBean video) {
        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startWxLogin(this, false);
            return;
        }
        // The comment sheet is added as a dialog fragment with comment type "3" and the chip id as
        // article id. commitAllowingStateLoss lets it open even after state has been saved.
        NewCommentDialogFragment dialogFragment = new NewCommentDialogFragment();
        dialogFragment.setCommentType("3");
        dialogFragment.setArticleId(String.valueOf(video.getChipId()));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(dialogFragment, "videoCommentDialog");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shares the video's feed page; type is the share link type sent with it.
     */
    void share(SafeVideoBean video, int type) {
        if (video == null) {
            return;
        }
        // The link, the mini program page path and the dialog title all carry the chip id. A null
        // title becomes empty.
        String chipId = String.valueOf(video.getChipId());
        String title = video.getTitle() == null ? "" : video.getTitle();
        String url = ApiPaths.FEED_SHARE_URL + chipId;
        ShareMiniProgramInfo miniProgramInfo = new ShareMiniProgramInfo(title, "每时每刻，你都在变好！", url, title,
                "每时每刻，你都在变好！", "subpackages/feed-detail/pages/index?id=" + chipId);
        MiniProgramShareContent shareContent = new MiniProgramShareContent(miniProgramInfo, new UMImage(this, video.getThumb()));
        shareContent.setListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA shareMedia) {
            }

            @Override
            public void onResult(SHARE_MEDIA shareMedia) {
                // A finished share calls awardSharePoints with 3 and the chip id.
                ShareClickUtil.awardSharePoints(VerticalVideoActivity.this, 3, chipId);
            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia) {
            }
        });
        new ShareNewDialog.ShareDialogBuilder(shareContent)
                .setShareItems(ShareItems.getDefaultShareItems())
                .setShareOption(new ShareLinkInfo(chipId, String.valueOf(type), null))
                .setTitle(url)
                .build().showDialog(this);
    }

    /**
     * The null checks here and below cover a page that finished in onCreate before the player was
     * made.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (playerView != null) {
            playerView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the base class tears the page down.
        if (playerView != null) {
            playerView.onDestroy();
        }
        super.onDestroy();
    }
}
