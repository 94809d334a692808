/*
 * Renders a list of bundled products for a RecyclerView, one card per ProductInfoBean, and opens
 * the matching detail screen when a card is tapped. setItems replaces the adapter's own list.
 * onCreateViewHolder inflates item_comb_package into a PackageViewHolder, and onBindViewHolder
 * fills that holder with the title, the cover and three formatted prices. The Context given to the
 * constructor is used to inflate rows, load images and start activities.
 */
package com.alvalia.kt.ktandroid.aui.combpackage;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.helper.ChannelUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.model.combpackage.ProductInfoBean;

import java.util.ArrayList;

public class CombPackageListAdapter extends RecyclerView.Adapter {

    /**
     * Only setItems fills this list. getItemCount and bindItem both index into it, so bound
     * positions must stay within its size.
     */
    ArrayList<ProductInfoBean> items = new ArrayList<>();
    private Context context;

    public CombPackageListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears and refills the internal list instead of keeping the passed one, so later edits to
     * the caller's list are not seen until setItems runs again. A null argument makes addAll
     * throw. notifyDataSetChanged then rebinds every visible row.
     */
    public void setItems(ArrayList<ProductInfoBean> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @NonNull
    public PackageViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comb_package, parent, false);
        return new PackageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder builds every holder and the adapter has a single
        // view type.
        bindItem((PackageViewHolder) holder, position);
    }

    public void bindItem(@NonNull PackageViewHolder holder, int position) {
        final ProductInfoBean item = items.get(position);
        holder.titleText.setText(item.title);
        // Each amount goes through StringUtils.formatCents. When the ChannelUtils channel check is
        // true, the amount gets a 点币 suffix; otherwise it gets a ￥ prefix.
        holder.currentPriceText.setText(ChannelUtils.isHuawei() ? StringUtils.formatCents(item.price) + "点币" : "￥" + StringUtils.formatCents(item.price));
        holder.originPriceText.setText("原价：" + (ChannelUtils.isHuawei() ? StringUtils.formatCents(item.originalPrice) + "点币" : "￥" + StringUtils.formatCents(item.originalPrice)));
        holder.saveText.setText(StringUtils.formatCents(item.savePrice));
        holder.saveText.setText("约省" + (ChannelUtils.isHuawei() ? StringUtils.formatCents(item.savePrice) + "点币" : "￥" + StringUtils.formatCents(item.savePrice)));
        // The cover loads with the default_pic_92_92 placeholder until the image arrives.
        ImageLoaderUtils.loadTransformed(context, item.imgUrl, R.drawable.default_pic_92_92, 10, holder.coverImage);
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps that ClickFilter flags as rapid are dropped, so a single tap opens
                // a single detail page.
                if (ClickFilter.isRapidClick()) {
                    return;
                }
                // productType picks the screen: 1 opens the course page, 2 the listen-book page
                // and 4 the e-book page. Any other value, such as 3, does nothing. The id becomes
                // text by concatenation, so 1024 is passed as "1024".
                switch (item.productType) {
                    case 1:
                        CourseDetailActivity.launch(context, item.productId + "");
                        break;
                    case 2:
                        ListenBookDetailActivity.launch(context, item.productId + "");
                        break;
                    case 4:
                        EBookDetailActivity.launch(context, item.productId + "");
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class PackageViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverImage;
        public TextView titleText;
        public TextView saveText;
        public TextView currentPriceText;
        public TextView originPriceText;
        public RelativeLayout contentLayout;

        public PackageViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_img);
            titleText = itemView.findViewById(R.id.tv_title);
            saveText = itemView.findViewById(R.id.tv_save_money);
            currentPriceText = itemView.findViewById(R.id.tv_current_price);
            originPriceText = itemView.findViewById(R.id.tv_origin_price);
            // The strike-through is ORed into the existing paint flags once per holder. It
            // therefore persists across rebinds and leaves the other flags intact.
            originPriceText.getPaint().setFlags(originPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            contentLayout = itemView.findViewById(R.id.rl_content);
        }
    }
}
