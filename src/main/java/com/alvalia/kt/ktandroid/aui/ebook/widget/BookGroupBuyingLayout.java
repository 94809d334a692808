/*
 * A RelativeLayout that lists at most two open group-buying offers. Each row shows the starter's
 * avatar and nickname, how many people are still needed, a live countdown and a join button. bind
 * supplies the data. The adapter's SparseArray holds the row timers; they are cancelled and
 * cleared on detach and started again by rebinding on attach. Join requires login, fills the
 * LessonInfoBean with the group's ids and price, opens checkout and reports a purchase event
 * chosen by pageSource.
 */
package com.alvalia.kt.ktandroid.aui.ebook.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.PageInfo;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.widget.CircleImageView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.ebook.group_buying.SafeBookDetailGroupBuying;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;

public class BookGroupBuyingLayout extends RelativeLayout {

    @BindView(R.id.recycler_book_group_buying)
    RecyclerView recyclerView;

    private GroupBuyingAdapter adapter;

    private SafeBookDetailGroupBuying groupBuying;

    private TimerCallback timerCallback;

    private LessonInfoBean lessonInfo;

    /**
     * Starts empty, so the switch in the join handler has a value before bind is called.
     */
    private String pageSource = "";

    private PageInfo pageInfo;

    public BookGroupBuyingLayout(Context context) {
        super(context);
        initView();
    }

    public BookGroupBuyingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BookGroupBuyingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Replaces all data and redraws every row. Running timers are replaced by ones for the new data.
     */
    public void bind(SafeBookDetailGroupBuying groupBuying, LessonInfoBean lessonInfoBean,
                     String pageSource, PageInfo pageInfo) {
        this.groupBuying = groupBuying;
        this.lessonInfo = lessonInfoBean;
        this.pageSource = pageSource;
        this.pageInfo = pageInfo;
        adapter.notifyDataSetChanged();
    }

    public void setTimerListener(TimerCallback timerCallback) {
        this.timerCallback = timerCallback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinding every row here starts new countdowns, because onDetachedFromWindow cancelled
        // the old ones.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops ticks from updating detached rows and stops onFinish from firing
        // timerCallback.
        for (int i = 0; i < adapter.countDownTimers.size(); i++) {
            adapter.countDownTimers.valueAt(i).cancel();
        }
        adapter.countDownTimers.clear();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_book_group_buying, this);
        // The RecyclerView field is only set after this bind, so it must come before setAdapter.
        ButterKnife.bind(this);
        adapter = new GroupBuyingAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    class GroupBuyingAdapter extends RecyclerView.Adapter<GroupBuyingAdapter.ViewHolder> {

        //倒计时按条目视图缓存，避免重复创建
        private SparseArray<CountDownTimer> countDownTimers = new SparseArray<>();

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.circle_iv_book_group_buying_recycler_avatar)
            CircleImageView civAvatar;

            @BindView(R.id.tv_book_group_buying_recycler_nickname)
            TextView tvNickname;

            @BindView(R.id.tv_book_group_buying_recycler_info)
            TextView tvInfo;

            @BindView(R.id.tv_book_group_buying_recycler_timer)
            TextView tvTimer;

            @BindView(R.id.tv_book_group_buying_recycler_join)
            TextView tvJoin;

            @BindView(R.id.divider_book_group_buying_recycler)
            View vDivider;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
            View view = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_for_book_group_buying_recycler, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The divider is shown only on the first of two rows, and hidden on every other row.
            if (getItemCount() == 2 && position == 0) {
                holder.vDivider.setVisibility(VISIBLE);
            } else {
                holder.vDivider.setVisibility(GONE);
            }

            // groupBuying is non-null here, because getItemCount returns 0 when it or its list is
            // null.
            SafeBookDetailGroupBuying.GroupBuyItem item = groupBuying.groupBuyList.get(position);

            holder.tvNickname.setText(item.nickName);

            ImageLoaderUtils.loadWithPlaceholder(getContext(), item.avatar,
                    holder.civAvatar, R.drawable.default_head_pic_52_52);

            SpannableString info = new SpannableString("还差" + item.remainPeopleCount + "人成团，剩余");
            // The span starts at index 2, the first character after "还差", and covers every
            // digit of remainPeopleCount.
            info.setSpan(new ForegroundColorSpan(Color.parseColor("#FBA136"))
                    , 2, 2 + ("" + item.remainPeopleCount).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            holder.tvInfo.setText(info);

            // Timers are keyed by the hashCode of the holder's info view, so each holder has at
            // most one. A holder's previous timer is cancelled when it is rebound, and a new
            // timer is started for the row it now shows.
            CountDownTimer timer = countDownTimers.get(holder.tvInfo.hashCode());
            if (timer != null) {
                timer.cancel();
                countDownTimers.remove(holder.tvInfo.hashCode());
            }
            // expireTime is used as milliseconds left. Zero or a negative value starts no timer.
            if (item.expireTime > 0) {
                // Ticks every second. For example, 90,500 ms shows "00:01:30" at the first tick.
                timer = new CountDownTimer(item.expireTime, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        holder.tvTimer.setText(formatCountdown(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        holder.tvTimer.setText("00:00:00");
                        // Each row's timer calls this on finish, so with two rows it can be called
                        // twice.
                        if (timerCallback != null) {
                            timerCallback.onTimeDone();
                        }
                    }
                };

                timer.start();
                countDownTimers.put(holder.tvInfo.hashCode(), timer);
            }

            holder.tvJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in is sent to WeChat login, and checkout is not
                    // opened.
                    if (!UserInfoUtil.isLoggedIn()) {
                        //先登录
                        LoginHelper.startWxLogin(getContext(), false);
                        return;
                    }

                    if (groupBuying == null || groupBuying.groupBuyInfo == null
                            || lessonInfo == null) {
                        return;
                    }

                    // Marks the purchase as joining an existing group (not launching one) and
                    // copies the group's ids, price and member counts into lessonInfo.
                    lessonInfo.isGroupBuy = true;
                    lessonInfo.isGroupBuyLauncher = false;
                    lessonInfo.groupBuyInfoId = "" + groupBuying.groupBuyList.get(position).groupBuyId;
                    lessonInfo.groupConfigId = "" + groupBuying.groupBuyInfo.configId;
                    lessonInfo.price = "" + groupBuying.groupBuyInfo.groupBuyPrice;
                    lessonInfo.totalGroupBuyMemberCount = groupBuying.groupBuyInfo.successPeopleNum;
                    lessonInfo.leftGroupBuyMemberCount = item.remainPeopleCount;

                    CheckoutNewActivity.launch(getContext(), lessonInfo);
                    // Source pages map to purchase types "1", "2" and "3". Any other pageSource
                    // opens checkout without reporting an event.
                    switch (pageSource) {
                        case "Codownload_llurseDetailActivity":
                            EventReporter.getInstance(getContext()).savePurchaseEvent(pageSource, lessonInfo.lessonId, "1", pageInfo);
                            break;
                        case "ListenBookDetailActivity":
                            EventReporter.getInstance(getContext()).savePurchaseEvent(pageSource, lessonInfo.lessonId, "2", pageInfo);
                            break;
                        case "EBookDetailActivity":
                            EventReporter.getInstance(getContext()).savePurchaseEvent(pageSource, lessonInfo.lessonId, "3", pageInfo);
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            if (groupBuying != null
                    && groupBuying.groupBuyList != null
                    && groupBuying.groupBuyList.size() > 0) {
                // Any list of two or more offers shows only its first two, so positions are always
                // 0 or 1.
                return groupBuying.groupBuyList.size() >= 2 ? 2 : 1;
            } else {
                return 0;
            }
        }
    }

    private static String twoDigits(long n) {
        // Values from 1 to 9 get a leading zero, 10 and above are printed as is, and zero or
        // negative values give "00". For example, 7 gives "07".
        return (n > 0) ? ((n < 10) ? ("0" + n) : (n + "")) : "00";
    }

    public static String formatCountdown(long duration) {
        String res = null;

        // Negative durations also take this branch, and twoDigits turns the negative seconds into
        // "00", giving "00:00:00".
        if (duration < 60000) {
            duration %= 60000;
            long seconds = duration / 1000;
            res = "00:00:" + twoDigits(seconds);
        } else if (duration >= 60000 && duration < 3600000) {
            // Has no effect here, since duration is already below one hour. For example, 125,000
            // ms gives 2 minutes and 5 seconds, so "00:02:05".
            duration %= 3600000;
            long minutes = duration / 60000;
            long seconds = (duration % 60000) / 1000;
            res = "00:" + twoDigits(minutes) + ":" + twoDigits(seconds);
        } else {
            // Hours are not capped. For example, 3,725,000 ms gives 1 h, 2 min and 5 s, so
            // "01:02:05", and 100 hours prints as "100".
            long hours = duration / 3600000;
            duration %= 3600000;
            long minutes = duration / 60000;
            long seconds = (duration % 60000) / 1000;
            res = twoDigits(hours) + ":" + twoDigits(minutes) + ":" + twoDigits(seconds);
        }
        return res;
    }

    public interface TimerCallback {
        void onTimeDone();
    }

}
