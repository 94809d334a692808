/*
 * RecyclerView adapter for the reader's font picker list of TypeFaceItem. onBindViewHolder shows
 * each row as a name set in its own font or as a preview image, then either a download area or a
 * selected mark depending on download state. Clicks go to a single ItemClickListener set through
 * setOnItemClickListener. refresh swaps the list and rebinds every row.
 */
package com.alvalia.kt.ktandroid.widget.ebook;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TypeFaceItemAdapter extends RecyclerView.Adapter<TypeFaceItemAdapter.ViewHolder> {
    private Context context;
    private List<TypeFaceItem> typeFaceItemList;
    private ItemClickListener mListener;

    public TypeFaceItemAdapter(Context context, List<TypeFaceItem> typeFaceItemList) {
        this.context = context;
        this.typeFaceItemList = typeFaceItemList;
    }

    /**
     * Replaces the list reference and redraws every row; a null list shows no rows because
     * getItemCount returns 0.
     */
    public void refresh(List<TypeFaceItem> typeFaceItemList) {
        this.typeFaceItemList = typeFaceItemList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_type_face_list,parent,false));
    }

    @Override
    public void onBindViewHolder( ViewHolder holder,  int position) {
        TypeFaceItem item = typeFaceItemList.get(position);
        // Id -1 shows the name as text in the holder's original typeface, restoring it on a
        // recycled row that may have been set to another font.
        if(item.typeFaceId==-1){
            holder.previewFontIv.setVisibility(View.GONE);
            holder.typefaceTv.setVisibility(View.VISIBLE);
            holder.typefaceTv.setText(item.typefaceName);
            holder.typefaceTv.setTypeface(holder.defaultTypeface);
        }else if(item.typeFaceId==2){
            holder.previewFontIv.setVisibility(View.GONE);
            holder.typefaceTv.setVisibility(View.VISIBLE);
            holder.typefaceTv.setText(item.typefaceName);
            FontUtils.applySourceHanSerif(holder.typefaceTv, context);
        }else{
            holder.previewFontIv.setVisibility(View.VISIBLE);
            holder.typefaceTv.setVisibility(View.GONE);
            ImageLoaderUtils.loadIfValid(context, item.preViewImgUrl, holder.previewFontIv);
        }

        // Only not-yet-downloaded rows show the size and a button; downloaded rows show the
        // selection slot instead.
        switch (item.downloadStatus) {
            case UN_DOWNLOAD:
                holder.downloadLl.setVisibility(View.VISIBLE);
                holder.fileSizeTv.setText(item.fileSize);
                holder.ivSelected.setVisibility(View.GONE);
                holder.downloadBtn.setText("下载");
                break;
            case DOWNLOADING:
                holder.downloadLl.setVisibility(View.VISIBLE);
                holder.fileSizeTv.setText(item.fileSize);
                holder.ivSelected.setVisibility(View.GONE);
                holder.downloadBtn.setText("下载中");
                break;
            case DOWNLOADED:
                holder.downloadLl.setVisibility(View.GONE);
                holder.ivSelected.setVisibility(View.VISIBLE);
                if (item.isSelected) {
                    holder.ivSelected.setImageResource(R.drawable.icon_ebook_typeface_selected);
                } else {
                    // A transparent image hides the check mark but keeps the view visible and
                    // sized, so unselected rows line up with the selected one.
                    holder.ivSelected.setImageResource(R.color.transparent);
                }
                break;
        }

        // A new listener is set on each bind, capturing this row's position and item at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, item);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        AppLogger.error("TypeFaceItemAdapter TypeFaceItem = " + item);
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give 0 rows.
        if(typeFaceItemList==null || typeFaceItemList.size()==0){
            return 0;
        }
        return typeFaceItemList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView typefaceTv;
        ImageView ivSelected;
        LinearLayout downloadLl;
        TextView fileSizeTv;
        TextView downloadBtn;
        ImageView previewFontIv;
        /**
         * Typeface the name view had when inflated, kept so id -1 rows can undo a font applied by
         * an earlier bind.
         */
        Typeface defaultTypeface;

        ViewHolder(View view) {
            super(view);
            typefaceTv = view.findViewById(R.id.tv_typeface_name);
            defaultTypeface = typefaceTv.getTypeface();
            ivSelected = view.findViewById(R.id.iv_selected);
            downloadLl = view.findViewById(R.id.download_ll);
            fileSizeTv = view.findViewById(R.id.file_size_tv);
            downloadBtn = view.findViewById(R.id.download_btn);
            previewFontIv = view.findViewById(R.id.font_preview_iv);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, TypeFaceItem item);
    }

    /**
     * Replaces any earlier listener; null stops click callbacks, while clicks are still tracked.
     */
    public void setOnItemClickListener( ItemClickListener listener) {
        this.mListener = listener;
    }

}
