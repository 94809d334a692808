/*
 * Drop-down selector for channel types. The bar shows the current type's name, and a tap opens a
 * PopupWindow that lists every entry of the list last given to setItemsData. The popupWindow field
 * doubles as the open/closed state: it is non-null while the window is shown, and the dismiss
 * listener sets it back to null and rotates the arrow back. Picking a row updates the bar text and
 * dismisses the window. It then reports the choice through onItemClick only when the picked object
 * differs from the current one. The adapter reads dataList and selectedType directly whenever rows
 * are bound.
 */
package com.alvalia.kt.ktandroid.widget.audiobook;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.list.baselist.ItemDivider;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 听书分类选择框
 */
public class AudioBookTypePopWindow extends LinearLayout {
    private TextView editText;
    private ImageView arrow;
    private PopupWindow popupWindow = null;// 列表弹出的窗口
    private List<ChannelType> dataList = new ArrayList<>();
    /**
     * The current choice. It is compared by typeName when colouring rows and by reference when
     * deciding whether to notify.
     */
    private ChannelType selectedType;
    private onItemClick onItemClick;

    public void setOnItemClick(AudioBookTypePopWindow.onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public AudioBookTypePopWindow(Context context) {
        this(context, null);
    }

    public AudioBookTypePopWindow(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioBookTypePopWindow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindow_audio_book_type, this, true);
        editText = view.findViewById(R.id.type_tv);
        arrow = view.findViewById(R.id.arrow);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow == null) {
                    showPopWindow();
                } else {
                    closePopWindow();
                }
            }
        });

    }

    private void showPopWindow() {
        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new content view, adapter and window are built on each opening, so the rows always
        // reflect the current dataList and selectedType.
        View contentView = inflater.inflate(R.layout.layout_dropdown_list_popwindow, null, false);
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseApplication.mAppContext);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addItemDecoration(new ItemDivider(getContext(), false, R.color.color_f5f5f5, R.dimen.dp_7, R.dimen.dp_7));

        DropDownAdapter dropDownAdapter = new DropDownAdapter();
        recyclerView.setAdapter(dropDownAdapter);

        popupWindow = new PopupWindow(contentView, DensityUtil2.dp2px(72.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
        // The transparent background together with setOutsideTouchable lets a touch outside the
        // list dismiss the window, which runs the same dismiss listener as a row click.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        // setOverlapAnchor exists only from API 23 (M), hence the version check; older devices
        // keep the default placement.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            popupWindow.setOverlapAnchor(true);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrow.animate().rotation(0).setDuration(200).start();
                // Clearing the field here, not in closePopWindow, covers every way the window
                // closes, so the next tap on the bar opens a fresh one.
                popupWindow = null;
            }
        });
        popupWindow.showAsDropDown(this);
        // The arrow turns to 180 degrees over 200 ms while the list is open and back to 0 on
        // dismiss.
        arrow.animate().rotation(180).setDuration(200).start();
    }

    private void closePopWindow() {
        popupWindow.dismiss();
    }

    /**
     * Keeps the given list itself and preselects its first entry. An empty list leaves the bar
     * text and selectedType untouched. Example: [A, B] shows A's name and makes A selected.
     */
    public void setItemsData(List<ChannelType> data) {
        dataList = data;

        if (dataList.size() > 0) {
            editText.setText(dataList.get(0).getTypeName());
            selectedType = dataList.get(0);
        }
    }

    class DropDownAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(BaseApplication.mAppContext)
                    .inflate(R.layout.item_dropdown_list, viewGroup, false);
            return new DropdownViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            ChannelType audioBookType = dataList.get(i);

            DropdownViewHolder holder = (DropdownViewHolder) viewHolder;
            // Names are compared with equals, so two distinct ChannelType objects with the same
            // typeName are both highlighted.
            if (selectedType.getTypeName().equals(audioBookType.getTypeName())) {
                holder.textView.setTextColor(getContext().getResources().getColor(R.color.color_7293cb));
            } else {
                holder.textView.setTextColor(getContext().getResources().getColor(R.color.color_666666));
            }

            holder.textView.setText(audioBookType.getTypeName());
            holder.textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText(audioBookType.getTypeName());
                    closePopWindow();

                    if (onItemClick != null) {
                        // ChannelType does not override equals, so this is an identity test.
                        // Tapping the already selected object reports nothing, while another
                        // object, even one with the same name, is reported.
                        if (!selectedType.equals(audioBookType)) {
                            onItemClick.onItemClick(audioBookType);
                        }
                    }
                    // This is updated after the callback, so inside onItemClick the field still
                    // holds the previous choice.
                    selectedType = audioBookType;
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }

    class DropdownViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public DropdownViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_view);
        }
    }

    public interface onItemClick {
        void onItemClick(ChannelType selectedType);
    }
}
