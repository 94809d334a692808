/*
 * Shows the detail of a gifted VIP lesson order and, while the order can still be given, lets the
 * user share a gift link. onCreate reads the extras written by either launch overload and picks
 * which block is visible. loadDetail then fetches the order, and its callback stores the bean in
 * giveDetailBean before showDetail fills the views. The send button and share() both read
 * giveDetailBean, so they do nothing until a load has succeeded.
 */
package com.alvalia.kt.ktandroid.aui.vip;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListenerAdapter;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.share.ShareIndexedClickListener;
import com.alvalia.kt.ktandroid.share.c.a.WebShareContent;
import com.alvalia.kt.ktandroid.share.a.ShareItem;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.alvalia.kt.ktandroid.share.util.ShareItems;
import com.alvalia.kt.ktandroid.task.vip.VipGiveFriendDetailBean;
import com.alvalia.kt.ktandroid.task.vip.VipGiveFriendDetailResult;
import com.alvalia.kt.ktandroid.task.vip.VipGiveFriendDetailTask;
import com.alvalia.kt.ktandroid.widget.SDTextView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class VipGiveFrirendDetailActivity extends BaseActivity {
    @Override
    protected int getContentView() {
        return R.layout.activity_givefriend_detail;
    }

    @Override
    protected CharSequence getTitleText() {
        return "送好友";
    }


    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_sure)
    SDTextView tvSure;
    @BindView(R.id.tv_donated)
    TextView tvDonated;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rl_receive)
    LinearLayout rlReceive;
    private String detailId;
    private String lessonId;
    /**
     * Taken from the "type" extra and defaults to 1 when the extra is absent. Only 1 shows the
     * send button; any other value hides it and shows the receiver row instead.
     */
    public int Activity_Type = 0;//1：未送好友，2：已接受
    /**
     * Null until the detail request succeeds; the click handler and share() both return early
     * while it is null.
     */
    private VipGiveFriendDetailBean giveDetailBean;
    public static final int Type_Not_Give_friend=1;
    public static final int Type_Receive=2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        detailId = getIntent().getStringExtra("detailId");
        lessonId=getIntent().getStringExtra("lessonId");
        Activity_Type=getIntent().getIntExtra("type",1);
        if(Activity_Type==1){
            tvSure.setVisibility(View.VISIBLE);
            rlReceive.setVisibility(View.GONE);
        }else {
            tvSure.setVisibility(View.GONE);
            rlReceive.setVisibility(View.VISIBLE);
        }
        FontUtils.applyChineseFont(tvTitle,this);
        loadDetail();

        // A tap before the detail arrives does nothing. Status 1 opens the share dialog and
        // records a click event, status 5 only shows a toast saying the order was refunded, and
        // any other status leaves the tap without effect.
        tvSure.setOnClickListener(view -> {
            if(giveDetailBean==null) {
                return;
            }
            if(giveDetailBean.orderStatus==1) {
                share();
                EventReporter.getInstance(VipGiveFrirendDetailActivity.this).saveCommonClickEvent
                        ("VipGiveFrirendDetailActivity", "gift_giftbutton_click", "3", "");
            }else if(giveDetailBean.orderStatus==5){
                ToastUtil.show(VipGiveFrirendDetailActivity.this,"此订单已退款，不能赠送了哦");
            }
        });
    }

    /**
     * Runs the detail request for detailId. The loading view shown at start is hidden both on
     * completion and on cancel. A null or unsuccessful result shows the error view and leaves
     * giveDetailBean unchanged.
     */
    private void loadDetail() {
        new VipGiveFriendDetailTask(this, detailId, new TaskListenerAdapter() {
            @Override
            public void onTaskComplete(TaskListener listener, Object result, Exception e) {
                handleResult(listener, (VipGiveFriendDetailResult) result, e);
            }

            @Override
            public void onTaskStart(TaskListener listener) {
                getViewHelper().showLoading();
            }

            @Override
            public void onCancel() {
                getViewHelper().hideLoading();
            }

            public void handleResult(TaskListener<VipGiveFriendDetailResult> listener, VipGiveFriendDetailResult data, Exception e) {
                getViewHelper().hideLoading();
                if (data != null && data.isSuccess()) {
                    giveDetailBean = data.transResult2Bean();
                    showDetail(giveDetailBean);
                } else {
                    //数据加载出现异常处理
                    getViewHelper().showErrorView();
                }
            }
        }, VipGiveFriendDetailResult.class).execute();
    }

    /**
     * Fills the card from the bean and draws the original price struck through. setFlags replaces
     * the whole flag set, so anti-aliasing is set again alongside the strike. Button text and
     * colour are set only for status 1 or 5; other statuses keep the layout's defaults.
     */
    private void showDetail(VipGiveFriendDetailBean data) {
        ImageLoaderUtils.loadTransformed(VipGiveFrirendDetailActivity.this,data.lessonPoster,R.drawable.default_pic_180_240, DensityUtils.dp(4.0),image);
        tvTitle.setText(data.lessonName);
        tvPrice.setText("￥"+data.orgPrice);
        tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);
        tvDonated.setText(data.donatedText);
        tvName.setText(data.receiverName);
        tvTime.setText(data.receiveDateTime);
        if(data.orderStatus==1) {
            tvSure.setText("赠   送");
            tvSure.setBackgroundColorNormal(Color.parseColor("#A1B3FC"));
        }else if (data.orderStatus==5){
            tvSure.setText("已退款，暂不支持赠送");
            tvSure.setBackgroundColorNormal(Color.parseColor("#c4c4c4"));
        }
    }

    /**
     * A null context is ignored. When the context is the Application rather than an activity,
     * FLAG_ACTIVITY_NEW_TASK is added, because Android requires it to start an activity from a
     * non-activity context.
     */
    public static void launch(Context context, String detailId,int type) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VipGiveFrirendDetailActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("detailId", detailId);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }
    /**
     * Same as the other overload, but also passes lessonId, which onCreate stores in lessonId.
     */
    public static void launch(Context context, String detailId,String lessonId,int type) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VipGiveFrirendDetailActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("detailId", detailId);
        intent.putExtra("lessonId",lessonId);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }
    /**
     * Builds a web share whose link is H5_BASE_URL + "/lesson/" + lessonId + "/gift/" +
     * orderGiftId; for example, lesson 12 and gift 34 give .../lesson/12/gift/34. The title starts
     * with the user's nickname and the image is the lesson poster. The share listener's callbacks
     * are empty, so the outcome of the share is not acted on here.
     */
    private void share() {
        if (giveDetailBean == null) {
            return;
        }
        String name = UserInfoUtil.getAuditNickName();
        String url = ApiPaths.H5_BASE_URL + "/lesson/" + giveDetailBean.lessonId + "/gift/" + giveDetailBean.orderGiftId ;
        WebShareContent shareContent = new WebShareContent(name + "买了一份礼物送给你", "星河阅享会员，学百门好课，听百本好书", url, new UMImage(VipGiveFrirendDetailActivity.this, giveDetailBean.lessonPoster));
        shareContent.setListener(new UMShareListener() {

            @Override
            public void onResult(SHARE_MEDIA arg0) {

            }

            @Override
            public void onError(SHARE_MEDIA arg0, Throwable arg1) {

            }

            @Override
            public void onCancel(SHARE_MEDIA arg0) {

            }

            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }
        });
        // The dialog offers the items from ShareItems.getQqShareItems(), and each item tap is
        // routed to onShareItemSelected.
        final ShareNewDialog.ShareDialogBuilder dialog = new ShareNewDialog.ShareDialogBuilder(shareContent)
                .setShareItems(
                        ShareItems.getQqShareItems())
                .setShareCallback(new ShareIndexedClickListener() {
                    @Override
                    public void onItemClick(int position, ShareItem shareItem) {
                        onShareItemSelected(position, shareItem);
                    }
                });
        ShareNewDialog mDialog = dialog.build();
        mDialog.showDialog(this);
    }
    private static void onShareItemSelected(int position, ShareItem shareItem) {
    }

}
