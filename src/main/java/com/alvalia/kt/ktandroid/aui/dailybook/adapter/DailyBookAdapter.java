/*
 * Multi-type RecyclerView adapter that builds each row's view tree in code instead of inflating a
 * layout, then binds it from a TomorrowBookBean or a TodayBookBean. onCreateDefViewHolder picks
 * the tree by viewType. The TomorrowBookBean type gets a cover, title, countdown text and a row of
 * three equal-width buttons. Every other type gets a title and one listen button. convert then
 * sets texts by the same view ids, so both methods must agree on which ids exist for each type.
 * The static helpers share text styling and the dp-to-pixel conversion.
 */
package com.alvalia.kt.ktandroid.aui.dailybook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.dailybook.bean.TodayBookBean;
import com.alvalia.kt.ktandroid.model.dailybook.bean.TomorrowBookBean;
import com.alvalia.kt.ktandroid.task.newhome.AudioBookCommonBean;

import java.util.Locale;

/**
 * 每日一书列表：明日预告（封面、书名、上线倒计时、预约提醒和开通会员）与往期每日书单（书名、立即收听）。
 * 整张卡片（ff_parent）和其中的按钮都以子控件点击交给页面处理。支持上拉加载更多。
 */
public class DailyBookAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements LoadMoreModule {

    public DailyBookAdapter() {
        super();
        // Child clicks are reported only for these ids. Tomorrow rows contain all four, while
        // other rows contain only ff_parent and tv_immediately_listen.
        addChildClickViewIds(R.id.ff_parent, R.id.tv_immediately_listen, R.id.view_remind_bg, R.id.view_bg_join_vip);
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        FrameLayout card = new FrameLayout(context);
        // The card root carries ff_parent, so a tap anywhere on the card is reported as a child
        // click.
        card.setId(R.id.ff_parent);
        // RecyclerView.LayoutParams are used because the card is the item root that the
        // RecyclerView attaches directly.
        card.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(context, 16);
        content.setPadding(padding, padding, padding, padding);
        card.addView(content);
        // viewType comes from the item's MultiItemEntity type, so only items whose type equals
        // TomorrowBookBean.ITEM_TYPE get the preview tree.
        if (viewType == TomorrowBookBean.ITEM_TYPE) {
            ImageView cover = new ImageView(context);
            cover.setId(R.id.iv_cover);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The cover is fixed at 90 by 120 dp, converted to pixels by dp().
            content.addView(cover, new LinearLayout.LayoutParams(dp(context, 90), dp(context, 120)));
            content.addView(textView(context, R.id.tv_title, 17, "#333333"));
            content.addView(textView(context, R.id.tv_time, 13, "#999999"));
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // weight() gives each button zero width and weight 1, so the three buttons split the
            // row equally.
            buttons.addView(button(context, R.id.view_remind_bg), weight());
            buttons.addView(button(context, R.id.tv_immediately_listen), weight());
            buttons.addView(button(context, R.id.view_bg_join_vip), weight());
            content.addView(buttons);
        } else {
            content.addView(textView(context, R.id.tv_title, 16, "#333333"));
            // Added without params, so the vertical LinearLayout gives it full width and wrapped
            // height, and CENTER gravity centres the label across the row.
            content.addView(button(context, R.id.tv_immediately_listen));
        }
        return createBaseViewHolder(card);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MultiItemEntity item) {
        if (item instanceof TomorrowBookBean) {
            TomorrowBookBean tomorrow = (TomorrowBookBean) item;
            AudioBookCommonBean book = tomorrow.getAudioBookCommon();
            // A null AudioBookCommon still clears the title and passes a null URL to the image
            // loader.
            holder.setText(R.id.tv_title, book == null ? "" : book.title);
            ImageLoader.load(getContext(), book == null ? null : book.imgUrl, (ImageView) holder.getView(R.id.iv_cover));
            // Each part is zero-padded to at least two digits. For example, hour 1, min 5, sec 9
            // gives 距上线 01:05:09, and an hour of 123 prints as 123.
            holder.setText(R.id.tv_time, String.format(Locale.getDefault(), "距上线 %02d:%02d:%02d",
                    tomorrow.getHour(), tomorrow.getMin(), tomorrow.getSec()));
            holder.setText(R.id.view_remind_bg, tomorrow.isReserve() ? "已预约" : "预约提醒");
            holder.setText(R.id.tv_immediately_listen, "立即收听");
            holder.setText(R.id.view_bg_join_vip, "开通会员");
        } else if (item instanceof TodayBookBean) {
            TodayBookBean today = (TodayBookBean) item;
            // Today rows have no cover or time view, so only the two ids built in the other branch
            // are bound.
            holder.setText(R.id.tv_title, today.getTitle());
            holder.setText(R.id.tv_immediately_listen, "立即收听");
        }
    }

    /**
     * The size is in sp, so it follows the system font scale. color must be a string
     * Color.parseColor accepts, or it throws IllegalArgumentException.
     */
    private static TextView textView(Context context, int id, int sizeSp, String color) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(Color.parseColor(color));
        return view;
    }

    private static TextView button(Context context, int id) {
        // Buttons are styled text views: 14 sp blue text, centred, with 8 dp padding on every
        // side.
        TextView view = textView(context, id, 14, "#3C8EE7");
        view.setGravity(Gravity.CENTER);
        int padding = dp(context, 8);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private static LinearLayout.LayoutParams weight() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }

    /**
     * Converts dp to pixels with the display density and truncates the result. For example, 90 dp
     * at density 2.75 is 247.5, which becomes 247 px.
     */
    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
