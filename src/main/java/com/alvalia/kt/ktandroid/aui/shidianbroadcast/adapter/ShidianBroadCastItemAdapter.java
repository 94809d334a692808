/*
 * Shows one section's broadcasts as rows with a cover, title, lecturer name, duration and a play
 * or stop icon. Each bind reads the item's playing flag, which DayItemView sets beforehand, to
 * pick the icon and to swap the plain title for a marquee title. Tapping the row posts a
 * BroadCastClickEvent on the default EventBus with the item's id and bound position. Tapping the
 * cover, name or name label opens the personal home page for the item's user id.
 */
package com.alvalia.kt.ktandroid.aui.shidianbroadcast.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.corelibrary.widget.MarqueeTextView;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.aui.shidianbroadcast.model.BroadcastItem;
import com.alvalia.kt.ktandroid.event.BroadCastClickEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShidianBroadCastItemAdapter extends RecyclerView.Adapter {

    /**
     * The empty list is replaced by the constructor argument, so items refers to the caller's own
     * list. getItems returns that same list, which lets DayItemView update playing flags in place
     * before calling notifyDataSetChanged.
     */
    private List<BroadcastItem> items = new ArrayList<>();

    public ShidianBroadCastItemAdapter(List<BroadcastItem> items) {
        this.items = items;
    }

    public List<BroadcastItem> getItems() {
        return items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(BaseApplication.appContext).inflate(R.layout.item_shidian_broadcast, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final BroadcastItem item = items.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;

        ImageLoader.load(holder.itemView.getContext(), item.getCoverUrl(), viewHolder.cover, R.drawable.default_pic_80_80);
        viewHolder.title.setText(item.getTitle());
        viewHolder.name.setText(item.getName());
        viewHolder.duration.setText(item.getDuration());
        // Both branches set the icon, visibility and text of the title pair because holders are
        // reused. Otherwise a holder last bound to a playing item would keep its marquee shown for
        // a stopped one.
        if (item.isPlaying()) {
            viewHolder.playStatus.setImageDrawable
                    (BaseApplication.appContext.getResources().getDrawable(R.drawable.selector_ic_shidian_radio_station_stop));
            viewHolder.title.setVisibility(View.GONE);
            viewHolder.titleMarquee.setText(item.getTitle());
            viewHolder.titleMarquee.setVisibility(View.VISIBLE);
        } else {
            viewHolder.playStatus.setImageDrawable
                    (BaseApplication.appContext.getResources().getDrawable(R.drawable.selector_ic_shidian_radio_station_play));
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.title.setText(item.getTitle());
            viewHolder.titleMarquee.setVisibility(View.GONE);
            viewHolder.titleMarquee.setText("");
        }

        // Listeners are set again on every bind and replace those of the item the holder showed
        // before, so each tap reports the item now shown.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    // The position is the one captured when this holder was bound, and the id is
                    // turned into a string for the event.
                    EventBus.getDefault().post(new BroadCastClickEvent(String.valueOf(item.getId()), position));
                }
            }
        });

        viewHolder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover, name and name label all open the same page, keyed by the item's user
                // id.
                PersonalHomeActivity.launch(BaseApplication.appContext, item.getUserId());
            }
        });

        viewHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalHomeActivity.launch(BaseApplication.appContext, item.getUserId());
            }
        });

        viewHolder.nameLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalHomeActivity.launch(BaseApplication.appContext, item.getUserId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;//音乐海报
        TextView title;//标题
        TextView name;//讲师
        TextView nameLabel;
        TextView duration;//时长
        ImageView playStatus;//播放状态
        MarqueeTextView titleMarquee;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            title = itemView.findViewById(R.id.title_tv);
            name = itemView.findViewById(R.id.name_tv);
            nameLabel = itemView.findViewById(R.id.name_label_tv);
            duration = itemView.findViewById(R.id.duration_tv);
            playStatus = itemView.findViewById(R.id.play_status_iv);
            titleMarquee = itemView.findViewById(R.id.title_marquee_tv);
        }
    }

}
