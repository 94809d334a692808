/*
 * Binds a home hot-content block as a two-column grid, passing the block's feedList to
 * ClassificationDailyKnowledgeAdapter with a count of 4. A custom item decoration, built once per
 * holder, sets column gutters by position parity and gives positions 2 and 3 a larger bottom gap.
 * openSkipTarget runs the base behavior and, on the "首页精选" page, records a click with empty item
 * fields and the block id.
 */
package com.alvalia.kt.ktandroid.aui.HomeBolck;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.trace.event.EventTraceManager;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.classification.adapter.ClassificationDailyKnowledgeAdapter;
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页热门内容模块
 */
public class HomeHotContentHoder extends HomeBaseHolder {
    private RecyclerView recyclerView;
    private RecyclerView.ItemDecoration itemDecoration;

    public HomeHotContentHoder(@NonNull View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.view_recycle);
    }

    @Override
    public void bindNewHomeInfo(Context context, NewHomeInfo itemHotContentBean, String pageName) {
        super.bindNewHomeInfo(context, itemHotContentBean, pageName);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // Guarded so rebinding a recycled holder does not attach a second decoration.
        if (itemDecoration == null) {
            itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                           @NonNull RecyclerView.State state) {
                    // 获得position
                    int position = parent.getChildAdapterPosition(view);
                    // Even positions sit in the left column and odd ones in the right, matching
                    // the span count of 2; position 3, for example, gets left 11dp and right 16dp.
                    // A view with no adapter position yields -1, whose remainder is -1, so neither
                    // branch sets left or right.
                    int desid = position % 2;
                    if (desid == 0) {
                        outRect.left = DensityUtil2.dp(16.0F);
                        outRect.right = DensityUtil2.dp(11.0F);
                    } else if (desid == 1) {
                        outRect.left = DensityUtil2.dp(11.0F);
                        outRect.right = DensityUtil2.dp(16.0F);
                    }



                    // Positions 2 and 3, the second row, get a 22dp bottom gap; every other
                    // position gets 17dp.
                    if(position == 2 || position == 3){
                        outRect.bottom = DensityUtil2.dp(22.0F);
                    }else{
                        outRect.bottom = DensityUtil2.dp(17.0F);
                    }


                }
            };
            recyclerView.addItemDecoration(itemDecoration);
        }
        // 4 is passed as the count together with the RecyclerView and the tracking fields.
        ClassificationDailyKnowledgeAdapter adapter = new ClassificationDailyKnowledgeAdapter(context, itemHotContentBean.feedList, 4, 0, itemHotContentBean.blockId + "", pageName + "", "0", itemHotContentBean.title, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void openSkipTarget(Context context, NewHomeInfo itemCommonBean, String pageName) {
        super.openSkipTarget(context, itemCommonBean, pageName);
        if ("首页精选".equals(pageName)) {
            Map<String, String> properties = new HashMap<>();
            properties.put("item_id", "");
            properties.put("item_type", "");
            properties.put("block_id", itemCommonBean.blockId + "");
            EventTraceManager.getInstance(context).recordClick("h0001.5uo9i.vugfi.99", "h0001.5uo9i.vugfi.&index", properties);
        }

    }

}
