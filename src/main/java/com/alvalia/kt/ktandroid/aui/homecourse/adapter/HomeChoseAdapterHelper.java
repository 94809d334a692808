/*
 * Maps each home-feed module record to a numeric RecyclerView view type, and builds the matching
 * ViewHolder for that number. getViewType reads the module's type string to choose a number; for
 * some types it also reads the page type or checks whether the module's payload is present.
 * createViewHolder switches on that same number, inflates a layout into the given parent and wraps
 * it in a holder class. The two methods share only this numbering, so a new module needs a
 * matching case in both switches or it is drawn as a blank view. Both methods are static and keep
 * no state between calls.
 */
package com.alvalia.kt.ktandroid.aui.homecourse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeActivityHolder;
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeBannerHolder;
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeBookGridHolder;
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeBookSixHolder;
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeCarefullyChosenContentHolder;
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeCarefullyChosenHeadHolder;
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeCouserDoubleHolder;
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeCouserOneHolder;
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeGoodHolder;
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeHotContentHoder;
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeKingKongHolder;
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeTodayFreeHodler;
import com.alvalia.kt.ktandroid.aui.HomeBolck.TenBookHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.BannerBookHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.BlankViewHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.BlockHeadViewHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.ClassificationSearchHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.CommonBarViewHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.CourseABEbookHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.HengTongImgHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.HomeUserResourceHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.LabelHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.LabelNewHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.MultiRankViewHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.NoHeadAudioBookViewHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.PublicCourseHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.PunchActivityTwoOrFourHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.PunchOneViewHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.PunchTwoViewHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.QuickStartHorizontalHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.RankListHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.SdUserViewHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.ShidianRadioHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.SingleAudioBookHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.SingleCourseHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.SingleEbookHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.SingleImageTextseHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.TenGoodSingleHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.TenRadioHolder;
import com.alvalia.kt.ktandroid.aui.homelabel.holder.TrailVipAdHolder;
import com.alvalia.kt.ktandroid.aui.listenaudiobook.holder.ListenAbCOneBookDealHolder;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;

/**
 * Has no fields, and both methods are static, so callers use them without an instance.
 */
public class HomeChoseAdapterHelper {

    /**
     * 获取viewType
     * <p>
     * Returns 0 when the module is unknown or has no data; 0 falls back to a blank view.
     */
    public static int getViewType(HomeChoseInfo homeChoseInfo, String pageType) {
        // A switch on a String compares with equals, so matching is case-sensitive. A null type
        // makes the switch throw NullPointerException, and homeChoseInfo itself must not be null.
        // Several labels can share a number: rankList and eBookRankList both give 5, and so both
        // get the same RankListHolder.
        switch (homeChoseInfo.type) {
            // tenBook gives 1, which createViewHolder turns into a TenBookHolder on
            // layout_home_chose_tenbook.
            case "tenBook":
                return 1;
            case "quickStarts":
                return 2;
            case "growthLibrary":
                return 3;
            case "radioStation":
                return 4;
            case "rankList":
            case "eBookRankList":
                return 5;
            case "audiobook":
                return 6;
            case "lesson":
                return 7;
            // feed gives 8, a HomeHotContentHoder on layout_home_title_recycle. Several other
            // numbers below (36, 88, 91, 92, 951, 952) inflate that same layout with different
            // holders.
            case "feed":
                return 8;
            case "sdUser":
                return 9;
            case "bannerBook":
                return 11;
            case "indexTag":
                // pageType is read only here and for banner, and it must be non-null for these two
                // types because equals is called on it. Example: indexTag on page "home" gives 28,
                // a LabelNewHolder; on any other page it gives 12, a LabelHolder.
                return pageType.equals("home") ? 28 : 12;
            case "banner":
                // Example: banner on page "tagTwo" gives 13, which inflates
                // layout_home_label_banner. Every other page gives 32, which inflates
                // layout_home_banner_new. Both are wrapped in HomeBannerHolder.
                return pageType.equals("tagTwo") ? 13 : 32;
            case "multipleRankingList":
                return 14;
            case "singleAudioBook":
                return 15;
            case "singleLesson":
                return 16;
            case "lineAudioBook":
                return 18;
            case "search":
                return 17;
            case "commonLesson":
                return 19;
            case "eBookSingleItem":
                return 20;
            case "eBookList":
                return 21;
            case "eBookLineList":
                return 22;
            case "singleLessonArticle":
                return 23;
            case "lessonArticleList":
                return 24;
            case "commonBar":
                return 29;
            case "topic":
                // From here on, several types check their payload field before returning a number,
                // so a module whose payload is null gets 0 and a blank view rather than its own
                // holder.
                return homeChoseInfo.topic != null ? 30 : 0;
            case "topicList":
                // List checks test for null before isEmpty, and && stops at the first false test,
                // so isEmpty is never called on null. Example: a topicList that is present but
                // holds no items returns 0, not 31.
                return homeChoseInfo.topicList != null && !homeChoseInfo.topicList.isEmpty() ? 31 : 0;
            case "tenRadio":
                return 33;
            case "bigBlockModule":
                return 34;
            case "singleCommodity":
                return homeChoseInfo.singleCommodity != null ? 35 : 0;
            case "commodityList":
                return homeChoseInfo.commodityList != null && !homeChoseInfo.commodityList.isEmpty() ? 36 : 0;
            case "hengtongModular":
                return homeChoseInfo.hengtongModular != null ? 37 : 0;
            case "singlePunch":
                return homeChoseInfo.singlePunch != null ? 38 : 0;
            case "punchList":
                return homeChoseInfo.punchList != null && !homeChoseInfo.punchList.isEmpty() ? 39 : 0;
            case "trialVipAd":
                return homeChoseInfo.trialVipAd != null ? 40 : 0;
            case "bigShot":
                return homeChoseInfo.bigshot != null ? 65 : 0;
            case "userResource":
                // Three tests run in order: the wrapper, its articleViews list, then that list's
                // size. Each later test runs only when the earlier ones pass, so a wrapper whose
                // articleViews is null or empty gives 0.
                return homeChoseInfo.userResourceList != null && homeChoseInfo.userResourceList.articleViews != null && !homeChoseInfo.userResourceList.articleViews.isEmpty() ? 66 : 0;
            // Both book-module types give 90, which createViewHolder turns into a
            // HomeBookGridHolder on layout_home_book_six.
            case "bookWidth36Module":
            case "bookLength3Module":
                return 90;
            case "bookWidthNModule":
                return 89;
            case "lessonWidth24Module":
                return 91;
            case "lessonLengthNModule":
                return 92;
            case "singleShowBookList":
                return 93;
            case "widthCommodityList":
                return 94;
            case "maybeYouLikeModule":
                return 87;
            // 951 and 952 lie outside the range of the other numbers but are matched the same way.
            // Any int works as a view type as long as both switches agree on it.
            case "bestSelectionUser":
                return 951;
            case "bestSelectionContent":
                return 952;
            case "bannerAd":
                return 96;
            case "activityAd":
                return 97;
            case "articleInfo":
                return 101;
            case "todayFree":
                return 104;
        }
        return 0;
    }

    /**
     * 创建视图
     */
    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        // Looks up the number returned by getViewType and builds a holder around a freshly
        // inflated layout. Every branch assigns viewHolder, so the method never returns null.
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 1:
                // Every branch inflates with attachToRoot false. The inflater then returns the new
                // view itself, not the parent, and leaves it detached, since RecyclerView attaches
                // item views on its own. Passing parent still lets the layout's root layout
                // parameters be resolved against it.
                viewHolder = new TenBookHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_chose_tenbook, parent, false));
                break;
            case 8:
                viewHolder = new HomeHotContentHoder(LayoutInflater.from(context).inflate(R.layout.layout_home_title_recycle, parent, false));
                break;
            case 6:
            // 6 (audiobook) and 21 (eBookList) share both the holder class and the grid layout.
            case 21:
                viewHolder = new CourseABEbookHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_grid_book, parent, false));
                break;
            // 18 and 22 use the same CourseABEbookHolder as 6, 21 and 7. Only the inflated layout
            // differs: a vertical book layout here, and a vertical lesson layout for 7.
            case 18:
            case 22:
                viewHolder = new CourseABEbookHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_vertical_book, parent, false));
                break;
            case 7:
                viewHolder = new CourseABEbookHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_vertical_lessson, parent, false));
                break;
            case 11:
                viewHolder = new BannerBookHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_label_banner_head, parent, false));
                break;
            case 12:
                viewHolder = new LabelHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_label_tag, parent, false));
                break;
            case 13:
                viewHolder = new HomeBannerHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_label_banner, parent, false));
                break;
            case 32:
                viewHolder = new HomeBannerHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_banner_new, parent, false));
                break;
            // 34 (bigBlockModule) and 29 (commonBar) inflate the same layout_home_chose_common_bar
            // but wrap it in different holder classes.
            case 34:
                viewHolder = new BlockHeadViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_chose_common_bar, parent, false));
                break;
            case 33:
                viewHolder = new TenRadioHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_ten_radio, parent, false));
                break;
            case 5:
                viewHolder = new RankListHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_chose_rank_list, parent, false));
                break;
            case 2:
                viewHolder = new HomeKingKongHolder(LayoutInflater.from(context).inflate(R.layout.layout_recycleview, parent, false));
                break;
            case 4:
                viewHolder = new ShidianRadioHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_chose_shidian_radio, parent, false));
                break;
            case 9:
                viewHolder = new SdUserViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_chose_sd_user, parent, false));
                break;
            case 14:
                viewHolder = new MultiRankViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_label_multi_rank, parent, false));
                break;
            case 15:
                viewHolder = new SingleAudioBookHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_chose_single_audio_book, parent, false));
                break;
            case 16:
                viewHolder = new SingleCourseHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_label_single_course, parent, false));
                break;
            case 17:
                viewHolder = new ClassificationSearchHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_chose_search, parent, false));
                break;
            case 19:
                viewHolder = new PublicCourseHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_label_public_course, parent, false));
                break;
            case 29:
                viewHolder = new CommonBarViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_chose_common_bar, parent, false));
                break;
            case 28:
                viewHolder = new LabelNewHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_label_new, parent, false));
                break;
            case 20:
                viewHolder = new SingleEbookHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_label_single_ebook, parent, false));
                break;
            case 30:
                viewHolder = new PunchOneViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_chose_punch_one, parent, false));
                break;
            case 31:
                viewHolder = new PunchTwoViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_chose_punch_two, parent, false));
                break;
            case 23:
                viewHolder = new SingleImageTextseHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_single_image_text, parent, false));
                break;
            case 24:
                viewHolder = new NoHeadAudioBookViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_mul_image_text, parent, false));
                break;
            // 38 (singlePunch) repeats the holder and layout of 30 (topic).
            case 38:
                viewHolder = new PunchOneViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_chose_punch_one, parent, false));
                break;
            // 39 (punchList) reuses the punch_two layout of 31 (topicList), but with
            // PunchActivityTwoOrFourHolder instead of PunchTwoViewHolder.
            case 39:
                viewHolder = new PunchActivityTwoOrFourHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_chose_punch_two, parent, false));
                break;
            case 40:
                viewHolder = new TrailVipAdHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_trail_vip_ad, parent, false));
                break;
            case 35:
                viewHolder = new TenGoodSingleHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_ten_good_single, parent, false));
                break;
            case 36:
                viewHolder = new HomeGoodHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_title_recycle, parent, false));
                break;
            case 37:
                viewHolder = new HengTongImgHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_hen_tong_img, parent, false));
                break;
            // 66 (userResource) and 101 (articleInfo) both build a HomeUserResourceHolder on
            // item_home_listen_everyday_base.
            case 66:
                viewHolder = new HomeUserResourceHolder(LayoutInflater.from(context).inflate(R.layout.item_home_listen_everyday_base, parent, false));
                break;
            case 65:
                viewHolder = new ListenAbCOneBookDealHolder(LayoutInflater.from(context).inflate(R.layout.layout_listen_ab_one_book_deal_home, parent, false));
                break;
            case 88:
                viewHolder = new HomeBookGridHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_title_recycle, parent, false));
                break;
            case 90:
                viewHolder = new HomeBookGridHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_book_six, parent, false));
                break;
            case 92:
                viewHolder = new HomeCouserOneHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_title_recycle, parent, false));
                break;
            case 91:
                viewHolder = new HomeCouserDoubleHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_title_recycle, parent, false));
                break;
            // These three numbers, from bookWidthNModule, singleShowBookList and
            // widthCommodityList, get the same blank holder and layout as the default branch.
            case 89:
            case 93:
            case 94:
                viewHolder = new BlankViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_blank, parent, false));
                break;
            case 27:
                viewHolder = new QuickStartHorizontalHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_quick_start_horizontal, parent, false));
                break;
            case 87:
                viewHolder = new HomeBookSixHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_book_six, parent, false));
                break;
            case 951:
                viewHolder = new HomeCarefullyChosenHeadHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_title_recycle, parent, false));
                break;
            case 952:
                viewHolder = new HomeCarefullyChosenContentHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_title_recycle, parent, false));
                break;
            // 96 (bannerAd) and 97 (activityAd) take separate cases but build identical holders on
            // the same layout.
            case 96:
                viewHolder = new HomeActivityHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_activity, parent, false));
                break;
            case 97:
                viewHolder = new HomeActivityHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_activity, parent, false));
                break;
            case 100:
                viewHolder = new HomeTodayFreeHodler(LayoutInflater.from(context).inflate(R.layout.item_home_dakajiangshu, parent, false));
                break;
            case 101:
                viewHolder = new HomeUserResourceHolder(LayoutInflater.from(context).inflate(R.layout.item_home_listen_everyday_base, parent, false));
                break;
            // 104 (todayFree) builds the same holder and layout as 100.
            case 104:
                viewHolder = new HomeTodayFreeHodler(LayoutInflater.from(context).inflate(R.layout.item_home_dakajiangshu, parent, false));
                break;
            // Any number without a case, including 0 from getViewType, gets a BlankViewHolder on
            // layout_blank, so an unknown module still receives a holder.
            default:
                viewHolder = new BlankViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_blank, parent, false));
                break;
        }
        return viewHolder;
    }
}
