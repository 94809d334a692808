/*
 * Turns home-page sections into RecyclerView rows in three linked steps. getType reads a
 * NewHomeInfo's type string and returns an integer view type; for one module it also reads the
 * size of lessonList. createViewHolder inflates a layout for that integer and builds the holder
 * class that matches it. onBindViewHolder reads the holder's itemViewType and passes the matching
 * NewHomeInfo from the list to that holder's bind method. All three functions share one set of
 * integer codes, so a code returned by getType must appear in both if-else chains, or the row gets
 * a blank holder that is never bound.
 */
package com.alvalia.kt.ktandroid.aui.home.listenmember

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeActivityHolder
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeBannerHolder
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeBookGridHolder
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeBookSixHolder
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeCarefullyChosenContentHolder
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeCarefullyChosenHeadHolder
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeCouserDoubleHolder
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeCouserOneHolder
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeGoodHolder
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeHotContentHoder
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeKingKongHolder
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeSingleShowBookHolder
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeTenMinuteAudioHolder
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeTodayFreeHodler
import com.alvalia.kt.ktandroid.aui.HomeBolck.MineActivityHolder
import com.alvalia.kt.ktandroid.aui.HomeBolck.TenBookHolder
import com.alvalia.kt.ktandroid.aui.home.listenmember.holder.AllListenBookHolder
import com.alvalia.kt.ktandroid.aui.home.listenmember.holder.CarefullyChosenBookHolder
import com.alvalia.kt.ktandroid.aui.home.listenmember.holder.DailyCarefullyChosenHolder
import com.alvalia.kt.ktandroid.aui.home.listenmember.holder.HotRankHolder
import com.alvalia.kt.ktandroid.aui.home.listenmember.holder.MasterReadingPartyHolder
import com.alvalia.kt.ktandroid.aui.home.listenmember.holder.MemberAndBannerViewHolder
import com.alvalia.kt.ktandroid.aui.home.listenmember.holder.OnceWeekReadBookHolder
import com.alvalia.kt.ktandroid.aui.home.listenmember.holder.VerticalBookHolder
import com.alvalia.kt.ktandroid.aui.homelabel.holder.BlankViewHolder
import com.alvalia.kt.ktandroid.aui.homelabel.holder.SdUserViewHolder
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo

/**
 * Holds only a companion object, so every function is called on the class itself and no instance
 * is needed.
 */
class HomeListenMemberHelper {

    companion object{

        /**
         * View type for the quickStartsTradition module. It is the one code named as a constant
         * and used in getType, createViewHolder and onBindViewHolder, so changing its value keeps
         * all three in step; every other code is repeated as a literal in each place.
         */
        val QUICK_STARTS = 107

        /**
         * Maps one section to its view type by matching the exact type string. scoreRanking and
         * audioVipBookRanking both give 7, so both are shown by HotRankHolder, and any string not
         * listed gives 10086.
         */
        fun getType(info :NewHomeInfo):Int{

            // The codes are not contiguous (1 to 9, 86 to 109, 200, 2008); RecyclerView only needs
            // them to be distinct for each holder and layout.
            return  when(info.type){
                "bannerAndMember"-> 1//会员动态
                "quickStartsRec"->2//精品推荐
                "bookWidthNModule"->{//限时免费，每日精读
                    // bookWidthNModule picks its layout from the number of lessons. Exactly one
                    // lesson gives 5, so OnceWeekReadBookHolder is used; 0, 2 or more lessons give
                    // 4, so DailyCarefullyChosenHolder is used.
                    when(info.lessonList.size){
                        1->5//周周读
                        else->4//每日精读
                    }
                }
                "activityAd"->97//活动列表样式
                "bannerAd"->96//banner列表
                "quickStartsTradition"->QUICK_STARTS//金刚区
                "tenMinuteAudio"->101//每日十分钟
                "bookLength3Module"->9 //限时免费，每日精读

                "scoreRanking"->7 //热播榜
                "audioVipBookRanking"->7 //热播榜
                "readingParty"->6 //大咖共读
                "allListBookType"->8 //全部听外刊
                "middleCommonAd"->86 // 公用活动版
                "bookWidth36Module"->88 //中间书滚动型
                "maybeYouLikeModule"->87 //中间书滚动型
                "singleShowBookList"->93//展示型书籍
                "lessonWidth24Module"->91//课程样式
                "widthCommodityList"->94//展示型书籍
                "bestSelectionUser"->95//精选 头部
                "bestSelectionContent"->98//精选 内容
                "todayFree"->3//今日免费
                "tenBook"->200 //栏目样式
                "feed"->2008 //栏目样式
                "sdUser"->109 // 栏目样式
                "lessonLengthNModule"->92
                else ->{
                    // 10086 matches no branch in createViewHolder, so an unknown section gets a
                    // BlankViewHolder, and onBindViewHolder binds nothing to it.
                    10086
                }
            }

        }

        @JvmStatic
        fun createViewHolder(parent:ViewGroup,viewType:Int):RecyclerView.ViewHolder{
            // The inflater is built from the parent's context, so inflated rows use that context
            // and its theme.
            val layoutInflater = LayoutInflater.from(parent.context)
            val holder: RecyclerView.ViewHolder

            // Every code appears only once, so the order of the branches does not change the
            // result. Several holders share layout_home_title_recycle or
            // layout_home_title_recycle_gre and differ only in the class that fills the layout.
            // Each inflate call passes attachToRoot false because RecyclerView adds the row view
            // itself; with true, inflate would return the parent instead of the row.
            if(viewType==1) {
                holder=MemberAndBannerViewHolder(layoutInflater.inflate(R.layout.item_home_listen_member_member_banner,parent,false))
            }else if(viewType==2){
                holder=CarefullyChosenBookHolder(layoutInflater.inflate(R.layout.layout_home_title_recycle,parent,false))
            }else if(viewType==3){
                holder=HomeTodayFreeHodler(layoutInflater.inflate(R.layout.item_home_dakajiangshu,parent,false))
            }else if(viewType==4){
                holder=DailyCarefullyChosenHolder(layoutInflater.inflate(R.layout.layout_home_title_recycle,parent,false))
            }else if(viewType==9){
                holder=VerticalBookHolder(layoutInflater.inflate(R.layout.layout_home_title_recycle,parent,false))
            }else if(viewType==5){
                holder=OnceWeekReadBookHolder(layoutInflater.inflate(R.layout.item_home_listen_member_once_week_read_book,parent,false))
            }else if(viewType==6){
                holder= MasterReadingPartyHolder(layoutInflater.inflate(R.layout.item_home_listen_member_master_reading_party,parent,false))
            }else if(viewType==7){
                holder= HotRankHolder(layoutInflater.inflate(R.layout.item_home_listen_member_hot_rank,parent,false))
            }else if(viewType==8){
                holder= AllListenBookHolder(layoutInflater.inflate(R.layout.item_home_listen_member_all_listen_book,parent,false))
            }else if(viewType==96){
                holder= HomeBannerHolder(layoutInflater.inflate(R.layout.layout_home_banner_new,parent,false))
            }else if(viewType==QUICK_STARTS){
                holder= HomeKingKongHolder(layoutInflater.inflate(R.layout.layout_recycleview,parent,false))
            }else if(viewType==101){
                holder= HomeTenMinuteAudioHolder(layoutInflater.inflate(R.layout.item_home_listen_everyday_base,parent,false))
            }else if(viewType==97){
                holder= HomeActivityHolder(layoutInflater.inflate(R.layout.layout_home_activity,parent,false))
            }else if(viewType==86){
                holder= MineActivityHolder(layoutInflater.inflate(R.layout.layout_middle_common_ad,parent,false))
            }else if(viewType==88){
                holder= HomeBookGridHolder(layoutInflater.inflate(R.layout.layout_home_title_recycle,parent,false))
            }else if(viewType==87){
                holder= HomeBookSixHolder(layoutInflater.inflate(R.layout.layout_home_book_six,parent,false))
            }else if(viewType==93){
                holder= HomeSingleShowBookHolder(layoutInflater.inflate(R.layout.layout_home_title_recycle,parent,false))
            }else if(viewType==91){
                holder= HomeCouserDoubleHolder(layoutInflater.inflate(R.layout.layout_home_title_recycle,parent,false))
            }else if(viewType==95){
                holder= HomeCarefullyChosenHeadHolder(layoutInflater.inflate(R.layout.layout_home_title_recycle_gre,parent,false))
            }else if(viewType==98){
                holder= HomeCarefullyChosenContentHolder(layoutInflater.inflate(R.layout.layout_home_title_recycle,parent,false))
            }else if(viewType==94){
                holder= HomeGoodHolder(layoutInflater.inflate(R.layout.layout_home_title_recycle_gre,parent,false))
            }else if(viewType==2008){
                holder= HomeHotContentHoder(layoutInflater.inflate(R.layout.layout_home_title_recycle,parent,false))
            }else if(viewType==109){
                holder= SdUserViewHolder(layoutInflater.inflate(R.layout.layout_home_chose_sd_user,parent,false))
            }else if(viewType==200){
                holder= TenBookHolder(layoutInflater.inflate(R.layout.layout_home_chose_tenbook,parent,false))
            }else if(viewType==92){
                holder= HomeCouserOneHolder(layoutInflater.inflate(R.layout.layout_home_title_recycle,parent,false))
            } else{
                // Fallback for 10086 and for any other code not listed above, so creating a holder
                // never fails on an unknown type.
                holder= BlankViewHolder(layoutInflater.inflate(R.layout.layout_blank,parent,false))
            }
            // holder is a val that each branch assigns exactly once, which the compiler checks
            // before this return.
            return holder
        }


        /**
         * Binds the row at position. data must be the same list, in the same order, that the view
         * types were computed from; otherwise a holder may receive a section of another type.
         * data[position] throws IndexOutOfBoundsException when position is outside the list.
         */
        fun onBindViewHolder(holder:RecyclerView.ViewHolder,position:Int, data:ArrayList<NewHomeInfo>, pageName:String,mContex:Context?){

            // itemViewType is the type RecyclerView recorded when it created this holder, so it
            // names the same branch in createViewHolder that built it.
            val viewType = holder.itemViewType

            // Each branch checks the holder class with is before binding, and the smart cast then
            // gives access to that holder's own bind method. A mismatch, or a code with no branch
            // such as 10086, leaves the holder unbound without throwing.
            if(viewType==1){
                if(holder is MemberAndBannerViewHolder) {
                    // Only this holder receives a single field, bannerAndMember, instead of the
                    // whole NewHomeInfo and the page name.
                    holder.bindTo(data[position].bannerAndMember)
                }
            }else if(viewType==2){
                if(holder is CarefullyChosenBookHolder) {
                    // Most holders get the context of their own itemView, the whole section and
                    // pageName, in that order.
                    holder.bindNewHomeInfo(holder.itemView.context,data[position],pageName)
                }
            }else if(viewType==3){
                if(holder is HomeTodayFreeHodler) {
                    holder.bindNewHomeInfo(holder.itemView.context,data[position],pageName)
                }
            }else if(viewType==4){
                if(holder is DailyCarefullyChosenHolder) {
                    holder.bindNewHomeInfo(holder.itemView.context,data[position],pageName)
                }
            }else if(viewType==9){
                if(holder is VerticalBookHolder) {
                    holder.bindNewHomeInfo(holder.itemView.context,data[position],pageName)
                }
            }else if(viewType==5){
                if(holder is OnceWeekReadBookHolder) {
                    holder.bindNewHomeInfo(holder.itemView.context,data[position],pageName)
                }
            }else if(viewType==6){
                if(holder is MasterReadingPartyHolder) {
                    holder.bindNewHomeInfo(holder.itemView.context,data[position],pageName)
                }
            }else if(viewType==7){
                if(holder is HotRankHolder) {
                    holder.bindNewHomeInfo(holder.itemView.context,data[position],pageName)
                }
            }else if(viewType==8){
                if(holder is AllListenBookHolder) {
                    holder.bindNewHomeInfo(holder.itemView.context,data[position],pageName)
                }
            }else if(viewType==96){
                if(holder is HomeBannerHolder) {
                    // The banner and quick-start holders also take two fixed strings, "1" and "0",
                    // which are passed unchanged for every such row.
                    holder.bindBanner(holder.itemView.context,data[position],"1","0",pageName)
                }
            }else if(viewType==QUICK_STARTS){
                if(holder is HomeKingKongHolder) {
                    // Same call shape as the banner above, but through bind instead of bindBanner.
                    holder.bind(holder.itemView.context,data[position],"1","0",pageName)
                }
            }else if(viewType==101){
                if(holder is HomeTenMinuteAudioHolder) {
                    holder.bindNewHomeInfo(holder.itemView.context,data[position],pageName)
                }
            }else if(viewType==200){
                if(holder is TenBookHolder) {
                    // TenBookHolder is bound through bindData with a fixed "0" after pageName,
                    // unlike the banner call, where the fixed strings come before pageName.
                    holder.bindData(holder.itemView.context,data[position],pageName,"0")
                }
            }else if(viewType==97){
                if(holder is HomeActivityHolder) {
                    holder.bindNewHomeInfo(holder.itemView.context,data[position],pageName)
                }
            }else if(viewType==86){
                if(holder is MineActivityHolder) {
                    holder.bindNewHomeInfo(holder.itemView.context,data[position],pageName)
                }
            }else if(viewType==88){
                if(holder is HomeBookGridHolder) {
                    holder.bindNewHomeInfo(holder.itemView.context,data[position],pageName)
                }
            }else if(viewType==87){
                if(holder is HomeBookSixHolder) {
                    holder.bindNewHomeInfo(holder.itemView.context,data[position],pageName)
                }
            }else if(viewType==93){
                if(holder is HomeSingleShowBookHolder) {
                    holder.bindNewHomeInfo(holder.itemView.context,data[position],pageName)
                }
            }else if(viewType==91){
                if(holder is HomeCouserDoubleHolder) {
                    holder.bindNewHomeInfo(holder.itemView.context,data[position],pageName)
                }
            }else if(viewType==95){
                if(holder is HomeCarefullyChosenHeadHolder) {
                    holder.bindNewHomeInfo(holder.itemView.context,data[position],pageName)
                }
            }else if(viewType==98){
                if(holder is HomeCarefullyChosenContentHolder) {
                    holder.bindNewHomeInfo(holder.itemView.context,data[position],pageName)
                }
            }else if(viewType==94){
                if(holder is HomeGoodHolder) {
                    holder.bindNewHomeInfo(holder.itemView.context,data[position],pageName)
                }
            }else if(viewType==2008){
                if(holder is HomeHotContentHoder) {
                    holder.bindNewHomeInfo(holder.itemView.context,data[position],pageName)
                }
            }else if(viewType==109){
                if(holder is SdUserViewHolder) {
                    // SdUserViewHolder is bound through bind, but without the fixed strings that
                    // the quick-start holder receives.
                    holder.bind(holder.itemView.context,data[position],pageName)
                }
            }else if(viewType==92){
                // Code 92 is the last branch and there is no else, so an unlisted code falls
                // through with nothing bound.
                if(holder is HomeCouserOneHolder) {
                    holder.bindNewHomeInfo(holder.itemView.context,data[position],pageName)
                }
            }

        }
    }
}
