/*
 * Binds one home-page block that shows a single e-book. The block has a header (spacer, title,
 * optional "more" link) and one book card with a cover, text, price and counters. Child views are
 * looked up once in the constructor and reused by every bind. bind fills the views from
 * info.ebookSingleItem and sets two click handlers: "more" jumps by the block's
 * skipType/skipTarget, and the card opens the e-book detail screen. Both handlers log tracking
 * events, and each bind also logs a module-show event.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.sdtrace.eventbean.MoreClickModel;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.helper.ChannelUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.ktandroid.task.newhome.AudioBookCommonBean;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SingleEbookHolder extends RecyclerView.ViewHolder {

    public ImageView coverImage;

    /**
     * Spacer above the block, hidden for big blocks in bind.
     */
    View blankView;
    public TextView titleView;
    public TextView moreView;
    public TextView bookNameView;
    public TextView introView;
    public TextView authorView;
    public TextView flagView;
    public TextView chapterView;
    public TextView priceView;

    public RelativeLayout contentLayout;


    public TextView readView;
    public TextView likeView;
    public TextView thinkView;

    public SingleEbookHolder(View itemView) {
        super(itemView);

        coverImage = itemView.findViewById(R.id.iv_cover);
        blankView = itemView.findViewById(R.id.blank);

        titleView = itemView.findViewById(R.id.tv_title);
        moreView = itemView.findViewById(R.id.tv_more);
        bookNameView = itemView.findViewById(R.id.tv_book_name);
        introView = itemView.findViewById(R.id.tv_book_introduction);
        authorView = itemView.findViewById(R.id.tv_book_author);
        chapterView = itemView.findViewById(R.id.tv_book_chapter);
        priceView = itemView.findViewById(R.id.tv_book_price);
        flagView = itemView.findViewById(R.id.tv_book_flag);


        contentLayout = itemView.findViewById(R.id.rl_content);
        readView = itemView.findViewById(R.id.tv_ebook_read);
        likeView = itemView.findViewById(R.id.tv_ebook_like);
        thinkView = itemView.findViewById(R.id.tv_ebook_think);
    }

    /**
     * Returns without touching any view when info or info.ebookSingleItem is null, so the holder
     * keeps whatever an earlier bind showed.
     */
    public void bind(final Context context, final HomeChoseInfo info, String pageName, String moduleName){

        if (info==null||info.ebookSingleItem==null)
            return;
        // When bigBlock is true the spacer is GONE and takes no space; otherwise it is visible.
        blankView.setVisibility(info.bigBlock?View.GONE:View.VISIBLE);

        // With skipType 0 the link is hidden, and INVISIBLE rather than GONE keeps its layout
        // space. The listener below is still attached.
        moreView.setVisibility(info.skipType == 0 ? View.INVISIBLE : View.VISIBLE);
        // Listeners are replaced on every bind because holders are recycled. Each closure captures
        // the info, pageName and moduleName of the current bind.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
           public void onClick(View v) {
                HomeJumpUtils.jump(context, info.skipType, info.skipTarget);
                MoreClickModel clickModel = new MoreClickModel(String.valueOf(info.blockId),
                        pageName, moduleName);
                // The click payload is the MoreClickModel serialized to JSON with Gson.
                EventReporter.getInstance(context).saveCommonClickEvent("home", "more", "1", GsonUtils.getGson().toJson(clickModel));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleView.setText(info.title);
        final AudioBookCommonBean bean = info.ebookSingleItem;
        if (bean==null)
            return;
        bookNameView.setText(bean.title);
        introView.setText(bean.desc);
        authorView.setText("作者："+bean.authorName);

        // An updateStatus of 1 shows 更新中; any other value, including 0, shows 完结.
        chapterView.setText((bean.updateStatus==1?"更新中":"完结"));

        // Both branches format bean.price through StringUtils.formatCents. When
        // ChannelUtils.isHuawei() is true, 点币 is appended; otherwise ￥ is prefixed.
        priceView.setText(ChannelUtils.isHuawei()?StringUtils.formatCents(bean.price)+"点币":"￥"+ StringUtils.formatCents(bean.price));
        // Only a price above 0 shows 精品; 0 or a negative price shows 免费.
        flagView.setText(bean.price>0?"精品":"免费");

        // The cover loads with the 180x240 default drawable and a 5 dp transform value converted
        // to pixels.
        ImageLoaderUtils.loadTransformed(context,bean.imgUrl,R.drawable.default_pic_180_240,DensityUtil2.dp2px(5.0F),coverImage);

        readView.setText(bean.playCount);
        likeView.setText(bean.likeCount);
        thinkView.setText(bean.thinkingCount);


        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
           public void onClick(View v) {
                // lessonId is turned into a String by concatenating it with an empty string before
                // the detail screen is launched.
                EBookDetailActivity.launch(context,""+info.ebookSingleItem.lessonId);
                EventReporter.getInstance(context).saveModuleClickDetail(pageName, moduleName, String.valueOf(info.blockId),
                        "home", info.ebookSingleItem.lessonId + "", info.ebookSingleItem.whaleId,
                        EventReporter.buildLabelArgs(info.ebookSingleItem.secondTagNames,0));
                SensorsEventTracker.trackHomeModuleClick(info.title,"电子书",info.ebookSingleItem.whaleId,info.ebookSingleItem.title);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The show event is logged each time bind runs, not once per item.
        EventReporter.getInstance(context).saveModuleShowAndPageView(pageName, moduleName, String.valueOf(info.blockId),
                info.ebookSingleItem.lessonId + "", "3");
    }

}
