/*
 * Shows named options as tappable text rows in a RecyclerView, backed by either a List or an array
 * of items, with the list used whenever it is non-null. The chosen index and its name are kept in
 * selectedPos and selectedText, while each row's colours come from the item's own isSelected flag.
 * A click stores the row index, asks for a full refresh, then reports the row to the registered
 * listener 50 ms later.
 */
package com.alvalia.kt.corelibrary.widget.expandtabview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<Iteminfo> mListData;
    private Iteminfo[] mArrayData;
    private int normalColorId;
    private int selectedColorId;
    /**
     * -1 means nothing chosen; getSelectedPosition also reports -1 when this index no longer fits
     * the current data.
     */
    private int selectedPos = -1;
    private String selectedText = "";
    private float textSize;

    private OnItemClickListener mOnItemClickListener;

    public ItemAdapter(Context context, List<Iteminfo> listData, int normalId, int selectedId) {
        mContext = context;
        mListData = listData;
        normalColorId = normalId;
        selectedColorId = selectedId;
        init();
    }

    public ItemAdapter(Context context, Iteminfo[] arrayData, int normalId, int selectId) {
        mContext = context;
        mArrayData = arrayData;
        normalColorId = normalId;
        selectedColorId = selectId;
        init();
    }

    private void init() {
    }

    /**
     * set data without notifying
     */
    public void setDataAndRefresh(List<Iteminfo> data) {
        mListData = data;
    }

    /**
     * An index beyond the data leaves the selection unchanged and triggers no refresh; the list is
     * checked before the array.
     */
    public void setSelectedPosition(final int pos) {
        if (mListData != null && pos < mListData.size()) {
            selectedPos = pos;
            selectedText = mListData.get(pos).getName();
            notifyDataSetChanged();
        } else if (mArrayData != null && pos < mArrayData.length) {
            selectedPos = pos;
            selectedText = mArrayData[pos].getName();
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike setSelectedPosition, this stores the index even when it is out of range and only
     * updates the name when the index fits.
     */
    public void setSelectedPositionNoNotify(final int pos) {
        selectedPos = pos;
        if (mListData != null && pos < mListData.size()) {
            selectedText = mListData.get(pos).getName();
        } else if (mArrayData != null && pos < mArrayData.length) {
            selectedText = mArrayData[pos].getName();
        }
    }

    /**
     * Checks the array before the list, the reverse of the setters, so with both present the array
     * length decides validity.
     */
    public int getSelectedPosition() {
        if (mArrayData != null && selectedPos < mArrayData.length) {
            return selectedPos;
        } else if (mListData != null && selectedPos < mListData.size()) {
            return selectedPos;
        } else {
            return -1;
        }
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.choose_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final int pos = position;
        String text = "";
        // A position beyond the data leaves text empty, so the row shows a blank label.
        if (mListData != null) {
            if (position < mListData.size()) {
                text = mListData.get(position).getName();
            }
        } else if (mArrayData != null && position < mArrayData.length) {
            text = mArrayData[position].getName();
        }
        // Any name containing this label is shortened to the label alone, so longer variants of it
        // all display the same text.
        if (text.contains("不限")) {
            viewHolder.textView.setText("不限");
        } else {
            viewHolder.textView.setText(text);
        }

        //checked item show in different color
        boolean selected = mListData != null
                ? mListData.get(position).isSelected()
                : mArrayData[position].isSelected();
        // The highlight follows the item's isSelected flag, not selectedPos, so callers must
        // update those flags for the coloured row to move.
        if (selected) {
            viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.color_88aff1));
            viewHolder.textView.setBackgroundResource(selectedColorId);

        } else {
            viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.color_555555));
            viewHolder.textView.setBackgroundResource(normalColorId);
        }

        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                selectedPos = pos;
                setSelectedPosition(selectedPos);
                // The listener runs 50 ms later, after setSelectedPosition has asked for the
                // refresh, and reads selectedPos at that moment, so a second click within the
                // delay reports the newer index.
                viewHolder.textView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(viewHolder.textView, selectedPos);
                        }
                    }
                }, 50);
                // Reports the click to the analytics helper after the selection and delayed
                // callback are set up.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Mirrors onBindViewHolder by preferring the list, keeping the count and the bound rows
        // from the same source.
        if (mListData != null) {
            return mListData.size();
        } else if (mArrayData != null) {
            return mArrayData.length;
        }
        return 0;
    }

    /**
     * Caches the text_view lookup once per inflated row so binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.text_view);
        }
    }
}
