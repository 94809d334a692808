/*
 * Shows the personal-center screen: a vertical list of server-defined blocks between an
 * information header and a feedback view. MineTask fetches the data on every resume, whenever the
 * fragment is shown again, and on a recharge-success event received through EventBus. A successful
 * result stores the user's vip and distributor flags in UserInfoUtil and then fills the header,
 * the block list and the feedback view. The fragment registers with EventBus once its view exists
 * and unregisters in onDestroy.
 */
package com.alvalia.kt.ktandroid.aui.mine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hazz.kotlinmvp.base.BaseFragment;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.trace.event.EventTraceManager;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.ActivityResultDispatcher;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.HuaweiRechargeSuccessEvent;
import com.alvalia.kt.ktandroid.helper.CommonUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.my.MineResult;
import com.alvalia.kt.ktandroid.task.my.MineTask;
import com.alvalia.kt.ktandroid.task.my.newmine.MineChoseInfo;
import com.alvalia.kt.ktandroid.widget.mine.MyClientFeedbackView;
import com.alvalia.kt.ktandroid.widget.mine.MyInformationView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonalCenterFragment extends BaseFragment {

    private NestedScrollView scrollView;
    private RecyclerView recyclerView;
    private MyInformationView informationView;
    private MyClientFeedbackView feedbackView;

    /**
     * Holds the information from the latest successful response. A failed reload passes it back to
     * the header, so the last good data stays on screen.
     */
    private MineChoseInfo chosenInfo;
    private MineChoseAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_center;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard stops a second registration, which EventBus rejects, when the view is created
        // again while the same fragment instance is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The data is reloaded on every resume so that vip state and blocks reflect changes made
        // on other screens.
        loadMineData();

        // The host activity is cast to BaseActivity, so this fragment must live in one.
        ActivityResultDispatcher.getInstance().bindActivity((BaseActivity) getActivity());
        //sensors 我的页面view
        SensorsEventTracker.trackMyPageView(
                UserInfoUtil.getAudioVipStatus(),
                UserInfoUtil.getVipStatus()
        );

        //trace
        EventTraceManager.getInstance(getContext()).flushIfNeeded(true);


    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onViewCreated, so the fragment stops receiving recharge
        // events once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        recyclerView = getView().findViewById(R.id.recycler_view);
        informationView = getView().findViewById(R.id.my_information_view);
        feedbackView = getView().findViewById(R.id.my_feedback_view);
        scrollView = getView().findViewById(R.id.nested_scrollview);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new MineChoseAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // The views are given null data first, so they render before the first response arrives.
        informationView.setDataAndShow(null, getActivity());
        feedbackView.setDataAndShow(null, getActivity());
    }

    /**
     * 加载我的页面数据
     */
    private void loadMineData() {
        MineTask task = new MineTask(getContext(), new TaskListener() {
            @Override
            public void onTaskStart(TaskListener taskListener) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onTaskComplete(TaskListener taskListener, Object o, Exception e) {
                handleResult(taskListener, (MineResult) o, e);
            }

            public void handleResult(TaskListener<MineResult> taskListener, MineResult mineResult, Exception e) {
                // Handling needs a non-null, successful result with data. If that data carries no
                // information, the method returns before any view is updated.
                if (mineResult != null && mineResult.isSuccess() && mineResult.data != null) {
                    chosenInfo = mineResult.data.information;
                    if (chosenInfo == null) {
                        return;
                    }
                    // userInfo is read without a null check, so the response must always include
                    // it.
                    UserInfoUtil.setVip(chosenInfo.userInfo.isVip);
                    UserInfoUtil.setAudioVip(chosenInfo.userInfo.isAudioVip);
                    UserInfoUtil.setVipStatus(chosenInfo.userInfo.vipStatus);
                    UserInfoUtil.setAudioVipStatus(chosenInfo.userInfo.audioVipStatus);



                    UserInfoUtil.setDistributor(chosenInfo.userInfo.isDistributer);
                    informationView.setDataAndShow(chosenInfo, getActivity());
                    // The adapter copies blockList and redraws the whole list.
                    adapter.setItems(chosenInfo.blockList);
                    feedbackView.setDataAndShow(chosenInfo, getActivity());
                } else {
                    // On failure only the header is refreshed, with the last good info and no
                    // activity. The list and the feedback view keep their earlier contents.
                    informationView.setDataAndShow(chosenInfo, null);
                }

            }

        },
                MineResult.class
        );
        task.execute();
    }

    @Subscribe
    public void onEvent(HuaweiRechargeSuccessEvent event) {
        loadMineData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not trigger onResume, so the reload and page-view
        // tracking are repeated here, and push registration runs as well.
        if (!hidden) {
            loadMineData();

            SensorsEventTracker.trackMyPageView(
                    UserInfoUtil.getAudioVipStatus(),
                    UserInfoUtil.getVipStatus()
            );


            CommonUtils.registerPush();
        }
    }
}
