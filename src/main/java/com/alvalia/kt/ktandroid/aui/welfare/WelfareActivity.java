/*
 * Shows the welfare gift screen: a header with the user's nickname and picture, a course list, a
 * coupon list and a share button. The static start method first claims the gift bag with
 * GetGifrBagTask and opens this screen only on success, broadcasting a UserGiftEvent. Once
 * created, the screen loads the gift bag contents with NewUserGiftBagTask, stores them in
 * welfareInfo and binds the views. Sharing and binding both do nothing until welfareInfo is set,
 * and share results come back through onActivityResult to ShareManager.
 */
package com.alvalia.kt.ktandroid.aui.welfare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.DebugLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.eventbean.UserGiftEvent;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.share.dialog.NormalShareDialog;
import com.alvalia.kt.ktandroid.task.newusergiftbag.GetGifrBagTask;
import com.alvalia.kt.ktandroid.task.newusergiftbag.NewUserGiftBagResult;
import com.alvalia.kt.ktandroid.task.newusergiftbag.NewUserGiftBagTask;

import org.greenrobot.eventbus.EventBus;

public class WelfareActivity extends BaseActivity {
    RecyclerView courseList;
    RecyclerView couponList;
    ImageView headImage;
    TextView nickName;

    WelfareCourseListAdapter courseAdapter;
    WelfareCouponAdapter couponAdapter;
    /**
     * Null until the gift bag request succeeds; shareWelfare and bindData return early while it is
     * null.
     */
    WelfareGiftModel welfareInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        loadGiftBag();

    }

    /**
     * The caller activity's view helper shows loading while the claim runs and hides it on
     * completion or cancel. A successful claim posts UserGiftEvent on the default EventBus before
     * starting WelfareActivity. A failed claim toasts the server message, and a null result toasts
     * the network error text, without opening anything.
     */
    public static void start(BaseActivity activity) {
        TaskListener taskListener = new TaskListener() {
            @Override
            public void onTaskStart(TaskListener listener) {
                activity.getViewHelper().showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener listener, Object taskResult, Exception e) {
                onClaimResult(listener, (HttpResult) taskResult, e);
            }

            @Override
            public void onCancel() {
                activity.getViewHelper().hideLoading();
            }

            public void onClaimResult(TaskListener<HttpResult> listener, HttpResult result, Exception e) {
                activity.getViewHelper().hideLoading();
                if (result != null) {
                    if (result.isSuccess()) {
                        EventBus.getDefault().post(new UserGiftEvent());
                        Intent intent = new Intent(activity, WelfareActivity.class);
                        activity.startActivity(intent);
                    } else {
                        ToastUtil.show(activity, result.getMessage());
                    }
                } else {
                    ToastUtil.show(activity, activity.getString(R.string.network_error_tips));
                }
            }
        };
        GetGifrBagTask newUserGiftBagTask = new GetGifrBagTask(activity, taskListener, HttpResult.class);
        newUserGiftBagTask.execute();
    }


    private void initToolbar() {
        // The share button is added to the toolbar before any data exists; tapping it early does
        // nothing because shareWelfare needs welfareInfo.
        vHelper.getToolBar().addButton(R.drawable.selector_ic_course_detail_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWelfare();
            }
        });
        vHelper.getToolBar().showToolBarBtns();
    }

    private void shareWelfare() {
        if (welfareInfo == null) {
            return;
        }

        String shareTitle = "";
        // Only NEW_WELFARE gets the new-friend title; every other type gets the returning-user
        // title.
        if (welfareInfo.getWelfareType() == WelfareModel.WelfareStatus.NEW_WELFARE) {
            shareTitle = "我成功领取了知行学堂App的新朋友见面礼";
        } else {
            shareTitle = "我成功领取了知行学堂App的老用户暖心回馈礼";
        }

        String shareUrl = ApiPaths.WELFARE_SHARE_URL;
        DebugLogger.log("WelfareActivity", " shareUrl = " + shareUrl);
        String shareContent = "从这里出发，成为更好的自己";
        Integer shareImageObj = Integer.valueOf(R.drawable.ic_share);
        // The drawable id is boxed as an Integer and handed to the dialog as the share image, with
        // the same text used for both content arguments and the literal "fromWelfare" passed
        // along.
        NormalShareDialog.newInstance(shareTitle, shareUrl,
                shareImageObj,
                shareContent, shareContent, "fromWelfare", "")
                .showDialog(this);
    }

    private void initViews() {
        // The toolbar is set up first, then the view references are looked up once; they are
        // filled only later by bindData.
        initToolbar();
        courseList = (RecyclerView) findViewById(R.id.course_list);
        couponList = (RecyclerView) findViewById(R.id.coupon_list);
        headImage = (ImageView) findViewById(R.id.head_iv);
        nickName = (TextView) findViewById(R.id.nick_name_tv);

    }

    private void loadGiftBag() {
        NewUserGiftBagTask newUserGiftBagTask = new NewUserGiftBagTask(this, new TaskListener() {
            @Override
            public void onTaskStart(TaskListener listener) {
                // Each load starts by resetting the view helper and showing loading; cancelling
                // hides loading and shows the error view.
                vHelper.resetState();
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener listener, Object taskResult, Exception e) {
                onGiftBagResult(listener, (NewUserGiftBagResult) taskResult, e);
            }

            @Override
            public void onCancel() {
                vHelper.hideLoading();
                vHelper.showError();
            }

            public void onGiftBagResult(TaskListener<NewUserGiftBagResult> listener, NewUserGiftBagResult result, Exception e) {
                vHelper.hideLoading();
                // A null or unsuccessful result shows the error view. On success the model is
                // stored on the activity before bindData reads it.
                if (result != null && result.isSuccess()) {
                    vHelper.showContent();
                    WelfareActivity.this.welfareInfo = result.transResult2Model();
                    bindData();
                } else {
                    vHelper.showError();
                }
            }
        }, NewUserGiftBagResult.class);
        newUserGiftBagTask.execute();

    }

    private void bindData() {
        if (welfareInfo == null) {
            return;
        }

        nickName.setText(welfareInfo.getNickName());
        // Types other than OLD_WELFARE and NEW_WELFARE leave the header picture and the title
        // unchanged.
        if (welfareInfo.getWelfareType() == WelfareModel.WelfareStatus.OLD_WELFARE) {
            headImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_welfare_head_old));
            vHelper.setTitle((CharSequence) "老朋友暖心回馈");
        } else if (welfareInfo.getWelfareType() == WelfareModel.WelfareStatus.NEW_WELFARE) {
            headImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_welfare_head_new));
            vHelper.setTitle((CharSequence) "新朋友见面礼");
        }

        //课程
        if (welfareInfo.getCourseList() != null) {
            LinearLayoutManager courseListLayoutManager = new LinearLayoutManager(this);
            courseList.setVisibility(View.VISIBLE);
            courseAdapter = new WelfareCourseListAdapter(welfareInfo.getCourseList(), this);
            courseAdapter.setItemClickListener(new WelfareCourseListAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The clicked position indexes welfareInfo's course list directly. The entry
                    // is cast to WelfareCourseModel to read its lesson id for the detail screen.
                    CourseDetailActivity.launch(WelfareActivity.this, ((WelfareCourseModel) welfareInfo.getCourseList().get(position)).getLessonId());
                }
            });
            // The list's own nested scrolling is turned off; the coupon list below gets the same
            // set-up.
            courseList.setNestedScrollingEnabled(false);
            courseList.setLayoutManager(courseListLayoutManager);
            courseList.setAdapter(courseAdapter);

        } else {
            courseList.setVisibility(View.GONE);

        }

        //优惠券
        if (welfareInfo.getCouponList() != null) {
            LinearLayoutManager couponListLayoutManager = new LinearLayoutManager(this);
            couponList.setVisibility(View.VISIBLE);
            couponAdapter = new WelfareCouponAdapter(this, welfareInfo.getCouponList());
            couponList.setNestedScrollingEnabled(false);
            couponList.setLayoutManager(couponListLayoutManager);
            couponList.setAdapter(couponAdapter);

        } else {
            couponList.setVisibility(View.GONE);

        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to ShareManager lets the share flow opened by NormalShareDialog receive its
        // activity results.
        ShareManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_new_welfare;
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }
}
