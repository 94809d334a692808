/*
 * Fills a horizontal strip of quick-entry images; tapping one opens a destination through
 * HomeJumpUtils and reports a module click event. The page, module and source names are fixed at
 * construction and reused by every click, and setItems swaps the data. Each holder sizes its image
 * from the screen width so that a little over four and a half items fit across. Spacer views on
 * the first and last items pad the ends of the strip.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.task.home.QuickStartBean;

import java.util.ArrayList;

public class QuickHorizontalAdapter extends RecyclerView.Adapter {

    private Context context;

    ArrayList<QuickStartBean> items = new ArrayList<>();

    private String pageName;
    private String moduleName;
    private String sourceName;

    public QuickHorizontalAdapter(Context context,String pageName,String moduleName,String sourceName){
        this.context = context;
        this.pageName = pageName;
        this.moduleName = moduleName;
        this.sourceName = sourceName;
    }

    /**
     * Copies the list into the adapter's own list; a null argument throws.
     */
    public void setItems(ArrayList<QuickStartBean> itemList){
        items.clear();
        items.addAll(itemList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((QuickViewHolder) holder,position);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public QuickViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_home_quick_horizontal, parent, false);

        return new QuickViewHolder(view);
    }

    public void bindItem(@NonNull QuickViewHolder holder, int position) {

        final QuickStartBean item = items.get(position);
        ImageLoaderUtils.loadPlaceholderOnly(context,item.newIcon,R.drawable.default_pic_164_116,holder.imageView);

        // Visibility is set on every bind because holders are recycled: a holder once used at
        // position 0 and later reused in the middle must hide its left spacer. With a single item,
        // both spacers show.
        holder.blankLeft.setVisibility(position==0?View.VISIBLE:View.GONE);
        holder.blankRight.setVisibility(position==items.size()-1?View.VISIBLE:View.GONE);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ClickFilter.isRapidClick()){
                    return;
                }
                // skipType and skipTarget choose the destination. The click event is reported
                // after the jump call, passing the stored page, source and module names in that
                // order.
                HomeJumpUtils.jump(context,item.skipType,item.skipTarget);

                //上报事件
                EventReporter.getInstance(context).saveModuleClickEvent(pageName,sourceName,moduleName);
            }
        });

    }




    class QuickViewHolder extends RecyclerView.ViewHolder{

        public ImageView imageView;
        public View blankLeft,blankRight;

        public QuickViewHolder(View itemView){
            super(itemView);

            imageView = itemView.findViewById(R.id.iv_content);

            blankLeft = itemView.findViewById(R.id.blank_left);
            blankRight = itemView.findViewById(R.id.blank_right);

            // Width is (screen - 20dp) / 4.65 and height is width / 1.41, both truncated. On a
            // 1080px screen where 20dp is 60px, the width is 1020 / 4.65 ≈ 219px and the height is
            // 219 / 1.41 ≈ 155px.
            int imgWidth = (int)((DensityUtils.getScreenWidth()- DensityUtils.dpToPx(20.0)) / 4.65);
            int imgHeight = (int)(imgWidth/1.41);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth,imgHeight);
            imageView.setLayoutParams(layoutParams);
        }
    }
}
