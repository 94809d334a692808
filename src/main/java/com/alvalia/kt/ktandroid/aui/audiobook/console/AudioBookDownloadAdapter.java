/*
 * Lists an audiobook's chapters (ArticleDetailModel) for download, showing a title, status text
 * and selection icon in each row. In normal mode, a tap on a row that is neither downloaded nor
 * downloading marks it downloading on the spot and reports it to the OnItemClickListener. In more
 * mode, taps instead toggle the row in selectedList, which callers read through getSelectedList.
 * The row whose title matches the track playing when the adapter was built is drawn selected.
 * dataList and selectedList are shared with callers by reference.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.console;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalia.kt.corelibrary.util.Logger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.alvalia.kt.ktandroid.music.player.MusicPlayerManager;
import com.alvalia.kt.ktandroid.music.model.MusicModel;

import java.util.ArrayList;
import java.util.List;

public class AudioBookDownloadAdapter extends RecyclerView.Adapter {
    /**
     * Read once in the constructor, so the highlighted row follows the track that was current at
     * that time.
     */
    private final MusicModel musicModel;
    private String tag = "ArticleDownloadItemAdapter";
    private Context context;
    private List<ArticleDetailModel> dataList;
    private OnItemClickListener listener;
    private boolean moreMode = false;
    /**
     * Created lazily by the methods that use it, so it may stay null; isSelected and clearSelected
     * allow for that.
     */
    private ArrayList<ArticleDetailModel> selectedList;
    /**
     * 选择可下载
     */
    private Drawable speedDrawable = BaseApplication.application.getResources().getDrawable(R.drawable.icon_music_speed_dx_s);
    /**
     * 待下载
     */
    private Drawable downloadDrawable = BaseApplication.application.getResources().getDrawable(R.drawable.icon_music_download_dx);

    public AudioBookDownloadAdapter(Context context, ArrayList<ArticleDetailModel> dataList) {
        this.context = context;
        this.dataList = dataList;
        // May be null when nothing is loaded in the player; onBindViewHolder checks for that
        // before comparing titles.
        musicModel = MusicPlayerManager.getCurrentMusic();
    }

    /**
     * Replaces the list by reference and rebinds every row, but leaves selectedList untouched, so
     * chapters selected from the old list stay in it.
     */
    public void setData(List<ArticleDetailModel> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Leaving more mode drops the selection, while entering it keeps any existing selection. No
     * rows are rebound here, so the icons change only on the next bind.
     */
    public void setMoreMode(boolean isMoreMode) {
        this.moreMode = isMoreMode;
        if (!moreMode && selectedList != null) {
            selectedList.clear();
        }
    }

    /**
     * Replaces any earlier selection with every chapter that is neither downloading nor
     * downloaded. For example, statuses [downloaded, none, downloading, none] select the second
     * and fourth chapters. A null dataList leaves the selection as it was, and the rows show the
     * change only on the next bind.
     */
    public void selectUndownloaded() {
        if (dataList == null) {
            return;
        }
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }
        selectedList.clear();
        for (ArticleDetailModel model : dataList) {
            if (!model.isDownloading && !model.isDownloaded) {
                selectedList.add(model);
            }
        }
    }

    /**
     * Empties the selection like clearSelected does, but also creates the list when it is absent;
     * it does nothing when dataList is null.
     */
    public void resetSelection() {
        if (dataList == null) {
            return;
        }
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }
        selectedList.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    public AudioBookDownloadViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // With attachToRoot set to false, RecyclerView adds the row itself, and the row still gets
        // layout params from the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_audiobook_download, viewGroup, false);
        return new AudioBookDownloadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ArticleDetailModel model = dataList.get(position);
        AudioBookDownloadViewHolder itemHolder = (AudioBookDownloadViewHolder) holder;
        itemHolder.tvText.setText(model.getArticleTitle());
        boolean isDownloading = model.isDownloading;
        boolean isDownloaded = model.isDownloaded;
        // The status text comes from downloadStatus when that is set, and otherwise from
        // isDownloading.
        updateStatusView(model,itemHolder.tvSub);
        if (moreMode) {
            // In more mode, rows that are finished or downloading get a fixed unclickable icon.
            // Every other row gets one of the two shared drawables, which onClick later tests.
            if (isDownloading || isDownloaded) {
                itemHolder.ivSelected.setImageResource(R.mipmap.icon_download_pending_unclick);
            } else {
                boolean selected = isSelected(model);
                if (selected) {
                    itemHolder.ivSelected.setImageDrawable(speedDrawable);
                } else {
                    itemHolder.ivSelected.setImageDrawable(downloadDrawable);
                }
            }
        } else {
            // Outside more mode the icon is cleared to transparent, so a recycled row shows no
            // stale selection.
            itemHolder.ivSelected.setImageResource(R.color.transparent);
        }

        boolean isCurrent = false;
        if (musicModel != null) {
            // Rows are matched by title, not by id, so getArticleTitle must not return null here.
            isCurrent = model.getArticleTitle().equals(musicModel.articleTitle);
        }
        // The selected state lets the title's selector style the playing chapter.
        itemHolder.tvText.setSelected(isCurrent);
        Logger.log("onBindViewHolder MusicSpeedItem = " + model);
    }

    @Override
    public int getItemCount() {
        if (dataList == null || dataList.size() == 0) {
            return 0;
        } else {
            return dataList.size();
        }
    }

    private void removeSelected(ArticleDetailModel model) {
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }
        selectedList.remove(model);
    }

    private void addSelected(ArticleDetailModel model) {
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }
        selectedList.add(model);
    }

    /**
     * Returns the live list, so callers see later changes to the selection and can change it
     * themselves.
     */
    public ArrayList<ArticleDetailModel> getSelectedList() {
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }
        return selectedList;
    }

    private boolean isSelected(ArticleDetailModel model) {
        if (selectedList != null && selectedList.size() > 0) {
            for (int i = 0; i < selectedList.size(); i++) {
                // Compares by article id, so a different instance of the same chapter (for
                // example, one arriving after setData) still counts as selected.
                if (selectedList.get(i).getArticleId().equals(model.getArticleId())) {
                    return true;
                }
            }
        }

        return false;
    }

    public void clearSelected() {
        if (selectedList != null) {
            selectedList.clear();
        }
    }

    public class AudioBookDownloadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public @BindView(R.id.tv_sub)
        TextView tvSub;
        @BindView(R.id.tv_text)
        TextView tvText;
        @BindView(R.id.iv_selected)
        ImageView ivSelected;

        public AudioBookDownloadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be -1 while the row is being removed or rebound, which is why
            // the range check follows.
            int adapterPosition = getAdapterPosition();
            if (dataList != null && dataList.size() > 0) {
                if (adapterPosition >= 0 && adapterPosition < dataList.size()) {
                    final ArticleDetailModel model = dataList.get(adapterPosition);
                    boolean isDownloaded = model.isDownloaded;
                    boolean isDownloading = model.isDownloading;
                    // Rows that are finished or downloading only show a toast and never reach the
                    // listener, whichever mode is on.
                    if (isDownloaded || isDownloading) {
                        Logger.logTagged(tag, "onClick isDownloaded or isDownloading");
                        ToastUtil.show(BaseApplication.appContext, isDownloaded ? "已下载完成" : "下载中");
                        return;
                    }
                    if (moreMode) {
                        Logger.logTagged(tag, "onClick isMore");
                        // The selection state is read from the icon itself, which works because
                        // onBindViewHolder always puts one of the two shared drawables on a
                        // downloadable row in more mode.
                        if (ivSelected.getDrawable().equals(speedDrawable)) {
                            ivSelected.setImageDrawable(downloadDrawable);
                            removeSelected(model);
                        } else {
                            ivSelected.setImageDrawable(speedDrawable);
                            addSelected(model);
                        }
                    } else {
                        // Marks the chapter as downloading in the model before the listener runs,
                        // so a later rebind shows the same text. If tvSub is already visible, the
                        // model is left as it is, but the listener is still called.
                        if (tvSub.getVisibility() != View.VISIBLE) {
                            Logger.logTagged(tag, "onClick isMore else else tvSub.setText(\"正在下载\"); ");
                            model.isDownloading = true;
                            tvSub.setText("正在下载");
                            tvSub.setVisibility(View.VISIBLE);
                        }
                    }

                    // The listener is called in both modes after the local update, and receives
                    // tvText as its view.
                    if (listener != null) {
                        listener.onItemClick(tvText, adapterPosition, model);
                    }
                }
            }
        }
    }

    /**
     * Maps a chapter's state onto tvSub. PENDING and PAUSED show the same waiting text, and ERROR
     * looks the same as UN_DOWNLOAD. DOWNLOADING shows the progress with a percent sign, so a
     * progress of 42 gives "42%".
     */
    public void updateStatusView(ArticleDetailModel articleDetailModel,TextView tvSub) {
        if (articleDetailModel == null) {
            return;
        }
        // With no status, tvSub is reset, so a recycled row shows nothing of its last one.
        if (articleDetailModel.downloadStatus == null) {
            tvSub.setText(articleDetailModel.isDownloading ? "正在下载" : "");
            tvSub.setSelected(false);
            tvSub.setVisibility(articleDetailModel.isDownloading ? View.VISIBLE : View.GONE);
            return;
        }
        switch (articleDetailModel.downloadStatus) {
            case UN_DOWNLOAD:
                tvSub.setText("");
                tvSub.setSelected(false);
                tvSub.setVisibility(View.GONE);
                break;
            case PENDING:
                tvSub.setText("等待下载");
                tvSub.setSelected(false);
                tvSub.setVisibility(View.VISIBLE);
                break;
            case PAUSED:
                tvSub.setText("等待下载");
                tvSub.setSelected(false);
                tvSub.setVisibility(View.VISIBLE);
                break;
            case DOWNLOADING:
                tvSub.setText(articleDetailModel.downloadProgress + "%");
                tvSub.setSelected(false);
                tvSub.setVisibility(View.VISIBLE);
                break;
            case ERROR:
                tvSub.setText("");
                tvSub.setSelected(false);
                tvSub.setVisibility(View.GONE);
                break;
            case COMPLETE:
                tvSub.setText("下载完成");
                tvSub.setSelected(false);
                tvSub.setVisibility(View.VISIBLE);
                break;
            default:
                tvSub.setText("");
                tvSub.setSelected(false);
                tvSub.setVisibility(View.GONE);
                break;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ArticleDetailModel model);
    }

    /**
     * Only one listener is kept: a later call replaces it, and passing null stops click reports.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
