/*
 * Shows one home channel's recommended blocks in a RecyclerView backed by
 * HomeListenMemberTopAdapter. The channel id comes from the fragment arguments in onCreate, and
 * onViewCreated registers for EventBus, binds the views, records a page view and requests the
 * first page with an empty list. Each successful response is pushed to the adapter by showBlocks
 * and, when it lists further block ids, triggers a follow-up request with them. Pull-to-refresh
 * and any LoginEvent request the first page again, and scrolling slides the channel background up
 * with the content.
 */
package com.alvalia.kt.ktandroid.aui.home;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alvalia.ds.trace.event.EventTraceManager;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.widget.DataStateMaskView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.home.listenmember.adapter.HomeListenMemberTopAdapter;
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment;
import com.alvalia.kt.ktandroid.eventbean.GuidChannelEvent;
import com.alvalia.kt.ktandroid.eventbean.HomeSearchEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.recycler.ConfiguredRecycledPool;
import com.alvalia.kt.ktandroid.task.home.HomeBlocksTask;
import com.alvalia.kt.ktandroid.task.home.HomeChannelListResult;
import com.alvalia.kt.ktandroid.task.homelabel.HomeBlockResult;
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo;
import com.alvalia.kt.ktandroid.widget.XLinearLayoutManager;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页推荐
 */
public class NewHomeRecommendFragment extends LazyFragment {
    public RecyclerView recyclerView;
    private HomeListenMemberTopAdapter topAdapter;
    /**
     * Block ids from the latest response that listed any; showBlocks takes up to six from its
     * front each time.
     */
    private List<Long> blockIds;
    /**
     * Ids taken off blockIds by the latest showBlocks call; it is cleared at the start of each
     * call.
     */
    private List<Long> displayBlockIds = new ArrayList<>();
    private ArrayList<NewHomeInfo> homeInfos = new ArrayList<>();
    private XLinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private DataStateMaskView maskView;
    private ImageView backgroundImage;
    /**
     * Sum of vertical scroll deltas in pixels since the listener was added; it drives the
     * background image's top margin.
     */
    private int scrollY = 0;

    private String channelId;
    private HomeChannelListResult.DataBean.InformationBean.HomePageChannelVo channelVo;

    /**
     * The channel id is stored under "id", the key onCreate reads back.
     */
    public static NewHomeRecommendFragment newInstance(String channelId) {
        NewHomeRecommendFragment fragment = new NewHomeRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", channelId);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    protected void onInitView(Bundle savedInstanceState, View viewRoot) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_new_recommend;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance or otherwise given arguments.
        channelId = getArguments().getString("id");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        bindViews(view);
        EventTraceManager.getInstance(getContext()).recordView("h0001.5uo9i", "h0001.5uo9i", null);
        // An empty list marks a first-page request, which sets isFirst in loadHomeBlocks.
        loadHomeBlocks(new ArrayList<>());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // registered in onViewCreated; a pager or tab that builds the view again registers again
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void scrollToTop() {
        // Does nothing until bindViews has created the list and its layout manager.
        if (recyclerView != null && layoutManager != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.rv_content);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout_recommend);
        maskView = view.findViewById(R.id.data_state_mask_view);
        backgroundImage = view.findViewById(R.id.iv_backgroud);

        layoutManager = new XLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        topAdapter = new HomeListenMemberTopAdapter("首页精选");
        recyclerView.setRecycledViewPool(ConfiguredRecycledPool.getPool());
        recyclerView.setAdapter(topAdapter);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Items at positions 0 and 1 get no extra space. From position 2 on, each item
                // gets 10dp below it.
                if (parent.getChildAdapterPosition(view) > 1) {
                    outRect.bottom = DensityUtil2.dp2px(10.0F);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy is positive when scrolling down. For example, after 100px down the image's
                // top margin becomes -100, moving it up 100px. Once scrollY reaches 205dp the
                // margin is no longer updated and keeps its last value.
                scrollY += dy;
                if (scrollY < DensityUtil2.dp2px(205.0F)) {
                    // The cast requires the background image to sit directly inside a
                    // LinearLayout.
                    LinearLayout.LayoutParams backgroundParams = (LinearLayout.LayoutParams) backgroundImage.getLayoutParams();
                    backgroundParams.topMargin = -scrollY;
                    backgroundImage.setLayoutParams(backgroundParams);
                }
            }
        });

        // reload clears homeInfos and requests the first page again.
        refreshLayout.setOnRefreshListener(() -> reload());

        // Has an effect only if setChannelVo was called before the view was bound, because this is
        // the only call to applyBackground.
        applyBackground();
    }

    private void reload() {
        homeInfos.clear();
        loadHomeBlocks(new ArrayList<>());
    }

    private void loadHomeBlocks(List timestamps) {
        // True only for an empty list. It is captured for this request's callback and passed on to
        // topAdapter.setData.
        final boolean isFirst = timestamps.isEmpty();
        new HomeBlocksTask(getContext(), new TaskListener<HomeBlockResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener listener, HomeBlockResult result, Exception exception) {
                // Data is shown only when every level down to homePageModels is present. Otherwise
                // a non-null result shows its message as a toast, and a null result shows nothing.
                if (result != null && result.isSuccess() && result.data != null && result.data.information != null && result.data.information.homePageModels != null) {
                    HomeBlockResult.DataBean.InformationBean information = result.data.information;
                    if (information.blockIds != null && !information.blockIds.isEmpty()) {
                        blockIds = information.blockIds;
                        // When the response lists block ids, they are stored and sent in a
                        // follow-up request in place of timestamps. Because that list is
                        // non-empty, the follow-up runs with isFirst false, and the chain
                        // continues while responses keep returning block ids.
                        loadHomeBlocks(blockIds);
                    }
                    // Starts after the follow-up request is launched, and moves ids off the same
                    // list object.
                    showBlocks(isFirst, information);
                } else if (result != null) {
                    ToastUtil.show(getActivity(), result.getMessage());
                }
                // Stops the pull-to-refresh spinner on every completion, whether or not data
                // arrived.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onCancel() {

            }
        }, HomeBlockResult.class, timestamps, channelId).execute();
    }

    public void showBlocks(boolean isFirst, HomeBlockResult.DataBean.InformationBean information) {
        if (information == null) {
            return;
        }
        displayBlockIds.clear();
        // A non-empty hot word is broadcast as a HomeSearchEvent.
        if (!StringUtils.isEmptyString(information.hotWord)) {
            EventBus.getDefault().post(new HomeSearchEvent(information.hotWord));
        }
        // The count is capped at six. For example, 10 stored ids give 6 to move and leave 4, 3 ids
        // are all moved, and a null list gives 0.
        int size = blockIds != null ? (blockIds.size() > 6 ? 6 : blockIds.size()) : 0;
        for (int i = 0; i < size; i++) {
            // Always taking index 0 and then removing it moves the ids in their original order.
            displayBlockIds.add(blockIds.get(0));
            blockIds.remove(0);
        }
        if (topAdapter != null) {
            topAdapter.setData(isFirst, information.homePageModels, getContext());
        }
        // Posted after every call that gets past the null check.
        EventBus.getDefault().post(new GuidChannelEvent(true));
    }

    @Subscribe
    public void loginNotification(LoginEvent event) {
        loadHomeBlocks(new ArrayList<Long>());
    }

    public void applyBackground() {
        if (channelVo == null) {
            return;
        }
        int bgColor;
        try {
            // parseColor throws on a null or malformed string, and the catch falls back to a fixed
            // light color.
            bgColor = Color.parseColor(channelVo.bgColor);
        } catch (Exception e) {
            bgColor = Color.parseColor("#F0F7FE");
        }
        // Image mode with a non-empty URL loads that image. Otherwise, including image mode with
        // an empty URL, the background is a top-to-bottom gradient from the channel color to
        // white.
        if (channelVo.isImage() && !StringUtils.isEmptyString(channelVo.bgImgUrl)) {
            ImageLoaderUtils.loadIfValid(getContext(), channelVo.bgImgUrl, backgroundImage);
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{bgColor, Color.WHITE});
            backgroundImage.setBackground(gradientDrawable);
        }
    }

    /**
     * Must be called before the view is created, since applyBackground only runs from bindViews.
     */
    public void setChannelVo(HomeChannelListResult.DataBean.InformationBean.HomePageChannelVo channelVo) {
        this.channelVo = channelVo;
    }
}
