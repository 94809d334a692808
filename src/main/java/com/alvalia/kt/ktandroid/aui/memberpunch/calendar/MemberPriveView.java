/*
 * Shows one member check-in entry as a card and handles its actions. `bindData` fills the avatar,
 * nickname, text, date, counts and day number, then shows exactly one media block (audio, video or
 * an image grid) chosen by the first media item's type. Clicks either open a delete confirmation
 * that calls the delete API, start the topic punch flow through the attached
 * `MemberpunDetailView`, or toggle audio through a shared `AudioPlayerManager`. Playback callbacks
 * from that manager drive the audio wave animation. Callers must attach the detail view and media
 * controller and bind data before the matching clicks can work.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.checkin.SquareImageView;
import com.alvalia.kt.ktandroid.aui.membercheckin.MemberCheckInImagesGridAdapter;
import com.alvalia.kt.ktandroid.aui.membercheckin.MemberCheckInSpreadTextView;
import com.alvalia.kt.ktandroid.aui.membercheckin.MemberCheckInVideoPlayActivityNew;
import com.alvalia.kt.ktandroid.eventbean.MemberPunchRefreshEvent;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.ktandroid.network.RequestUtil;
import com.alvalia.kt.ktandroid.network.RxStreamHelper;
import com.alvalia.kt.ktandroid.network.SDResponse;
import com.alvalia.kt.ktandroid.network.api.MemberPunchDetailApi;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberCheckInEventBean;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberCheckInEventMediaView;
import com.alvalia.kt.ktandroid.widget.AnimImageView;
import com.alvalia.kt.ktandroid.widget.SDTextView;
import com.alvalia.kt.ktandroid.widget.TextSemibold;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 会员打卡的个人日历播放
 */
public class MemberPriveView extends FrameLayout implements View.OnClickListener, AudioPlayerManager.PlaybackListener {


    private ImageView avatarView;
    private TextSemibold nickView;
    private ImageView featuredView;
    private TextView dayView;
    private MemberCheckInSpreadTextView contentView;
    private RecyclerView imageRecyclerView;
    private FrameLayout audioLayout;
    private TextView audioDurationView;
    private LinearLayout audioPlayLayout;
    private AnimImageView audioWaveView;
    private LinearLayout videoLayout;
    private SquareImageView videoThumbView;
    private TextView dateView;
    private ImageView deleteView;
    private TextView likeCountView;
    private ImageView likeView;
    private TextView commentCountView;
    private ImageView commentView;
    /**
     * Only stored and returned through its getter and setter; nothing else in this view reads it.
     */
    private MemberCheckInEventBean mediaEntity;
    /**
     * Always set to the same entry as `bean` in `bindData`; the delete confirmation reads the
     * entry from here.
     */
    private MemberCheckInEventBean punchBean;
    private LinearLayout examineLayout, contentLayout;
    private SDTextView submitView;
    private MemberpunDetailView detailView;
    /**
     * The bound entry that audio and video clicks, and playback matching in `onPlay`, read from.
     */
    private MemberCheckInEventBean bean;
    //音频播放管理
    private AudioPlayerManager mediaController;
    /**
     * A single `PlaybackInfo` created lazily and overwritten on each play request rather than
     * rebuilt.
     */
    private PlaybackInfo mediaInfo;
    /**
     * Notified after a successful delete, before the global refresh event is posted.
     */
    private SimpleCallback refreshListener;

    public MemberPriveView(@NonNull Context context) {
        super(context);
        initView();
    }

    public MemberPriveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MemberPriveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout directly into this `FrameLayout`. Only submit, delete, audio play and
     * video thumbnail get click listeners here, so the like and comment icons do nothing from this
     * view.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.
                LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_memberpunch_private, this);
        avatarView = findViewById(R.id.iv_member_check_in_event_detail_avatar);
        nickView = findViewById(R.id.tv_member_check_in_event_detail_nick);
        featuredView = findViewById(R.id.iv_member_check_in_featured);
        dayView = findViewById(R.id.tv_member_check_in_event_detail_day);
        contentView = findViewById(R.id.tv_member_check_in_event_detail_content);
        imageRecyclerView = findViewById(R.id.rec_img);
        audioDurationView = findViewById(R.id.tv_private_audio_duration);
        audioPlayLayout = findViewById(R.id.private_play);
        audioLayout = findViewById(R.id.fl_audio);
        videoThumbView = findViewById(R.id.viedo_private_thumb);
        videoLayout = findViewById(R.id.ll_video);
        audioWaveView = findViewById(R.id.iv_private_member_check_in_audio_wave);
        dateView = findViewById(R.id.tv_member_check_in_event_detail_date);
        deleteView = findViewById(R.id.iv_member_check_in_event_detail_delete);
        likeCountView = findViewById(R.id.tv_member_check_in_event_detail_like_count);
        likeView = findViewById(R.id.iv_member_check_in_event_detail_like);
        commentCountView = findViewById(R.id.tv_member_check_in_event_detail_comment_count);
        commentView = findViewById(R.id.iv_member_check_in_event_detail_comment);
        contentLayout = findViewById(R.id.rl_content);
        submitView = findViewById(R.id.tv_submit);
        examineLayout = findViewById(R.id.ll_examine);
        submitView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        audioPlayLayout.setOnClickListener(this);
        videoThumbView.setOnClickListener(this);
        FontUtils.applyDinCondensedBold(dayView, getContext());
    }

    /**
     * Hides all three media containers first so a rebound view shows only the block chosen for the
     * new entry. The text fields are filled unconditionally; the like icon, featured badge and
     * review layout follow the status codes checked below.
     */
    public void bindData(MemberCheckInEventBean bean) {
        this.bean = bean;
        this.punchBean = bean;
        imageRecyclerView.setVisibility(GONE);
        audioLayout.setVisibility(GONE);
        videoLayout.setVisibility(GONE);
        ImageLoaderUtils.loadWithPlaceholder(getContext(), bean.avatar, avatarView, R.drawable.default_head_pic_52_52);
        nickView.setText(bean.nickName);
        contentView.setText(bean.content);
        dateView.setText(bean.publishTime);
        likeCountView.setText(String.valueOf(bean.likeCount));
        commentCountView.setText(String.valueOf(bean.commentCount));
        dayView.setText("DAY " + bean.sequence);
        // Audit status 2 swaps the whole content area for the examine layout. Any other value
        // shows the normal content.
        if (bean.auditStatus == 2) {
            contentLayout.setVisibility(GONE);
            examineLayout.setVisibility(VISIBLE);
        } else {
            contentLayout.setVisibility(VISIBLE);
            examineLayout.setVisibility(GONE);
        }
        // Only `isPrivate` equal to 2 shows the featured badge.
        if (bean.isPrivate == 2) {
            featuredView.setVisibility(VISIBLE);
        } else {
            featuredView.setVisibility(GONE);
        }
        if (bean.isLiked == 1) {
            likeView.setBackgroundResource(R.drawable.icon_member_check_in_like_selected);
        } else {
            likeView.setBackgroundResource(R.drawable.icon_member_check_in_like);
        }
        // Only the first media view's `feedType` picks the block. Types other than 2, 3 and 4, or
        // a null or empty array, leave every media block hidden.
        if (null != bean.mediaViews && bean.mediaViews.length > 0) {
            MemberCheckInEventMediaView eventMediaView = bean.mediaViews[0];
            switch (eventMediaView.feedType) {
                case 2:
                    //音频
                    audioLayout.setVisibility(VISIBLE);
                    // Appends two single quotes to the raw duration number, so a duration of 15
                    // displays as "15''".
                    audioDurationView.setText(String.valueOf(eventMediaView.audioDuration) + "''");
                    audioWaveView.setImages(new int[]{R.drawable.icon_member_checkin_audio_wave_1, R.drawable.icon_member_checkin_audio_wave_2});
                    audioWaveView.setIntervalTime(200);
                    audioWaveView.setDefaultImg(R.drawable.icon_member_checkin_audio_wave_grey);
                    break;
                case 3:
                    videoLayout.setVisibility(VISIBLE);
                    ImageLoaderUtils.loadCenterCrop(getContext(), eventMediaView.thumbnailUrls,
                            videoThumbView, R.drawable.default_pic_92_92);
                    break;
                case 4:
                    imageRecyclerView.setVisibility(VISIBLE);
                    RecyclerView rv = imageRecyclerView;
                    List<String> images = new ArrayList<>();
                    // Unlike the audio and video cases, this collects the original URL of every
                    // media view, not just the first.
                    for (int i = 0; i < bean.mediaViews.length; i++) {
                        images.add(bean.mediaViews[i].oriUrl);

                    }
                    // One, two or four images use two columns; any other count uses three. For
                    // example, four images form a 2×2 grid, while three or five images use three
                    // columns.
                    int spanCount = images.size() == 1 || images.size() == 2 || images.size() == 4 ? 2 : 3;
                    rv.setLayoutManager(new GridLayoutManager(
                            getContext(),
                            spanCount));
                    rv.setAdapter(new MemberCheckInImagesGridAdapter(images));
                default:
                    break;
            }
        }
    }

    public MemberCheckInEventBean getMediaEntity() {
        return mediaEntity;
    }

    /**
     * Stores the entry for later retrieval only; it does not rebind or refresh any views.
     */
    public void setMediaEntity(MemberCheckInEventBean mediaEntity) {
        this.mediaEntity = mediaEntity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Audio and video cases dereference `mediaController`, and submit dereferences
        // `detailView`. Both must be set through their setters before these clicks occur.
        switch (v.getId()) {
            case R.id.iv_member_check_in_event_detail_delete:
                showDeleteConfirm(punchBean);
                break;
            case R.id.tv_submit:
                detailView.launchTopicPunch();
                break;
            case R.id.private_play:
                // With nothing loaded, or a state other than 2, this entry's audio starts
                // immediately.
                if (mediaController.getPlayInfo() == null || mediaController.getPlayInfo().state != 2) {
                    mediaController.play(buildMediaInfo(bean));
                } else {
                    // Entries are matched by the title key built in `buildMediaInfo`. If that
                    // title matches, this entry is the current one and the click pauses it.
                    // Otherwise the other audio is paused first and then this entry is played.
                    if (bean.feedId != null && (bean.feedId + "PriveView").equals(mediaController.getPlayInfo().title)) {
                        mediaController.pause();
                    } else {
                        mediaController.pause();
                        mediaController.play(buildMediaInfo(bean));
                    }
                }
                break;
            case R.id.viedo_private_thumb:
                // Pauses any audio in state 2 before opening the video screen with the first media
                // item's original URL.
                if (mediaController.getPlayInfo() != null && mediaController.getPlayInfo().state == 2) {
                    mediaController.pause();
                }
                MemberCheckInVideoPlayActivityNew.launch(getContext(), bean.mediaViews[0].oriUrl);
                break;
        }
        // Runs for every click, whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The cancel button only records the click. Confirm does nothing but record the click when the
     * entry is null; otherwise it requests deletion by punch id and feed id. `getContext()` is
     * cast to `FragmentActivity` for the global error handling, so the view must live in one.
     */
    private void showDeleteConfirm(final MemberCheckInEventBean bean) {
        new ConfirmDialog(getContext())
                .showCancelAndConfirm(false, "确定要删除动态吗？",
                        "删除后需要重新打卡或补卡", "取消", "确定", new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {
                                if (bean == null) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    return;
                                }
                                // The request runs on the IO scheduler and results arrive on the
                                // main thread, so the success and error consumers can touch the UI
                                // directly. A failed request shows the throwable's message as a
                                // toast.
                                RequestUtil.getInstance().create(MemberPunchDetailApi.class)
                                        .deleteEvent(bean.punchId, bean.feedId)
                                        .compose(RxStreamHelper.processGlobalError((FragmentActivity) getContext()))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnSubscribe(new Consumer<Disposable>() {
                                            @Override
                                            public void accept(Disposable disposable) throws Exception {

                                            }
                                        })
                                        .subscribe(new Consumer<SDResponse>() {
                                            @Override
                                            public void accept(SDResponse data) throws Exception {
                                                // After a successful delete, the local listener is
                                                // called and then a `MemberPunchRefreshEvent` is
                                                // broadcast on the default EventBus for other
                                                // subscribers to reload.
                                                if (refreshListener != null) {
                                                    refreshListener.onComplete();
                                                }
                                                EventBus.getDefault().post(new MemberPunchRefreshEvent());
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                ToastUtil.show(getContext(), throwable.getMessage());
                                            }
                                        });
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
        // The delete click event is reported when the dialog is shown, whether or not the user
        // later confirms.
        EventReporter.getInstance(getContext()).saveCommonClickEvent("MemberPunchDetailActivity", "signin_calendar_delete_click", "3", "");
    }

    public MemberpunDetailView getMemberpunDetailView() {
        return detailView;
    }

    public void setMemberpunDetailView(MemberpunDetailView detailView) {
        this.detailView = detailView;
    }

    /**
     * Stores the controller and registers this view as its playback listener, which is how
     * `onPlay` and `onStop` get called.
     */
    public void setmMediaController(AudioPlayerManager mediaController) {
        this.mediaController = mediaController;
        this.mediaController.addListener(this);
    }

    /**
     * Reuses the one cached info object. For a feed id "123" and an audio duration of 15, the
     * title becomes "123PriveView", the duration 15000 and the URL the first media item's original
     * URL. A null bean returns the cached object unchanged.
     */
    private PlaybackInfo buildMediaInfo(MemberCheckInEventBean bean) {
        if (mediaInfo == null)
            mediaInfo = new PlaybackInfo();
        if (bean != null) {
            mediaInfo.title = bean.feedId + "PriveView";
            mediaInfo.duration = bean.mediaViews[0].audioDuration * 1000;
            mediaInfo.url = bean.mediaViews[0].oriUrl;
        }
        return mediaInfo;
    }

    /**
     * Several views can share one controller, so the wave only animates when the playing title
     * matches this entry's key.
     */
    @Override
    public void onPlay(PlaybackInfo info) {
        if (bean != null && (bean.feedId + "PriveView").equals(info.title)) {
            audioWaveView.startAnim();
        }
    }

    @Override
    public void onPause(PlaybackInfo info) {

    }

    /**
     * Stops the wave on any stop callback, without checking whether the stopped title belongs to
     * this entry.
     */
    @Override
    public void onStop(PlaybackInfo info) {
        audioWaveView.stopAnim();
    }

    /**
     * The listener set here is invoked only from the delete success path.
     */
    public void setRefreshListenner(SimpleCallback refreshListener) {
        this.refreshListener = refreshListener;
    }
}
