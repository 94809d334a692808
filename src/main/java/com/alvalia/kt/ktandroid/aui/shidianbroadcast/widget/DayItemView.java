/*
 * Renders one day of the broadcast schedule: a heading ("今天" for today, otherwise the day with its
 * month), then two sections, each a RecyclerView of broadcast rows driven by a
 * ShidianBroadCastItemAdapter. setData turns each section's radio infos into BroadcastItem
 * objects, marks the items matching the music player's current track, and installs a new adapter;
 * a section with no radios is hidden. refresh later re-runs the same marking over the adapters'
 * existing lists and redraws them, so play state follows the player without new data. initView
 * runs from every constructor and must succeed first, since the other methods read the views it
 * looks up.
 */
package com.alvalia.kt.ktandroid.aui.shidianbroadcast.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.shidianbroadcast.model.BroadcastItem;
import com.alvalia.kt.ktandroid.aui.shidianbroadcast.adapter.ShidianBroadCastItemAdapter;
import com.alvalia.kt.ktandroid.base.list.baselist.ItemDivider;
import com.alvalia.kt.ktandroid.music.player.MusicPlayerManager;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.task.shidianbroadcastlist.GetBroadCastResult;
import com.alvalia.kt.util.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class DayItemView extends FrameLayout {
    private Context context;
    private TextView title, subTitle;// 今天或日期、月份
    private LinearLayout titleLayout;// 标题布局
    private ImageView dayLightIcon;// 白天小图标
    public RecyclerView dayRecyclerView;// 白天recyclerview
    private LinearLayout dayLightLayout;// 白天布局
    private ImageView nightLightIcon;// 黑夜小图标
    public RecyclerView nightRecyclerView;// 黑夜recyclerview
    private LinearLayout nightLightLayout;
    private LinearLayout mainLayout;
    private FrameLayout parentView;

    /**
     * Kept so that refresh can re-mark and redraw the lists built by the last setData.
     */
    private ShidianBroadCastItemAdapter dayAdapter;
    private ShidianBroadCastItemAdapter nightAdapter;

    public DayItemView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DayItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DayItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DayItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The inflater comes from the view's own context. If the service is missing, every view
        // field stays null and setData later returns at its title check.
        LayoutInflater infService = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (infService == null) return;
        // Attaching to this view makes inflate return this view, so the lookups below search the
        // layout now inside it.
        View itemView = infService.inflate(R.layout.layout_broadcast_day_item, this, true);
        title = itemView.findViewById(R.id.tv_title);
        subTitle = itemView.findViewById(R.id.tv_sub_title);
        titleLayout = itemView.findViewById(R.id.fl_title);
        dayLightIcon = itemView.findViewById(R.id.iv_day_light);
        dayRecyclerView = itemView.findViewById(R.id.rv_day_light);
        dayLightLayout = itemView.findViewById(R.id.ll_day_light);
        nightLightIcon = itemView.findViewById(R.id.iv_night_light);
        nightRecyclerView = itemView.findViewById(R.id.rv_night_light);
        nightLightLayout = itemView.findViewById(R.id.ll_night_light);
        mainLayout = itemView.findViewById(R.id.ll_main);
        parentView = itemView.findViewById(R.id.parent_view);
    }

    public void setData(GetBroadCastResult.DataBean.InformationBean.RadiosBean radiosBean) {
        // Returns on null data, and also on a null title, which means initView did not inflate the
        // layout.
        if (radiosBean == null) return;
        // 标题
        if (title == null) return;

        // Both branches set the subtitle's visibility because a recycled row may have shown the
        // other case. For example, day 5 of month 3 shows title 5 and subtitle "3月".
        if (radiosBean.isIsToday()) {// 判断是否是今天
            title.setText("今天");
            subTitle.setVisibility(GONE);
        } else {
            title.setText(radiosBean.getDay());
            subTitle.setVisibility(VISIBLE);
            subTitle.setText(radiosBean.getMonth() + "月");
        }

        // 处理白天直播
        bindUpRadios(radiosBean.getUpRadios());

        // 处理夜晚直播
        bindDownRadios(radiosBean.getDownRadios());
    }

    /**
     * 处理白天直播
     */
    private void bindUpRadios(GetBroadCastResult.DataBean.InformationBean.RadiosBean.UpRadiosBean upRadios) {
        // A missing section, a missing list or an empty list all hide the section, so a recycled
        // row does not show the previous day's broadcasts.
        if (upRadios == null || upRadios.getRadioInfos() == null || upRadios.getRadioInfos().size() == 0) {
            if (dayLightLayout != null) {
                dayLightLayout.setVisibility(GONE);
            }
            return;
        }
        // Shown again here because an earlier bind may have hidden it.
        if (dayLightLayout != null) {
            dayLightLayout.setVisibility(VISIBLE);
        }
        // 太阳还是月亮
        if (upRadios.isIsDay()) {
            dayLightIcon.setImageResource(R.drawable.icon_broadcast_day_sun);
        } else {
            dayLightIcon.setImageResource(R.drawable.icon_broadcast_day_night);
        }

        // 处理数据
        List<GetBroadCastResult.DataBean.InformationBean.RadiosBean.UpRadiosBean.RadioInfosBean> itemsData;
        itemsData = upRadios.getRadioInfos();

        List<BroadcastItem> broadcastItems = new ArrayList<>();
        // 处理成统一界面封装对象
        for (int i = 0; i < itemsData.size(); i++) {
            // Each radio info becomes one BroadcastItem in the same order, so adapter positions
            // match the order of getRadioInfos.
            broadcastItems.add(BroadcastItem.fromRadioInfo(itemsData.get(i)));
        }

        // 处理recyclerview
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        // Marking happens before the adapter is built, so the first bind already shows the right
        // play icon and title view.
        markPlaying(broadcastItems);
        dayAdapter = new ShidianBroadCastItemAdapter(broadcastItems);
        // With nested scrolling off, the inner list does not scroll on its own and leaves
        // scrolling to the enclosing list.
        dayRecyclerView.setNestedScrollingEnabled(false);
        dayRecyclerView.setLayoutManager(linearLayoutManager);
        dayRecyclerView.setAdapter(dayAdapter);

        // 添加分割线
        if (dayRecyclerView.getItemDecorationCount() == 0) {
            ItemDivider dayDivider = new ItemDivider(BaseApplication.appContext, DividerItemDecoration.VERTICAL, false,
                    getResources().getColor(R.color.color_ececec),
                    getResources().getColor(R.color.color_fafafa),
                    SizeUtils.dpToPx(15.0F), SizeUtils.dpToPx(15.0F));
            dayRecyclerView.addItemDecoration(dayDivider);
        }
    }

    /**
     * 处理黑夜直播
     */
    private void bindDownRadios(GetBroadCastResult.DataBean.InformationBean.RadiosBean.DownRadiosBean downRadios) {
        // Mirrors bindUpRadios for the second section, with its own layout, icon, list and
        // adapter.
        if (downRadios == null || downRadios.getRadioInfos() == null || downRadios.getRadioInfos().size() == 0) {
            if (nightLightLayout != null) {
                nightLightLayout.setVisibility(GONE);
            }
            return;
        }
        if (nightLightLayout != null) {
            nightLightLayout.setVisibility(VISIBLE);
        }
        // 太阳还是月亮
        if (downRadios.isIsDay()) {
            nightLightIcon.setImageResource(R.drawable.icon_broadcast_day_sun);
        } else {
            nightLightIcon.setImageResource(R.drawable.icon_broadcast_day_night);
        }

        // 处理数据
        List<GetBroadCastResult.DataBean.InformationBean.RadiosBean.UpRadiosBean.RadioInfosBean> itemsData;
        itemsData = downRadios.getRadioInfos();

        List<BroadcastItem> broadcastItems = new ArrayList<>();
        // 处理成统一界面封装对象
        for (int i = 0; i < itemsData.size(); i++) {
            broadcastItems.add(BroadcastItem.fromRadioInfo(itemsData.get(i)));
        }

        // 处理recyclerview
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        markPlaying(broadcastItems);
        nightAdapter = new ShidianBroadCastItemAdapter(broadcastItems);
        nightRecyclerView.setNestedScrollingEnabled(false);
        nightRecyclerView.setLayoutManager(linearLayoutManager);
        nightRecyclerView.setAdapter(nightAdapter);

        // 添加分割线
        if (nightRecyclerView.getItemDecorationCount() == 0) {
            ItemDivider dayDivider = new ItemDivider(BaseApplication.appContext, DividerItemDecoration.VERTICAL, false,
                    getResources().getColor(R.color.color_ececec),
                    getResources().getColor(R.color.color_fafafa),
                    SizeUtils.dpToPx(15.0F), SizeUtils.dpToPx(15.0F));
            nightRecyclerView.addItemDecoration(dayDivider);
        }
    }

    /**
     * Re-marks the items on the existing lists and redraws both adapters. A section whose adapter
     * was never built is still null and is skipped.
     */
    public void refresh() {
        if (dayAdapter != null) {
            markPlaying(dayAdapter.getItems());
            dayAdapter.notifyDataSetChanged();
        }

        if (nightAdapter != null) {
            markPlaying(nightAdapter.getItems());
            nightAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An item counts as playing only if its id equals the current track's articleId and the player
     * is playing. For example, with articleId "42" playing, items "41" and "42" become false and
     * true; with the player paused, both become false.
     */
    private void markPlaying(List<BroadcastItem> items) {
        if (items == null || items.size() == 0) {
            return;
        }

        // Player state is read once, so every item in one call is marked against the same
        // snapshot.
        boolean isplaying = MusicPlayerManager.isPlaying();
        MusicModel songModel = MusicPlayerManager.getCurrentMusic();
        // With no current music, or an empty id, every item is unmarked and the method returns
        // before the loop.
        if (songModel == null || songModel.articleId == null ||
                songModel.articleId.length() == 0) {
            for (BroadcastItem item : items) {
                item.setPlaying(false);
            }
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            BroadcastItem homeListItemModel = items.get(i);
            String albumId = homeListItemModel.getId();
            // albumId is checked first, so a null id is treated as not playing instead of calling
            // equals on null.
            if (albumId != null && albumId.equals(songModel.articleId) && isplaying) {
                homeListItemModel.setPlaying(true);
            } else {
                homeListItemModel.setPlaying(false);
            }
        }
    }
}
