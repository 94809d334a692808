/*
 * Binds one paged VIP home block: a header, an optional "more" description and a ViewPager whose
 * pages are RecyclerViews. bindVerticalPages makes three-row list pages for lessons or audiobooks.
 * bindGridPages makes six-item, three-column grid pages for audiobooks or e-books. Both call
 * bindHeader first and return early on an empty list, so the header is updated but the pager keeps
 * its earlier content. Otherwise they build one page view per page, pass the pages to
 * ViewPagerAdapter, rebuild the dot indicator and attach VpChangeListener. That order matters,
 * because the listener receives the indicator only after its dots exist.
 */
package com.alvalia.kt.ktandroid.aui.member.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.ds.sdtrace.eventbean.MoreClickModel;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.classification.adapter.GridAudiobookAdapter;
import com.alvalia.kt.ktandroid.aui.classification.adapter.GridEBookAdapter;
import com.alvalia.kt.ktandroid.aui.classification.adapter.HomeVerticalEbookAdapter;
import com.alvalia.kt.ktandroid.aui.classification.adapter.ViewPagerAdapter;
import com.alvalia.kt.ktandroid.aui.classification.adapter.VpChangeListener;
import com.alvalia.kt.ktandroid.aui.member.adapter.MemberAudioBookAdapter;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.share.adapter.GridItemDecoration;
import com.alvalia.kt.ktandroid.task.member.HomeVipInfo;
import com.alvalia.kt.ktandroid.viphome.adapter.VipLessonAdapter;
import com.alvalia.kt.ktandroid.widget.TextSemibold;
import com.alvalia.kt.util.util.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class VipAudioBookViewHolder extends RecyclerView.ViewHolder{
    public LinearLayout indicator;
    public ViewPager viewPager;
    public TextSemibold title;

    TextView description;
    ImageView arrowIcon;

    /**
     * Set only by bindVerticalPages. The header arrow's click listener reads these fields when it
     * is clicked.
     */
    public String sourceName;
    public String sourceId;

    public VipAudioBookViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.tv_title);
        viewPager = itemView.findViewById(R.id.vp_library);
        indicator = itemView.findViewById(R.id.ll_indicator);
        description = itemView.findViewById(R.id.tv_description);
        arrowIcon = itemView.findViewById(R.id.iv_icon_into);
        title.setTextBold();
    }

    /**
     * dataType 0 selects lessons and 1 selects audiobooks for counting items. The early returns
     * happen after bindHeader, so the title is already set.
     */
    public void bindVerticalPages (Context context, HomeVipInfo data, String sourceName, String sourceId,int dataType){
        bindHeader(context, data);
        this.sourceId = sourceId;
        this.sourceName = sourceName;

        List<View> viewItems = new ArrayList<>();
        int dataCount = 0;
        switch (dataType){
            case 0:
                //课程
                if (data.lessonList == null || data.lessonList.size() == 0){
                    return;
                }
                dataCount = data.lessonList.size();
                break;
            case 1:
                //有声书
                if (data.audioBookList == null || data.audioBookList.size() == 0) {
                    return;
                }
                dataCount = data.audioBookList.size();
                break;
            default:
                break;
        }

        // Each page holds three items, rounded up. For example, 7 items give ceil(7 / 3) =
        // ceil(2.33) = 3 pages, and the last page has 1 item.
        int pageCount = (int)Math.ceil(dataCount * 1.0 / 3);
        for (int position=0 ; position < pageCount; position++){
            // Inflated against viewPager without attaching, so the page gets layout params suited
            // to the pager, and ViewPagerAdapter adds it later.
            RecyclerView pageView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.item_recycleview_page_vertical,viewPager,false);
            pageView.setLayoutManager(new LinearLayoutManager(context));

            switch (dataType){
                case 0:
                    //课程
                    VipLessonAdapter lessonAdapter = new VipLessonAdapter(context,3,position,String.valueOf(data.blockId),data.lessonList);
                    pageView.setAdapter(lessonAdapter);
                    break;
                case 1:
                    //有声书
                    MemberAudioBookAdapter audioBookAdapter = new MemberAudioBookAdapter(data.audioBookList,3,position,String.valueOf(data.blockId),sourceName,sourceId,data.title,pageView);
                    pageView.setAdapter(audioBookAdapter);
                    break;
                case 3:
                    //电子书
                    HomeVerticalEbookAdapter ebookAdapter = new HomeVerticalEbookAdapter(data.ebookLineList,3,position,String.valueOf(data.blockId),sourceName,sourceId,data.title,pageView);
                    pageView.setAdapter(ebookAdapter);
                    break;
                default:
                    break;
            }

            viewItems.add(pageView);
        }


        // The description shows only when blockDesc is non-empty. When skipType is 0 it is plain
        // grey text with no arrow. Otherwise it is shown in an accent colour with the arrow and
        // jumps to skipTarget.
        if (!TextUtils.isEmpty(data.blockDesc)) {
            description.setVisibility(View.VISIBLE);
            if (data.skipType == 0) {
                description.setText(data.blockDesc);
                description.setTextColor(context.getResources().getColor(R.color.color_999999));
                arrowIcon.setVisibility(View.GONE);
                // Clears any listener left from an earlier bind of this recycled holder, so plain
                // text is not clickable.
                description.setOnClickListener(null);
            } else {
                arrowIcon.setVisibility(View.VISIBLE);
                description.setText(data.blockDesc);
                description.setTextColor(context.getResources().getColor(R.color.color_cf8b60));
                description.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // Jumps using the block's skipType and skipTarget, the same target the
                        // header arrow uses.
                        HomeJumpUtils.jump(context, data.skipType, data.skipTarget);
                        MoreClickModel moreClickModel = new MoreClickModel(String.valueOf(data.blockId),"","");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        } else {
            arrowIcon.setVisibility(View.GONE);
            description.setVisibility(View.GONE);
        }

        // Keeping every page off-screen means no page view is destroyed while paging, so each
        // page's adapter and scroll state survive.
        viewPager.setOffscreenPageLimit(pageCount);
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(viewItems);
        viewPager.setAdapter(pagerAdapter);
        buildIndicator(context,indicator,pageCount);
        VpChangeListener.attach(viewPager,indicator,viewItems);
    }

    /**
     * isAudioBook is a boxed Boolean and is unboxed in the if below, so passing null throws a
     * NullPointerException. This method does not set the sourceName and sourceId fields.
     */
    public void bindGridPages(Context context, HomeVipInfo data, String sourceName, String sourceId,Boolean isAudioBook) {
        // Six items on three columns gives two rows per page.
        int pageSize = 6;
        int gridSpanCount = 3;
        int itemVerticalSpace = DensityUtil.dp2px(26.0F);

        bindHeader(context, data);
        List<View> viewItems = new ArrayList<>();

        if (isAudioBook){
            if (data.audioBookList == null || data.audioBookList.size() == 0) {
                return ;
            }
        }else {
            if (data.ebookList == null || data.ebookList.size() == 0) {
                return ;
            }
        }

        // For example, 13 e-books give ceil(13 / 6) = ceil(2.17) = 3 pages, and the last page has
        // 1 item.
        int dataSize = isAudioBook ? data.audioBookList.size() : data.ebookList.size();
        int pageCount = (int) Math.ceil((dataSize * 1.0) / (pageSize * 1.0));

        for (int position = 0; position < pageCount; position++) {
            RecyclerView pageView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.item_recycleview_page_classification, viewPager, false);
            pageView.setLayoutManager(new GridLayoutManager(context, gridSpanCount));
            // Each page is inflated fresh, so the spacing decoration is added once per page and
            // never stacks.
            GridItemDecoration gridItemDecoration = new GridItemDecoration(gridSpanCount, itemVerticalSpace, DensityUtil.dp2px(15.0F));//item之间的间隔
            pageView.addItemDecoration(gridItemDecoration);

            if (isAudioBook){
                GridAudiobookAdapter audioBookAdapter = new GridAudiobookAdapter(context,data.audioBookList,pageSize,position,String.valueOf(data.blockId),sourceName,sourceId,data.title,pageView);
                pageView.setAdapter(audioBookAdapter);
            }else {
                GridEBookAdapter ebookAdapter = new GridEBookAdapter(context,data.ebookList,pageSize,position,String.valueOf(data.blockId),sourceName,sourceId,data.title,pageView);
                pageView.setAdapter(ebookAdapter);
            }

            viewItems.add(pageView);
        }


        if (!TextUtils.isEmpty(data.blockDesc)) {
            description.setVisibility(View.VISIBLE);
            if (data.skipType == 0) {
                description.setText(data.blockDesc);
                description.setTextColor(context.getResources().getColor(R.color.color_999999));
                arrowIcon.setVisibility(View.GONE);
                description.setOnClickListener(null);
            } else {
                arrowIcon.setVisibility(View.VISIBLE);
                description.setText(data.blockDesc);
                description.setTextColor(context.getResources().getColor(R.color.color_cf8b60));
                description.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        HomeJumpUtils.jump(context, data.skipType, data.skipTarget);
                        MoreClickModel moreClickModel = new MoreClickModel(String.valueOf(data.blockId),"","");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        } else {
            arrowIcon.setVisibility(View.GONE);
            description.setVisibility(View.GONE);
        }

        // No offscreen limit is set here, unlike the vertical pages, so the pager's default
        // applies.
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(viewItems);
        viewPager.setAdapter(pagerAdapter);
        buildIndicator(context, indicator, pageCount);
        VpChangeListener.attach(viewPager, indicator, viewItems);
    }

    /**
     * The arrow appears only when skipType is non-zero. The listener is still set either way. The
     * bind methods may change the arrow's visibility afterwards, in their description step.
     */
    public void bindHeader(Context context, final HomeVipInfo data) {
        title.setText(data.title);
        arrowIcon.setVisibility(data.skipType == 0 ? View.GONE : View.VISIBLE);
        arrowIcon.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Uses the holder's sourceName and sourceId fields as they are at click time.
                MoreClickModel moreClickModel = new MoreClickModel(String.valueOf(data.blockId),sourceName,sourceId);
                HomeJumpUtils.jump(context, data.skipType, data.skipTarget);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Zero or one page hides the indicator and adds no dots.
     */
    private void buildIndicator(Context context, LinearLayout indicator, int count) {
        if (count <= 1) {
            indicator.setVisibility(View.GONE);
            return;
        }

        indicator.setVisibility(View.VISIBLE);
        // Removes the old dots, because a recycled holder would otherwise add a second set.
        if (indicator.getChildCount() > 0) {
            indicator.removeAllViews();
        }
        ImageView iv;
        for (int i = 0; i < count; i++) {
            iv = new ImageView(context);
            iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The first dot starts selected to match the pager's first page. Every later dot gets
            // 8 dp of left padding as spacing.
            iv.setImageResource(i == 0 ? R.drawable.icon_home_dot_select_black : R.drawable.icon_home_dot_normal_black);
            iv.setPadding(i == 0 ? 0 : DensityUtils.dp2px(8.0), 0, 0, 0);
            indicator.addView(iv);
        }
    }
}
