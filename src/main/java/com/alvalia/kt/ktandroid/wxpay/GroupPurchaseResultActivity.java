/*
 * Shows the outcome of a group-purchase payment. It reads the purchase info and two ids from the
 * launching Intent, clears a stored purchased-course marker and sends a purchase notification,
 * then fills the screen. When info is present, the screen shows a coloured progress sentence,
 * starts a countdown, lists paid members followed by empty slots in a horizontal list, and shows
 * the invite button only when sharing is allowed. The invite button opens a share dialog whose
 * title is built from the remaining places, the price and the lesson title. The home button closes
 * this screen and opens the main screen.
 */
package com.alvalia.kt.ktandroid.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.DebugLogger;
import com.alvalia.kt.corelibrary.util.Logger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.util.PreferenceUtil;
import com.alvalia.kt.ktandroid.util.PurchaseNotifier;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.share.dialog.ShareWebviewShareDialog;
import com.alvalia.kt.ktandroid.task.grouppurchase.GrouppurChaseInfoBean;
import com.alvalia.kt.ktandroid.widget.grouppurchase.GrouppurChaseCountDownView;
import com.alvalia.kt.util.util.SpanUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupPurchaseResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvInviteFriend;
    private TextView tvGoMain;
    private TextView tvInfo;
    private GrouppurChaseCountDownView countDownView;
    private RecyclerView recyclerView;
    private String groupInfoId;
    private GrouppurChaseInfoBean groupPurchaseInfo;
    private String groupConfigId;

    /**
     * Extras use the same keys that readIntentExtras reads back; the info object is read with
     * getParcelableExtra, so it travels as a Parcelable.
     */
    public static void start(Activity activity, GrouppurChaseInfoBean groupPurchaseInfo,String groupInfoId,String groupConfigId) {
        Intent intent = new Intent(activity, GroupPurchaseResultActivity.class);
        intent.putExtra("groupPurchaseInfo",groupPurchaseInfo);
        intent.putExtra("groupInfoId",groupInfoId);
        intent.putExtra("groupConfigId",groupConfigId);
        activity.startActivity(intent);
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    protected CharSequence getTitleText() {
        return "支付结果";
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_group_purchase_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read and views are bound before updateViews because it uses both; the marker
        // is cleared whether or not info arrived.
        readIntentExtras();

        consumePurchaseFlag();

        bindViews();

        updateViews();
    }

    /**
     * 清除已购课程标记
     */
    private void consumePurchaseFlag(){
        try {
            // Only a non-empty stored course id triggers the removal and the notification, so each
            // stored id notifies once. Any exception is logged and ignored so the screen still
            // opens.
            String courseId = PreferenceUtil.getString("PINTEREST_KNOWLEDGE_COMMODITY_BUY_COURSE_ID");
            if (courseId != null && !TextUtils.isEmpty(courseId)) {
                PreferenceUtil.remove("PINTEREST_KNOWLEDGE_COMMODITY_BUY_COURSE_ID");
                PurchaseNotifier.notifyPurchase(this);

            }
        } catch (Exception e) {
            DebugLogger.error("WXPayResultActivity", "staticpbsd:" + "error");
        }
    }


    private void readIntentExtras() {
        groupPurchaseInfo = getIntent().getParcelableExtra("groupPurchaseInfo");
        groupInfoId = getIntent().getStringExtra("groupInfoId");
        groupConfigId = getIntent().getStringExtra("groupConfigId");
    }

    private void bindViews() {
        tvInviteFriend = (TextView) findViewById(R.id.invite_friend_tv);
        tvGoMain = (TextView) findViewById(R.id.go_main_tv);
        tvInfo = (TextView) findViewById(R.id.info_tv);
        countDownView = (GrouppurChaseCountDownView) findViewById(R.id.countdown_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        tvInviteFriend.setOnClickListener(this);
        tvGoMain.setOnClickListener(this);
    }

    private void updateViews() {

        // Without info the views keep their layout defaults, and no countdown or list is set up.
        if (groupPurchaseInfo==null){
            return;
        }

        tvInfo.setText(buildSuccessText());
        // The countdown starts from the remaining time carried in the info.
        countDownView.setCountDownTime(groupPurchaseInfo.getLeftTime());
        countDownView.startTime();

        if (groupPurchaseInfo.isCanShare()){
            tvInviteFriend.setVisibility(View.VISIBLE);
        }else {
            tvInviteFriend.setVisibility(View.GONE);
        }

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        List<PayMember> groupMemberItems = buildMemberList();

        GrouppurchasePayMemberAdapter adapter = new GrouppurchasePayMemberAdapter(groupMemberItems);
        recyclerView.setAdapter(adapter);
    }

    private List<PayMember> buildMemberList() {

        List<PayMember> items = new ArrayList<>();

        if (groupPurchaseInfo==null){
            return items;
        }

        // 支付成功的用户头像
        for (int i=0; i < groupPurchaseInfo.getBuyerImgUrl().size(); i++) {
            PayMember memberItem = new PayMember();
            if (i > 0) {
                memberItem.setLeader( false);
            } else {
                memberItem.setLeader( true);
            }
            memberItem.setEmpty( false);
            memberItem.setNickname( groupPurchaseInfo.getBuyerImgUrl().get(i));
            items.add(memberItem);
        }

        // 待加入的空位
        for (int i = 0; i < groupPurchaseInfo.getLeftPeopleNum(); i++) {
            PayMember memberItem = new PayMember();
            memberItem.setLeader(false);
            memberItem.setEmpty(true);
            memberItem.setNickname("");
            items.add(memberItem);
        }

        Logger.d("getBuyerImgUrl",""+groupPurchaseInfo.getBuyerImgUrl().size());
        Logger.d("getLeftPeopleNum",""+groupPurchaseInfo.getLeftPeopleNum());
        Logger.d("grouppurChaseInfoBean",""+items.size());

        return items;
    }

    private SpannableStringBuilder buildSuccessText() {
        // Each setForegroundColor follows the segment it colours, with the counts in one colour
        // and the text in another. For example, 2 joined and 3 left reads 2人成团，还需3人即可成团解锁.
        if (groupPurchaseInfo==null){
            return new SpanUtils().create();
        }else {
            return new SpanUtils()
                    .append("" + groupPurchaseInfo.getSuccessPeopleNum())
                    .setForegroundColor(getResources().getColor(R.color.color_fba136))
                    .append("人成团，还需")
                    .setForegroundColor(getResources().getColor(R.color.color_8c8e93))
                    .append("" + groupPurchaseInfo.getLeftPeopleNum())
                    .setForegroundColor(getResources().getColor(R.color.color_fba136))
                    .append("人即可成团解锁")
                    .setForegroundColor(getResources().getColor(R.color.color_8c8e93))
                    .create();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invite_friend_tv:
                // The share flag is checked again here, even though updateViews hides the button
                // when sharing is off.
                if (groupPurchaseInfo.isCanShare())
                    shareGroupInvite();
                break;

            case R.id.go_main_tv:
                goHome();
                break;
        }
    }


    /**
     * 分享邀请好友
     */

    private void shareGroupInvite() {

        String countStr = "" + groupPurchaseInfo.getLeftPeopleNum(); // 剩余名额
        String priceStr = StringUtils.formatPrice(groupPurchaseInfo.getSalePrice());     // 优惠价
        String titleStr = groupPurchaseInfo.getLessonTitle();
        String url = ApiPaths.GROUP_PURCHASE_SHARE_URL;

        // For example, 3 places left, a formatted price of 9.9 and a lesson title T give
        // 【仅剩3个名额】我9.9元拼了《T》课程.
        String shareTitle = "【仅剩"+countStr+"个名额】我"+priceStr+"元拼了《"+titleStr+"》课程";

        // Both ids from the Intent go to the dialog together with the lesson image and
        // description, and the dialog is shown over this activity.
        ShareWebviewShareDialog.newGroupPurchaseInstance(shareTitle,
                url,
                groupPurchaseInfo.getLessonImgUrl(),
                "1",
                groupPurchaseInfo.getLessonDesc(),
                groupConfigId,
                groupInfoId,
                true)
                .showDialog(GroupPurchaseResultActivity.this);
    }


    /**
     * 回到主页首页
     */

    private void goHome() {
        // This screen is finished before the main screen is launched with the home target, so
        // pressing back does not return here.
        finish();
        MainActivity.launch(this,"home");
    }
}
