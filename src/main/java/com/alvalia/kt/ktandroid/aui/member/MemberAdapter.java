/*
 * Renders the member home page as one vertical list of mixed modules. setItems replaces the rows
 * wholesale. getItemViewType asks MemberViewHelper for each item's view type, and
 * onCreateViewHolder lets the same helper inflate a matching holder. onBindViewHolder then casts
 * the holder back to that class and passes it the shared Context and the HomeVipInfo at that
 * position. The casts hold only while MemberViewHelper returns, for each view type used here, the
 * holder class cast below.
 */
package com.alvalia.kt.ktandroid.aui.member;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.aui.member.holder.VipAudioBookViewHolder;
import com.alvalia.kt.ktandroid.aui.member.holder.VipBannerWithCardHolder;
import com.alvalia.kt.ktandroid.aui.member.holder.VipCardHolder;
import com.alvalia.kt.ktandroid.aui.member.holder.VipFourLessonHolder;
import com.alvalia.kt.ktandroid.aui.member.holder.VipKongKimHolder;
import com.alvalia.kt.ktandroid.aui.member.holder.VipMoreCardHolder;
import com.alvalia.kt.ktandroid.aui.member.holder.VipPunchOneViewHolder;
import com.alvalia.kt.ktandroid.aui.member.holder.VipPunchTwoOrFourHolder;
import com.alvalia.kt.ktandroid.aui.member.holder.VipSingleAudioBookHolder;
import com.alvalia.kt.ktandroid.task.member.HomeVipInfo;
import com.alvalia.kt.ktandroid.viphome.holder.VipFlexibleCardHolder;
import com.alvalia.kt.ktandroid.viphome.holder.VipLessonHolder;
import com.alvalia.kt.ktandroid.viphome.holder.VipSingleTitleHolder;
import com.alvalia.kt.ktandroid.viphome.holder.VipUserResourceHolder;
import com.alvalia.kt.ktandroid.viphome.holder.VipVerticalImgHolder;

import java.util.ArrayList;

/**
 * Raw adapter type: holders arrive as plain RecyclerView.ViewHolder, which is why every bind below
 * needs an explicit cast.
 */
public class MemberAdapter extends RecyclerView.Adapter {


    private static final String TAG = MemberAdapter.class.getSimpleName();
    /**
     * Passed to every holder's bind call and to MemberViewHelper for inflation; MemberFragment
     * supplies its Activity.
     */
    private Context context;

    /**
     * Adapter-owned copy of the rows, changed only by setItems, so the caller may clear and refill
     * its own list afterwards without touching what is shown.
     */
    ArrayList<HomeVipInfo> items = new ArrayList<>();

    public MemberAdapter(Context context){
        this.context = context;
    }

    /**
     * Copies the given list instead of keeping it, then redraws everything with
     * notifyDataSetChanged, since the new rows are not diffed against the old ones. Passing this
     * adapter's own items list would leave it empty, because clear runs before addAll.
     */
    public void setItems(ArrayList<HomeVipInfo> items){
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return MemberViewHelper.createViewHolder(context,viewGroup,i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        // The type is recomputed from the item, so it matches the holder made in
        // onCreateViewHolder only while getItemType gives the same answer for an unchanged item.
        int type = getItemViewType(position);
        HomeVipInfo homeVipInfo = items.get(position);
        AppLogger.logInfo(TAG,"view type is:"+type);
        // View types with no case here, such as 0 for unrecognized or empty modules and
        // VIEW_VIP_GIVE_GIFT_MODULE for a plain banner, leave the holder unbound.
        switch (type){

            // The placeholder row carries no data, so there is nothing to bind.
            case MemberViewHelper.VIEW_BLANK:
                break;

            case MemberViewHelper.VIEW_VIP_BANNER_WITH_CARD:
                ((VipBannerWithCardHolder)viewHolder).bindData(context,homeVipInfo);
                break;

            case MemberViewHelper.VIEW_VIP_CARD:
                ((VipCardHolder)viewHolder).bind(context,homeVipInfo);
                break;
            case MemberViewHelper.VIEW_VIP_KONG_KIM:
                ((VipKongKimHolder)viewHolder).bind(context,homeVipInfo);
                break;

            case MemberViewHelper.VIEW_VIP_MORE_CARD:
                ((VipMoreCardHolder)viewHolder).bind(context,homeVipInfo);
                break;

            case MemberViewHelper.VIEW_VIP_FOUR_LESSON:
                ((VipFourLessonHolder)viewHolder).bind(context,homeVipInfo);
                break;

            case MemberViewHelper.VIEW_VIP_BASE_MODULE_TITLE:
                ((VipSingleTitleHolder)viewHolder).bindTo(context,homeVipInfo);
                break;

            case MemberViewHelper.VIEW_VIP_LESSON_BASE:
                ((VipLessonHolder)viewHolder).bindTo(context,homeVipInfo);
                break;

            case MemberViewHelper.VIEW_VIP_VERTICAL_PICTURE:
                ((VipVerticalImgHolder)viewHolder).bindTo(context,homeVipInfo);
                break;

            case MemberViewHelper.VIEW_VIP_LISTEN_BASE:
                ((VipUserResourceHolder)viewHolder).bind(context,homeVipInfo);
                break;

            case MemberViewHelper.VIEW_VIP_FLEXIBLE_MODULE:
                ((VipFlexibleCardHolder)viewHolder).bindTo(context,homeVipInfo);
                break;

            case MemberViewHelper.VIEW_VIP_PUNCH_ONE:
                ((VipPunchOneViewHolder)viewHolder).bind(context,homeVipInfo);
                break;

            case MemberViewHelper.VIEW_VIP_PUNCH_TWO:
                ((VipPunchTwoOrFourHolder)viewHolder).bind(context,homeVipInfo);
                break;

            //单本音频
            case MemberViewHelper.VIEW_VIP_SINGLE_AUDIO:
                ((VipSingleAudioBookHolder)viewHolder).bind(context,homeVipInfo,"vip","0");
                break;

            //横版音频
            case MemberViewHelper.VIEW_VIP_HORIZONTAL_BOOK:
                ((VipAudioBookViewHolder)viewHolder).bindGridPages(context,homeVipInfo,"vip","0",true);
                break;

            //竖版
            case MemberViewHelper.VIEW_VIP_VERTICAL_BOOK:
                ((VipAudioBookViewHolder)viewHolder).bindVerticalPages(context,homeVipInfo,"vip","0",1);
                break;

        }


    }

    @Override
    public int getItemCount() {
        // Zero until the first setItems call, so the list starts empty.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // RecyclerView calls this for each position; the value is what onCreateViewHolder receives
        // and what onBindViewHolder switches on.
        return  MemberViewHelper.getItemType(items.get(position));
    }


}
