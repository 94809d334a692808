/*
 * Flattens grouped duplicate-purchase entries into one RecyclerView list and draws each row
 * according to its lessonType. setData turns a list of groups into a flat list with a separator
 * entry after every group, then refreshes the whole list. getItemViewType returns lessonType
 * unchanged. onCreateViewHolder and onBindViewHolder both branch on that value: 1 uses the course
 * layout, 3 and 4 use the book layout, -1 uses the footer, and any other value uses the dash
 * layout.
 */
package com.alvalia.kt.ktandroid.aui.combineaccount;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.alvalia.kt.ktandroid.task.bindphone.AccountBindBean;
import com.alvalia.kt.util.util.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CombineAccountRepeatItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Flat row list built by setData. It stays null until setData is first called, and
     * getItemCount reports that as zero rows.
     */
    private List<AccountBindBean.RepeatDataBean> items;
    private Context context;

    /**
     * Example: groups [A, B] and [C] become A, B, separator, C, separator, which is five rows. The
     * separator also follows the last group, and an empty outer list gives an empty row list.
     */
    public void setData(List<List<AccountBindBean.RepeatDataBean>> data) {
        List<AccountBindBean.RepeatDataBean> listData = new ArrayList<>();
        // Entry with lessonType 0 is shown as a dash separator after each group
        AccountBindBean.RepeatDataBean repeatData = new AccountBindBean.RepeatDataBean();
        repeatData.lessonType = 0;
        for (List<AccountBindBean.RepeatDataBean> sub : data) {
            listData.addAll(sub);
            listData.add(repeatData);
        }
        items = listData;
        // Uses a full refresh because the whole list is replaced; no item-level change events are
        // sent.
        notifyDataSetChanged();
    }

    public CombineAccountRepeatItemsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The raw lessonType is the view type, so each distinct value gets its own pool of
        // recycled holders.
        return items.get(position).lessonType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new RepeatItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_combine_account_repeat_course, parent, false));
        }
        if (viewType == 3 || viewType == 4) {
            return new RepeatItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_combine_account_repeat_book, parent, false));
        }
        // setData adds no -1 entry itself, so a footer row only appears if an entry in the
        // supplied groups has lessonType -1.
        if (viewType == -1) {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_combine_account_repeat_footer, parent, false));
        }
        // Fallback for every other view type, including the lessonType 0 separator. Its holder has
        // no bound fields, and onBindViewHolder leaves it untouched.
        return new DashViewHolder(LayoutInflater.from(context).inflate(R.layout.item_combine_account_dash, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Types 1, 3 and 4 all create a RepeatItemViewHolder, so the cast below holds for them.
        if (getItemViewType(position) == 1 || getItemViewType(position) == 3 || getItemViewType(position) == 4) {
            RepeatItemViewHolder itemViewHolder = (RepeatItemViewHolder) holder;
            itemViewHolder.titleText.setText(items.get(position).title);
            itemViewHolder.accountText.setText("所属账号：" + items.get(position).nickName);
            itemViewHolder.amountText.setText("实际支付:" + items.get(position).paymentPrice + "元");
            ImageLoaderUtils.loadRoundImage(holder.itemView.getContext(), items.get(position).imgUrl, R.drawable.default_pic_92_92, DensityUtil.dp2px(5.0F), itemViewHolder.coverImage);
            // Only book rows get a tag image here; type 1 rows on the course layout skip the
            // lookup.
            if (getItemViewType(position) == 3) {
                ((ImageView) holder.itemView.findViewById(R.id.iv_combine_account_repeat_tag))
                        .setImageResource(R.drawable.icon_combine_account_audiobook_tag);
            } else if (getItemViewType(position) == 4) {
                ((ImageView) holder.itemView.findViewById(R.id.iv_combine_account_repeat_tag))
                        .setImageResource(R.drawable.icon_combine_account_ebook_tag);
            }
        } else if(getItemViewType(position) == -1) {
            // The underline and blue colour spans cover the whole label, from index 0 to its
            // length.
            SpannableString spannableString = new SpannableString("联系客服");
            spannableString.setSpan(new UnderlineSpan(), 0, "联系客服".length(), 0);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3B92FF")), 0,
                    "联系客服".length(), 0);
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.footerText.setText(spannableString);
            // A new listener is set on each bind and replaces the previous one on a recycled
            // holder.
            footerViewHolder.footerText.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    WebViewActivity.launch(holder.itemView.getContext(), ApiPaths.CUSTOMER_SERVICE_URL, "联系客服");
                    // Reports the click to the Sensors Data analytics helper after launching the
                    // page.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }
}
