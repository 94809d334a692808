/*
 * Shows what a user still needs before joining a punch-in activity, and offers ways to meet it.
 * onCreate reads a JoinPunchResult from the intent. applyJoinResult then picks which headers show
 * from userIdentityLimit. Unless purchase is limited, buildDisplayItems flattens the result's
 * VIP-free and paid lessons into typed rows for PunchJudgeAdapter. The same pass fills allLessons,
 * which checkBuyAll turns into one combined purchase when a PunchJudgeTotalBuyEvent arrives.
 * Either purchase-success event closes the screen, and both join buttons open the VIP page.
 */
package com.alvalia.kt.ktandroid.aui.punchactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.ActivityResultDispatcher;
import com.alvalia.kt.ktandroid.aui.vip.VipBuyDetailActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.BuyListenBookMemberSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuySuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.PunchJudgeTotalBuyEvent;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.task.punchjudge.CommonProductInfo;
import com.alvalia.kt.ktandroid.task.punchjudge.JoinPunchResult;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 参加打卡条件判断 页面
 */

public class PunchJudgeActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    PunchJudgeAdapter adapter;
    private TextView joinVipButton, joinVipButton2;
    private LinearLayout identityHead;
    /**
     * Set once in onCreate. onClick, checkBuyAll and buildDisplayItems read it afterwards.
     */
    private JoinPunchResult joinResult;
    private ConstraintLayout joinVipHead;
    private TextView userLimitTips;


    /**
     * Rows handed to the adapter, in display order, where each entry's moduleType selects its view
     * type. Only buildDisplayItems fills it, and nothing clears it.
     */
    ArrayList<CommonProductInfo> displayItems = new ArrayList<>();
    ArrayList<CommonProductInfo> vipFreeLessons = new ArrayList<>();
    ArrayList<CommonProductInfo> payLessons = new ArrayList<>();
    /**
     * vipFreeLessons followed by payLessons. checkBuyAll builds its combined purchase from this,
     * so it stays empty when no rows are built.
     */
    ArrayList<CommonProductInfo> allLessons = new ArrayList<>();

    /**
     * Intent extra key: launch stores the JoinPunchResult under it and onCreate reads it back.
     */
    public static final String JUDGE_INFO = "judge_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before the extra is read, so the buttons are wired even without a
        // result. In that case the screen keeps layout-default visibility and no adapter.
        initViews();
        joinResult =  getIntent().getParcelableExtra(JUDGE_INFO);
        if(joinResult == null){
            return;
        }
        applyJoinResult(joinResult);

    }

    private void initViews() {
        recyclerView = findViewById(R.id.rv_course_require);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        // Created here, but attached to the list only in buildDisplayItems.
        adapter =  new PunchJudgeAdapter(this);

        joinVipButton = findViewById(R.id.tv_join_vip);
        joinVipButton.setOnClickListener(this);

        identityHead = findViewById(R.id.ll_identity_head);

        joinVipButton2 = findViewById(R.id.tv_join_vip2);
        joinVipButton2.setOnClickListener(this);

        joinVipHead = findViewById(R.id.cl_joinvip_head);
        userLimitTips = findViewById(R.id.tv_user_limit_tips);

    }

    private void applyJoinResult(JoinPunchResult result) {
        // Identity 1 shows the list with head row type 2, plus the join-VIP header only when
        // vipFlag is false. Identities 4, 5 and 6 show the identity header, with head row type 1
        // unless purchase is limited. Any other value changes no visibility and builds no rows.
        switch (result.userIdentityLimit){
            case 1:
                if(result.vipFlag){
                    identityHead.setVisibility(View.GONE);
                    joinVipHead.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    buildDisplayItems(2);
                }else{
                    identityHead.setVisibility(View.GONE);
                    joinVipHead.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    buildDisplayItems(2);
                }
                break;
            case 4:
            case 5:
            case 6:
                // With purchase limited no rows are built, so allLessons stays empty and a later
                // total-buy event does nothing.
                if(result.lessonPurchaseLimit){
                    //限制购买
                    identityHead.setVisibility(View.VISIBLE);
                    joinVipHead.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }else{
                    //非限制购买
                    identityHead.setVisibility(View.VISIBLE);
                    joinVipHead.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    buildDisplayItems(1);
                }
                break;

        }

        // The message is set for every identity value, including unhandled ones.
        userLimitTips.setText(result.userIdentityLimitMsg);

    }

    /**
     * Delivered on the main thread, and it starts the combined purchase for every listed lesson.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTotalBuyEvent(PunchJudgeTotalBuyEvent event){
        checkBuyAll();
    }

    /**
     * 批量购买
     */
    private void checkBuyAll() {
        // Nothing to buy when no rows were built, for example under a purchase limit.
        if(allLessons.size() < 1){
            return;
        }

        StringBuilder productIds = new StringBuilder();
        StringBuilder productTypes = new StringBuilder();
        int size = allLessons.size();
        // Ids and types are joined in the same order, with commas only between entries. For
        // example, ids 11, 12 with types 0, 1 give "11,12" and "0,1", so position i in one string
        // matches position i in the other.
        for (int i = 0; i < size; i++) {
            if(i < size - 1 ){
                productIds.append(allLessons.get(i).productId).append(",");
                productTypes.append(allLessons.get(i).productType).append(",");
            }else{
                productIds.append(allLessons.get(i).productId);
                productTypes.append(allLessons.get(i).productType);

            }
        }

        LessonInfoBean info = new LessonInfoBean();
        info.productIds = productIds.toString();
        info.productTypes = productTypes.toString();
        // The price is the result's totalAmount, not a sum over allLessons.
        info.price = String.valueOf(joinResult.totalAmount);

        ActivityResultDispatcher.getInstance().startBuy(this,info);

    }

    /**
     * No threadMode is given, so EventBus delivers this on the posting thread. A successful
     * purchase closes this screen.
     */
    @Subscribe
    public void buyNotification(BuySuccessEvent event){
        finish();
    }

    /**
     * Same handling for a BuyListenBookMemberSuccessEvent.
     */
    @Subscribe
    public void buyNotification(BuyListenBookMemberSuccessEvent event){
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_punch_judge;
    }

    @Override
    protected CharSequence getTitleText() {
        return "参加打卡要求";
    }

    @Override
    protected boolean isEnableEventBus(){
        return true;
    }

    /**
     * Packs the result as a Parcelable extra under JUDGE_INFO, which onCreate expects to find.
     */
    public static void launch(Context context, JoinPunchResult joinResult){
        Intent intent = new Intent(context,PunchJudgeActivity.class);
        intent.putExtra(JUDGE_INFO,joinResult);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_join_vip:
            case R.id.tv_join_vip2:
                // Both buttons route by the same identity value: 1, 4 and 6 pass 0 as the last
                // argument, 5 passes 1, and any other value does nothing.
                switch (joinResult.userIdentityLimit){
                    case 1:
                        VipBuyDetailActivity.launch(getActivity(), "",0);//进入开通会员页
                        break;
                    case 4:
                    case 6:
                        VipBuyDetailActivity.launch(getActivity(), "",0);//进入开通会员页
                        break;
                    case 5:
                        VipBuyDetailActivity.launch(getActivity(), "",1);//进入开通会员页
                        break;
                }


                break;
        }

    }

    /**
     * @param typeInt 头部的 moduleType
     */
    private void buildDisplayItems(int typeInt) {
        // The adapter is attached only here, so limited or unhandled cases leave the list without
        // one.
        recyclerView.setAdapter(adapter);
        //添加头部
        CommonProductInfo headInfo = new CommonProductInfo();
        // The head row type comes from the caller: 2 for identity 1, and 1 for identities 4 to 6.
        headInfo.moduleType = typeInt;
        displayItems.add(headInfo);

        // Null lesson lists count as empty. These lists are appended to and never cleared, so each
        // call adds to what earlier calls left.
        if(joinResult.needVipFreeLessons != null){
            vipFreeLessons.addAll(joinResult.needVipFreeLessons);
        }
        if(joinResult.needPayLessons != null){
            payLessons.addAll(joinResult.needPayLessons);
        }


        // Free lessons come first, so the combined purchase lists them before the paid ones.
        allLessons.addAll(vipFreeLessons);
        allLessons.addAll(payLessons);

        // Section header row 3 precedes the free lessons.
        if(vipFreeLessons.size() > 0){
            CommonProductInfo freeHeadInfo = new CommonProductInfo();
            freeHeadInfo.moduleType = 3;
            displayItems.add(freeHeadInfo);

            boolean isShowLessonTitle = false;
            boolean isShowBookTitle = false;
            // A type title (row 5) goes before the first lesson (productType 0, lessonType 1) and
            // before the first item of any other type (lessonType 2). Items are not regrouped:
            // [lesson, book, lesson] becomes lesson title, lesson, book title, book, lesson.
            for (CommonProductInfo info : vipFreeLessons){
                if(info.productType == 0){
                    if(!isShowLessonTitle){
                        CommonProductInfo typeTitle = new CommonProductInfo();
                        typeTitle.moduleType = 5;
                        typeTitle.lessonType = 1;
                        displayItems.add(typeTitle);
                        isShowLessonTitle = true;
                    }
                    // moduleType is set on the result's own objects, so the same instances in
                    // allLessons carry row types too.
                    info.moduleType= 6;
                }else{
                    if(!isShowBookTitle){
                        CommonProductInfo typeTitle = new CommonProductInfo();
                        typeTitle.moduleType = 5;
                        typeTitle.lessonType = 2;
                        displayItems.add(typeTitle);
                        isShowBookTitle = true;
                    }
                    info.moduleType= 7;
                }

                displayItems.add(info);
            }
        }

        // Paid items get header row 4 but no type titles. isHadFree tells that header whether a
        // free section came before it.
        if(payLessons.size() > 0){
            CommonProductInfo payHeadInfo = new CommonProductInfo();
            payHeadInfo.moduleType = 4;
            payHeadInfo.isHadFree = vipFreeLessons.size() > 0;
            displayItems.add(payHeadInfo);

            for (CommonProductInfo info : payLessons){
                if(info.productType == 0){
                    info.moduleType= 6;
                }else{
                    info.moduleType= 7;

                }
                displayItems.add(info);
            }
        }

        //添加底部结算
        CommonProductInfo settleInfo = new CommonProductInfo();
        // The settlement row 8 carries the total. For example, identity 1 with two free lessons
        // and one paid book gives rows 2, 3, 5, 6, 6, 4, 7, 8.
        settleInfo.moduleType = 8;
        settleInfo.totalPrice = joinResult.totalAmount;
        displayItems.add(settleInfo);

        // The adapter copies this list, so later changes to displayItems show only after another
        // setItems call.
        adapter.setItems(displayItems);


    }


}
