/*
 * Shows one recommended block: a title, an optional "more" link and a vertical list of ranked
 * entries that are audio books, courses, user accounts or e-books. bindData stores the block's ids
 * for tracking, sets the header views and hands the rank list to the inner adapter. The adapter
 * picks a row layout from each entry's contentType, records a module show on every bind, and on
 * tap records a click and jumps using a jump type derived from contentType. pageId, moduleId and
 * blockId are shared fields, so the rows report whichever block was bound last.
 */
package com.alvalia.kt.ktandroid.aui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.MoreClickModel;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.helper.CoursePriceBinder;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.CommonLessonPriceInfo;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.ktandroid.task.ranking.SafeRanking;
import com.alvalia.kt.ktandroid.widget.TextMedium;
import com.alvalia.kt.ktandroid.widget.followbutton.SDFollowButton;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 推荐内容的布局：听课、听书、账号
 */

public class RecommendLessonAudioBookAccountLayout extends FrameLayout {
    private TextView titleView;
    private TextView moreView;
    private RecyclerView recyclerView;
    private View blankView;
    private RankingAdapter2 adapter;
    /**
     * Block-level jump type. 0 hides the "more" link, and any other value shows it.
     */
    private int skipType;
    private long blockId;
    private String title;
    private String pageId;
    private String moduleId;

    public RecommendLessonAudioBookAccountLayout(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public RecommendLessonAudioBookAccountLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RecommendLessonAudioBookAccountLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates the layout as children of this frame, so the findViewById calls below search
        // it.
        inflate(context, R.layout.layout_recommend_lesson_audio_book_account, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_layout_search_recommend);
        titleView = (TextView) findViewById(R.id.tv_title);
        moreView = (TextView) findViewById(R.id.tv_more);
        blankView = (View) findViewById(R.id.blank);

        LinearLayoutManager mManager = new LinearLayoutManager(context);
        mManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mManager);
        adapter = new RankingAdapter2();
        recyclerView.setAdapter(adapter);
    }

    public void bindData(final HomeChoseInfo info, String pageId, final String moduleId) {
        // The tracking fields are set before setNewInstance so that rows bound for the new data
        // report this block's ids.
        this.skipType = info.skipType;
        this.blockId = info.blockId;
        this.pageId = pageId;
        this.moduleId = moduleId;
        this.title = info.title;
        titleView.setText(info.title);

        // Replaces the adapter's list with this block's rank list.
        adapter.setNewInstance(info.rankList);

        // The spacer view is hidden for big blocks and shown otherwise.
        blankView.setVisibility(info.bigBlock ? GONE : VISIBLE);

        if (skipType == 0) {
            moreView.setVisibility(GONE);
        } else {
            moreView.setVisibility(VISIBLE);
            // A new listener is set on each bind with a nonzero skipType, and it captures that
            // bind's info for the jump target.
            moreView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    HomeJumpUtils.jump(getContext(), info.skipType, info.skipTarget);

                    // blockId is read from the field when the link is clicked, so it reports the
                    // block bound most recently.
                    MoreClickModel moreClickModel = new MoreClickModel(String.valueOf(blockId), pageId, moduleId);
                    EventReporter.getInstance(getContext()).saveButtonClickEvent("home", "more", "1", GsonUtils.getGson().toJson(moreClickModel));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    class RankingAdapter2 extends BaseDelegateMultiAdapter<SafeRanking, BaseViewHolder> {
        public RankingAdapter2() {
            setMultiTypeDelegate(new BaseMultiTypeDelegate<SafeRanking>() {
                @Override
                public int getItemType(List<? extends SafeRanking> data, int position) {
                    SafeRanking safeRanking = data.get(position);
                    // A type outside 1 to 4 is rewritten to 1 on the item itself, so its layout
                    // and its later click both treat it as an audio book. For example, contentType
                    // 7 becomes 1 and jumps with type 14.
                    if (safeRanking.contentType < 1 || safeRanking.contentType > 4) {
                        safeRanking.contentType = 1;
                    }
                    return safeRanking.contentType;
                }
            });

            // Registers a layout for each of the four types getItemType can return.
            getMultiTypeDelegate().addItemType(1, R.layout.item_ranking_recommend_audio_book);
            getMultiTypeDelegate().addItemType(2, R.layout.item_ranking_recommend_course);
            getMultiTypeDelegate().addItemType(3, R.layout.item_ranking_recommend_account);
            getMultiTypeDelegate().addItemType(4, R.layout.item_ranking_recommend_ebook);
        }

        @Override
        protected void convert(BaseViewHolder helper, final SafeRanking item) {
            helper.setText(R.id.tv_item_ranking_recommend_title, item.contentName);
            helper.setText(R.id.tv_item_ranking_recommend_desc, item.desc);

            // A show event is recorded on every bind, so an item scrolled back into view is
            // recorded again.
            EventReporter.getInstance(getContext()).saveModuleShowWithProduct(pageId, moduleId, String.valueOf(blockId), item.contentId + "");
            helper.itemView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The click event carries the current user's id along with the block's
                    // tracking ids.
                    EventReporter.getInstance(getContext()).saveModuleClickWithUser(String.valueOf(UserInfoUtil.getUid()), pageId, moduleId, String.valueOf(blockId), item.contentId + "");
                    // Each contentType is mapped to the jump type passed to HomeJumpUtils. Any
                    // other value leaves 0.
                    int jumpType = 0;
                    switch (item.contentType) {
                        // 听书
                        case 1:
                            jumpType = 14;
                            break;
                        // 课程
                        case 2:
                            jumpType = 6;
                            break;
                        // 用户
                        case 3:
                            jumpType = 13;
                            break;
                        // 电子书
                        case 4:
                            jumpType = 37;
                            break;
                        default:
                            break;
                    }
                    HomeJumpUtils.jump(getContext(), jumpType, item.contentId + "");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Ranks 1 to 3 get a trophy icon. Ranks above 3 hide the icon; 0 or negative leaves
            // its image as it was.
            helper.setVisible(R.id.iv_item_ranking_recommend_trophy, item.rankListSort <= 3);
            // Ranks 1, 2 and 3 each get their own trophy drawable.
            if (item.rankListSort <= 3) {
                if (item.rankListSort == 1) {
                    helper.setImageResource(R.id.iv_item_ranking_recommend_trophy, R.drawable.icon_ranking_first_tilt);
                } else if (item.rankListSort == 2) {
                    helper.setImageResource(R.id.iv_item_ranking_recommend_trophy, R.drawable.icon_ranking_second_tilt);
                } else if (item.rankListSort == 3) {
                    helper.setImageResource(R.id.iv_item_ranking_recommend_trophy, R.drawable.icon_ranking_third_tilt);
                }
            }
            // The view type equals the item's contentType as set by getItemType, so this branch
            // matches the row's layout.
            switch (helper.getItemViewType()) {
                // 听书
                case 1:
                    // Audio books and e-books pass a corner radius of 8 unconverted, while courses
                    // convert 5dp to pixels.
                    ImageLoaderUtils.loadTransformed(getContext(), item.contentImageUrl, R.drawable.default_pic_180_240, 8, (ImageView) helper.getView(R.id.iv_item_ranking_cover));
                    helper.setText(R.id.tv_item_ranking_recommend_sale_count, item.playCount + "播放");
                    break;
                // 课程
                case 2:
                    ImageLoaderUtils.loadTransformed(getContext(), item.contentImageUrl, R.drawable.default_pic_180_240, DensityUtil2.dp2px(5.0F), (ImageView) helper.getView(R.id.iv_item_ranking_cover));
                    helper.setText(R.id.tv_artical_num, item.articleTotal + "讲");
                    final TextMedium tvPerson = helper.findView(R.id.tv_person_num);
                    // Sets the buyer count on the TextMedium through its fake-bold setter.
                    tvPerson.setFakeBoldTextStr(item.salesCount + "人购买");

                    // Without lessonVipInfo the price views are cleared. Nothing follows
                    // the switch, so return here ends the bind just as break would.
                    if (item.lessonVipInfo == null) {
                        helper.setText(R.id.tv_price, "");
                        helper.setText(R.id.tv_crossed_price, "");
                        return;
                    }
                    TextMedium tvPrice = (TextMedium) helper.getView(R.id.tv_price);
                    TextView tvCrossedPrice = (TextView) helper.getView(R.id.tv_crossed_price);
                    SafeRanking.LessonVipInfoBean lessonVipInfoBean = item.lessonVipInfo;
                    // Copies the item's price fields and its VIP price and rights type into one
                    // price info, which CoursePriceBinder renders into the price and crossed-price
                    // views.
                    CommonLessonPriceInfo info = new CommonLessonPriceInfo();
                    info.priceFen = item.priceFen;
                    info.orgPrice = item.orgPrice;
                    info.vipPrice = lessonVipInfoBean.vipPrice;
                    info.vipRightsType = lessonVipInfoBean.vipRightsType;
                    CoursePriceBinder.bindPrice(tvPrice, tvCrossedPrice, info);
                    break;
                // 用户
                case 3:
                    SDFollowButton sdFollowButton = (SDFollowButton) helper.getView(R.id.follow_btn_item_ranking_recommend);
                    // The follow button is keyed by the content id as a string, starts from the
                    // item's attention state, and is told to stay visible.
                    sdFollowButton.setData(item.contentId + "", item.isAttention);
                    sdFollowButton.setAlwaysShow(true);
                    // Accounts load the avatar with a default head image as placeholder.
                    ImageLoaderUtils.loadWithPlaceholder(getContext(), item.contentImageUrl, (ImageView) helper.getView(R.id.iv_item_ranking_cover), R.drawable.default_head_pic_100_100);
                    break;
                // 电子书
                case 4:
                    ImageLoaderUtils.loadTransformed(getContext(), item.contentImageUrl, R.drawable.default_pic_180_240, 8, (ImageView) helper.getView(R.id.iv_item_ranking_cover));
                    helper.setText(R.id.tv_item_ranking_recommend_read_count, item.playCount + "阅读");
                    // The price is formatted from cents with a yuan sign. The flag picks its label
                    // by whether priceFen is above zero, so 0 gets the free label and 1990 the
                    // premium one.
                    helper.setText(R.id.tv_price, "￥" + StringUtils.formatCents(item.priceFen));
                    helper.setText(R.id.tv_book_flag, item.priceFen > 0 ? "精品" : "免费");
                    break;
                default:
                    break;
            }
        }
    }
}
