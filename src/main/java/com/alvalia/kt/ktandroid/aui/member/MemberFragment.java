/*
 * Shows the member home page: it fetches module data with MemberTask, reshapes the module list and
 * hands it to MemberAdapter. It reloads on pull-to-refresh, on LoginEvent and on
 * BuyMemberSuccessEvent. The fragment registers with EventBus in onViewCreated and unregisters in
 * onDestroyView, so event-driven reloads run only while its view exists. Each successful response
 * rebuilds homeItems from scratch before the adapter copies it.
 */
package com.alvalia.kt.ktandroid.aui.member;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment;
import com.alvalia.kt.ktandroid.eventbean.BuyMemberSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.task.member.HomeVipInfo;
import com.alvalia.kt.ktandroid.task.member.MemberResult;
import com.alvalia.kt.ktandroid.task.member.MemberTask;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MemberFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Created in initViews and null before then, which is why setHomeInfo checks it.
     */
    MemberAdapter adapter;


    /**
     * Working list rebuilt on each response; the adapter keeps its own copy, so clearing this list
     * does not change rows already on screen.
     */
    private ArrayList<HomeVipInfo> homeItems = new ArrayList<HomeVipInfo>();


    @Override
    protected void initLazyData(Bundle bundle, View view) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //开启事件监听
        EventBus.getDefault().register(this);

        //初始化控件
        initViews(view);

        //加载数据
        loadData();
    }


    /**
     * Must run before loadData, because loadData does nothing while refreshLayout is still null.
     */
    private void initViews(View view) {

        refreshLayout = view.findViewById(R.id.swipe_refresh_layout_recommend);
        refreshLayout.setColorSchemeColors(Color.parseColor("#7293CB"));
        refreshLayout.setOnRefreshListener(this);

        recyclerView = view.findViewById(R.id.rv_member);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new MemberAdapter(getActivity());

        recyclerView.setAdapter(adapter);

        // Keeps up to 20 off-screen rows bound, more than RecyclerView's default cache, so
        // scrolling back to recent modules does not rebind them.
        recyclerView.setItemViewCacheSize(20);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_member;
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        // Guards against a call before initViews has set recyclerView.
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    private void loadData() {

        // Without the view the spinner and adapter cannot be updated, so no request is sent.
        if(refreshLayout==null){
            return;
        }

        MemberTask memberTask = new MemberTask(getActivity(), new TaskListener() {
            @Override
            public void onTaskStart(TaskListener listener) {
                refreshLayout.setRefreshing(true);
            }

            @Override
            public void onTaskComplete(TaskListener listener, Object result, Exception exception) {
                // The result is cast to MemberResult, the class given to the task below; a null
                // result passes the cast and is treated as a connection error.
                handleResult(listener, (MemberResult) result, exception);
            }


            public void handleResult(TaskListener listener, final MemberResult memberResult, Exception exception) {
                // The spinner is stopped first so that it also ends on the error paths below.
                refreshLayout.setRefreshing(false);

                // Only the result decides the outcome here; the exception argument is not read.
                if (memberResult == null) {
                    ToastUtil.showToast(getActivity(), "网络连接错误");
                    return;
                }

                // All four levels must be present for the page to change; on any failure the rows
                // already shown stay as they were and the server's message is toasted.
                if (memberResult.isSuccess() && memberResult.data != null && memberResult.data.information!=null&&memberResult.data.information.homePageModels!=null) {

                    MemberResult.DataBean.InformationBean informationBean = memberResult.data.information;

                    setHomeInfo(informationBean);

                } else {
                    ToastUtil.showToast(getActivity(), memberResult.getMessage());
                }
            }

            @Override
            public void onCancel() {
                // Cancelling must also stop the spinner that onTaskStart turned on.
                refreshLayout.setRefreshing(false);
            }


        }, MemberResult.class);
        memberTask.execute();

    }

    /**
     * Example by type: [banner, vipCard, kongKim] gets no placeholder and becomes [banner_vip,
     * kongKim]. [vipCard, kongKim] becomes [blank, vipCard, kongKim] and is not merged. An empty
     * module list gives the adapter an empty list.
     */
    public void setHomeInfo(MemberResult.DataBean.InformationBean informationBean){

        homeItems.clear();

        if(informationBean.homePageModels!=null){
            homeItems.addAll(informationBean.homePageModels);
        }

        if(homeItems.size() > 0){

            //第一项不是banner时，在顶部插入空白占位
            if(!homeItems.get(0).type.equals("banner")){
                // The placeholder carries only its type, which getItemType maps to VIEW_BLANK.
                HomeVipInfo blank = new HomeVipInfo();
                blank.type = "blank";
                homeItems.add(0,blank);
            }

        }



        //开头是banner且紧跟vipCard时，把两项合并为一个banner_vip类型
        if(homeItems.size() >= 2){
            // This can match only when the server's first module was a banner, since otherwise the
            // blank entry now sits at index 0.
            if(homeItems.get(0).type.equals("banner") && homeItems.get(1).type.equals("vipCard")){

                //合并两个类型为新的类型
                HomeVipInfo bannerVip = new HomeVipInfo();
                // The merged entry keeps the banner's blockId and stores the card's blockId in
                // vipBlockId.
                bannerVip.blockId = homeItems.get(0).blockId;
                bannerVip.vipBlockId = homeItems.get(1).blockId;
                bannerVip.type = "banner_vip";

                //添加图片列表
                bannerVip.bannerList = new ArrayList<>();

                // A null bannerList on the banner leaves the merged entry with an empty list
                // rather than null.
                if(homeItems.get(0).bannerList !=null){
                    bannerVip.bannerList.addAll(homeItems.get(0).bannerList);
                }

                // The card list is shared with the original vipCard entry, not copied.
                bannerVip.vipCardList = homeItems.get(1).vipCardList;


                //删除旧数据
                homeItems.remove(0);
                // The first remove shifts the card down to index 0, so removing index 0 twice
                // drops the banner and then the card.
                homeItems.remove(0);

                //加入新数据
                homeItems.add(0,bannerVip);
            }
        }

        if(adapter!=null){
            adapter.setItems(homeItems);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //关闭事件监听
        EventBus.getDefault().unregister(this);

    }

    /**
     * Login and a completed purchase both trigger a full reload of the page.
     */
    @Subscribe
    public void loginNotification(LoginEvent event){
        loadData();
    }

    @Subscribe
    public void vipBuyNotification(BuyMemberSuccessEvent event){
        loadData();
    }

    @Override
    public void onRefresh() {
        loadData();
    }
}
