/*
 * Shows the task list under a header with points and a lucky-draw banner. onResume calls
 * loadTasks, so the list refreshes each time the screen comes back. A successful response replaces
 * the list and fills the header through bindHeader, which also stores the points rule and
 * lucky-draw URL used by the help icon and the lucky-draw button. Until those values arrive, both
 * clicks retry the load instead. The blocking spinner appears only for the first request,
 * controlled by the loading flag.
 */
package com.alvalia.kt.ktandroid.aui.taskcenter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.AnyClickArgs;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.my.RewardDetailActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.aui.taskcenter.adapter.TaskCenterAdapter;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.task.taskcenter.TaskCenterResult;
import com.alvalia.kt.ktandroid.task.taskcenter.TaskCenterTask;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 任务中心
 */

public class TaskCenterActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TaskCenterAdapter adapter;

    private TextView pointsValueView;
    private TextView rewardNameView;
    private TextView luckyTitleView;
    private TextView luckyDesView;
    private ImageView luckyButton;
    private LinearLayout headerTopBg;
    private RelativeLayout headerBannerBg;
    private ImageView luckyIcon;


    /**
     * Both stay null until a load succeeds. While they are empty, the click handlers fall back to
     * loadTasks.
     */
    private String pointsRule;
    private String luckyDrawUrl;


    /**
     * True until the first request completes, whether it succeeds or fails. Only that first load
     * shows the spinner; later refreshes from onResume or from retry clicks load silently.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loading = true;
        initViews();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, TaskCenterActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void initViews() {
        // When the points rule is known, the help icon shows it in a dialog. Otherwise it reloads,
        // which fills pointsRule for the next tap.
        vHelper.setRightIcon(R.drawable.icon_help_right, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!TextUtils.isEmpty(pointsRule)) {
                    TaskCenterDialog myPopUpWindow = TaskCenterDialog.newInstance(pointsRule);
                    myPopUpWindow.show(getSupportFragmentManager(), "taskCenterDialog");

                    AnyClickArgs args = new AnyClickArgs();
                    args.pt = "14";
                    args.ate = "0";
                    args.ftid = "rule";

                    EventReporter.getInstance(BaseApplication.mAppContext).saveCommonClickEvent("TaskCenterActivity",
                        "anyClick", "3", GsonUtils.getGson().toJson(args));
                } else {
                    loadTasks();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        vHelper.showTitleBar();
        // createHeaderView reads the RecyclerView's parent, so the RecyclerView must be looked up
        // before the header is built.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_task_center);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TaskCenterAdapter();
        adapter.addHeaderView(createHeaderView());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onChildClick(adapter, view, position));
    }


    /**
     * The clicked item's skipType and destinationId drive the jump. A null destinationId becomes
     * an empty string before it is passed on, and skipType is also reported as the click's ftid.
     */
    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        TaskCenterResult.DataBean.InformationBean.TaskBean listBean = this.adapter.getData().get(position);
        String destinationId = listBean.getDestinationId();
        if (destinationId == null) {
            destinationId = "";
        }
        HomeJumpUtils.jump(getActivity(), listBean.getSkipType(), destinationId);

        AnyClickArgs args = new AnyClickArgs();
        args.pt = "14";
        args.ate = "0";
        args.ftid = listBean.getSkipType() + "";

        EventReporter.getInstance(BaseApplication.mAppContext).saveCommonClickEvent("TaskCenterActivity",
            "anyClick", "3", GsonUtils.getGson().toJson(args));
    }


    // 创建头部
    private View createHeaderView() {
        // Inflating against the RecyclerView's parent with attachToRoot false gives the header
        // matching layout params while leaving the attaching to the adapter. The views found here
        // are kept for bindHeader.
        View headerView = LayoutInflater.from(TaskCenterActivity.this).inflate(R.layout.item_head_task_center, (ViewGroup) recyclerView.getParent(), false);
        pointsValueView = (TextView) headerView.findViewById(R.id.tv_usable_reward_value);
        rewardNameView = (TextView) headerView.findViewById(R.id.tv_usable_reward_name);
        rewardNameView.setOnClickListener(this);
        luckyTitleView = (TextView) headerView.findViewById(R.id.tv_lucky_draw_title);
        luckyDesView = (TextView) headerView.findViewById(R.id.tv_lucky_draw_description);
        luckyButton = (ImageView) headerView.findViewById(R.id.iv_lucky_draw_button);
        luckyButton.setOnClickListener(this);
        headerTopBg = (LinearLayout) headerView.findViewById(R.id.ll_task_center_header_top_bg);
        headerBannerBg = (RelativeLayout) headerView.findViewById(R.id.rl_task_center_header_banner_bg);
        luckyIcon = (ImageView) headerView.findViewById(R.id.iv_lucky_draw_icon);
        return headerView;
    }

    /**
     * Called from onResume and from both retry paths. Each call sends a new request.
     */
    private void loadTasks() {
        TaskCenterTask task = new TaskCenterTask(this, new TaskListener<TaskCenterResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {
                if (loading) {
                    vHelper.showLoading();
                }
            }

            @Override
            public void onTaskComplete(TaskListener listener, TaskCenterResult result, Exception ex) {
                loading = false;
                vHelper.hideLoading();
                // loading is cleared before this check, so even a failed first load means later
                // loads skip the spinner. On failure the previous list and header stay as they
                // were, and only a toast is shown.
                if (result == null || !result.isSuccess() || !result.isNotEmpty()) {
                    ToastUtil.showToast(TaskCenterActivity.this, "请检查网络");
                    return;
                }

                // setList replaces the whole list, so repeated loads from onResume do not append
                // duplicates.
                adapter.setList(result.getData().getInformation().getTasks());
                bindHeader(result.getData().getInformation());
            }

            @Override
            public void onCancel() {
                // A cancel hides the spinner but leaves loading unchanged, so the next load may
                // show it again.
                vHelper.hideLoading();
            }
        }, TaskCenterResult.class);
        task.execute();
    }

    private void bindHeader(TaskCenterResult.DataBean.InformationBean information) {
        pointsRule = information.getPointsRule();
        luckyDrawUrl = information.getLuckyDrawUrl();
        pointsValueView.setText(information.getPointsAvailable());
        luckyTitleView.setText(information.getLuckyTitle());
        luckyDesView.setText(information.getLuckyDes());
        // The banner and top area get their images as backgrounds; the lucky-draw icon gets a
        // plain image.
        ImageLoaderUtils.loadAsBackground(BaseApplication.mAppContext, information.getImgUrl(), headerBannerBg);
        ImageLoaderUtils.loadAsBackground(BaseApplication.mAppContext, information.getImgUrlBig(), headerTopBg);
        ImageLoaderUtils.loadSimple(BaseApplication.mAppContext, information.getIconUrl(), luckyIcon);
    }

    @Override
    protected boolean needMusicBar() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_task_center;
    }

    @Override
    protected CharSequence getTitleText() {
        return "任务中心";
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_lucky_draw_button:
                //跳转签到链接
                if (!TextUtils.isEmpty(luckyDrawUrl)) {
                    WebViewActivity.launch(this, luckyDrawUrl, "");
                } else {
                    loadTasks();
                }
                AnyClickArgs args = new AnyClickArgs();
                args.pt = "14";
                args.ate = "0";
                args.ftid = "sign";

                EventReporter.getInstance(this).saveCommonClickEvent("TaskCenterActivity",
                    "anyClick", "1", GsonUtils.getGson().toJson(args));

                break;

            case R.id.tv_usable_reward_name:
                // 跳转奖励明细
                RewardDetailActivity.start(this);
                AnyClickArgs args2 = new AnyClickArgs();
                args2.pt = "14";
                args2.ate = "0";
                args2.ftid = "score";

                EventReporter.getInstance(this).saveCommonClickEvent("TaskCenterActivity",
                    "anyClick", "1", GsonUtils.getGson().toJson(args2));

                break;
            default:
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in onCreate also covers the first display, because onResume
        // always follows onCreate.
        loadTasks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
