/*
 * A bottom-anchored dialog that lists a book's articles, marks the one that is playing and reports
 * taps to an OnArticleSelectedListener. The caller supplies the list through newInstance or
 * setArticles before the dialog is created. onCreateDialog builds the window and calls initViews,
 * which hands that same list object to ArticleListDlgAdapter, finds the playing item and scrolls
 * toward it. updatePlayingState later re-marks the playing entry by whaleId and refreshes the
 * adapter. onDismiss drops the listener and the RecyclerView so they are not held after the dialog
 * closes.
 */
package com.alvalia.kt.ktandroid.aui.audioplayer.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.task.player.ArticleBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录
 */
public class ArticleListDialog extends DialogFragment {
    /**
     * Assigned in initViews and set back to null in onDismiss.
     */
    RecyclerView recyclerView;
    ArticleListDlgAdapter adapter;

    /**
     * 回调
     */
    OnArticleSelectedListener listener;

    /**
     * The listener is cleared on dismiss, so a reused instance needs it set again before being
     * shown.
     */
    public void setArticleSelectedListener(OnArticleSelectedListener l) {
        this.listener = l;
    }

    /**
     * The list is kept only in a field, not in fragment arguments, so a fragment the system
     * recreates starts with the empty default list.
     */
    public static ArticleListDialog newInstance(List<ArticleBean> articles) {
        ArticleListDialog dialog = new ArticleListDialog();
        dialog.setArticles(articles);
        return dialog;
    }

    /**
     * Must be non-null and in place before onCreateDialog runs, because initViews passes this
     * reference to the adapter, whose constructor iterates it.
     */
    public void setArticles(List<ArticleBean> articles) {
        this.articles = articles;
    }

    List<ArticleBean> articles = new ArrayList<>();

    /**
     * Index to bring to the top of the list; scrollToItem also stores a deferred target here.
     */
    private int position = 0; // 当前正在播放第n集
    /**
     * Set when a scroll to an item below the visible range was started and the final alignment
     * still has to run once scrolling stops.
     */
    private boolean scrollPending; //是否滚动 在adapter notify

    /**
     * The dialog's content is set on the Dialog itself in onCreateDialog rather than returned from
     * here.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity context = getActivity();
        final Dialog dialog = new Dialog(context, R.style.MusicBottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.windowAnimations = R.style.MusicBottomDialogAnim;
        // The no-title feature has to be requested before setContentView, or Android refuses the
        // request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_audio_player_article_list);

        // Runs after setContentView because initViews looks its views up through the dialog.
        initViews(dialog);

        dialog.setCanceledOnTouchOutside(true);

        //底部弹出并铺满宽度
        if (window != null) {
            // Anchors the window to the screen bottom at full width, so it opens as a bottom
            // sheet.
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }

        return dialog;
    }

    private void initViews(Dialog dialog) {

        recyclerView = dialog.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getContext());

        // The adapter shares this list object, so isPlaying flags changed here or in
        // updatePlayingState appear when rows are next bound.
        adapter = new ArticleListDlgAdapter(articles);
        adapter.setOnItemClickListener(new ArticleListDlgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ArticleBean article = articles.get(position);
                if (listener != null) {
                    // The listener fires for every tap, including locked articles; only the
                    // playing flags depend on canPlay.
                    listener.onArticleSelected(article);
                }
                if (article.canPlay) {
                    // Leaves exactly one item marked: tapping index 2 of four gives false, false,
                    // true, false. The colors change only when rows are rebound.
                    for (int i = 0; i < articles.size(); i++) {
                        articles.get(i).isPlaying = position == i;
                    }
                }
            }
        });
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs the deferred second step only once the first smooth scroll has settled,
                // because the item's view exists only after it has scrolled into the layout.
                if (scrollPending && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollPending = false;
                    scrollToItem(recyclerView, position);
                }
            }
        });

        // Picks the first item flagged as playing; if none is flagged, position stays 0.
        if(articles!=null) {
            for (int i = 0; i < articles.size(); i++) {
                if (articles.get(i).isPlaying) {
                    position = i;
                    break;
                }
            }
        }
        scrollToItem(recyclerView, position);
    }

    /**
     * Works from the layout positions of the first and last attached children. A target above them
     * is smooth-scrolled to. A target among them is scrolled by its view's top offset, so it ends
     * up at the top. A target below them is scrolled into view, then finished on idle. Example:
     * children 0 to 5 are shown and the target is 9. Scrolling stops with 4 to 9 attached, and the
     * second call scrolls by child 5's top.
     */
    private void scrollToItem(RecyclerView recycler, int position) {
        int first = recycler.getChildLayoutPosition(recycler.getChildAt(0));
        int last = recycler.getChildLayoutPosition(recycler.getChildAt(recycler.getChildCount() - 1));

        if (position < first) {
            recycler.smoothScrollToPosition(position);
        } else if (position <= last) {
            // Converts the adapter position into an index among the attached children.
            int top = position - first;
            if (top >= 0 && top < recycler.getChildCount()) {
                recycler.smoothScrollBy(0, recycler.getChildAt(top).getTop());
            }
        } else {
            recycler.smoothScrollToPosition(position);
            // The parameter shadows the field, so the qualified name is needed to store the
            // deferred target.
            ArticleListDialog.this.position = position;
            scrollPending = true;
        }
    }

    /**
     * Skipped when there is no model or no articleWhaleId. Otherwise each article is flagged by
     * comparing its whaleId with articleWhaleId, so a model that matches nothing clears every
     * flag.
     */
    public void updatePlayingState(MusicModel model) {
        if (model == null || TextUtils.isEmpty(model.articleWhaleId) || articles == null) {
            return;
        }
        for (ArticleBean book : articles) {
            book.isPlaying = TextUtils.equals(book.whaleId, model.articleWhaleId);
        }
        if (adapter != null) {
            // Before the dialog has been created the adapter is null; the flags are still updated,
            // and initViews reads them later.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the listener and the RecyclerView are released; the article list and the adapter stay
     * referenced.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // 清除反向引用
        listener = null;
        if (recyclerView != null) {
            recyclerView.removeAllViews();
            recyclerView = null;
        }
    }

    /**
     * This and the three overrides below call the superclass first, then report the lifecycle
     * change to the Sensors auto-track helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }


    /**
     * 文章选中回调接口
     */
    public interface OnArticleSelectedListener {
        /**
         * 文章选中
         *
         * @param article 选中的文章
         */
        void onArticleSelected(ArticleBean article);
    }


}
