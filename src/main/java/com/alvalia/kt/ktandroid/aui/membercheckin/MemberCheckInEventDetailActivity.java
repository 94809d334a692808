/*
 * Shows one member check-in post. launch packs the punch id, feed id and poster's user id into an
 * Intent, and onCreate reads them back, attaches a comment list fragment and requests the post
 * detail. The reply is cast to MemberCheckInEventDetailBean and either bound into the views by
 * bindData or replaced by an empty or deleted placeholder. bindData also wires a like toggle,
 * which updates counts locally before submitLike sends them and broadcasts a CheckInLikeEvent.
 * When the post belongs to the current user it also wires a delete button that confirms, deletes,
 * posts CalendarRefreshEventBean and closes the screen. punchId, feedId and feedUserId feed every
 * request, so onCreate sets them before loadEventDetail runs.
 */
package com.alvalia.kt.ktandroid.aui.membercheckin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.memberpunch.MemberPunchDetailActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.CalendarRefreshEventBean;
import com.alvalia.kt.ktandroid.eventbean.CheckInLikeEvent;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.network.RequestUtil;
import com.alvalia.kt.ktandroid.network.RxStreamHelper;
import com.alvalia.kt.ktandroid.network.SDResponse;
import com.alvalia.kt.ktandroid.network.api.MemberPunchDetailApi;
import com.alvalia.kt.ktandroid.task.discover.LikeTask;
import com.alvalia.kt.ktandroid.task.likeaction.LikeActionResult;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberCheckInEventDetailBean;
import com.alvalia.kt.ktandroid.widget.TextSemibold;
import com.alvalia.kt.ktandroid.widget.commentlist.view.ObservableScrollView;
import com.alvalia.kt.ktandroid.widget.pinterestview.NewCommentDialogFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MemberCheckInEventDetailActivity extends BaseActivity {

    /**
     * These fields are assigned by MemberCheckInEventDetailActivity_ViewBinding when
     * ButterKnife.bind runs in onCreate, and each id must exist in the layout or binding fails.
     */
    @BindView(R.id.iv_member_check_in_event_detail_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_member_check_in_event_detail_nick)
    TextSemibold tvNick;
    @BindView(R.id.tv_member_check_in_event_detail_content)
    TextView tvContent;
    @BindView(R.id.tv_member_check_in_event_detail_day)
    TextView tvDay;
    @BindView(R.id.tv_member_check_in_event_detail_date)
    TextView tvDate;
    @BindView(R.id.iv_member_check_in_event_detail_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_member_check_in_event_detail_like_count)
    TextView tvLikeCount;
    @BindView(R.id.iv_member_check_in_event_detail_like)
    ImageView ivLike;
    @BindView(R.id.tv_member_check_in_event_detail_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.iv_member_check_in_event_detail_comment)
    ImageView ivComment;
    @BindView(R.id.iv_member_check_in_event_detail_source_cover)
    ImageView ivSourceCover;
    @BindView(R.id.tv_member_check_in_event_detail_source_title)
    TextSemibold tvSourceTitle;
    @BindView(R.id.tv_member_check_in_event_detail_source_members)
    TextView tvSourceMembers;
    @BindView(R.id.tv_member_check_in_event_detail_source_event_count)
    TextView tvSourceEventCount;
    @BindView(R.id.ll_member_check_in_event_detail_source)
    LinearLayout llSource;
    @BindView(R.id.view_member_check_in_event_detail_media)
    MemberCheckInMediaLayout mediaLayout;
    @BindView(R.id.iv_member_check_in_featured)
    ImageView ivFeatured;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.ll_deleted)
    LinearLayout llDeleted;
    @BindView(R.id.scrollView)
    ObservableScrollView scrollView;
    @BindView(R.id.ll_member_check_in_detail_comment)
    LinearLayout llComment;
    @BindView(R.id.ll_member_check_in_detail_hot)
    LinearLayout llHot;
    @BindView(R.id.iv_member_check_in_private)
    ImageView ivPrivate;

    /**
     * Set in onCreate from the launch extras, then sent with the detail, like, delete and comment
     * requests.
     */
    private String punchId;
    private String feedId;
    /**
     * The poster's user id from the launch extras, or 0 when that extra is absent, in which case
     * loadEventDetail sends the current user's id instead.
     */
    private long feedUserId;
    private FragmentManager fragmentManager;
    /**
     * Begun and committed inside onCreate only.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * The comment list fragment, found by tag "catalog_info" or created in onCreate. bindData, the
     * scroll listener and onCommentClick all call into it.
     */
    private MemberCheckInCommentFragment commentFragment;

    /**
     * Starts this screen with the three ids as extras and does nothing for a null context. An
     * Application context gets FLAG_ACTIVITY_NEW_TASK, since starting an activity from outside an
     * activity needs a task to start it in.
     */
    public static void launch(Context context, String punchId, String feedId, long userId) {
        if (context == null)
            return;
        Intent intent = new Intent(context, MemberCheckInEventDetailActivity.class);
        intent.putExtra("PUNCH_ID", punchId);
        intent.putExtra("FEED_ID", feedId);
        intent.putExtra("FEED_USER_ID", userId);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields before any of them is read below.
        ButterKnife.bind(this);
        if (getIntent() != null) {
            punchId = getIntent().getStringExtra("PUNCH_ID");
            feedId = getIntent().getStringExtra("FEED_ID");
            // A missing FEED_USER_ID defaults to 0, which loadEventDetail reads as "use the
            // current user".
            feedUserId = getIntent().getLongExtra("FEED_USER_ID", 0);
        }
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // After recreation the fragment manager restores the earlier fragment under the same tag.
        // Looking it up first keeps a second copy from being added to the container.
        commentFragment = (MemberCheckInCommentFragment) fragmentManager.findFragmentByTag("catalog_info");

        if (commentFragment == null) {
            commentFragment = new MemberCheckInCommentFragment();
            fragmentTransaction.add(R.id.frame_member_check_in_detail_comment, commentFragment, "catalog_info");
        }
        // commitAllowingStateLoss does not throw if the activity's state was already saved. The
        // transaction is committed whether or not it added anything.
        fragmentTransaction.commitAllowingStateLoss();
        // Reaching the bottom of the scroll view asks the comment fragment for the next page,
        // while reaching the top does nothing.
        scrollView.setOnScrolldListener(new ObservableScrollView.OnScrolldListener() {
            @Override
            public void onBottomReached() {
                commentFragment.onLoadMore();
            }

            @Override
            public void onTopReached() {

            }
        });
        loadEventDetail();
    }

    /**
     * Runs the detail request on the io scheduler, lets RxStreamHelper apply its global error
     * handling, casts the payload and delivers it on the main thread. A feedUserId of 0 becomes
     * the current user's id, so launch(ctx, p, f, 0) asks about the logged-in user's post. The
     * subscription is registered through addDisposable.
     */
    void loadEventDetail() {
        addDisposable(RequestUtil.getInstance().create(MemberPunchDetailApi.class)
                .getEventDetail(punchId, feedId, feedUserId == 0 ? UserInfoUtil.getUid() : feedUserId)
                .compose(RxStreamHelper.processGlobalError(this))
                .map(MemberCheckInEventDetailActivity::parseDetailBean)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe((Consumer<Disposable>) MemberCheckInEventDetailActivity::onSubscribe)
                .subscribe(this::onDetailLoaded, this::onDetailError));
    }

    /**
     * Casts the response's information object without checking. An exception thrown inside map,
     * such as a ClassCastException, reaches onDetailError through the Rx error path.
     */
    private static MemberCheckInEventDetailBean parseDetailBean(SDResponse resp) throws Exception {
        return (MemberCheckInEventDetailBean) resp.getData().getInformation();
    }

    /**
     * A null bean, or one without userView, hides the content and shows llEmpty instead. This
     * means bindData is reached from here only with a non-null userView, which its later userView
     * reads depend on.
     */
    private void onDetailLoaded(MemberCheckInEventDetailBean bean) throws Exception {
        if (bean == null || bean.userView == null) {
            scrollView.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            return;
        }

        bindData(bean);
    }

    /**
     * Hides the content and shows llDeleted only when the error message equals "P100010". Every
     * other error, including one with a null message, shows llEmpty.
     */
    private void onDetailError(Throwable throwable) throws Exception {
        scrollView.setVisibility(View.GONE);
        if ("P100010".equals(throwable.getMessage())) {
            llDeleted.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 页面数据绑定
     */
    public void bindData(MemberCheckInEventDetailBean bean) {
        // A null bean leaves every view untouched.
        if (bean == null) {
            return;
        }
        // Avatar and nickname are set only when both values are present. Otherwise these two views
        // keep whatever they already show.
        if (bean.userView != null && bean.userView.avatar != null && bean.userView.nickName != null) {
            ImageLoaderUtils.loadWithPlaceholder(this, bean.userView.avatar, ivAvatar, R.drawable.default_head_pic_52_52);
            tvNick.setText(bean.userView.nickName);
        }
        tvContent.setText(bean.content);
        // Prefixes the sequence number, so sequence 7 displays as "DAY 7".
        tvDay.setText("DAY " + bean.sequence);
        tvDate.setText(bean.publishTime);
        tvLikeCount.setText(String.valueOf(bean.likeCount));
        tvCommentCount.setText(String.valueOf(bean.commentCount));
        // The source punch block is filled only when punchView is present.
        if (bean.punchView != null) {
            ImageLoaderUtils.loadWithPlaceholder(this, bean.punchView.imgUrl, ivSourceCover, R.drawable.default_pic_286_212);
            tvSourceTitle.setText(bean.punchView.title);
            tvSourceMembers.setText(bean.punchView.joinPeopleCount);
            tvSourceEventCount.setText(bean.punchView.feedCount);
        }

        // The icon reflects the server's like state before any tap.
        updateLikeIcon(bean.isLiked);
        // The delete button is made visible only when the poster's id equals the current user's
        // id. Otherwise its visibility is left as it was.
        if (bean.userView.userId == UserInfoUtil.getUid()) {
            ivDelete.setVisibility(View.VISIBLE);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The confirm dialog opens only when ClickFilter.isRapidClickWithin(1000)
                    // returns false. The click is tracked either way.
                    if (!ClickFilter.isRapidClickWithin(1000)) {
                        showDeleteConfirm();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // The like toggle is applied locally first: isLiked flips between 0 and 1, likeCount
        // follows, the views refresh, and then submitLike sends the new state. For example,
        // isLiked 0 with likeCount 4 becomes 1 and 5, and a second tap returns 0 and 4. The count
        // never drops below 0, and any isLiked other than 0 or 1 leaves both values unchanged but
        // is still submitted.
        llHot.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (bean.isLiked == 0) {
                    bean.isLiked = 1;
                    bean.likeCount++;
                } else if (bean.isLiked == 1) {
                    bean.isLiked = 0;
                    if (bean.likeCount > 0) {
                        bean.likeCount--;
                    }
                }
                tvLikeCount.setText(String.valueOf(bean.likeCount));
                updateLikeIcon(bean.isLiked);
                submitLike(bean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Only recType 2 shows ivFeatured; any other value hides it.
        if (bean.recType == 2) {
            ivFeatured.setVisibility(View.VISIBLE);
        } else {
            ivFeatured.setVisibility(View.GONE);
        }

        // Only isPrivate 2 shows ivPrivate; any other value hides it.
        if (bean.isPrivate == 2) {
            ivPrivate.setVisibility(View.VISIBLE);
        } else {
            ivPrivate.setVisibility(View.GONE);
        }

        // Hands the poster's id to the fragment, then requests comments for this feed and punch
        // with content type "13".
        commentFragment.setSourceId(String.valueOf(bean.userView.userId));
        if (commentFragment != null) {
            commentFragment.loadComments(String.valueOf(feedId), punchId, "13");
        }
        // Hides the media block for a null or empty mediaViews array, and otherwise passes the
        // whole array to mediaLayout.
        if (bean.mediaViews == null || bean.mediaViews.length == 0) {
            mediaLayout.setVisibility(View.GONE);
        } else {
            mediaLayout.setVisibility(View.VISIBLE);
            mediaLayout.setData(bean.mediaViews);
        }
        // Each comment posted through the fragment adds one to the local comment count and
        // refreshes its label, without asking the server for the detail again.
        commentFragment.setOnCommentListener(new NewCommentDialogFragment.OnCommentListener() {
            @Override
            public void onComment(String date, String comment) {
                bean.commentCount++;
                tvCommentCount.setText(String.valueOf(bean.commentCount));
            }
        });
        // Opens the source punch's detail screen, but only when punchView is present.
        llSource.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (bean.punchView != null) {
                    MemberPunchDetailActivity.launch(MemberCheckInEventDetailActivity.this, bean.punchView.id);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Only isLiked 1 shows the selected icon; 0 or any other value shows the plain one.
     */
    private void updateLikeIcon(int isLiked) {
        if (isLiked == 1) {
            ivLike.setBackground(getResources().getDrawable(R.drawable.icon_member_check_in_like_selected));
        } else {
            ivLike.setBackground(getResources().getDrawable(R.drawable.icon_member_check_in_like));
        }
    }

    /**
     * Sends feedId as commentId, the already-flipped isLiked as likeType and content type 13. The
     * request therefore carries the state the user now sees rather than the previous one. The
     * outcome arrives in onTaskComplete.
     */
    private void submitLike(MemberCheckInEventDetailBean bean) {
        Map<String, String> params = new HashMap<>();
        params.put("commentId", String.valueOf(feedId));
        params.put("likeType", String.valueOf(bean.isLiked));
        params.put("likeContentType", String.valueOf(13));

        new LikeTask(MemberCheckInEventDetailActivity.this, new TaskListener() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener listener, Object data, Exception e) {
                handleResult(listener, (LikeActionResult) data, e);
            }

            @Override
            public void onCancel() {

            }

            public void handleResult(TaskListener<LikeActionResult> listener, LikeActionResult result, Exception e) {
                // A null result shows a network error toast and returns. The local like state and
                // count stay flipped.
                if (result == null) {
                    ToastUtil.showToast(MemberCheckInEventDetailActivity.this, "网络连接错误");
                    return;
                }
                // The event is posted and any points message shown only for a successful result
                // that carries information.
                if (result.isSuccess() && result.data != null && result.data.information != null) {
                    String message = result.data.information.obtainPointsMessage;
                    // Sends the post-toggle like state and count through EventBus so other screens can
                    // follow. feedId must parse as a long here, or parseLong throws.
                    EventBus.getDefault().post(new CheckInLikeEvent(bean.isLiked, bean.likeCount, Long.parseLong(feedId)));
                    // The points message toast appears only for a non-empty message.
                    if (message != null && !TextUtils.isEmpty(message)) {
                        ToastUtil.showToast(MemberCheckInEventDetailActivity.this, message);
                    }
                }
            }

        }, LikeActionResult.class, params).execute();
    }

    /**
     * Shows a cancel-or-confirm dialog, where cancel only records the click. Confirm sends the
     * delete request for punchId and feedId on the io scheduler and handles the reply on the main
     * thread.
     */
    private void showDeleteConfirm() {
        new ConfirmDialog(this).showCancelAndConfirm(false, "确认删除动态吗？", "删除后需要重新打卡或补卡",
                "取消", "确定", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        RequestUtil.getInstance().create(MemberPunchDetailApi.class)
                                .deleteEvent(punchId, feedId)
                                .compose(RxStreamHelper.processGlobalError(MemberCheckInEventDetailActivity.this))
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .doOnSubscribe((Consumer<Disposable>) this::onSubscribe)
                                .subscribe(this::onDeleteSuccess, this::onDeleteError);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }

                    // On success, posts CalendarRefreshEventBean for any listeners, shows a toast
                    // and leaves through onSafeBack.
                    private void onDeleteSuccess(SDResponse sdResponse) throws Exception {
                        EventBus.getDefault().post(new CalendarRefreshEventBean());
                        ToastUtil.showToast(MemberCheckInEventDetailActivity.this, "删除成功");
                        onSafeBack();
                    }

                    // Shows the error's message as a toast, and the screen stays open.
                    private void onDeleteError(Throwable throwable) throws Exception {
                        ToastUtil.showToast(MemberCheckInEventDetailActivity.this, throwable.getMessage());
                    }

                    // Nothing to do when the delete request is subscribed.
                    private void onSubscribe(Disposable disposable) throws Exception {

                    }
                });
    }

    @Override
    protected CharSequence getTitleText() {
        return "动态详情";
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_member_check_in_event_detail;
    }

    /**
     * Pauses mediaLayout whenever the screen leaves the foreground. The null check covers the
     * field having been cleared.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mediaLayout != null) {
            mediaLayout.pause();
        }
    }

    /**
     * Bound to the comment icon by the view binding; asks the fragment to play its border
     * animation if it exists.
     */
    @OnClick(R.id.iv_member_check_in_event_detail_comment)
    void onCommentClick() {
        if (commentFragment != null) {
            commentFragment.playBorderAnimation();
        }
    }

    // Nothing to do when the detail request is subscribed.
    private static void onSubscribe(Disposable disposable) throws Exception {

    }
}
