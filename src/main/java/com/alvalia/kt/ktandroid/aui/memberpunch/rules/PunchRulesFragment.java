/*
 * Rules tab of the punch detail page, loaded lazily. initView reads the punch id and wires up a
 * web view and three lists, and onLazyLoad fetches the rules. showRules loads the rule URL into
 * the web view, or hides it when there is none. It then hands the three lists to their adapters
 * and shows the purchase heading only when some list has items. Clicks in every list go through
 * HomeJumpUtils with the item's contentType and contentTarget. onDestroyView cancels the request
 * and destroys the web view.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.rules;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.suspendedlayout.MultiScrollableViewHelper;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.memberpunch.rules.adapter.PunchBookAdapter;
import com.alvalia.kt.ktandroid.aui.memberpunch.rules.adapter.PunchCardAdapter;
import com.alvalia.kt.ktandroid.aui.memberpunch.rules.adapter.PunchCourseAdapter;
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.network.RequestUtil;
import com.alvalia.kt.ktandroid.network.RxStreamHelper;
import com.alvalia.kt.ktandroid.network.SDResponse;
import com.alvalia.kt.ktandroid.network.api.MemberPunchDetailApi;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchRulesBean;
import com.alvalia.kt.ktandroid.widget.LocalWebView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 打卡详情页“规则介绍”：规则说明网页，以及参与打卡需购买的书、课程和会员卡，点击进入对应页面。
 * 第一次可见时请求规则。
 */
public class PunchRulesFragment extends LazyFragment implements MultiScrollableViewHelper.ScrollableContainer {

    private static final String KEY_PUNCH_INFO_ID = "punchInfoId";

    /**
     * An empty string when arguments are missing, so the request still goes out, with an empty id.
     */
    private String punchInfoId;
    private NestedScrollView scrollView;
    private LocalWebView webView;
    private TextView purchaseTitleView;
    private PunchBookAdapter bookAdapter;
    private PunchCourseAdapter courseAdapter;
    private PunchCardAdapter cardAdapter;
    /**
     * Kept so that a new load and onDestroyView can cancel a request still in flight.
     */
    private Disposable request;

    public static PunchRulesFragment newInstance(String punchInfoId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PUNCH_INFO_ID, punchInfoId);
        PunchRulesFragment fragment = new PunchRulesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_punch_rules;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View contentView) {
        punchInfoId = getArguments() == null ? "" : getArguments().getString(KEY_PUNCH_INFO_ID, "");
        scrollView = contentView.findViewById(R.id.scroll_view);
        webView = contentView.findViewById(R.id.web_view);
        webView.setShowInCourse(true);
        purchaseTitleView = contentView.findViewById(R.id.tv_title);

        // Null items are ignored, and the context is read at click time.
        bookAdapter = new PunchBookAdapter((position, item) -> {
            if (item != null) {
                HomeJumpUtils.jump(getContext(), item.contentType, item.contentTarget);
            }
        });
        courseAdapter = new PunchCourseAdapter((position, item) -> {
            if (item != null) {
                HomeJumpUtils.jump(getContext(), item.contentType, item.contentTarget);
            }
        });
        cardAdapter = new PunchCardAdapter((position, item) -> {
            if (item != null) {
                HomeJumpUtils.jump(getContext(), item.contentType, item.contentTarget);
            }
        });
        initList(contentView.findViewById(R.id.rv_book), bookAdapter);
        initList(contentView.findViewById(R.id.rv_course), courseAdapter);
        initList(contentView.findViewById(R.id.rv_card), cardAdapter);
    }

    private void initList(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is turned off so the lists move with the outer NestedScrollView instead
        // of scrolling on their own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Called by LazyFragment; loadRules drops any request still running before it sends a new one.
     */
    @Override
    protected void onLazyLoad() {
        loadRules();
    }

    private void loadRules() {
        // Cancels an older request so its result cannot overwrite a newer one.
        if (request != null) {
            request.dispose();
        }
        request = RequestUtil.getInstance().create(MemberPunchDetailApi.class)
                .getRules(punchInfoId)
                .compose(RxStreamHelper.<SDResponse<MemberPunchRulesBean>>processGlobalError(getActivity()))
                .map(response -> response.getData().getInformation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showRules, throwable -> ToastUtil.show(getContext(), throwable.getMessage()));
    }

    private void showRules(MemberPunchRulesBean rules) {
        // A null or empty URL hides the web view, so the page shows only the lists.
        if (TextUtils.isEmpty(rules.ruleUrl)) {
            webView.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(rules.ruleUrl);
        }
        // Adapters treat a null list as empty, so the sum below counts only real items. For
        // example, 0 books, 2 courses and 0 cards give 2, and the heading shows.
        bookAdapter.setItems(rules.contentBookList);
        courseAdapter.setItems(rules.contentLessonList);
        cardAdapter.setItems(rules.contentOtherList);
        // 没有需购买的内容时不显示标题
        boolean hasPurchase = bookAdapter.getItemCount() + courseAdapter.getItemCount() + cardAdapter.getItemCount() > 0;
        purchaseTitleView.setVisibility(hasPurchase ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getScrollableView() {
        // Returned to MultiScrollableViewHelper as this tab's scrolling view.
        return scrollView;
    }

    @Override
    public void onDestroyView() {
        // Disposing here keeps showRules from touching views that are being torn down.
        if (request != null) {
            request.dispose();
            request = null;
        }
        if (webView != null) {
            // The web view is nulled after destroy, so a repeated call skips it.
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
