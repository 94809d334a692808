/*
 * Grid of share targets built from a list of maps, reporting taps through OnItemClick with the
 * item position. The constructors do not create the layout manager or adapter; setGrid does. It
 * therefore has to be called before setDataList, and getAdapter returns null until then.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.share.adapter.GridSpacingItemDecoration;
import com.alvalia.kt.ktandroid.share.adapter.ShareDialogAdapter;
import com.alvalia.kt.util.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareDialogRecyclerView extends RecyclerView {
  /**
   * Column count used by both the grid layout manager and the spacing decoration; it stays 4 until
   * setGrid changes it.
   */
  private int count = 4;
  public OnItemClick getOnItemClick() {
    return onItemClick;
  }
  private ShareDialogAdapter adapter;
  private List<Map<String, Object>> list = new ArrayList<>();

  private OnItemClick onItemClick;

  @Override
  public ShareDialogAdapter getAdapter() {
    return adapter;
  }

  public void setOnItemClick(OnItemClick onItemClick) {
    this.onItemClick = onItemClick;
  }

  public ShareDialogRecyclerView(Context context,
      @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public ShareDialogRecyclerView(Context context) {
    this(context, null);
  }

  public ShareDialogRecyclerView(Context context,
      @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void initViews() {
    setLayoutManager(new GridLayoutManager(BaseApplication.appContext, count));
    adapter = new ShareDialogAdapter();
    setAdapter(adapter);
    addItemDecoration(new GridSpacingItemDecoration(count, SizeUtils.dp2px(30.0F), false));
    // Hands the current list to the new adapter, so data set before a later setGrid call carries
    // over.
    adapter.setList(list);

    adapter.setOnItemClickListener((adapter, view, position) -> {
      // Taps that arrive before setOnItemClick has been called are ignored.
      if (onItemClick != null) {
        onItemClick.itemClick(position);
      }
    });
  }

  public void setGrid(int count) {
    this.count = count;
    initViews();
  }

  public void setDataList(List<Map<String, Object>> list) {
    this.list = list;
    adapter.setList(this.list);
    adapter.notifyDataSetChanged();
  }

  public interface OnItemClick {
    void itemClick(int position);
  }
}
