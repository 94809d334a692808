/*
 * Adapter for a sideways row of book cards built from BigShotBean items, followed by one footer
 * cell once a list is set. Dragging past the end of the row opens DailyBookActivity.
 * onBindViewHolder converts each bean into a BookInfoBean for OneBookView, and it picks the label
 * text and background from the bean's style and isCanPlay. The footer holder stores its views in
 * adapter fields, and the scroll listener added in the constructor then updates them. Taps on a
 * card or its label open a detail or VIP page for a logged-in user and a login screen otherwise.
 */
package com.alvalia.kt.ktandroid.aui.listenaudiobook.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.dailybook.DailyBookActivity;
import com.alvalia.kt.ktandroid.aui.home.OneBookView;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.vip.VipBuyDetailActivity;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.homelabel.BigShotBean;
import com.alvalia.kt.ktandroid.task.listennerbook.BookInfoBean;
import com.alvalia.kt.ktandroid.widget.BezierView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeOneBookAdapter extends RecyclerView.Adapter {


    /**
     * Null until setData is called; while null the adapter reports no rows, footer included.
     */
    private List<BigShotBean> bookList;
    private Context context;

    /**
     * View types: 0 for book cards and 1 for the single footer cell.
     */
    private int viewTypeFooter = 1;
    private int viewTypeItem = 0;
    /**
     * Set by FooterViewHolder when the footer is created. onScrolled and footer binding then
     * relabel it.
     */
    private TextView moreTextView;
    private BezierView bezierView;
    /**
     * Horizontal scroll in pixels added up since the list last went idle, compared against 300 in
     * onScrolled.
     */
    private int scrollDistance;
    private String sourceName = "";

    private String pageName = "";//打点
    private long updateTime;
    private boolean loadMoreReady = false;//准备加载更多
    private boolean dragged = false;//是否真的要加载更多了

    private String sourceId;
    private String sourceType;

    /**
     * Registers the scroll listener on the given RecyclerView, so the pull-past-the-end gesture
     * applies only to that view.
     */
    public HomeOneBookAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean scrolled = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Both callbacks do nothing unless a LinearLayoutManager lays out the list,
                // because the position lookups need it.
                if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Each stop resets the distance, so the 300 pixel threshold applies to one
                        // gesture at a time.
                        scrollDistance = 0;
                        // Opens the daily book page only when the footer was fully shown
                        // (loadMoreReady) and a finger drag happened. loadMoreReady itself changes
                        // only in onScrolled.
                        if (loadMoreReady && dragged) {
                            // A logged-out user gets the login screen instead, and the method
                            // returns before dragged is reset.
                            if (!UserInfoUtil.isLoggedIn()) {
                                LoginHelper.startWxLogin(context, false);
                                return;
                            }
                            DailyBookActivity.launch(context);

                            // Only the home page reports this slide event.
                            if (pageName.equals("首页")) {
                                EventReporter.getInstance(context).saveCommonClickEvent("home", "sy_xmzqblock_yhckqb_slide", "1", "");
                            }
                            dragged = false;

                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // Marks that the user touched the list, so the idle state that follows a
                        // fling still counts as a drag.
                        dragged = true;
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // totalCount includes the footer, so the last book sits at totalCount - 2 and the
                // footer at totalCount - 1.
                int totalCount = layoutManager.getItemCount();
                int last = layoutManager.findLastCompletelyVisibleItemPosition();
                scrollDistance += dx;
                // Example: 3 books give totalCount 4. If the last fully visible position is 2 (the
                // last book) and the running distance is under 300, the footer reads 更多 and
                // loading is disarmed.
                if (last == totalCount - 2 && scrollDistance < 300) {
                    // Scrolling back makes the sum negative, and clamping it keeps the count
                    // starting from zero.
                    if (scrollDistance < 0) {
                        scrollDistance = 0;
                    }
                    moreTextView.setText("更多");
                    loadMoreReady = false;
                }
                // In that example, once position 3 (the footer) is fully visible, the label
                // becomes 释放查看 and the next idle state after a drag opens the daily book page.
                if (last == totalCount - 1) {
                    moreTextView.setText("释放查看");
                    loadMoreReady = true;
                }

            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Book cards and the footer use separate layouts, inflated with no parent.
        if (viewType == viewTypeItem) {
            View view = View.inflate(context, R.layout.item_home_one_book, null);
            return new ItemViewHolder(view);
        }
        View view = View.inflate(context, R.layout.view_foot_one_day, null);
        return new FooterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == viewTypeItem) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // The bean is converted again on each bind; a bean without audio book data yields an
            // empty BookInfoBean.
            itemViewHolder.bookView.setData(toBookInfo(bookList.get(position)));
            // Label by style: tomorrowBook reads 立即收听 if playable and 明日限免 otherwise, and
            // todayBook always reads 立即收听. yesterdayBook and beforeYesterdayBook read 立即收听 if
            // playable, else 听书会员免费 on the free-tips background. Any other style leaves the label
            // as it was last set, which on a recycled holder is the previous card's label.
            if ("tomorrowBook".equals(bookList.get(position).getStyle())) {
                if (bookList.get(position).isCanPlay()) {
                    itemViewHolder.dayFlagTv.setText("立即收听");
                } else {
                    itemViewHolder.dayFlagTv.setText("明日限免");
                }
                itemViewHolder.dayFlagTv.setBackgroundResource(R.drawable.ic_home_one_day_tips);
            } else if ("todayBook".equals(bookList.get(position).getStyle())) {
                itemViewHolder.dayFlagTv.setText("立即收听");
                itemViewHolder.dayFlagTv.setBackgroundResource(R.drawable.ic_home_one_day_tips);
            } else if ("yesterdayBook".equals(bookList.get(position).getStyle()) || "beforeYesterdayBook".equals(bookList.get(position).getStyle())) {
                if (bookList.get(position).isCanPlay()) {
                    itemViewHolder.dayFlagTv.setText("立即收听");
                    itemViewHolder.dayFlagTv.setBackgroundResource(R.drawable.ic_home_one_day_tips);

                } else {
                    itemViewHolder.dayFlagTv.setText("听书会员免费");
                    itemViewHolder.dayFlagTv.setBackgroundResource(R.drawable.ic_home_one_day_free_tips);

                }
            }
        } else {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // The footer holder itself is not used; binding the footer resets the shared
            // moreTextView to 更多.
            moreTextView.setText("更多");
        }


    }

    @Override
    public int getItemCount() {
        // With no list there are no rows at all, not even the footer.
        if (bookList == null) {
            return 0;
        }
        // One extra row for the footer, so 3 books give 4 rows.
        return bookList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (bookList == null) {
            return viewTypeItem;
        }
        // The position just past the last book is the footer; every other position is a book card.
        if (position == bookList.size()) {
            return viewTypeFooter;
        }
        return viewTypeItem;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        private OneBookView bookView;
        private RelativeLayout itemLayout;
        private TextView dayFlagTv;//标签

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            bookView = itemView.findViewById(R.id.tv_book_view);
            dayFlagTv = itemView.findViewById(R.id.tv_day_flag);
            itemLayout = itemView.findViewById(R.id.rl_item);
            // Card taps open the book's detail page and track the click for logged-in users, and
            // show the login screen to logged-out users.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // When ClickFilter.isRapidClickWithin(800L) reports a rapid click, the tap is
                    // ignored apart from the auto-track call.
                    if (ClickFilter.isRapidClickWithin(800L)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (!UserInfoUtil.isLoggedIn()) {
                        LoginHelper.startWxLogin(context, true);
                    } else if (getLayoutPosition() < bookList.size()) {
                        // getLayoutPosition was checked against bookList.size just above, so the
                        // lookup stays inside the list. The lesson id becomes a string by
                        // concatenation.
                        ListenBookDetailActivity.launch(context, bookList.get(getLayoutPosition()).getAudioBookCommon().getLessonId() + "");
                        // The last argument of trackOneBookClick tells the two taps apart: "2" for
                        // a card tap here and "5" for a label tap.
                        SensorsEventTracker.trackOneBookClick(pageName, bookList.get(getLayoutPosition()).getAudioBookCommon().getWhaleId(),
                                bookList.get(getLayoutPosition()).getAudioBookCommon().getTitle(), bookList.get(getLayoutPosition()).getTermId() + "", "2");

                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Label taps open the detail page if the book is playable and the VIP purchase page
            // otherwise. On the home page they also report the label text.
            dayFlagTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (ClickFilter.isRapidClickWithin(800L)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (!UserInfoUtil.isLoggedIn()) {
                        LoginHelper.startWxLogin(context, true);
                    } else if (getLayoutPosition() < bookList.size()) {
                        // Tracking runs before navigation, in both the playable and the
                        // non-playable case.
                        SensorsEventTracker.trackOneBookClick(pageName, bookList.get(getLayoutPosition()).getAudioBookCommon().getWhaleId(),
                                bookList.get(getLayoutPosition()).getAudioBookCommon().getTitle(), bookList.get(getLayoutPosition()).getTermId() + "", "5");
                        if (bookList.get(getLayoutPosition()).isCanPlay()) {
                            ListenBookDetailActivity.launch(context, bookList.get(getLayoutPosition()).getAudioBookCommon().getLessonId() + "");
                        } else {

                            VipBuyDetailActivity.launch(context, "");
                        }
                        if (pageName.equals("首页")) {
                            // The button name sent is the label's current text, for example 立即收听
                            // or 听书会员免费.
                            reportClick("home", "sy_xmzqblock_xmbutton_click", dayFlagTv.getText().toString());
                        }


                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


        }

        /**
         * Puts buttonName into a JSON object under the key button_name, for example
         * {"button_name":"立即收听"}, and saves it as the custom parameter of a common click event
         * with "1" as the third argument.
         */
        private void reportClick(String pageKey, String customKey, String buttonName) {
            Map<String, String> map = new HashMap<>();
            map.put("button_name", buttonName);
            String customParam = GsonUtils.getGson().toJson(map);
            EventReporter.getInstance(context).saveCommonClickEvent(pageKey, customKey
                    , "1", customParam);

        }


    }


    /**
     * 设置数据
     *
     * @param bookList
     */
    public void setData(List<BigShotBean> bookList, String sourceName, String pageName, long updateTime, String sourceId, String sourceType) {
        // Stores the references only and does not call notifyDataSetChanged, so the rows change
        // once the adapter is notified.
        this.bookList = bookList;
        this.sourceName = sourceName;
        this.pageName = pageName;
        this.updateTime = updateTime;
        this.sourceId = sourceId;
        this.sourceType = sourceType;

    }


    class FooterViewHolder extends RecyclerView.ViewHolder {


        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            // Writes adapter-wide fields, so the scroll listener updates the views of the most
            // recently created footer holder.
            moreTextView = itemView.findViewById(R.id.tv_more);
            bezierView = itemView.findViewById(R.id.bz_view);

        }
    }

    private BookInfoBean toBookInfo(BigShotBean bean) {
        BookInfoBean bookInfoBean = new BookInfoBean();
        // A missing bean or missing audio book data gives a BookInfoBean with default field
        // values.
        if (bean == null || bean.getAudioBookCommon() == null) return bookInfoBean;
        bookInfoBean.id = bean.getAudioBookCommon().getLessonId();
        // Text fields pass through StringUtils.nullToEmpty, while id, vipType and bookTypeInfo are
        // copied as returned.
        bookInfoBean.imageUrl = StringUtils.nullToEmpty(bean.getAudioBookCommon().getImgUrl());
        bookInfoBean.title = StringUtils.nullToEmpty(bean.getAudioBookCommon().getTitle());
        bookInfoBean.desc = StringUtils.nullToEmpty(bean.getAudioBookCommon().getDesc());
        bookInfoBean.vipType = bean.getAudioBookCommon().getVipPriceType();

        bookInfoBean.authorName = StringUtils.nullToEmpty(bean.getAudioBookCommon().getPresenterName());
        bookInfoBean.bookTypeInfo = bean.getAudioBookCommon().getBookTypeInfo();
        return bookInfoBean;
    }
}
