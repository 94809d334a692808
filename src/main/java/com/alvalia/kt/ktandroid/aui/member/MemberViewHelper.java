/*
 * Turns each HomeVipInfo module from the server into a RecyclerView view type, and each view type
 * into an inflated holder, so MemberAdapter can route every row through two static lookups.
 * getItemType switches on the module's type string. For most list-based modules it picks the real
 * view type only when the list holds at least one entry, and otherwise leaves 0. createViewHolder
 * switches on that integer and inflates the matching layout. Both switches must stay in step with
 * the casts in MemberAdapter.onBindViewHolder, where a holder of the wrong class throws
 * ClassCastException.
 */
package com.alvalia.kt.ktandroid.aui.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.BlankViewHolder;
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

/**
 * Holds only constants and static methods and keeps no state, so its lookups do not depend on call
 * order.
 */
public class MemberViewHelper {

    //空白占位
    public  static final int VIEW_BLANK = 100;

    //banner 图，没有专用布局，按默认空白布局处理
    public static final int VIEW_VIP_GIVE_GIFT_MODULE = 1;

    //会员卡
    public static final int VIEW_VIP_CARD = 2;

    //VIP会员和Banner合并成一个综合的类型。
    public static final int VIEW_VIP_BANNER_WITH_CARD = 3;

    //孔金
    public static final int VIEW_VIP_KONG_KIM = 4;


    //单个专区卡片
    public static final int VIEW_VIP_FLEXIBLE_MODULE = 5;

    //多个专区卡片
    public static final int VIEW_VIP_MORE_CARD = 6;

    //四节课
    public static final int VIEW_VIP_FOUR_LESSON = 7;

    //vip专享课
    public static final int VIEW_VIP_LESSON_BASE = 8;

    //竖图
    public static final int VIEW_VIP_VERTICAL_PICTURE = 9;

    //我的资源，听每日一课
    public static final int VIEW_VIP_LISTEN_BASE = 10;

    //小标题
    public static final int VIEW_VIP_BASE_MODULE_TITLE = 11;

    //单个打卡
    public static final int VIEW_VIP_PUNCH_ONE = 12;

    //打卡列表
    public static final int VIEW_VIP_PUNCH_TWO = 13;

    //单本音频
    public static final int VIEW_VIP_SINGLE_AUDIO = 15;

    //横版音频
    public static final int VIEW_VIP_HORIZONTAL_BOOK = 16;

    //竖版
    public static final int VIEW_VIP_VERTICAL_BOOK = 18;




    /**
     * Depends only on homeVipInfo.type and, for some types, on its list fields. It runs from
     * getItemViewType for every position, so it must stay cheap and give the same answer for the
     * same item.
     */
    public static int getItemType(HomeVipInfo homeVipInfo){

        //未识别的类型或列表为空时返回0，按默认空白布局处理
        int viewType = 0;
        // homeVipInfo.type must not be null, because a switch on a null String throws
        // NullPointerException. This includes entries built locally, such as the blank and merged
        // ones. Matching is exact and case-sensitive.
        switch (homeVipInfo.type){

            //banner 图
            case "banner":
                // The adapter has no bind case for this value either, so a standalone banner shows
                // as an empty row.
                viewType = VIEW_VIP_GIVE_GIFT_MODULE;
                break;

            //会员卡
            case  "vipCard":
            // banner_vip is the entry MemberFragment builds by merging a leading banner with the
            // vipCard after it. Mapping it to the same type means VipCardHolder draws it,
            // receiving the merged item with its bannerList and vipCardList.
            case "banner_vip":
                viewType = VIEW_VIP_CARD;
                break;

            case "kongKim":
                // Example: a kongKim module with an empty kongKimList keeps viewType 0, gets the
                // default layout_blank holder and is never bound, instead of a kongKim row with
                // nothing to show.
                if(homeVipInfo.kongKimList!=null && !homeVipInfo.kongKimList.isEmpty()){
                    viewType = VIEW_VIP_KONG_KIM;
                }
                break;

            // Unlike the other card modules, singleFlexibleCard is not checked for content, so
            // VipFlexibleCardHolder receives the item whatever its fields hold.
            case "singleFlexibleCard":
                viewType = VIEW_VIP_FLEXIBLE_MODULE;
                break;

            case "moreFlexibleCard":
                if(homeVipInfo.flexibleCardList!=null && !homeVipInfo.flexibleCardList.isEmpty()){
                    viewType = VIEW_VIP_MORE_CARD;
                }
                break;

            case "vipFourLesson":
                if(homeVipInfo.lessonList!=null && !homeVipInfo.lessonList.isEmpty()){
                    viewType = VIEW_VIP_FOUR_LESSON;
                }
                break;

            case "vipLesson":
                if(homeVipInfo.lessonList!=null && !homeVipInfo.lessonList.isEmpty()){
                    viewType = VIEW_VIP_LESSON_BASE;
                }
                break;

            case "verticalImg":
                if(homeVipInfo.verticalImgList!=null && !homeVipInfo.verticalImgList.isEmpty()){
                    viewType = VIEW_VIP_VERTICAL_PICTURE;
                }

                break;

            //我的资源，听每日一课
            case "userResource":
                // Two levels are checked here: userResourceList must be present, and its
                // articleViews list must be present and non-empty, before the listen row is used.
                if(homeVipInfo.userResourceList!=null && homeVipInfo.userResourceList.articleViews!=null && !homeVipInfo.userResourceList.articleViews.isEmpty()){
                    viewType = VIEW_VIP_LISTEN_BASE;
                }
                break;

            //纯标题
            case "pureTitle":
                viewType = VIEW_VIP_BASE_MODULE_TITLE;
                break;


            //空白占位
            case "blank":
                // Matches the placeholder MemberFragment inserts when the first module is not a
                // banner. It has its own type 100, separate from the 0 used for unrecognized
                // modules, so it is inflated from layout_blank_place rather than layout_blank.
                viewType = VIEW_BLANK;
                break;

            //单个打卡
            case "singlePunch":
                // singlePunch is a single object rather than a list, so only its presence is
                // checked.
                if(homeVipInfo.singlePunch!=null){
                    viewType = VIEW_VIP_PUNCH_ONE;
                }

                break;

            //打卡列表
            case "punchList":
                if(homeVipInfo.punchList!=null && !homeVipInfo.punchList.isEmpty()){
                    viewType = VIEW_VIP_PUNCH_TWO;
                }
                break;


            //横版音频
            case "audiobook":
                // The three audio book types take their view type without any content check.
                viewType = VIEW_VIP_HORIZONTAL_BOOK;
                break;

            //单本音频
            case "singleAudioBook":
                viewType = VIEW_VIP_SINGLE_AUDIO;
                break;

            //竖版
            case "lineAudioBook":
                viewType = VIEW_VIP_VERTICAL_BOOK;
                break;


        }



        return viewType;
    }

    /**
     * Called by MemberAdapter.onCreateViewHolder with a value from getItemType. Each layout is
     * inflated with attachToRoot false, so the parent supplies layout params while RecyclerView
     * attaches the view itself. The holder class chosen for a type must be the one the adapter
     * casts to for that type.
     */
    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType){


        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {

            case MemberViewHelper.VIEW_BLANK:
                viewHolder = new BlankViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_blank_place,parent,false));
                break;

            //会员中心的会员卡
            case MemberViewHelper.VIEW_VIP_CARD:
                // Also serves the merged banner_vip entry, since getItemType maps it to this view
                // type.
                viewHolder = new VipCardHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_vip_card, parent,false));
                break;


            //会员中心Banner图和会员卡合并在一块的。
            case MemberViewHelper.VIEW_VIP_BANNER_WITH_CARD:
                viewHolder = new VipBannerWithCardHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_vip_banner_with_card, parent,false));
                break;

            case MemberViewHelper.VIEW_VIP_KONG_KIM:
                viewHolder = new VipKongKimHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_vip_kong_kim, parent,false));
                break;

            case MemberViewHelper.VIEW_VIP_FLEXIBLE_MODULE:
                viewHolder = new VipFlexibleCardHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_single_card_module, parent,false));
                break;


            case MemberViewHelper.VIEW_VIP_MORE_CARD:
                viewHolder = new VipMoreCardHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_vip_more_card, parent,false));
                break;

            case MemberViewHelper.VIEW_VIP_FOUR_LESSON:
                viewHolder = new VipFourLessonHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_vip_four_lesson, parent,false));
                break;

            case MemberViewHelper.VIEW_VIP_BASE_MODULE_TITLE:
                viewHolder = new VipSingleTitleHolder(LayoutInflater.from(context).inflate(R.layout.common_home_vip_module_title, parent,false));
                break;

            case MemberViewHelper.VIEW_VIP_LESSON_BASE:
                viewHolder = new VipLessonHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_lesson_base, parent,false));
                break;

            case MemberViewHelper.VIEW_VIP_VERTICAL_PICTURE:
                viewHolder = new VipVerticalImgHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_vertical_picture_modulel_base, parent,false));
                break;

            case MemberViewHelper.VIEW_VIP_LISTEN_BASE:
                viewHolder = new VipUserResourceHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_listen_everyday_base, parent,false));
                break;

            case MemberViewHelper.VIEW_VIP_PUNCH_ONE:
                viewHolder = new VipPunchOneViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_vip_punch_one, parent,false));
                break;

            case MemberViewHelper.VIEW_VIP_PUNCH_TWO:
                viewHolder = new VipPunchTwoOrFourHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_vip_punch_two, parent,false));
                break;


            //单本音频
            case MemberViewHelper.VIEW_VIP_SINGLE_AUDIO:
                viewHolder = new VipSingleAudioBookHolder(LayoutInflater.from(context).inflate(R.layout.layout_vip_chose_single_audio_book, parent,false));
                break;

            //横版音频
            case MemberViewHelper.VIEW_VIP_HORIZONTAL_BOOK:
                // Both book view types share VipAudioBookViewHolder and differ only in the
                // inflated layout. The adapter calls bindGridPages or bindVerticalPages by view
                // type, so a layout and its bind call must change together.
                viewHolder = new VipAudioBookViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_vip_grid_book, parent,false));
                break;

            //竖版
            case MemberViewHelper.VIEW_VIP_VERTICAL_BOOK:
                viewHolder = new VipAudioBookViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_vip_vertical_book, parent,false));
                break;

            default:
                // Reached by 0 from unrecognized or empty modules and by VIEW_VIP_GIVE_GIFT_MODULE
                // from banners. It inflates layout_blank, a different layout from the
                // layout_blank_place used for VIEW_BLANK.
                viewHolder = new BlankViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_blank,parent,false));
                break;
        }
        // Never null, since the default branch gives every viewType a holder, as RecyclerView
        // requires of onCreateViewHolder.
        return viewHolder;
    }
}
