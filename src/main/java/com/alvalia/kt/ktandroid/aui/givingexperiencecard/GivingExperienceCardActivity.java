/*
 * Lists experience cards that can be given away and lets each unsent card be shared. onCreate
 * wires the RecyclerView and a child-click listener, then calls loadCards. loadCards fetches the
 * list on the io scheduler and delivers it on the main thread, with the loading indicator around
 * the request. showCards switches between the list and the empty view. giveCard shares the card's
 * link and calls loadCards again when the share reports a result. Requests are registered with
 * addDisposable from BaseActivity.
 */
package com.alvalia.kt.ktandroid.aui.givingexperiencecard;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.model.givingexperiencecard.bean.GivingExperienceCardItemBean;
import com.alvalia.kt.ktandroid.model.givingexperiencecard.bean.GivingExperienceCardResult;
import com.alvalia.kt.ktandroid.network.RequestUtil;
import com.alvalia.kt.ktandroid.network.RxStreamHelper;
import com.alvalia.kt.ktandroid.network.SDResponse;
import com.alvalia.kt.ktandroid.network.api.GivingExperienceCardApi;
import com.alvalia.kt.ktandroid.share.c.a.WebShareContent;
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 赠送听书会员体验卡：列出可赠送的体验卡，未赠送的卡可分享给好友领取，分享完成后刷新列表。
 */
public class GivingExperienceCardActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private View emptyView;
    private GivingExperienceCardAdapter adapter;

    public static void launch(Context context) {
        Intent intent = new Intent(context, GivingExperienceCardActivity.class);
        // An Application context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is required
        // there.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected CharSequence getTitleText() {
        return "赠送体验卡";
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_giving_experience_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.ll_empty);
        adapter = new GivingExperienceCardAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((baseAdapter, view, position) -> {
            // The item is read at click time from the adapter's current list, which a reload may
            // already have replaced.
            GivingExperienceCardItemBean item = adapter.getItem(position);
            // 只有未赠送的卡可以赠送
            if (view.getId() == R.id.tv_giving && item.getStatus() == 0) {
                giveCard(item);
            }
        });
        loadCards();
    }

    private void loadCards() {
        // subscribeOn runs the request and the map on the io thread, and observeOn delivers
        // results on the main thread where the adapter and views are touched.
        addDisposable(RequestUtil.getInstance().create(GivingExperienceCardApi.class)
                .getGivingCardList()
                .compose(RxStreamHelper.<SDResponse<GivingExperienceCardResult>>processGlobalError(this))
                .map(response -> {
                    // Null data, null information or a null list all become an empty list. map may
                    // not emit null, and the empty view then shows.
                    GivingExperienceCardResult result = response.getData() == null ? null : response.getData().getInformation();
                    return result == null || result.getList() == null ? new ArrayList<GivingExperienceCardItemBean>() : result.getList();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewHelper().showLoading())
                .doFinally(() -> getViewHelper().dismissLoading())
                .subscribe(this::showCards, throwable -> {
                    // On failure, the message is toasted and the list is replaced with an empty
                    // one, so a failed refresh leaves no earlier cards on screen.
                    ToastUtil.show(this, throwable.getMessage());
                    showCards(new ArrayList<>());
                }));
    }

    /**
     * The empty view and the list are toggled in opposite directions from the same isEmpty check.
     */
    private void showCards(List<GivingExperienceCardItemBean> cards) {
        adapter.setList(cards);
        emptyView.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(cards.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void giveCard(GivingExperienceCardItemBean item) {
        // Without a share link there is nothing to share, so a retry toast appears instead of the
        // sheet.
        if (TextUtils.isEmpty(item.getShareUrl())) {
            ToastUtil.show(this, "暂时无法赠送，请稍后再试");
            return;
        }
        // The title, description and bundled cover drawable are fixed, and only the link changes
        // from card to card.
        WebShareContent shareContent = new WebShareContent("送你一张听书会员体验卡",
                "领取后即可畅听会员好书", item.getShareUrl(), new UMImage(this, R.drawable.icon_giving_experience_card_cover));
        // Only onResult acts. Start, error and cancel leave the list as it is.
        shareContent.setListener(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                // 好友领取后卡片变为已赠送
                loadCards();
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
            }
        });
        new ShareNewDialog.ShareDialogBuilder(shareContent)
                // the builder's "title" is the link the sheet's 复制链接 copies
                .setTitle(item.getShareUrl())
                .build()
                .showDialog(this);
    }
}
