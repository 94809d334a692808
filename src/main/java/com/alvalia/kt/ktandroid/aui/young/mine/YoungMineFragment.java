/*
 * Builds the young-mode personal page as a single RecyclerView driven by a vlayout
 * DelegateAdapter. Its sub-adapters stack in order: profile card, title, four-column shelf grid,
 * divider, menu list and blank footer. Taps go to YoungMineNavigator, which picks the target by
 * view id or by item name. Page info loads when the view is created and again after a LoginEvent
 * with code 0, while code 1 clears the shared personInfo and redraws the profile card.
 */
package com.alvalia.kt.ktandroid.aui.young.mine;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.hazz.kotlinmvp.base.BaseFragment;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.young.mine.a.AgreementItem;
import com.alvalia.kt.ktandroid.aui.young.mine.a.GridItem;
import com.alvalia.kt.ktandroid.aui.young.mine.a.PersonInfo;
import com.alvalia.kt.ktandroid.aui.young.mine.adapter.AgreementAdapter;
import com.alvalia.kt.ktandroid.aui.young.mine.adapter.FootAdapter;
import com.alvalia.kt.ktandroid.aui.young.mine.adapter.GridAdapter;
import com.alvalia.kt.ktandroid.aui.young.mine.adapter.LineAdapter;
import com.alvalia.kt.ktandroid.aui.young.mine.adapter.PersonInfoAdapter;
import com.alvalia.kt.ktandroid.aui.young.mine.adapter.TitleAdapter;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.network.RequestUtil;
import com.alvalia.kt.ktandroid.network.RxStreamHelper;
import com.alvalia.kt.ktandroid.network.SDResponse;
import com.alvalia.kt.ktandroid.network.api.YoungApi;
import com.alvalia.kt.ktandroid.task.youngmine.YoungMineResult;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class YoungMineFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    private PersonInfoAdapter personInfoAdapter;
    private GridAdapter gridAdapter;
    private AgreementAdapter agreementAdapter;

    /**
     * 个人信息展示数据源
     */
    private PersonInfo personInfo = new PersonInfo();

    public static YoungMineFragment newInstance() {
        return new YoungMineFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_young_mine;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The registration lasts until onDestroy, past the view's lifetime. When the view is
        // recreated, this method runs again, and the guard stops EventBus from rejecting a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initViews(view);
        initAdapters();
        bindListeners();
        loadInfo();
    }

    private void initViews(View baseView) {
        recyclerView = baseView.findViewById(R.id.recycle_young_mine);
        layoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager,false);
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * The order of the addAdapter calls is the order on screen.
     */
    private void initAdapters() {
        //个人简介
        personInfoAdapter = new PersonInfoAdapter(new SingleLayoutHelper(), personInfo);
        delegateAdapter.addAdapter(personInfoAdapter);
             TitleAdapter identityTitleAdapter = new TitleAdapter(new SingleLayoutHelper(), "我的内容");
        delegateAdapter.addAdapter(identityTitleAdapter);

        //书架、历史记录
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
        gridLayoutHelper.setAutoExpand(false);
        gridAdapter = new GridAdapter(gridLayoutHelper,YoungMineMenuItems.getShelfItems());
        delegateAdapter.addAdapter(gridAdapter);
        //分割线
        LineAdapter lineAdapter = new LineAdapter(new SingleLayoutHelper());
        delegateAdapter.addAdapter(lineAdapter);

        //协议列表(意见反馈、用户协议、隐私政策等)
        agreementAdapter = new AgreementAdapter(new LinearLayoutHelper(), YoungMineMenuItems.getMenuItems());
        delegateAdapter.addAdapter(agreementAdapter);
        //空白底部
        FootAdapter footAdapter = new FootAdapter();
        delegateAdapter.addAdapter(footAdapter);
    }

    /**
     * 事件绑定
     */
    private void bindListeners() {
        personInfoAdapter.setOnChildClickListener(v -> onChildClick(v));

        gridAdapter.setOnClickListener((gridItem, index) -> onShelfItemClick(gridItem,index));

        agreementAdapter.setOnClickListener((agreementItem, index) -> onMenuItemClick(agreementItem,index));
    }

    /**
     * 点击书架项<br/>
     * 书架、历史记录
     */
    private void onShelfItemClick(GridItem gridItem, int index) {
        YoungMineNavigator.navigateShelfOrHistory(getActivity(), gridItem.name);
    }

    /**
     * 个人信息、主题区域点击事件
     */
    private void onChildClick(View view) {
        YoungMineNavigator.navigateFromMine(getActivity(), view.getId());
    }

    /**
     * 点击协议项<br/>
     * 协议，意见反馈
     */
    private void onMenuItemClick(AgreementItem agreementItem, int index) {
        YoungMineNavigator.navigateFromMenu(getActivity(), agreementItem.name);
    }

    /**
     * 加载页面信息
     */
    private void loadInfo() {
        // Errors go to onError, which has an empty body, so a failed load leaves the page showing
        // what it had before.
        addDisposable(RequestUtil.getInstance().create(YoungApi.class)
                .getInfo()
                .compose(RxStreamHelper.processGlobalError(getActivity()))
                .map((sdResponse)->parseInfo(sdResponse))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((result)->applyResult(result), (e)->onError(e)));
    }

    /**
     * 解析页面信息
     */
    private static YoungMineResult parseInfo(SDResponse sdResponse) throws Exception {
        // The information payload is cast straight to YoungMineResult. A payload of another type
        // throws ClassCastException, which the stream delivers to onError.
        return (YoungMineResult)sdResponse.getData().getInformation();
    }

    /**
     * 更新数据
     */
    private void applyResult(YoungMineResult result) throws Exception{
        // A null user or tips section leaves that part of the page unchanged.
        applyUserInfo(result.getUserInfo());
        applyTipsInfo(result.getTipsInfo());
    }

    /**
     * 更新个人信息
     */
    private void applyUserInfo(YoungMineResult.UserInfoBean userInfo){
        if (userInfo!=null){
            personInfo.avatarUrl = userInfo.getAvatar();
            personInfo.nickname = userInfo.getNickName();
            personInfo.autograph = userInfo.getSignature();
            // The phone, email and address fields receive the attention, fans and like counts as
            // text. For example, a fans count of 35 puts "35" in email.
            personInfo.phone = String.valueOf(userInfo.getAttentionCount());
            personInfo.email = String.valueOf(userInfo.getFansCount());
            personInfo.address = String.valueOf(userInfo.getLikeCount());
            personInfoAdapter.setInfo(personInfo);
        }
    }

    /**
     * 更新提示信息
     */
    private void applyTipsInfo(YoungMineResult.TipsInfoBean tipsInfo){
        if (tipsInfo!=null) {
            // Indexes 0 and 1 are the contact and feedback rows because getMenuItems adds them
            // first and second. Reordering that list would put these tips on other rows. The list
            // is changed in place and then passed back through setItems.
            List<AgreementItem> tipItems = agreementAdapter.getItems();
            tipItems.get(0).text = tipsInfo.getContactCustomerTips();
            tipItems.get(0).color = tipsInfo.getContactCustomerTipsColor();
            tipItems.get(1).text = tipsInfo.getFeedbackTips();
            tipItems.get(1).color = tipsInfo.getFeedbackTipsColor();
            agreementAdapter.setItems(tipItems);
        }
    }

    @Subscribe
    public void loginNotification(LoginEvent loginEvent){
        // Code 0 reloads from the server. Code 1 blanks the profile locally without a request. Any
        // other code is ignored.
        if (loginEvent.code == 0){
            //登录成功
            loadInfo();
        }
        else if (loginEvent.code == 1){
            //退出登录
            personInfo.clear();
            personInfoAdapter.setInfo(personInfo);
        }
    }

    @Override
    public void onDestroy() {
        // Matches the guarded register in onViewCreated; the subscription spans view recreations.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private static void onError(Throwable error) throws Exception {
    }
}
