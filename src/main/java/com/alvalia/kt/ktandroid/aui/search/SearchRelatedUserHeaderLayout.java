/*
 * Search header view that shows the best-matching user in a card, a five-column grid of further
 * related users and a short horizontal row of related audio books. The constructor inflates the
 * layout, binds the views and attaches both adapters. A single bindData call then fills every
 * section: the first user drives the card and the remaining users go to SearchRelatedUserAdapter.
 * firstUid carries the card user's uid from bindData to the card click.
 */
package com.alvalia.kt.ktandroid.aui.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.vip.VipBuyDetailActivity;
import com.alvalia.kt.ktandroid.eventbean.JumpSearchAudioBookTabEvent;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.discover.pinterest.SafePinterest;
import com.alvalia.kt.ktandroid.task.discover.pinterest.SafePinterestHeader;
import com.alvalia.kt.ktandroid.widget.followbutton.SDFollowButton;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.ScreenUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchRelatedUserHeaderLayout extends ConstraintLayout {


    /**
     * Context given to the constructor, used for inflating and for the string lookup in bindData.
     */
    private Context context;

    @BindView(R.id.rcv_fragment_search_all_result_related)
    RecyclerView recyclerView;
    @BindView(R.id.iv_item_search_result_user)
    ImageView ivAvatar;
    @BindView(R.id.iv_search_result_user_member_suff)
    ImageView ivMemberSuff;
    @BindView(R.id.tv_item_search_result_user_nickname)
    TextView ivNickname;
    @BindView(R.id.tv_item_search_result_user_slogan)
    TextView tvSlogan;
    @BindView(R.id.btn_item_search_result_user_follow)
    SDFollowButton btnFllow;
    @BindView(R.id.tv_item_search_result_user_id)
    TextView tvUserID;
    @BindView(R.id.tv_item_search_result_user_fans)
    TextView tvFansCount;
    @BindView(R.id.ln_item_search_related_user_header_related_area)
    LinearLayout lnRelatedArea;
    @BindView(R.id.recycler_view_search_audio_book)
    RecyclerView audioBookRecycleView;
    @BindView(R.id.ll_audio_book_search)
    LinearLayout audioBookParent;
    @BindView(R.id.ll_follow_user)
    LinearLayout userParent;

    private GridLayoutManager gridLayoutManager;
    private SearchRelatedUserAdapter relatedUserAdapter;
    private List<SafePinterestHeader> userHeaders;
    private SearchAudioBookHeadAdapter audioBookAdapter;
    private List<SafePinterest> audioBooks;
    /**
     * Uid of the user shown in the card; stays null until bindData receives at least one user.
     */
    private String firstUid;

    public SearchRelatedUserHeaderLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * inflate attaches the layout's children to this view, so ButterKnife.bind(this) can then find
     * every bound id inside it; the grid gets five columns with custom spacing, and the book row
     * scrolls horizontally.
     */
    private void initView() {
        inflate(context, R.layout.item_search_related_user_header, this);
        ButterKnife.bind(this);
        relatedUserAdapter = new SearchRelatedUserAdapter();
        gridLayoutManager = new GridLayoutManager(context, 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration2());
        recyclerView.setAdapter(relatedUserAdapter);


        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        audioBookRecycleView.setLayoutManager(manager);
        audioBookAdapter = new SearchAudioBookHeadAdapter();
        audioBookRecycleView.setAdapter(audioBookAdapter);
        audioBookAdapter.setOnItemClickListener(this::onAudioBookItemClicked);
    }

    /**
     * Reads the item from audioBookAdapter's data, not from the adapter argument. A lookMore
     * placeholder posts JumpSearchAudioBookTabEvent on the default EventBus; any other item opens
     * its detail page by chip id.
     */
    private void onAudioBookItemClicked(BaseQuickAdapter adapter, View view, int position) {
        SafePinterest item = (SafePinterest) audioBookAdapter.getData().get(position);
        if (item.isLookMore()) {
            EventBus.getDefault().post(new JumpSearchAudioBookTabEvent());
        } else {
            ListenBookDetailActivity.launch(getContext(), String.valueOf(item.getChipId()));
        }
    }

    /**
     * Each section is shown only when its list is non-null and non-empty and is hidden otherwise,
     * so a later call with empty lists collapses it. uid goes to the grid adapter as its source
     * uid, not to the card.
     */
    public void bindData(List<SafePinterestHeader> relatedUser,String uid,List<SafePinterest> audioRelatedList) {
        if(relatedUser != null && relatedUser.size()!=0){
            userParent.setVisibility(VISIBLE);
            userHeaders = relatedUser;
            SafePinterestHeader user = relatedUser.get(0);
            ivNickname.setText(user.getNickName());
            tvUserID.setText("ID:" + user.getGroupId());
            tvFansCount.setText("粉丝:" + user.getFansNumber());
            tvSlogan.setText(TextUtils.isEmpty(user.getSignature()) ? context.getString(R.string.default_signature) : user.getSignature());
            ImageLoaderUtils.loadWithPlaceholder(getContext(), user.getAvatar(), ivAvatar, R.drawable.icon_pinterest_home_head);
            btnFllow.setData(user.getUid(), user.getIsFocus());
            btnFllow.setAlwaysShow(true);
            firstUid = user.getUid();
            // A single user fills only the card. Otherwise entries 1 onward go to the grid: six
            // users give the card user 0 and five grid cells, the last of which is the more entry.
            if (relatedUser.size() == 1) {
                lnRelatedArea.setVisibility(GONE);
            } else {
                lnRelatedArea.setVisibility(VISIBLE);
                relatedUserAdapter.setSourceUid(uid);
                relatedUserAdapter.setUsers(new ArrayList<>(relatedUser.subList(1, relatedUser.size())));
            }
            //处理是否是会员
            if (user.isVip()) {
                // isVip is checked before getVipStatus; only status 3 shows the off badge, and any
                // other non-VIP status hides the badge.
                ivMemberSuff.setVisibility(VISIBLE);
                ivMemberSuff.setImageResource(R.drawable.ic_vip_on);
            } else if (user.getVipStatus() == 3) {
                ivMemberSuff.setImageResource(R.drawable.ic_vip_off);
                ivMemberSuff.setVisibility(VISIBLE);
            } else {
                ivMemberSuff.setVisibility(GONE);
            }
            // The badge click branches on the signed-in user's membership from UserInfoUtil, not
            // on the searched user's, and the listener is set even when the badge is hidden.
            ivMemberSuff.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (UserInfoUtil.isVip()) {
                        MainActivity.launchMember(getContext(), 2);
                    } else {
                        VipBuyDetailActivity.launch(getContext(), "");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }else{
            userParent.setVisibility(GONE);
        }
        if (audioRelatedList != null && audioRelatedList.size()!=0) {
            audioBookParent.setVisibility(VISIBLE);
            // More than three books are cut to the first three plus a blank SafePinterest flagged
            // lookMore. For example, five results give four items, and the fourth opens the book
            // tab; three or fewer are shown unchanged.
            if (audioRelatedList.size() > 3) {
                audioBooks = new ArrayList<>(audioRelatedList.subList(0, 3));
                SafePinterest safePinterest = new SafePinterest();
                safePinterest.setLookMore(true);
                audioBooks.add(safePinterest);
                audioBookAdapter.setShowMore(true);
            } else {
                audioBooks = new ArrayList<>(audioRelatedList);
                audioBookAdapter.setShowMore(false);
            }
            audioBookAdapter.setList(audioBooks);
        } else {
            audioBookParent.setVisibility(GONE);
        }
    }

    /**
     * Opens the card user's profile; this needs an Activity context, and firstUid is whatever the
     * last bindData call with users set.
     */
    @OnClick(R.id.layout_most_related_related_user)
    void onRelatedUserClicked() {
        PersonalHomeActivity.launch((Activity) getContext(), firstUid);
    }


    /**
     * Spaces the five-column grid by splitting each of the four inner gaps into two halves, one on
     * each neighbouring cell, and gives the outer edges nothing.
     */
    class GridSpacingItemDecoration2 extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The gap width is the screen width minus 32dp and 350dp, shared among four gaps. For
            // example, if 120px remain, itemWidth is 30 and each side of an inner gap gets 15.
            int itemWidth = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(32.0F) - DensityUtil.dp2px(350.0F)) / 4;
            //总格数
            super.getItemOffsets(outRect, view, parent, state);
            int spanCount = 5;
            //平分空间法
            switch (parent.getChildAdapterPosition(view) % spanCount) {
                //最左侧格子
                case 0:
                    outRect.left = 0;
                    outRect.right = (itemWidth / 2);
                    break;
                case 1:
                    outRect.right = (outRect.left = itemWidth / 2);
                    break;
                case 2:
                    outRect.right = (outRect.left = itemWidth / 2);
                    break;
                case 3:
                    outRect.right = (outRect.left = itemWidth / 2);
                    break;
                //最右侧格子
                case 4:
                    outRect.left = itemWidth / 2;
                    outRect.right = 0;
                    break;
            }
        }
    }
}
