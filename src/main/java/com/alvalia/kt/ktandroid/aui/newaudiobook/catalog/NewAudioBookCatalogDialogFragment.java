/*
 * A bottom dialog that lists an audio book's catalog entries and reports list touches and entry
 * taps to a CatalogListener. newInstance supplies the entries, and the caller then sets the
 * listener. A tapped entry goes to the listener; if it is a trial or purchased entry, its
 * CatalogInfo is marked as the only one playing, and then the dialog closes. updatePlayingState
 * lets the caller move that playing mark to the entry for the current article. On dismiss the
 * listener and list view are dropped, so a new dialog needs its listener set again.
 */
package com.alvalia.kt.ktandroid.aui.newaudiobook.catalog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audiobook.catalog.CatalogAdapter;
import com.alvalia.kt.ktandroid.model.audiobook.CatalogInfo;
import com.alvalia.kt.ktandroid.music.model.MusicModel;

import java.util.ArrayList;
import java.util.List;

public class NewAudioBookCatalogDialogFragment extends DialogFragment {

    /**
     * Call this before the dialog is shown, because onCreateView dismisses a dialog whose listener
     * is still null.
     */
    public void setListener(CatalogListener listener) {
        this.listener = listener;
    }

    CatalogListener listener;

    /**
     * Entries in display order. Adapter positions index straight into this list, and playing flags
     * are written onto its elements.
     */
    List<CatalogInfo> catalogList = new ArrayList<>();
    boolean shouldSelectPlaying = true;
    boolean purchased = false;

    RecyclerView recyclerView;
    CatalogAdapter adapter;

    /**
     * Only the entries and the purchase flag are set here; the listener still has to be given
     * through setListener.
     */
    public static NewAudioBookCatalogDialogFragment newInstance(List<CatalogInfo> catalogs, boolean purchase) {
        NewAudioBookCatalogDialogFragment fragment = new NewAudioBookCatalogDialogFragment();
        fragment.setData(catalogs, purchase);
        return fragment;
    }

    /**
     * The given list itself is kept, not a copy, so a null list leaves catalogList null, and
     * updatePlayingState returns early in that case.
     */
    public void setData(List<CatalogInfo> catalogList, boolean purchase) {
        this.catalogList = catalogList;
        this.purchased = purchase;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A dialog that the system rebuilds has neither its list nor its listener, so it closes
        // rather than show an empty list.
        if (listener == null) {
            dismissAllowingStateLoss();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        FragmentActivity activity = getActivity();
        // A transparent window background leaves only the content layout drawn. Below, BOTTOM
        // gravity and MATCH_PARENT width stretch the dialog across the foot of the screen.
        Dialog dialog = new Dialog(activity, R.style.MusicBottomDialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.getWindow().getAttributes().windowAnimations = R.style.MusicBottomDialogAnim;
        // Android requires requestWindowFeature to come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_new_audio_book_catalog);

        // The content view must be set before this call, because the list is looked up inside the
        // dialog.
        initRecyclerView(dialog);

        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        return dialog;
    }

    private void initRecyclerView(Dialog dialog) {
        recyclerView = dialog.findViewById(R.id.recycler_view);
        // Returning false lets the RecyclerView still handle the touch, so the list scrolls while
        // the listener is told of each touch event.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (listener != null) {
                    listener.onListTouch();
                }
                return false;
            }
        });
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        adapter = new CatalogAdapter(catalogList);
        adapter.setClickListener(new CatalogAdapter.ClickListener() {
            @Override
            public void onItemClick(int position) {
                CatalogInfo info = catalogList.get(position);
                if (listener != null) {
                    listener.onItemClick(info, position);

                    if (info.isTry() || info.isPurchased()) {
                        setPlayingPosition(position);
                    }
                }
                dismissAllowingStateLoss();
            }
        });
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

    }

    /**
     * Walks the whole list so that exactly one entry, the one at position, ends up playing. For
     * example, position 2 in a 5-entry list leaves entries 0, 1, 3 and 4 not playing. The adapter
     * is not notified here.
     */
    private void setPlayingPosition(int position) {
        for (int i = 0; i < catalogList.size(); i++) {
            if (position == i) {
                catalogList.get(i).setPlaying(true);
            } else {
                catalogList.get(i).setPlaying(false);
            }
        }
    }

    /**
     * Entries are matched by article id, so every entry whose id equals the model's is marked
     * playing and all others are cleared. With no match, none stays playing. Each entry needs a
     * non-null article id, because equals is called on it. A null model, model id or list leaves
     * the flags untouched, and the adapter is refreshed only once it exists.
     */
    public void updatePlayingState(MusicModel model) {
        if (model == null || model.articleId == null || catalogList == null) {
            return;
        }

        for (CatalogInfo info : catalogList) {
            if (info.getArticleId().equals(model.articleId)) {
                info.setPlaying(true);
            } else {
                info.setPlaying(false);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * After this the fragment holds no listener, so its callbacks stop, and the list view is
     * emptied and dropped. This relies on onCreateDialog having set recyclerView.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        listener = null;
        recyclerView.removeAllViews();
        recyclerView = null;

    }

    public interface CatalogListener {

        /**
         * 滑动列表
         */
        void onListTouch();

        /**
         * adapter元素点击
         *
         * @param info     点击对应的对象
         * @param position 当前选中的位置
         */
        void onItemClick(CatalogInfo info, int position);

    }
}
