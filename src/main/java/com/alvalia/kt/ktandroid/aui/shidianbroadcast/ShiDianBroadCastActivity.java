/*
 * Shows a paged list of broadcast entries in a RecyclerView inside an ObservableScrollView,
 * loading the first page on create and each later page when the scroll view reaches its bottom.
 * Each response is filtered and appended to radiosList, and musicList is then rebuilt from every
 * kept entry's upper and lower audio items in list order. A BroadCastClickEvent looks up an
 * article id in musicList and pauses, resumes or starts a new queue from that item. A
 * MusicChangeEvent refreshes the rows on screen. The loadingMore and loadedToEnd flags stop
 * bottom-of-scroll loads from overlapping or going on after an empty page.
 */
package com.alvalia.kt.ktandroid.aui.shidianbroadcast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.Logger;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.shidianbroadcast.adapter.BroadcastDetailListAdapter;
import com.alvalia.kt.ktandroid.aui.shidianbroadcast.converter.BroadcastMusicConverter;
import com.alvalia.kt.ktandroid.event.BroadCastClickEvent;
import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.ktandroid.music.player.MusicPlayerManager;
import com.alvalia.kt.ktandroid.music.event.MusicChangeEvent;
import com.alvalia.kt.ktandroid.music.base.BaseMusicActivity;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.task.shidianbroadcastlist.GetBroadCastListTask;
import com.alvalia.kt.ktandroid.task.shidianbroadcastlist.GetBroadCastResult;
import com.alvalia.kt.ktandroid.widget.commentlist.CommentLoadMoreView;
import com.alvalia.kt.ktandroid.widget.commentlist.view.ObservableScrollView;
import com.alvalia.kt.util.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class ShiDianBroadCastActivity extends BaseMusicActivity {
    private BroadcastDetailListAdapter adapter;
    private RecyclerView recyclerView;
    private ObservableScrollView scrollView;
    /**
     * Kept entries from every page loaded so far.
     */
    private List<GetBroadCastResult.DataBean.InformationBean.RadiosBean> radiosList;
    /**
     * Time of the last entry of the last page received, kept or filtered out: the cursor for the
     * next page.
     */
    private String nextStartTime;
    private String tag = ShiDianBroadCastActivity.class.getSimpleName();
    //音乐列表
    private List<MusicModel> musicList = new ArrayList<>();

    /**
     * Set once a page comes back with no entries and never cleared, so after that, reaching the
     * bottom loads nothing more.
     */
    private boolean loadedToEnd = false;
    /**
     * Blocks overlapping requests. It is cleared when any response reaches handleListResult, or
     * by loadNextPage when there is no cursor to send.
     */
    private boolean loadingMore = false;

    private int pageOffset = 0;
    /**
     * Passed as the requested count for every page.
     */
    private int pageSize = 10;
    private CommentLoadMoreView loadMoreView;
    private ImageView headerImage;
    @Override
    protected int getContentView() {
        return R.layout.activity_shi_dian_broad_cast;
    }

    @Override
    protected CharSequence getTitleText() {
        return "十点电台";
    }

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews has to come first because the result handlers use loadMoreView and
        // recyclerView.
        initViews();
        // Later pages pass the time of the last entry received instead of this first request's
        // start time.
        loadFirstPage();
    }

    private void initViews() {
        headerImage = findViewById(R.id.iv_header);
        recyclerView = findViewById(R.id.rv_view);
        scrollView = findViewById(R.id.main_scroll_view);
        loadHeaderImage();
        initLoadMore();
        setupScrollListener();
    }

    /**
     * Turns a local drawable resource into a URL string so the common ImageLoader path can load
     * it.
     */
    private void loadHeaderImage() {
        String headerUrl = ResourceHelper.getDrawableUrl(R.drawable.icon_broadcast_head_bg);
        ImageLoader.load(headerUrl, headerImage);
    }

    private void setupScrollListener() {
        scrollView.setOnScrolldListener(new ObservableScrollView.OnScrolldListener() {
            @Override
            public void onTopReached() {
            }

            @Override
            public void onBottomReached() {
                // Both guards stop repeated bottom events from sending a second request while one
                // is pending, or from loading after the end.
                if (loadingMore) {
                    return;
                }

                if (loadedToEnd) {
                    return;
                }
                // Shows the loading footer; onLoadComplete hides it again, whether the request is
                // sent or not.
                showLoading();
                pageOffset = 0;
                loadingMore = true;
                loadNextPage();
            }
        });
    }

    private void loadFirstPage() {
        // loadingMore is not set for this request, but a bottom reach before it returns finds
        // nextStartTime null and ends without asking again.
        requestBroadCastList("", pageSize);
    }

    private void loadNextPage() {
        // Before any page has come back there is no cursor, so no request is sent and the load
        // ends here.
        if(nextStartTime != null) {
            requestBroadCastList(nextStartTime, pageSize);
        } else {
            loadingMore = false;
            onLoadComplete();
        }
    }

    /**
     * The pageSize parameter shadows the field of the same name and is what the task receives.
     */
    private void requestBroadCastList(String startTime, int pageSize) {
        TaskListener<GetBroadCastResult> listListener = new TaskListener<GetBroadCastResult>() {
            @Override
            public void onTaskStart(TaskListener taskListener) {

            }

            @Override
            public void onTaskComplete(TaskListener taskListener, GetBroadCastResult result, Exception e) {
                handleListResult(taskListener, result, e);
            }

            @Override
            public void onCancel() {

            }

            public void handleListResult(TaskListener<GetBroadCastResult> taskListener, GetBroadCastResult tazaSearchResult, Exception e) {
                // Any response, failed or not, ends the request, so the next bottom reached asks
                // again.
                loadingMore = false;
                onLoadComplete();
                // A failed or empty response returns here with the cursor and loadedToEnd
                // unchanged, so the next bottom reach retries from the same point.
                if (tazaSearchResult == null || !tazaSearchResult.isSuccess() || tazaSearchResult.getData() == null || tazaSearchResult.getData().getInformation() == null) {
                    return;
                }

                List<GetBroadCastResult.DataBean.InformationBean.RadiosBean> radios = tazaSearchResult.getData().getInformation().getRadios();
                if (radios == null || radios.size() == 0) {
                    loadedToEnd = true;
                    showLoadEnd();
                    return;
                }

                handleResult(tazaSearchResult);

            }
        };
        // The task is built with this activity, the listener and the result class, and its outcome
        // arrives through onTaskComplete.
        GetBroadCastListTask task = new GetBroadCastListTask(this, listListener, GetBroadCastResult.class, startTime, pageSize);
        task.execute();
    }

    /**
     * Drops entries whose halves both lack audio, appends the rest, and rebuilds musicList from
     * the whole list. The first non-empty page creates the adapter; later pages tell it of the
     * inserted rows and refresh the rows on screen.
     */
    private void handleResult(GetBroadCastResult result) {
        Logger.print(tag, "result = " + result);
        List<GetBroadCastResult.DataBean.InformationBean.RadiosBean> list = result.getData().getInformation().getRadios();
        if (list != null && list.size() > 0) {
            if (radiosList == null) {
                radiosList = new ArrayList<>();
            }
            // Marks where the new rows begin. For example, with 10 rows kept and a page of 10 of
            // which 3 are filtered out, 7 are added and positions 10 to 16 are reported as
            // inserted; if all 10 are filtered out, the count is 0.
            int insertStart = radiosList.size();
            for(int i=0;i<list.size();i++) {
                GetBroadCastResult.DataBean.InformationBean.RadiosBean radiosBean = list.get(i);
                GetBroadCastResult.DataBean.InformationBean.RadiosBean.UpRadiosBean upRadios = radiosBean.getUpRadios();
                GetBroadCastResult.DataBean.InformationBean.RadiosBean.DownRadiosBean downRadios = radiosBean.getDownRadios();
                boolean hasUpRadiosBean = upRadios != null && upRadios.getRadioInfos() != null && upRadios.getRadioInfos().size() > 0;
                boolean hasDownRadiosBean = downRadios != null && downRadios.getRadioInfos() != null && downRadios.getRadioInfos().size() > 0;
                if (!hasUpRadiosBean && !hasDownRadiosBean) { //过滤上下半场都没有语音的
                    continue;
                }
                radiosList.add(radiosBean);
            }
            nextStartTime = String.valueOf(list.get(list.size() - 1).getTimeX());
            // Rebuilt from the whole list, not just the new page, so musicList indexes follow
            // radiosList order.
            addMusicModels(radiosList);
            if (adapter != null) {
                adapter.notifyItemRangeInserted(insertStart, radiosList.size() - insertStart);
                // After the insert, every on-screen holder is asked to refresh so its state is
                // redrawn.
                refreshVisibleItems();
            } else {
                setupAdapter(radiosList);
            }
        }
    }

    /**
     * The layout manager is set only once. Nested scrolling is turned off so the outer
     * ObservableScrollView does the scrolling, which is what raises onBottomReached.
     */
    private void setupAdapter(List<GetBroadCastResult.DataBean.InformationBean.RadiosBean> radiosList) {
        if (recyclerView == null) {
            return;
        }
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.setNestedScrollingEnabled(false);
        }
        if (adapter == null) {
            adapter = new BroadcastDetailListAdapter(radiosList, this);
            recyclerView.setAdapter(adapter);
        }
    }


    /**
     * The cast relies on setupAdapter having installed a LinearLayoutManager. Only holders of the
     * list's own ViewHolder type are refreshed.
     */
    private void refreshVisibleItems() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder != null && viewHolder instanceof BroadcastDetailListAdapter.ViewHolder) {
                BroadcastDetailListAdapter.ViewHolder innerViewHolder = (BroadcastDetailListAdapter.ViewHolder) viewHolder;
                innerViewHolder.refresh();
            }
        }
    }

    /**
     * For example, an entry with 2 upper items and 1 lower item adds 3 models in that order; a
     * missing half adds none.
     */
    private void addMusicModels(List<GetBroadCastResult.DataBean.InformationBean.RadiosBean> radios) {
        if (radios == null) {
            return;
        }
        List<MusicModel> tempMusicModelList = new ArrayList<>();
        for (int i = 0; i < radios.size(); i++) {
            GetBroadCastResult.DataBean.InformationBean.RadiosBean radiosBean = radios.get(i);
            GetBroadCastResult.DataBean.InformationBean.RadiosBean.UpRadiosBean upRadios = radiosBean.getUpRadios();
            GetBroadCastResult.DataBean.InformationBean.RadiosBean.DownRadiosBean downRadios = radiosBean.getDownRadios();
            List<GetBroadCastResult.DataBean.InformationBean.RadiosBean.UpRadiosBean.RadioInfosBean> radioInfos = upRadios != null ? upRadios.getRadioInfos() : null;
            List<GetBroadCastResult.DataBean.InformationBean.RadiosBean.UpRadiosBean.RadioInfosBean> downRadioInfosBeanList = downRadios != null ? downRadios.getRadioInfos() : null;
            List<MusicModel> upMusicModels = toMusicModels(radioInfos);
            List<MusicModel> downMusicModels = toMusicModels(downRadioInfosBeanList);
            tempMusicModelList.addAll(upMusicModels);
            tempMusicModelList.addAll(downMusicModels);
        }
        // radios 是完整的电台列表，重建音乐列表以免重复
        musicList.clear();
        musicList.addAll(tempMusicModelList);
    }

    /**
     * Returns an empty list for null input so callers can addAll without checks; each item is
     * converted by BroadcastMusicConverter.
     */
    private List<MusicModel> toMusicModels( List<GetBroadCastResult.DataBean.InformationBean.RadiosBean.UpRadiosBean.RadioInfosBean> radioInfos) {
        List<MusicModel> tempList = new ArrayList<>();
        if (radioInfos == null) {
            return tempList;
        }
        for (int i = 0; i < radioInfos.size(); i++) {
            GetBroadCastResult.DataBean.InformationBean.RadiosBean.UpRadiosBean.RadioInfosBean radioInfosBean = radioInfos.get(i);
            MusicModel music = BroadcastMusicConverter.toMusicModel(radioInfosBean);
            tempList.add(music);
        }
        return tempList;
    }
    private void refreshItem(MusicModel musicModel) {
        if (musicModel == null) {
            return;
        }
        // 只有类型为 114 的音频才刷新 item
        if (musicModel.musicType != 114) {
            return;
        }
        // radiosList is not null here, because musicList, which the caller has checked is
        // non-empty, is only filled from radiosList.
        Logger.debug(tag, "refreshItem mData.size() = " + radiosList.size() + "");
        Logger.debug(tag, "refreshItem mData = " + radiosList.toString());
        refreshVisibleItems();
    }

    /**
     * 播放或暂停 id 对应的音频
     */
    private void playItem(String id) {
        if (id == null) {
            return;
        }
        MusicModel currentMusic = MusicPlayerManager.getCurrentMusic();
        if (musicList != null && musicList.size() > 0) {
            for (int i = 0; i < musicList.size(); i++) {
                // Matches on articleId and acts on the first match only, stopping at break.
                if (id.equals(musicList.get(i).articleId)) {
                    boolean currentMusicMatchDetail = currentMusic != null && id.equals(currentMusic.articleId);
                    if (MusicPlayerManager.isPlaying() && currentMusicMatchDetail) {
                        //正在播放当前音乐，直接暂停播放
                        MusicPlayerManager.pause();
                    } else {
                        //暂停状态
                        if (currentMusicMatchDetail) { //暂停的音乐就指当前音乐，继续播放即可
                            MusicPlayerManager.play();
                        } else { // 如果不是同一个音乐，则需要切歌
                            // The queue starts at the clicked item, so index 0 is that item. For
                            // example, a click on the item at position 2 of 5 queues items 2, 3
                            // and 4.
                            MusicPlayerManager.setMusicList(musicListFrom(i));
                            MusicPlayerManager.setCurrentIndex(0);
                            MusicPlayerManager.prepare();
                            MusicPlayerManager.play();
                        }
                    }
                    break;
                }
            }
        }
    }

    @NonNull
    private List<MusicModel> musicListFrom(int index) {
        Logger.debug(tag, "getMusicModelListFromIndex  index = " + index);
        if (musicList == null) {
            return new ArrayList<>();
        }
        if (musicList.size() == 0) {
            return musicList;
        }

        if (index < 0) {
            index = 0;
        }

        if (index > musicList.size()) {
            index = musicList.size() - 1;
        }
        List<MusicModel> list = new ArrayList<>();
        for (int i = index; i < musicList.size(); i++) {
            list.add(musicList.get(i));
        }
        return list;
    }

    /**
     * Delivered on the main thread because the refresh touches views; it is ignored until some
     * audio has been loaded into musicList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicChangeEvent(MusicChangeEvent event) {
        Logger.debug(tag, "onMusicChangeEvent = " + event);
        if (event == null) {
            return;
        }
        MusicModel model = event.music;
        if (model == null || musicList == null || musicList.size() <= 0) {
            return;
        }
        refreshItem(model);
    }

    @Override
    public boolean needMusicBar() {
        return true;
    }

    /**
     * Raised when a list row asks for playback; events with no id are dropped before playItem.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBroadCastClickEvent(BroadCastClickEvent event) {
        if (event == null || event.id == null) {
            return;
        }
        Logger.debug(tag, "onBroadCastClickEvent = " + event.id);
        playItem(event.id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A null context is ignored. An Activity context starts with the slide-up transition. Any
     * other context needs FLAG_ACTIVITY_NEW_TASK, because an activity started outside an Activity
     * context has no task to join.
     */
    public static void launch(Context context) {
        Logger.log("launchForAudioBook");
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            context.startActivity(new Intent(context, ShiDianBroadCastActivity.class));
            ((Activity) context).overridePendingTransition(R.anim.anim_music_activity_up, R.anim.anim_music_activity_stay);
        } else {
            Intent intent = new Intent(context, ShiDianBroadCastActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void initLoadMore() {
        loadMoreView = findViewById(R.id.comment_load_more);
    }

    /**
     * The footer helpers do nothing if comment_load_more was not found in the layout.
     */
    private void onLoadComplete() {
        if (loadMoreView == null) {
            return;
        }
        loadMoreView.loadComplete();
    }

    private void showLoadEnd() {
        if (loadMoreView == null) {
            return;
        }
        loadMoreView.loadEnd();
    }

    private void showLoading() {
        if (loadMoreView == null) {
            return;
        }
        loadMoreView.loading();
    }
}
