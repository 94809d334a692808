/*
 * Shows one listen list and plays its entries. It asks ListenListDetailPresenter for the list and
 * fills one shared item list. ListenListDetailAdapter renders that list and
 * ListenListDetailHeadView summarises it. Presenter results arrive in requeDetailDataResult, which
 * refills that list in place and resets the selection. selectListItem then moves the single
 * highlighted row. Tapping a row or the header's play-all control starts playback, except that
 * rows still needing purchase open a course or book page instead. EventBus events for track
 * changes and list updates re-mark the playing row or reload the whole list.
 */
package com.alvalia.kt.ktandroid.aui.listenlist;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.widget.DataStateMaskView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audioplayer.AudioPlayerController;
import com.alvalia.kt.ktandroid.aui.checkin.OnRecyclerItemClickListener;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.ListenListDetailEvent;
import com.alvalia.kt.ktandroid.music.ActivityMusicFunction;
import com.alvalia.kt.ktandroid.music.b.MusicModelHolder;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.task.listenlist.ListenListDetailBean;
import com.alvalia.kt.ktandroid.task.listenlist.ListenListDetailResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListenListDetailActivity extends BaseActivity implements ListenListDetailView {
    @BindView(R.id.rv_listen_list)
    RecyclerView rvListenList;
    @BindView(R.id.rl_refresh)
    SwipeRefreshLayout rlRefresh;
    @BindView(R.id.head_view)
    ListenListDetailHeadView detailHeadView;
    @BindView(R.id.data_state_mask_view_discover)
    DataStateMaskView dataStateMaskViewDiscover;

    private ListenListDetailAdapter adapter;
    /**
     * Shared by reference with the adapter, so it is only cleared and refilled, never reassigned.
     */
    public List<ListenListDetailBean.PlaylistInfosBean> detailDatas = new ArrayList<>();

    public String id;
    public boolean isLike;
    /**
     * Index of the highlighted row; reset to 0 on each reload so it points inside the new list
     * whenever that list is non-empty.
     */
    private int selectedIndex = 0;
    public ListenListDetailPresenter detailPresenter;
    private ListenListDetailBean detailBean;
    /**
     * Id of the loaded list, passed to the player with each track; null until the first successful
     * load.
     */
    public String listenListWhaleId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The status bar is made transparent (or translucent on KitKat) before super.onCreate so
        // the header can draw behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setStatusBarStyle(this);
        }
        // Binding has to happen before initViews, which uses the bound views.
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        isLike = getIntent().getBooleanExtra("isLike", false);
        initViews();
        initListeners();
        // initViews creates detailPresenter, so this first load must come after it.
        detailPresenter.loadDetail(this, id);
    }

    private void initViews() {
        rvListenList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ListenListDetailAdapter(this, detailDatas);
        detailHeadView.setDetailActivity(this);

        rvListenList.setAdapter(adapter);
        rlRefresh.setColorSchemeColors(Color.parseColor("#7293CB"));
        detailPresenter = new ListenListDetailPresenter(this);
    }

    private void initListeners() {
        rlRefresh.setOnRefreshListener(() -> loadDetail());
        rvListenList.addOnItemTouchListener(new OnRecyclerItemClickListener(rvListenList) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The layout position indexes detailDatas directly; a position at or past the end
                // (for example 5 when there are five items) is ignored.
                int datePostion = vh.getLayoutPosition();
                if (detailDatas != null && datePostion < detailDatas.size()) {
                    ListenListDetailBean.PlaylistInfosBean item = detailDatas.get(datePostion);
                    if (ListenListDetailPresenter.isNeedPurchase(item)) {
                        AppLogger.logError("ListenListDetailActivity", "this item not buy:" + item.getLessonId());
                        // Type 1 opens the course detail page and type 3 the book detail page; an
                        // unpurchased item of any other type only gets the log line.
                        if (item.getProductType() == 1) {
                            CourseDetailActivity.launch(ListenListDetailActivity.this, item.getLessonId() + "");
                        } else if (item.getProductType() == 3) {
                            ListenBookDetailActivity.launch(ListenListDetailActivity.this, item.getLessonId() + "");
                        }
                    } else {

                        // Highlight first, then start playback, then ask the music bar to refresh
                        // its playing state.
                        selectListItem(vh.getLayoutPosition(), true, true);
                        startPlay(ListenListDetailActivity.this, detailDatas, vh.getLayoutPosition(), listenListWhaleId);
                        audioBarReloadData();
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    private void loadDetail() {
        detailPresenter.loadDetail(this, id);
    }

    public static void launch(Context context, String id, boolean isLike) {
        Intent intent = new Intent(context, ListenListDetailActivity.class);
        // An application context has no task of its own, and Android requires NEW_TASK to start an
        // activity from it.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("id", id);
        intent.putExtra("isLike", isLike);
        context.startActivity(intent);
    }

    /**
     * Delivered on the main thread when the playing track changes; the presenter gets the current
     * list and the new model to re-mark the matching row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicChangeEvent(MusicModelHolder holder) {
        if (holder != null && holder.model != null) {
            detailPresenter.selectPlayingItem(detailDatas, holder.model);
        }
    }
    /**
     * Any ListenListDetailEvent triggers a full reload with the current id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(ListenListDetailEvent event) {
        detailPresenter.loadDetail(this, id);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_listenlist_detail;
    }

    @Override
    protected CharSequence getTitleText() {
        return "听单";
    }

    @Override
    public boolean needMusicBar() {
        return true;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    /**
     * Static so the header can reuse it; passes the item's productWhaleId and the list id to
     * AudioPlayerController. A null or empty list, or pos past the end (pos 3 with 3 items), is
     * only logged.
     */
    public static void startPlay(Context context, List<ListenListDetailBean.PlaylistInfosBean> data, int pos, String listenListWhaleId) {
        if (data != null && data.size() >= 1 && pos < data.size()) {
            ListenListDetailBean.PlaylistInfosBean item = data.get(pos);
            AudioPlayerController.getInstance().playArticle(context, item.productWhaleId, listenListWhaleId, 0.0F, 0L, false);
        } else {
            AppLogger.logError("ListenListDetailActivity", "data error, pos:" + pos);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the share delegate can complete flows that return to this
        // activity.
        ShareManager.getDelegate().onActivityResult(ListenListDetailActivity.this, requestCode, resultCode, data);
    }

    @Override
    public void requeDetailDataResult(boolean isSuccess, ListenListDetailResult result) {
        // The loading view and the pull-to-refresh spinner are cleared whether the request
        // succeeded or not.
        vHelper.showContent();
        rlRefresh.setRefreshing(false);
        if (result != null && result.isSuccess()) {
            detailBean = result.transResult2Bean();
            detailHeadView.setData(detailBean);
            // Cleared and refilled rather than replaced, because the adapter holds this same list
            // object.
            detailDatas.clear();
            selectedIndex = 0;
            listenListWhaleId = detailBean.listWhaleId;
            for (ListenListDetailBean.PlaylistInfosBean datum : detailBean.getPlaylistInfos()) {
                (detailDatas).add(datum);
            }
            // An empty list shows the empty-state mask; the adapter is still notified so rows from
            // the previous load disappear.
            if (detailDatas.isEmpty()) {
                // 空状态
                dataStateMaskViewDiscover.showEmptyData("这个听单居然是空的");
                dataStateMaskViewDiscover.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            } else {
                dataStateMaskViewDiscover.setVisibility(View.GONE);
                // The fresh list goes to the presenter's selectPlayingItem with no model, before
                // the full redraw.
                detailPresenter.selectPlayingItem(detailDatas, null);
                adapter.notifyDataSetChanged();
            }

        } else {
            // On failure the previous rows stay and the error state is shown.
            getViewHelper().showError();
        }
    }

    @Override
    public void showloadingView() {
        vHelper.showLoading();
    }

    @Override
    public void selectListItem(int position, boolean select, boolean playing) {
        // Ignores positions outside the list, e.g. 4 when there are 4 items.
        if (detailDatas.isEmpty() || detailDatas.size() <= position) {
            return;
        }
        // The previous row is cleared before the new one is set, so this method leaves one
        // highlighted row; only the two affected rows are redrawn.
        detailDatas.get(selectedIndex).setSelect(false);
        detailDatas.get(selectedIndex).setPlaying(false);
        adapter.notifyItemChanged(selectedIndex);
        selectedIndex = position;
        detailDatas.get(position).setSelect(true);
        detailDatas.get(position).setPlaying(playing);
        adapter.notifyItemChanged(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Makes the activity's music bar re-read the player state after playback starts.
     */
    public void audioBarReloadData() {
        this.getMusicPlayer().loadPlayingState();
    }

    private ActivityMusicFunction getMusicPlayer() {
        return (ActivityMusicFunction) this.functionManager.getFunction(ActivityMusicFunction.class);
    }
}
