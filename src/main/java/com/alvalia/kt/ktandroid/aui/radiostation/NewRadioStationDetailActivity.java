/*
 * Radio detail page. getContentViewInstance builds the channel strip, cover, program title,
 * controls and bottom buttons in code; onCreate then picks the channel id and loadChannels fetches
 * the channel list. showChannels chooses a channel and either only refreshes from the player or
 * calls loadPlaylist. loadPlaylist fills the shared RadioStationInstanceUtil state and
 * PlayerController with the same programs, so their indexes line up. The player's music-change
 * events drive updateMusic, which syncs the title, the selection and the like icon. nightMode
 * decides every color and icon, and applyNightMode reapplies them all at once.
 */
package com.alvalia.kt.ktandroid.aui.radiostation;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.music.model.MusicTimerItem;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.LikeEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.newradiostation.Channel;
import com.alvalia.kt.ktandroid.model.newradiostation.ChannelPlaylist;
import com.alvalia.kt.ktandroid.music.b.MusicModelHolder;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.network.RequestUtil;
import com.alvalia.kt.ktandroid.network.RxStreamHelper;
import com.alvalia.kt.ktandroid.network.SDResponse;
import com.alvalia.kt.ktandroid.network.api.NewRadioStationApi;
import com.alvalia.kt.ktandroid.widget.musicdialog.RadioStationMusicTimerDialog;
import com.alvalia.kt.ktandroid.model.newradiostation.ChannelPlayResult;
import com.alvalia.kt.ktandroid.model.newradiostation.LikeResult;
import com.alvalia.kt.ktandroid.model.newradiostation.NewRadioStationResult;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 电台详情：顶部横向频道列表，中间当前频道封面和正在播放的节目，底部播放、下一首、节目单、点赞和日夜模式。
 * 频道和节目单保存在 RadioStationInstanceUtil 中，从通知栏等处不带频道打开时恢复当前电台。
 */
public class NewRadioStationDetailActivity extends BaseActivity {

    private static final String TAG = "NewRadioStationDetail";
    private static final String EXTRA_CHANNEL_ID = "channelId";
    /**
     * 电台音频的 musicType
     */
    private static final int MUSIC_TYPE_RADIO = 116;
    /**
     * Programs requested per playlist page.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * One minute in milliseconds, the unit of the timer choices.
     */
    private static final long MINUTE = 60 * 1000;

    private RecyclerView channelRecycler;
    private NewRadioStationDetailChannelAdapter channelAdapter;
    private LinearLayout rootLayout;
    private ImageView coverView;
    private TextView channelTitleView;
    private TextView programTitleView;
    private ImageView playView;
    private ImageView nextView;
    private ImageView likeView;
    private TextView playlistView;
    private TextView nightModeView;
    private TextView timerView;
    private ArrayList<MusicTimerItem> timerItems;
    private RadioStationAnimator animator;

    /**
     * Shared radio state that outlives this page. It holds the channel list, the chosen channel
     * id, the program list and the index, and is read again on each visit.
     */
    private final RadioStationInstanceUtil radioState = RadioStationInstanceUtil.Companion.getInstance();
    private NewRadioStationApi api;
    /**
     * Last playlist page loaded successfully. A replace resets it to 0; an append requests pageNum
     * + 1.
     */
    private int pageNum = 0;
    private boolean nightMode;
    /**
     * Like state of the current program as shown on screen. applyNightMode redraws the icon from
     * it.
     */
    private boolean liked;
    /**
     * Set when a like tap had to send the user to login, so loginNotification can repeat the tap
     * once login succeeds.
     */
    private boolean waitingForLogin;

    /**
     * 打开某个频道，channelId 为 0 时打开当前（或第一个）频道
     */
    public static void launch(Context context, long channelId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NewRadioStationDetailActivity.class);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        // A context that is not an activity, such as the Application, needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchActivity(Context context) {
        launch(context, 0L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // nightMode is set before super.onCreate because getContentViewInstance passes it to the
        // channel adapter. applyNightMode, after super.onCreate, uses the views that method
        // builds.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // 6:00–17:59 为日间模式，其余为夜间模式
        nightMode = hour < 6 || hour >= 18;
        super.onCreate(savedInstanceState);
        api = RequestUtil.getInstance().create(NewRadioStationApi.class);
        long channelId = getIntent().getLongExtra(EXTRA_CHANNEL_ID, 0L);
        // With no channel given and a radio program already playing, the stored channel is kept.
        // With no channel and no radio program, 0 is stored and showChannels falls back to the
        // first channel.
        if (channelId == 0L && isRadioMusic(PlayerController.getCurrentMusic())) {
            channelId = radioState.getChannelId();
        }
        radioState.setChannelId(channelId);
        applyNightMode();
        loadChannels();
    }

    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    protected View getContentViewInstance() {
        // One dp in pixels; the sizes below are multiples of it.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        channelRecycler = new RecyclerView(this);
        channelRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        channelAdapter = new NewRadioStationDetailChannelAdapter(nightMode);
        // A tap on the channel already chosen does nothing. Any other channel is selected, and its
        // first page replaces the play list and starts.
        channelAdapter.setOnItemClickListener((adapter, view, position) -> {
            Channel channel = channelAdapter.getData().get(position);
            if (channel.getId() != radioState.getChannelId()) {
                selectChannel(channel);
                loadPlaylist(channel, true);
            }
        });
        channelRecycler.setAdapter(channelAdapter);
        rootLayout.addView(channelRecycler, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // 封面和三层扩散的圆环
        FrameLayout coverLayout = new FrameLayout(this);
        // The cover is 180 dp, centered in a 300 dp frame (180 * 5 / 3). Three cover-sized rings
        // sit under it and start transparent for the animator to drive.
        int coverSize = 180 * dp;
        View[] rings = new View[3];
        for (int i = 0; i < rings.length; i++) {
            rings[i] = new View(this);
            rings[i].setAlpha(0f);
            coverLayout.addView(rings[i], new FrameLayout.LayoutParams(coverSize, coverSize, Gravity.CENTER));
        }
        coverView = new ImageView(this);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverLayout.addView(coverView, new FrameLayout.LayoutParams(coverSize, coverSize, Gravity.CENTER));
        LinearLayout.LayoutParams coverParams = new LinearLayout.LayoutParams(coverSize * 5 / 3, coverSize * 5 / 3);
        coverParams.topMargin = 20 * dp;
        rootLayout.addView(coverLayout, coverParams);
        animator = new RadioStationAnimator();
        animator.setViews(rings[0], rings[1], rings[2]);

        // These two texts go straight into rootLayout, in order, below the cover.
        channelTitleView = addText(18, 10 * dp);
        programTitleView = addText(14, 8 * dp);

        LinearLayout controlLayout = new LinearLayout(this);
        controlLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The order of addition is the order on screen: like, play, next, with play the largest.
        likeView = addControl(controlLayout, 44 * dp);
        playView = addControl(controlLayout, 64 * dp);
        nextView = addControl(controlLayout, 44 * dp);
        LinearLayout.LayoutParams controlParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        controlParams.topMargin = 24 * dp;
        rootLayout.addView(controlLayout, controlParams);

        LinearLayout bottomLayout = new LinearLayout(this);
        playlistView = addText(bottomLayout, "节目单");
        nightModeView = addText(bottomLayout, "");
        timerView = addText(bottomLayout, "定时");
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.topMargin = 24 * dp;
        rootLayout.addView(bottomLayout, bottomParams);

        playView.setOnClickListener(v -> togglePlay());
        nextView.setOnClickListener(v -> playNext());
        likeView.setOnClickListener(v -> toggleLike());
        playlistView.setOnClickListener(v -> showPlaylistDialog());
        timerView.setOnClickListener(v -> showTimerDialog());
        // Flipping the mode repaints the whole page through applyNightMode.
        nightModeView.setOnClickListener(v -> {
            nightMode = !nightMode;
            applyNightMode();
        });
        return rootLayout;
    }

    /**
     * Appends a centered single-line text to rootLayout, so call order is layout order.
     */
    private TextView addText(int sizeSp, int topMargin) {
        TextView textView = new TextView(this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        rootLayout.addView(textView, params);
        return textView;
    }

    /**
     * Adds a 14 sp text to the given row, with 16 dp padding at the sides and 8 dp at top and
     * bottom.
     */
    private TextView addText(LinearLayout parent, String text) {
        TextView textView = new TextView(this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText(text);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        parent.addView(textView);
        return textView;
    }

    /**
     * Each control gets half its size as margin on both sides, so a 44 dp button takes 88 dp of
     * width.
     */
    private ImageView addControl(LinearLayout parent, int size) {
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.leftMargin = size / 2;
        params.rightMargin = size / 2;
        parent.addView(imageView, params);
        return imageView;
    }

    @Override
    protected CharSequence getTitleText() {
        return "电台";
    }

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    private static boolean isRadioMusic(MusicModel model) {
        return model != null && model.musicType == MUSIC_TYPE_RADIO;
    }

    /**
     * 当前播放的是否是该频道的节目（lessonId 保存频道 id）
     */
    private static boolean isPlayingChannel(long channelId) {
        // Channel 7 matches only a radio program whose lessonId is the string "7".
        MusicModel model = PlayerController.getCurrentMusic();
        return isRadioMusic(model) && String.valueOf(channelId).equals(model.lessonId);
    }

    private void loadChannels() {
        // The request runs on the io scheduler and the result comes back on the main thread, where
        // the views are touched. The subscription is handed to addDisposable.
        addDisposable(api.channelList()
                .compose(RxStreamHelper.<SDResponse<NewRadioStationResult>>processGlobalError(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Missing data, missing information, a missing list and an empty list all
                    // count as failure. The strip then stays empty.
                    List<Channel> channels = response.getData() != null && response.getData().getInformation() != null
                            ? response.getData().getInformation().getList() : null;
                    if (channels == null || channels.isEmpty()) {
                        ToastUtil.show(this, "获取频道列表失败");
                        return;
                    }
                    showChannels(channels);
                }, throwable -> {
                    AppLogger.logError(TAG, "channel list failed:" + throwable.getMessage());
                    ToastUtil.show(this, "获取频道列表失败");
                }));
    }

    private void showChannels(List<Channel> channels) {
        // The shared state gets its own copy of the list; the Channel objects themselves are
        // shared with the adapter.
        radioState.setChannelList(new ArrayList<>(channels));
        // The stored id may be 0 or a channel no longer listed; both cases fall back to the first
        // channel.
        Channel channel = radioState.queryChannelById(channels, radioState.getChannelId());
        if (channel == null) {
            channel = channels.get(0);
        }
        channelAdapter.setList(channels);
        selectChannel(channel);
        // If the player is already on this channel and the program list survived, playback is left
        // alone and only the screen is refreshed. Otherwise the first page is loaded and playback
        // restarts.
        if (isPlayingChannel(channel.getId()) && !radioState.getChannelPlayList().isEmpty()) {
            // 正在播放该频道，只刷新界面
            updateMusic(PlayerController.getCurrentMusic());
        } else {
            loadPlaylist(channel, true);
        }
    }

    private void selectChannel(Channel channel) {
        // The id is stored first, so the click handler's same-channel check and currentChannel see
        // the new channel.
        radioState.setChannelId(channel.getId());
        List<Channel> channels = channelAdapter.getData();
        // Marks only the chosen channel as selected and scrolls the strip to it.
        for (int i = 0; i < channels.size(); i++) {
            channels.get(i).setSelect(channels.get(i).getId() == channel.getId());
            if (channels.get(i).getId() == channel.getId()) {
                channelRecycler.scrollToPosition(i);
            }
        }
        channelAdapter.notifyDataSetChanged();
        channelTitleView.setText(channel.getTitle());
        ImageLoaderUtils.loadTransformed(this, channel.getImgUrl(), R.drawable.icon_radio_station_placeholder,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics()), coverView);
    }

    /**
     * replace 为 true 时从第一页加载并替换播放列表开始播放，否则加载下一页追加到播放列表后面
     */
    private void loadPlaylist(final Channel channel, final boolean replace) {
        // An append asks for the page after the last success: with pageNum 2 it asks for page 3.
        // pageNum moves only on a non-empty reply, so a failed or empty page is asked for again
        // next time.
        final int page = replace ? 0 : pageNum + 1;
        addDisposable(api.channelPlayList(channel.getId(), page, PAGE_SIZE)
                .compose(RxStreamHelper.<SDResponse<ChannelPlayResult>>processGlobalError(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    List<ChannelPlaylist> playlist = response.getData() != null && response.getData().getInformation() != null
                            ? response.getData().getInformation().getList() : null;
                    // On a replace, an empty reply means the channel has no programs; on an
                    // append, it means there are no more. Neither touches the player.
                    if (playlist == null || playlist.isEmpty()) {
                        ToastUtil.show(this, replace ? "获取音频列表失败" : "没有更多节目了");
                        return;
                    }
                    pageNum = page;
                    List<MusicModel> models = radioState.convertPlaylistsToMusicModels(playlist, channel);
                    // Keeps radioState and PlayerController in step: both get the same programs
                    // and index 0, old playback is stopped first, then the first program plays.
                    if (replace) {
                        radioState.setChannelPlayList(new ArrayList<>(playlist));
                        radioState.setIndex(0);
                        PlayerController.stop();
                        PlayerController.setMusicList(models);
                        PlayerController.setPlayIndex(0);
                        PlayerController.play();
                    } else {
                        // Adds the new page to both lists in the same order, then calls
                        // PlayerController.playNext.
                        radioState.getChannelPlayList().addAll(playlist);
                        PlayerController.appendMusicList(models, false);
                        PlayerController.playNext();
                    }
                }, throwable -> {
                    AppLogger.logError(TAG, "channel playlist failed:" + throwable.getMessage());
                    ToastUtil.show(this, "获取音频列表失败");
                }));
    }

    /**
     * Returns null when the stored id is not in the stored channel list; callers check for it.
     */
    private Channel currentChannel() {
        return radioState.queryChannelById(radioState.getChannelList(), radioState.getChannelId());
    }

    private void togglePlay() {
        // If playing, pauses. If a program of this channel is paused, resumes it. Anything else,
        // such as other audio or another channel, reloads this channel's first page.
        if (PlayerController.isPlaying()) {
            PlayerController.pause();
        } else if (isPlayingChannel(radioState.getChannelId())) {
            PlayerController.play();
        } else {
            Channel channel = currentChannel();
            if (channel != null) {
                loadPlaylist(channel, true);
            }
        }
        // The icon is redrawn at once from PlayerController.isPlaying.
        updatePlayState();
    }

    /**
     * 在播放列表最后一个节目时加载下一页
     */
    private void playNext() {
        MusicModel current = PlayerController.getCurrentMusic();
        List<MusicModel> musics = PlayerController.getMusicList();
        // The current program counts as the last when its lastPlayTime equals that of the last
        // item in the player's list. In that case the next page is fetched instead of skipping
        // ahead.
        if (current != null && musics != null && !musics.isEmpty()
                && current.lastPlayTime == musics.get(musics.size() - 1).lastPlayTime) {
            Channel channel = currentChannel();
            if (channel != null) {
                loadPlaylist(channel, false);
            }
        } else {
            PlayerController.playNext();
        }
    }

    private void toggleLike() {
        MusicModel current = PlayerController.getCurrentMusic();
        // Only radio programs can be liked here.
        if (!isRadioMusic(current)) {
            return;
        }
        if (!UserInfoUtil.isLogin()) {
            // 登录成功后在 loginNotification 中继续点赞
            waitingForLogin = true;
            LoginHelper.startWxLogin(this, false);
            return;
        }
        waitingForLogin = false;
        // The request asks for the opposite of the shown state. The icon changes only after the
        // server replies, through markLiked.
        final boolean like = !liked;
        // likeType 1 点赞，0 取消点赞；点赞对象为节目的 productId
        addDisposable(api.likeStatus(Integer.parseInt(current.articleId), like ? 1 : 0, 3)
                .compose(RxStreamHelper.<SDResponse<LikeResult>>processGlobalError(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> markLiked(current, like),
                        throwable -> ToastUtil.show(this, "网络连接错误")));
    }

    /**
     * 点赞状态记在节目单里该节目上，回到本页或切回该节目时由 updateMusic 读出
     */
    private void markLiked(MusicModel model, boolean like) {
        // Every program in the list with this id is updated, and the icon follows.
        for (ChannelPlaylist item : radioState.getChannelPlayList()) {
            if (item.getId() == model.lastPlayTime) {
                item.setLiked(like);
            }
        }
        showLike(like);
    }

    private void showLike(boolean like) {
        liked = like;
        // The liked icon is the same in both modes; only the unliked one depends on nightMode.
        if (like) {
            likeView.setImageResource(R.drawable.ic_radiostation_likeed);
        } else {
            likeView.setImageResource(nightMode ? R.drawable.selector_ic_radiostation_night_like
                    : R.drawable.selector_ic_radiostation_day_like);
        }
    }

    private void showPlaylistDialog() {
        List<ChannelPlaylist> playlist = radioState.getChannelPlayList();
        // Nothing opens until a playlist has loaded.
        if (playlist.isEmpty()) {
            return;
        }
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        NewRadioStationCatalogueDialogAdapter adapter = new NewRadioStationCatalogueDialogAdapter();
        adapter.setList(playlist);
        // The tapped position is used as the player index. This works because both lists are
        // always filled together, in the same order.
        adapter.setOnItemClickListener((a, view, position) -> {
            dialog.dismiss();
            radioState.setIndex(position);
            PlayerController.setPlayIndex(position);
            PlayerController.play();
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setBackgroundColor(nightMode ? Color.parseColor("#1F1F1F") : Color.WHITE);
        dialog.setContentView(recyclerView);
        dialog.show();
    }

    /**
     * 定时关闭：选中项的毫秒数交给播放器，0 为不开启
     */
    private void showTimerDialog() {
        // The items are built once per page and reused on later openings. Each value is minutes
        // times MINUTE; for example, 10 minutes gives 600000 ms.
        if (timerItems == null) {
            timerItems = new ArrayList<>();
            timerItems.add(new MusicTimerItem("不开启", true, 0));
            timerItems.add(new MusicTimerItem("10分钟", false, 10 * MINUTE));
            timerItems.add(new MusicTimerItem("20分钟", false, 20 * MINUTE));
            timerItems.add(new MusicTimerItem("30分钟", false, 30 * MINUTE));
            timerItems.add(new MusicTimerItem("60分钟", false, 60 * MINUTE));
        }
        RadioStationMusicTimerDialog dialog = new RadioStationMusicTimerDialog();
        dialog.setHasThisFinish(false);
        dialog.setNightModle(nightMode);
        dialog.setTimerItems(timerItems);
        // The chosen milliseconds go to PlayerController.setAutoPause.
        dialog.setOnTimerChangeListener(PlayerController::setAutoPause);
        getSupportFragmentManager().beginTransaction().add(dialog, "fragment_music_dialog").commitAllowingStateLoss();
    }

    private void applyNightMode() {
        // In night mode, the page background and the playlist sheet use the same dark color.
        rootLayout.setBackgroundColor(nightMode ? Color.parseColor("#1F1F1F") : Color.WHITE);
        int textColor = nightMode ? Color.WHITE : Color.parseColor("#333333");
        channelTitleView.setTextColor(textColor);
        programTitleView.setTextColor(nightMode ? Color.parseColor("#99FFFFFF") : Color.parseColor("#99000000"));
        playlistView.setTextColor(textColor);
        nightModeView.setTextColor(textColor);
        timerView.setTextColor(textColor);
        nightModeView.setText(nightMode ? "日间模式" : "夜间模式");
        nextView.setImageResource(nightMode ? R.drawable.selector_ic_radiostation_night_next
                : R.drawable.selector_ic_radiostation_day_next);
        channelAdapter.setNightModel(nightMode);
        animator.setNightMode(nightMode);
        // The like and play icons differ by mode, so both are redrawn from the current state.
        showLike(liked);
        updatePlayState();
    }

    private void updatePlayState() {
        boolean playing = PlayerController.isPlaying();
        if (nightMode) {
            playView.setImageResource(playing ? R.drawable.selector_ic_radiostation_night_playstop
                    : R.drawable.selector_ic_radiostation_night_play);
        } else {
            playView.setImageResource(playing ? R.drawable.selector_ic_radiostation_day_playstop
                    : R.drawable.selector_ic_radiostation_day_player);
        }
        // The rings animate only while audio is playing.
        if (playing) {
            animator.startAnimation();
        } else {
            animator.stopAnimation();
        }
        channelAdapter.notifyDataSetChanged();
    }

    private void updateMusic(MusicModel model) {
        // For non-radio audio, only the play icon and rings are updated; the title and like state
        // stay as they were.
        if (!isRadioMusic(model)) {
            updatePlayState();
            return;
        }
        programTitleView.setText(model.articleTitle);
        List<ChannelPlaylist> playlist = radioState.getChannelPlayList();
        boolean programLiked = false;
        // Finds the playing program in the list by id, marks it selected, stores its index and
        // reads its like state. If nothing matches, the icon shows unliked.
        for (int i = 0; i < playlist.size(); i++) {
            playlist.get(i).setSelect(playlist.get(i).getId() == model.lastPlayTime);
            if (playlist.get(i).getId() == model.lastPlayTime) {
                radioState.setIndex(i);
                programLiked = playlist.get(i).isLiked();
            }
        }
        showLike(programLiked);
        updatePlayState();
    }

    /**
     * Sent when the player's track changes; handled on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicChangeEvent(MusicModelHolder holder) {
        if (holder != null) {
            updateMusic(holder.model);
        }
    }

    /**
     * 其他页面对当前节目点赞或取消点赞
     */
    @Subscribe
    public void likeNotification(final LikeEvent likeEvent) {
        // This subscriber has no thread mode, so EventBus delivers on the posting thread and the
        // UI change is sent to the main thread. It acts only when the event's chip id equals the
        // current radio program's article id.
        final MusicModel current = PlayerController.getCurrentMusic();
        if (isRadioMusic(current) && String.valueOf(likeEvent.getChipId()).equals(current.articleId)) {
            runOnUiThread(() -> markLiked(current, likeEvent.getIsClickLike() == 1));
        }
    }

    @Subscribe
    public void loginNotification(LoginEvent loginEvent) {
        // A login with code 0 repeats the waiting like tap; toggleLike then clears
        // waitingForLogin.
        if (waitingForLogin && loginEvent.code == 0) {
            runOnUiThread(this::toggleLike);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the channel list has loaded there is nothing to sync. After that, the player may
        // have changed track while the page was in the background.
        if (channelAdapter.getData().size() > 0) {
            updateMusic(PlayerController.getCurrentMusic());
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the ring animation before the page goes away.
        animator.stopAnimation();
        super.onDestroy();
    }
}
