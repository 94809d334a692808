/*
 * Renders a list of square sections, one row per SquareChoseInfo, and picks each row's layout from
 * the item's type string. getItemViewType maps that string to a code from 1 to 5, and 0 for
 * anything else; onCreateViewHolder inflates the matching layout from the code, and
 * onBindViewHolder casts the holder by the same code and fills it. Each bind builds a fresh child
 * adapter for the section's nested list. Each section's "more" label passes its code to the
 * OnMoreClickListener, which the holders call directly, so set it before rows can be tapped.
 */
package com.alvalia.kt.ktandroid.aui.square.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.kt.corelibrary.widget.MyGridView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.newhome.HomeExcellentCourseAdapter;
import com.alvalia.kt.ktandroid.task.newhome.AudioBookInfoBean;
import com.alvalia.kt.ktandroid.task.squarechose.SquareChoseInfo;
import com.alvalia.kt.ktandroid.widget.LessonHorizontalView;
import com.alvalia.kt.ktandroid.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

//已废弃
@Deprecated
public class SquareChoseAdapter extends RecyclerView.Adapter {

    /**
     * Callback for the "more" labels; viewType is the same 1–5 code that getItemViewType returns,
     * so the receiver can tell which section was tapped.
     */
    public static interface OnMoreClickListener{
        void onMoreClick(int viewType);
    }

    /**
     * Backing list owned by the adapter; setItems copies the caller's elements into it, so rows
     * change only through setItems.
     */
    ArrayList<SquareChoseInfo> items = new ArrayList<>();
    private Context context;

    OnMoreClickListener moreClickListener;

    public void setOnMoreClickListener(OnMoreClickListener moreClickListener){
        this.moreClickListener=moreClickListener;
    }

    /**
     * Clears, refills and redraws every row; an empty list leaves the adapter with zero rows.
     */
    public void setItems(ArrayList<SquareChoseInfo> items){
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public SquareChoseAdapter(Context context){
        this.context=context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The code i comes from getItemViewType. Code 0, produced for an unknown type string, and
        // any other unmatched code get the blank layout, so every position still gets a holder.
        RecyclerView.ViewHolder viewHolder = null;
        switch (i){
            case 1:
                viewHolder = new LessonViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_square_good_lesson,viewGroup,false));
                break;
            case 2:
                viewHolder = new AudioBookViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_square_audio_book,viewGroup,false));
                break;
            case 3:
                viewHolder = new ChipContentViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_square_chip_content,viewGroup,false));
                break;
            case 4:
                viewHolder = new PublicAccountViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_square_public_account,viewGroup,false));
                break;
            case 5:
                viewHolder = new ActivityViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_square_activity,viewGroup,false));
                break;
            default:
                viewHolder=new BlankViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_blank,viewGroup,false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast in each case matches the holder built in onCreateViewHolder because both come
        // from the same item's type string; codes outside 1–5 bind nothing and leave the blank row
        // empty.
        int type = getItemViewType(i);
        SquareChoseInfo item = items.get(i);
        switch (type){
            case 1:
                int size = item.lessonList.size();
                LessonViewHolder lessonViewHolder = (LessonViewHolder) viewHolder;
                // A new child adapter is created on every bind, so no lesson data carries over
                // when a holder is recycled.
                final HomeExcellentCourseAdapter lessonAdapter = new HomeExcellentCourseAdapter(context);
                lessonViewHolder.recyclerView.setAdapter(lessonAdapter);
                // Fewer than six lessons all go to the horizontal view, and the vertical list
                // stays hidden and empty. From six up, the last three go to the vertical list and
                // the rest go to the horizontal view. For example, 8 lessons put indices 0–4 in
                // the horizontal view and 5–7 in the vertical list, and exactly 6 split three and
                // three.
                if(size<6){ //按照现有样式只需要展示一个列表即可
                    lessonViewHolder.recyclerView.setVisibility(View.GONE);
                    lessonViewHolder.lessonView.setShowPriceData(item.lessonList);
                } else {  //需要展示左右滑动列表+底部竖直列表
                    lessonViewHolder.recyclerView.setVisibility(View.VISIBLE);
                    // subList returns views backed by item.lessonList, not copies.
                    lessonViewHolder.lessonView.setShowPriceData(item.lessonList.subList(0,size-3));
                    lessonAdapter.setLessons(item.lessonList.subList(size-3,size));
                }
                break;
            case 2:
                AudioBookViewHolder audioBookViewHolder = (AudioBookViewHolder) viewHolder;
                // Audio books are laid out as at most two grid pages of six books each.
                List<AudioBookInfoBean> firstPageList = new ArrayList<>();
                List<AudioBookInfoBean> secondPageList = new ArrayList<>();
                List<View> pageList = new ArrayList<>();
                View firstView,secondView;
                int audioBookSize = item.audioBookList.size();
                // The indicator is cleared on every bind. An empty list also clears the pager,
                // then returns.
                audioBookViewHolder.indicatorLayout.removeAllViews();
                // Setting a null adapter keeps a recycled holder from showing the previous item's
                // pages. The return ends the whole bind, so no dots or listener are set up for an
                // empty list.
                if(audioBookSize==0){
                    audioBookViewHolder.viewPager.setAdapter(null);
                    return;
                }else if(audioBookSize<=6){
                    firstPageList.addAll(item.audioBookList);
                }else if(audioBookSize<=12){
                    firstPageList.addAll(item.audioBookList.subList(0,6));
                    secondPageList.addAll(item.audioBookList.subList(6,audioBookSize));
                }else{
                    firstPageList.addAll(item.audioBookList.subList(0,6));
                    secondPageList.addAll(item.audioBookList.subList(6,12));
                }
                // Both page views are inflated without a parent. The second one goes unused when
                // there is no second page.
                firstView = LayoutInflater.from(context).inflate(R.layout.item_square_viewpager_audio_book,null);
                secondView = LayoutInflater.from(context).inflate(R.layout.item_square_viewpager_audio_book,null);
                final MyGridView firstGridView = (MyGridView) firstView.findViewById(R.id.gridView);
                final MyGridView secondGridView = (MyGridView) secondView.findViewById(R.id.gridView);
                //将第一页的相关资源放入
                AudioBookGridAdapter firstAdapter = new AudioBookGridAdapter(firstPageList,context);
                firstGridView.setAdapter(firstAdapter);
                pageList.add(firstView);
                if(secondPageList.size()>0){
                    AudioBookGridAdapter secondAdapter = new AudioBookGridAdapter(secondPageList,context);
                    secondGridView.setAdapter(secondAdapter);
                    pageList.add(secondView);
                }
                // The pager receives one or two page views, in the order of pageList.
                MyPagerAdapter audioBookAdapter = new MyPagerAdapter(pageList);
                audioBookViewHolder.viewPager.setAdapter(audioBookAdapter);

                // With a single page the indicator stays empty and no page listener is added.
                if(secondPageList.size()==0){
                    //只有一页，则不展示指示器
                    return;
                }else{
                    //创建指示器
                    for(int j=0; j<pageList.size(); j++){
                        // One dot per page. Dot 0 starts selected to match the pager's first page,
                        // and the left padding spaces the dots apart.
                        ImageView img = new ImageView(context);
                        img.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        img.setImageResource(j==0?R.drawable.icon_vp_dot_select:R.drawable.icon_vp_dot_normal);
                        img.setPadding(context.getResources().getDimensionPixelSize(R.dimen.home_circle_imageview_paddingleft),0,0,0);
                        audioBookViewHolder.indicatorLayout.addView(img);
                    }
                }
                // A recycled holder may still carry the listener from its previous bind. Removing
                // it first leaves a single listener driving this item's dots.
                if(audioBookViewHolder.pageChangeListener!=null){
                    audioBookViewHolder.viewPager.removeOnPageChangeListener(audioBookViewHolder.pageChangeListener);
                }
                // The listener is stored on the holder so the next bind of this holder can remove
                // it.
                audioBookViewHolder.pageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Repaints every dot on each page change: the dot whose index equals
                        // position is selected and the rest are normal. The instanceof check skips
                        // any child that is not an ImageView.
                        for (int index=0;index < audioBookViewHolder.indicatorLayout.getChildCount();index++){
                            View dot = audioBookViewHolder.indicatorLayout.getChildAt(index);
                            if (dot instanceof ImageView) {
                                ((ImageView) dot).setImageResource(index==position?R.drawable.icon_vp_dot_select:R.drawable.icon_vp_dot_normal);
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                };
                audioBookViewHolder.viewPager.addOnPageChangeListener(audioBookViewHolder.pageChangeListener);
                break;
            case 3:
                // Cases 3, 4 and 5 each build a new child adapter, attach it to the holder's list,
                // then hand it the item's list.
                ChipContentViewHolder chipContentViewHolder = (ChipContentViewHolder) viewHolder;
                SquareChipContentAdapter chipContentAdapter = new SquareChipContentAdapter(context);
                chipContentViewHolder.recyclerView.setAdapter(chipContentAdapter);
                chipContentAdapter.setChips(item.chipList);
                break;
            case 4:
                PublicAccountViewHolder publicAccountViewHolder = (PublicAccountViewHolder) viewHolder;
                SquarePublicAccountAdapter accountAdapter = new SquarePublicAccountAdapter(context);
                publicAccountViewHolder.recyclerView.setAdapter(accountAdapter);
                accountAdapter.setAccounts(item.accountList);
                break;
            case 5:
                ActivityViewHolder activityViewHolder = (ActivityViewHolder) viewHolder;
                SquareActivityAdapter activityAdapter = new SquareActivityAdapter(context);
                activityViewHolder.recyclerView.setAdapter(activityAdapter);
                activityAdapter.setBanners(item.activityList);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A switch on a null String throws NullPointerException, so every item needs a non-null
        // type. Unmatched strings fall through to 0, which gives the blank row.
        String type  = items.get(position).type;
        switch (type){
            case "lesson":
                return 1;
            case "audiobook":
                return 2;
            case "chip":
                return 3;
            case "publicAccount":
                return 4;
            case "activity":
                return 5;
        }
        return 0;
    }

    /**
     * Holds the horizontal lesson view and the vertical list beneath it, which onBindViewHolder
     * fills or hides depending on the lesson count.
     */
    class LessonViewHolder extends RecyclerView.ViewHolder{

        LessonHorizontalView lessonView;
        RecyclerView recyclerView;

        public LessonViewHolder(View itemView) {
            super(itemView);
            // Reports code 1, the lesson section, to the "more" callback.
            itemView.findViewById(R.id.tv_good_lesson_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moreClickListener.onMoreClick(1);
                }
            });
            lessonView = itemView.findViewById(R.id.lhv_lesson);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_bottom_course);
            recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        }
    }

    /**
     * Keeps the pager, the dot container and the page listener last added by onBindViewHolder.
     */
    class AudioBookViewHolder extends RecyclerView.ViewHolder{
        MyViewPager viewPager;
        LinearLayout indicatorLayout;
        /**
         * Null until this holder's first bind with two pages; used to detach the old listener on
         * rebind.
         */
        ViewPager.OnPageChangeListener pageChangeListener;

        public AudioBookViewHolder(View itemView) {
            super(itemView);
            viewPager = (MyViewPager) itemView.findViewById(R.id.vp_audio_book);
            indicatorLayout = itemView.findViewById(R.id.ll_indicator);
            itemView.findViewById(R.id.tv_audio_book_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports code 2, the audio book section.
                    moreClickListener.onMoreClick(2);
                }
            });
        }
    }

    class ChipContentViewHolder extends RecyclerView.ViewHolder{
         RecyclerView recyclerView;

        /**
         * Sets up a horizontal list for chips. Its "more" label reports code 3.
         */
        public ChipContentViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.tv_chip_content_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moreClickListener.onMoreClick(3);
                }
            });
            recyclerView = itemView.findViewById(R.id.rv_chip_content);
            LinearLayoutManager chipLayoutManager = new LinearLayoutManager(context);
            chipLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(chipLayoutManager);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
        }
    }

    class PublicAccountViewHolder extends RecyclerView.ViewHolder{
        RecyclerView recyclerView;

        /**
         * Sets up a horizontal list for accounts. Its "more" label reports code 4.
         */
        public PublicAccountViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.tv_account_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moreClickListener.onMoreClick(4);
                }
            });
            recyclerView = itemView.findViewById(R.id.rv_account);
            recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
        }
    }

    class ActivityViewHolder extends RecyclerView.ViewHolder{
        RecyclerView recyclerView;

        /**
         * Sets up a horizontal list for activity banners. Its "more" label reports code 5.
         */
        public ActivityViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.tv_activity_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moreClickListener.onMoreClick(5);
                }
            });
            recyclerView = itemView.findViewById(R.id.rv_activity);
            LinearLayoutManager activityLayoutManager = new LinearLayoutManager(context);
            activityLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(activityLayoutManager);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
        }
    }

    /**
     * Holder for rows with an unknown type; nothing is bound to it.
     */
    class BlankViewHolder extends RecyclerView.ViewHolder{
        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }
}
