/*
 * Shows one home-page block of radio stations: a title, an optional "more" link and a RecyclerView
 * of ShidianRadioListAdapter rows. setOrRefreshData stores the block model and builds a fresh
 * adapter whose items carry playing flags synced with PlayerController. Tapping a row pauses,
 * resumes or starts playback, building a new play queue from the block's stations when a different
 * station is chosen. While attached to a window the view listens on the default EventBus for track
 * changes and re-marks which station is playing.
 */
package com.alvalia.kt.ktandroid.widget.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.eventbean.MoreClickModel;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.music.util.PlaylistOrder;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.base.list.baselist.ItemDivider;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.homepage.RadioStationItemModel;
import com.alvalia.kt.ktandroid.model.homepage.ShidianRadioStationModel;
import com.alvalia.kt.ktandroid.music.b.MusicModelHolder;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShidianRadioStationView extends LinearLayout {

    TextView channelNameTv;
    View blank;
    TextView moreTv;
    RecyclerView recyclerView;
    ShidianRadioListAdapter adapter;
    /**
     * Set by setOrRefreshData; click handlers and the EventBus callback read it later, so it must
     * be set before they can act.
     */
    ShidianRadioStationModel model;
    private String pageType;// 页面信息
    private String tagId;

    public ShidianRadioStationView(Context context) {
        super(context);
        init(context);
    }

    public ShidianRadioStationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Delivered on the main thread because it rebinds the adapter. Tracks that are not stations in
     * this block clear the playing mark.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicChangeEvent(MusicModelHolder musicModelHolder) {
        if (musicModelHolder == null || musicModelHolder.model == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        if (model == null || model.getList() == null) {
            return;
        }
        List<RadioStationItemModel> list = formatRadioStationList(model.getList());
        adapter.refreshViews(list);
    }

    /**
     * 根据正在播放的状态格式化电台列表，列表中只有一个电台为播放状态
     *
     * @param list
     */
    private List formatRadioStationList(List<RadioStationItemModel> list) {
        // Flags are written into the shared item objects in place, so the same list instance is
        // returned. Example: playing with articleId "A" over stations A and B marks A true and B
        // false; when nothing is playing both become false. If playback is on but the current
        // track or its articleId is null, existing flags are left untouched.
        boolean isPlaying = PlayerController.isPlaying();
        if (isPlaying) {
            MusicModel musicModel = PlayerController.getCurrentMusic();
            if (musicModel == null) {
                return list;
            }
            if (musicModel.articleId == null) {
                return list;
            }
            for (RadioStationItemModel itemModel : list) {
                if (itemModel.getRadioStationId().equals(musicModel.articleId)) {
                    itemModel.setPlayIng(true);
                } else {
                    itemModel.setPlayIng(false);
                }
            }
        } else {
            for (RadioStationItemModel itemModel : list) {
                itemModel.setPlayIng(false);
            }
        }
        return list;
    }


    /**
     * Builds one MusicModel per station in list order, using the compressed URL when present and
     * the full URL otherwise; type 114 is set both through the constructor and the field.
     */
    private List<MusicModel> getMusicModelList() {
        List<MusicModel> list = new ArrayList<>();
        MusicModel musicModel;
        for (RadioStationItemModel radioStationItemModel : model.getList()) {
            musicModel = new MusicModel(radioStationItemModel.getRadioStationId(), "", radioStationItemModel.getTitle(), radioStationItemModel.getCompressedUrl() != null ? radioStationItemModel.getCompressedUrl() : radioStationItemModel.getUrl(), radioStationItemModel.getAvatar(), radioStationItemModel.getFileSize(), 114);
            musicModel.musicType = 114;
            list.add(musicModel);
        }
        return list;
    }

    private void init(final Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout.
        inflater.inflate(R.layout.layout_home_page_shidian_radio_station, this);
        channelNameTv = findViewById(R.id.tv_title);
        blank = findViewById(R.id.blank);
        moreTv = findViewById(R.id.tv_more);
        recyclerView = findViewById(R.id.recycler_view);
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Without a model no jump or click report happens, but the tap is still passed to
                // the click-tracking helper.
                if (model != null) {
                    HomeJumpUtils.jump(BaseApplication.mAppContext, model.getSkipType(), model.getSkipTarget());
                    // 首页点击更多按钮时采集数据
                    MoreClickModel moreClickModel = new MoreClickModel(model.getBlockId(), pageType, tagId);
                    EventReporter.getInstance(context).saveButtonClickEvent("home", "more", "1", GsonUtils.getGson().toJson(moreClickModel));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 设置或刷新数据
     *
     * @param model
     */
    public void setOrRefreshData(ShidianRadioStationModel model, String pageType, String tagId) {
        // model must be non-null; its fields are read immediately and it backs every later click
        // and EventBus callback.
        this.model = model;
        this.pageType = pageType;
        this.tagId = tagId;
        channelNameTv.setText(model.getChannelName());
        blank.setVisibility(model.isBigBlock() ? GONE : VISIBLE);
        // A skip type of 0 means the block has no "more" target, so the link is hidden.
        if (model.getSkipType() == 0) {
            moreTv.setVisibility(GONE);
        } else {
            moreTv.setVisibility(VISIBLE);
        }
        showRecyclerView();
    }

    private void showRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // A new adapter and layout manager are created on every refresh, and playing flags are
        // synced before the first bind.
        adapter = new ShidianRadioListAdapter(formatRadioStationList(model.getList()), model.getBlockId(), pageType, tagId);
        adapter.setOnItemClick(position -> {
            // Guards against a position bound before the model's list shrank.
            if (position >= model.getList().size()) {
                return;
            }
            MusicModel currMusic = PlayerController.getCurrentMusic();
            boolean isCurr = false;
            if (currMusic != null && model.getList().get(position).getRadioStationId().equals(currMusic.articleId)) {
                isCurr = true;
            }
            // Same station while playing: pause, then fall through to the click report.
            if (PlayerController.isPlaying() && isCurr) {//当前正在播放的item被点击 暂停
                PlayerController.pause();
            } else if (isCurr) {//当前正在暂停的item被点击 从当前位置开始播放
                // Same station while paused: resume the existing queue; the early return skips the
                // click report.
                PlayerController.play();
                return;
            } else {//之前没选择过要播放的电台 从当前位置开始播放
                // A different station replaces the whole queue with this block's stations,
                // reordered so the tapped one comes first.
                PlayerController.setMusicList(PlaylistOrder.rotateFrom(getMusicModelList(), position));
                // The chosen row is first in the rotated list, so index 0 plays it.
                PlayerController.setPlayIndex(0);
                PlayerController.play();
            }
            // Reported for pause and for new-station starts, using the station at the tapped
            // position.
            EventReporter.getInstance(getContext()).saveModuleClickWithUser(String.valueOf(UserInfoUtil.getUserId()), pageType, tagId, model.getBlockId(), model.getList().get(position).getRadioStationId());
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Both values come from color resources and go, with the two 15 spacings from
        // DensityUtil2.dp2px, into the ItemDivider constructor.
        int leftPadding = getResources().getColor(R.color.color_ececec);
        int rightPadding = getResources().getColor(R.color.color_fafafa);
        int leftSpace = DensityUtil2.dp2px(15.0F);
        int rightSpace = DensityUtil2.dp2px(15.0F);
        // Existing decorations are removed first because showRecyclerView runs on each refresh,
        // and dividers would otherwise stack on the same RecyclerView.
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(new ItemDivider(BaseApplication.mAppContext, 1, false, leftPadding, rightPadding, leftSpace, rightSpace));
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Attach can happen more than once for the same view, and registering twice on
            // EventBus throws, so an existing registration is kept.
            if (EventBus.getDefault().isRegistered(this)) {
                return;
            }
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            // A registration failure is only logged; the view then gets no track-change updates
            // but keeps working otherwise.
            AppLogger.logError("ShidianRadioStationView", "onAttachedToWindow");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops the default bus from holding this view and from delivering
        // updates to a detached layout.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


}
