/*
 * Lists a book's chapters in a RecyclerView through CatalogAdapter and passes each tap to an
 * OnCatalogActionListener set by the host. The list comes in through newInstance and is kept by
 * reference, so reversing it in toggleOrder also reorders the caller's list. The adapter exists
 * only once the view is built, so toggleOrder must not be called before onCreateView. A tap on a
 * trial or purchased chapter also marks that row as the only one playing.
 */
package com.alvalia.kt.ktandroid.aui.newaudiobook.catalog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.fragment.LazyFragment;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audiobook.catalog.CatalogAdapter;
import com.alvalia.kt.ktandroid.model.audiobook.CatalogInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewAudioBookDetailCatalogFragment extends LazyFragment {

    RecyclerView recyclerView;

    RelativeLayout container;
    CatalogAdapter catalogAdapter;

    OnCatalogActionListener listener;

    /**
     * setData replaces this with the caller's list, which the adapter and the host then share.
     */
    List<CatalogInfo> catalogList = new ArrayList<>();

    public void setCatalogListener(OnCatalogActionListener listener) {
        this.listener = listener;
    }

    //this state is positive
    boolean ascending = true;//false 降序  true 升序
    boolean isVip = false;//是不是会员

    String bookType = "TYPE_AUDIOBOOK";

    public static NewAudioBookDetailCatalogFragment newInstance(List<CatalogInfo> catalogList, boolean isVip,String bookType) {
        NewAudioBookDetailCatalogFragment fragment = new NewAudioBookDetailCatalogFragment();
        fragment.setData(catalogList, isVip,bookType);
        return fragment;
    }

    /**
     * Stores the list itself, not a copy; call this before the view is built, because
     * initRecyclerView hands this list to the adapter.
     */
    public void setData(List<CatalogInfo> catalogList, boolean isVip,String bookType) {
        this.catalogList = catalogList;
        this.isVip = isVip;
        this.bookType = bookType;
    }

    /**
     * Reverses in place and redraws every row; for example, [1,2,3] becomes [3,2,1]. The host is
     * then told through onOrderToggled.
     */
    public void toggleOrder() {
        ascending = !ascending;

        Collections.reverse(catalogList);
        catalogAdapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onOrderToggled();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_audio_book_detail_catalog, container, false);
        initViews(view);
        initRecyclerView();
        return view;
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        container = (RelativeLayout) view.findViewById(R.id.container);

        // Returning false lets the RecyclerView still handle scrolling.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        // With a fixed size, changes to the adapter's contents do not make the RecyclerView
        // measure itself again.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        catalogAdapter = new CatalogAdapter(catalogList,bookType);
        catalogAdapter.setClickListener(new CatalogAdapter.ClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the same list the adapter shows, so after a reverse it
                // still names the row that was tapped.
                CatalogInfo info = catalogList.get(position);
                if (listener != null) {
                    listener.onCatalogClick(info, position);
                    //播放的状态
                    if (info.isTry() || info.isPurchased()) {
                        // Only trial or purchased chapters are marked playing, and only when a
                        // listener is set; the host is called before the row is marked.
                        setPlayingPosition(position);
                    }
                }
            }
        });

        recyclerView.setAdapter(catalogAdapter);
    }

    /**
     * Leaves exactly one row marked; for example, position 2 of four sets item 2 and clears items
     * 0, 1 and 3.
     */
    private void setPlayingPosition(int position) {
        for (int i = 0; i < catalogList.size(); i++) {
            if (position == i)
                catalogList.get(i).setPlaying(true);
            else
                catalogList.get(i).setPlaying(false);
            catalogAdapter.notifyDataSetChanged();
        }
    }


    public interface OnCatalogActionListener {
        void onCatalogClick(CatalogInfo catalogInfo, int position);
        void onOrderToggled();
    }


    /**
     * Builds a fresh adapter and click handler over the current list; it relies on recyclerView
     * having been set in onCreateView.
     */
    @Override
    protected void lazyLoad() {
        initRecyclerView();
    }
}
