/*
 * Shows a book's chapter list in a RecyclerView under a title with the chapter count, and lets a
 * tap on the title switch between ascending and descending order when ordering is enabled.
 * newInstance or setData supplies the list before the views are built. The adapter is created over
 * that same list reference, and later reversals and playing-flag changes mutate it in place and
 * then notify the adapter. Chapter taps and list touches are reported through CatalogListener. The
 * playing highlight moves either on a tap on a trial or purchased chapter or through updatePlaying
 * matching an article id.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.catalog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.fragment.LazyFragment;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.audiobook.CatalogInfo;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.rom.NotchUtils;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CatalogFragment extends LazyFragment {
  CatalogAdapter adapter;

  TextView titleView;
  ImageView orderIcon;
  RecyclerView recyclerView;
  LinearLayout titleLayout;
  RelativeLayout containerLayout;
  /**
   * Shared by reference with the adapter; reversing or editing it changes what the adapter shows
   * after a notify call.
   */
  List<CatalogInfo> catalogs = new ArrayList<>();
  /**
   * Tracks the current display order; updateCatalogs uses it to put newly supplied lists in the
   * same order.
   */
  boolean ascending = true;
  boolean orderVisible = false;

  CatalogListener listener;

  public void setListener(CatalogListener listener) {
    this.listener = listener;
  }

  public CatalogFragment() {
  }

  public static CatalogFragment newInstance(List<CatalogInfo> data, boolean orderVisible) {
    CatalogFragment fragment = new CatalogFragment();
    fragment.setData(data, orderVisible);
    return fragment;
  }

  public void setData(List<CatalogInfo> catalogs, boolean orderVisible) {
    this.catalogs = catalogs;
    this.orderVisible = orderVisible;
  }

  /**
   * Reverses the given list in place when descending order is active, so the caller's list changes
   * too; before the views exist only the field is updated, and the adapter picks it up when it is
   * built.
   */
  public void updateCatalogs(List<CatalogInfo> data) {
    catalogs = data;
    if (!ascending) Collections.reverse(catalogs);
    if (adapter != null) {
      adapter.setCatalogs(catalogs);
      if (catalogs != null)
        titleView.setText(buildTitle());
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_catalog, container, false);
    initViews(view);
    setupRecyclerView();
    return view;
  }

  private void initViews(View v) {

    titleView = (TextView) v.findViewById(R.id.catalog_title);
    orderIcon = (ImageView) v.findViewById(R.id.order_iv);
    recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
    titleLayout = (LinearLayout) v.findViewById(R.id.title_ll);
    containerLayout = (RelativeLayout) v.findViewById(R.id.container);

    // Returning false reports the touch without consuming it, so scrolling and row clicks still
    // work.
    recyclerView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (listener != null) {
          listener.onListTouched();
        }
        return false;
      }
    });

    titleLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        if (orderVisible)
          toggleOrder();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

    orderIcon.setVisibility(orderVisible ? View.VISIBLE : View.GONE);

    if (NotchUtils.hasNotch(getActivity(), getActivity().getWindow())){
      //添加标题布局下移10dp
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
      // DensityUtil2 converts the dp value to pixels, and setMargins also sets the left, right and
      // bottom margins to zero.
      params.setMargins(0,DensityUtil2.dp2px(10.0F),0,0);
      titleLayout.setLayoutParams(params);

    }

  }


  /**
   * Flips the order flag, swaps the arrow icon and reverses the shared list in place; for example
   * chapters 1,2,3 become 3,2,1, and a second tap restores 1,2,3.
   */
  private void toggleOrder() {
    ascending = !ascending;
    if (ascending) {
      orderIcon.setImageResource(R.drawable.icon_course_detail_up_order);
    } else {
      orderIcon.setImageResource(R.drawable.icon_course_detail_down_order);
    }
    Collections.reverse(catalogs);
    adapter.notifyDataSetChanged();
  }


  /**
   * Creates the adapter over the current list and routes taps to the listener; the playing
   * highlight moves only when a listener exists and the chapter is on trial or purchased.
   */
  private void setupRecyclerView() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    adapter = new CatalogAdapter(catalogs);
    adapter.setClickListener(new CatalogAdapter.ClickListener() {
      @Override
      public void onItemClick(int position) {
        CatalogInfo model = catalogs.get(position);
        if (listener != null) {
          listener.onCatalogClick(model, position);
          if (model.isTry() || model.isPurchased()) {
            markPlaying(position);
          }
        }
      }
    });
    if (catalogs != null)
      titleView.setText(buildTitle());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
  }

  /**
   * For a list of 12 chapters this yields "目录 (12章)"; callers check catalogs for null first,
   * because size() would throw.
   */
  private String buildTitle() {
    return "目录 (" + String.valueOf(catalogs.size()) + "章)";
  }

  /**
   * Sets the playing flag on the chapter at the given position and clears it on every other
   * chapter, so exactly one row is highlighted.
   */
  private void markPlaying(int position) {
    for (int i = 0; i < catalogs.size(); i++) {
      if (position == i) {
        catalogs.get(i).setPlaying(true);
      } else {
        catalogs.get(i).setPlaying(false);
      }
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Matches chapters by article id rather than by position, so it works in either sort order; a
   * null model or null article id leaves the flags unchanged.
   */
  public void updatePlaying(MusicModel model) {
    if (model == null || model.articleId == null) return;
    for (CatalogInfo catalog : catalogs) {
      if (catalog.getArticleId().equals(model.articleId)) {
        catalog.setPlaying(true);
      } else catalog.setPlaying(false);
    }
    adapter.notifyDataSetChanged();
  }


  public interface CatalogListener {
    void onCatalogClick(CatalogInfo item, int position);

    void onListTouched();
  }


  /**
   * Runs when the lazy fragment decides to load and calls setupRecyclerView again, which builds a
   * new adapter over the current list and refreshes the title.
   */
  @Override
  protected void lazyLoad() {
    setupRecyclerView();
  }
}
