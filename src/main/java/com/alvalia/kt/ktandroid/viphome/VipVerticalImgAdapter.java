/*
 * Binds one fixed page of a shared list into image cards. Each bind loads the cover, sets three
 * texts, reports a module show, and wires a tap that jumps by the item's skip fields and reports a
 * click with the user id. The list, page size and page index are fixed at construction, and
 * getItemCount works out how many entries fall on this page.
 */
package com.alvalia.kt.ktandroid.viphome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.member.VipVerticalImgBean;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.List;

/**
 * VIP首页-竖向图片模块的一页：position p 对应 list.get(p + pageIndex * pageSize)，点击按该项的 skipType/skipTarget 跳转
 */
public class VipVerticalImgAdapter extends RecyclerView.Adapter<VipVerticalImgAdapter.ImgViewHolder> {
    private final Context context;
    private final int pageSize;
    private final int pageIndex;
    private final String blockId;
    private final List<VipVerticalImgBean> list;

    public VipVerticalImgAdapter(Context context, int pageSize, int pageIndex, String blockId, List<VipVerticalImgBean> list) {
        this.context = context;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.blockId = blockId;
        this.list = list;
    }

    @NonNull
    @Override
    public ImgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImgViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_vertical_img, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImgViewHolder holder, int position) {
        // Offset into the whole list: with pageSize 4 and pageIndex 2, position 1 reads index 9.
        final VipVerticalImgBean bean = list.get(position + pageIndex * pageSize);
        // The default picture shows while loading, and 5 dp, converted to pixels, is handed to the
        // loader's transform.
        ImageLoaderUtils.loadTransformed(context, bean.imgUrl, R.drawable.default_pic_318_224,
                DensityUtil2.dp2px(5f), holder.coverView);
        holder.titleView.setText(bean.title);
        holder.firstView.setText(bean.textFirst);
        holder.secondView.setText(bean.textSecond);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps return before any jump or report, so one burst of taps opens
                // one page and logs one click.
                if (ClickFilter.isRapidClick()) {
                    return;
                }
                HomeJumpUtils.jump(context, bean.skipType, bean.skipTarget);
                // The + "" turns whatever getUid returns into text for the report.
                EventReporter.getInstance(context).saveModuleClickWithUser(
                        UserInfoUtil.getUid() + "", "vip", "0", blockId, bean.id);
            }
        });
        // A show event is reported on every bind, so an item that scrolls back into view and is
        // bound again is reported again.
        EventReporter.getInstance(context).saveModuleShowWithProduct("vip", "0", blockId, bean.id);
    }

    @Override
    public int getItemCount() {
        // If the list reaches past this page, the page is full; otherwise it holds the rest. For
        // example, 10 items with pageSize 4 give 4, 4 and 2.
        return list.size() > (pageIndex + 1) * pageSize ? pageSize : (list.size() - pageIndex * pageSize);
    }

    static class ImgViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView titleView;
        TextView firstView;
        TextView secondView;

        ImgViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            firstView = itemView.findViewById(R.id.tv_text_first);
            secondView = itemView.findViewById(R.id.tv_text_second);
        }
    }
}
