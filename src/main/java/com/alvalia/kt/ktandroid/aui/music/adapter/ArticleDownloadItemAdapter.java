/*
 * Shows article rows for download in a RecyclerView, with an optional multi-select mode. Each row
 * holder binds its views through ButterKnife and handles its own taps. In select mode a tap
 * toggles the row's check icon and adds the article to, or removes it from, a shared selection
 * list. Otherwise a tap marks the article as downloading and shows that in the subtitle. Binding
 * reads the article's download fields to draw the subtitle and check icon, and highlights the
 * audio row whose title matches the current music. Rows already downloaded or downloading ignore
 * taps, and an optional item listener receives every other tap.
 */
package com.alvalia.kt.ktandroid.aui.music.adapter;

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
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.alvalia.kt.ktandroid.music.player.MusicPlayerManager;
import com.alvalia.kt.ktandroid.music.model.MusicModel;

import java.util.ArrayList;
import java.util.List;

public class ArticleDownloadItemAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ArticleDetailModel> articles;
    private String logTag = "ArticleDownloadItemAdapter";


    /**
     * Fetched only in the constructor; bindItem compares its articleTitle with each row's title.
     */
    private MusicModel musicModel;
    private boolean selectMode = false;     //是否是选择模式
    /**
     * Loaded once from the application resources. onClick tells a selected row from an unselected
     * one by comparing the image view's drawable with selectedIcon.
     */
    private Drawable selectedIcon = BaseApplication.instance.getResources().getDrawable(R.drawable.icon_music_speed_dx_s);
     private Drawable downloadIcon = BaseApplication.instance.getResources().getDrawable(R.drawable.icon_music_download_dx);
    /**
     * Created lazily by whichever method first needs it. getSelectedModels returns this same list,
     * so callers see later changes to it.
     */
    private ArrayList<ArticleDetailModel> selectedModels;

    public ArticleDownloadItemAdapter(Context context, ArrayList<ArticleDetailModel> articles) {
        this.context = context;
        this.articles = articles;
        musicModel = MusicPlayerManager.getCurrentMusic();
    }

    /**
     * Leaving select mode empties the selection, and entering it keeps what was chosen before.
     * Nothing is redrawn here, so rows show the new mode only after the caller refreshes them.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (!this.selectMode) {
            if (selectedModels != null) {
                selectedModels.clear();
            }
        }

    }

    // 选择未下载的
    public void selectUndownloaded(){
        // Replaces the selection with every article that is neither downloaded nor downloading.
        // For A (downloaded), B and C (neither), the selection becomes B, C. With no article list
        // nothing changes.
        if (articles == null){
            return;
        }
        if (selectedModels == null) {
            selectedModels = new ArrayList<>();
        }
        selectedModels.clear();
        for (ArticleDetailModel model : articles){
            if (!model.isDownloaded && !model.isDownloading) {
                selectedModels.add(model);
            }
        }

    }

    // 重置选中
    public void resetSelection(){
        // With no article list the selection is left as it is, even if it holds items.
        if (articles == null){
            return;
        }
        if (selectedModels == null) {
            selectedModels = new ArrayList<>();
        }
        selectedModels.clear();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Every row uses the same layout and holder, whatever viewType is.
     */
    public MusicSpeedHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_music_download_list, parent, false);
        return new MusicSpeedHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((MusicSpeedHolder) holder, position);
    }

    public void bindItem(MusicSpeedHolder holder, int position) {
        final ArticleDetailModel musicSpeedItem = articles.get(position);

        holder.tvText.setText(musicSpeedItem.getArticleTitle());

        updateDownloadStatus(musicSpeedItem, holder.tvSub);

        // In select mode, articles downloaded or downloading get the pending icon and cannot be
        // toggled. Other articles show selected or not by matching their article id in the
        // selection. Outside select mode the check slot shows a transparent color.
        if (selectMode){
            if (musicSpeedItem.isDownloading || musicSpeedItem.isDownloaded) {
                    holder.ivSelected.setImageResource(R.mipmap.icon_download_pending_unclick);
            }else {
                holder.ivSelected.setImageDrawable(isModelSelected(musicSpeedItem) ? selectedIcon : downloadIcon);
            }
        }else {
            holder.ivSelected.setImageResource(R.color.transparent);
        }

        // 高亮当前正在播放
        ArticleDetailModel.ArticleType type = musicSpeedItem.getArticleType();
        if (type == ArticleDetailModel.ArticleType.AUDIO) {
            boolean isPlaying = false;
            if (musicModel != null) {
                // Matching is by title, so any AUDIO row whose title equals the current music's
                // articleTitle is highlighted.
                if (musicSpeedItem.getArticleTitle().equals(musicModel.articleTitle)) {
                    isPlaying = true;
                }
            }
            // Both branches set the selected state and icon, so a recycled holder never keeps a
            // previous row's highlight.
            if (isPlaying) {
                holder.tvText.setSelected(true);
                holder.ivItemType.setImageResource(R.drawable.icon_music_play_list_kcmu_yp_s);
            } else {
                holder.tvText.setSelected(false);
                holder.ivItemType.setImageResource(R.drawable.icon_music_play_list_kcmu_yp);
            }
        } else if (type == ArticleDetailModel.ArticleType.VIDEO) {
            holder.tvText.setSelected(false);
            holder.ivItemType.setImageResource(R.drawable.icon_video_list_kcmu_sp);
        }
        Logger.log("onBindViewHolder MusicSpeedItem = " + musicSpeedItem);

    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return articles != null ? articles.size() : 0;
    }

    /**
     * Holds one row's views, filled by the generated binding class, and acts as the row's click
     * listener.
     */
    public class MusicSpeedHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tv_text)
        TextView tvText;
        @BindView(R.id.iv_selected)
        ImageView ivSelected;
        @BindView(R.id.iv_item_type)
        ImageView ivItemType;
        @BindView(R.id.tv_sub)
        public TextView tvSub;
        public MusicSpeedHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives -1 while the position is unknown, and the range check below
            // rejects that.
            final int position = getAdapterPosition();
            if (articles != null && articles.size() > 0) {
                if (position >= 0 && position < articles.size()) {
                    ArticleDetailModel article = articles.get(position);
                    if (article.isDownloaded || article.isDownloading){
                        Logger.debug(logTag, "onClick isDownloaded || isDownloading");
                        return;
                    }
                    if (selectMode) {
                        Logger.debug(logTag,"onClick isMore");
                        // 取反
                        if (ivSelected.getDrawable().equals(selectedIcon)) {
                            ivSelected.setImageDrawable(downloadIcon);
                            deselectModel(article);// 取反操作
                        } else {
                            ivSelected.setImageDrawable(selectedIcon);
                            selectModel(article);
                        }

                    } else {
                        Logger.debug(logTag,"onClick isMore else");
                        // A tap starts the downloading display only while the subtitle is hidden.
                        // Setting isDownloading also makes later taps on this row return early.
                        if (tvSub.getVisibility() != View.VISIBLE) {
                            Logger.debug(logTag,"onClick isMore else else tvSub.setText(\"正在下载\"); ");
                            article.isDownloading = true;
                            tvSub.setText("正在下载");
                            tvSub.setVisibility(View.VISIBLE);
                        }
                    }

                    // The listener gets the type icon view, the adapter position and the article,
                    // after the row state above has changed.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(ivItemType, position, article);
                    }
                }
            }
        }

    }

    // 取消选中
    private void deselectModel(ArticleDetailModel article) {
        // Removes by the article's equals, whereas isModelSelected compares article ids.
        if (selectedModels==null){
            selectedModels = new ArrayList<>();
        }
        selectedModels.remove(article);
    }
    // 选中
    private void selectModel(ArticleDetailModel article) {
        if (selectedModels == null){
            selectedModels = new ArrayList<>();
        }
        selectedModels.add(article);
    }

    // 获取选中的
    public ArrayList<ArticleDetailModel> getSelectedModels(){
        // Never returns null. The list returned is the live selection, so changing it also changes
        // what bindItem draws.
        if (selectedModels==null){
            selectedModels = new ArrayList<>();
        }
        return selectedModels;
    }

    /**
     * Scans the whole selection comparing getArticleId with equals, and gives false for a null or
     * empty selection.
     */
    private boolean isModelSelected(ArticleDetailModel model){
        if (selectedModels != null) {
            if (selectedModels.size() > 0) {
                for (int i = 0; i < selectedModels.size(); i++) {
                    if (selectedModels.get(i).getArticleId().equals(model.getArticleId())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // 清除已选的
    public void clearSelectedModels() {
        // Unlike resetSelection, this neither creates the list nor depends on the article list.
        if (selectedModels != null) {
            selectedModels.clear();
        }
    }

    /**
     * A null model leaves the view untouched. PENDING and PAUSED share one label. A
     * progress of 42 shows "42%".
     */
    public void updateDownloadStatus(ArticleDetailModel activityTypeDetail, TextView tvDownloadPercent) {
        if (activityTypeDetail == null){
            return;
        }
        // With no status the subtitle is reset, so a recycled row shows nothing of its last one.
        if (activityTypeDetail.downloadStatus == null){
            tvDownloadPercent.setText(activityTypeDetail.isDownloading ? "正在下载" : "");
            tvDownloadPercent.setSelected(false);
            tvDownloadPercent.setVisibility(activityTypeDetail.isDownloading ? View.VISIBLE : View.GONE);
            return;
        }
        // Any status other than the four named ones blanks and hides the subtitle, as does a null
        // status on an article that is not downloading.
        switch (activityTypeDetail.downloadStatus) {
            case PENDING:
            case PAUSED:
                tvDownloadPercent.setText("等待下载");
                tvDownloadPercent.setSelected(false);
                tvDownloadPercent.setVisibility(View.VISIBLE);
                break;
            case DOWNLOADING:
                tvDownloadPercent.setText(activityTypeDetail.downloadProgress + "%");
                tvDownloadPercent.setSelected(false);
                tvDownloadPercent.setVisibility(View.VISIBLE);
                break;
            case COMPLETE:
                tvDownloadPercent.setText("下载完成");
                tvDownloadPercent.setSelected(false);
                tvDownloadPercent.setVisibility(View.VISIBLE);
                break;
            default:
                tvDownloadPercent.setText("");
                tvDownloadPercent.setSelected(false);
                tvDownloadPercent.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Called from MusicSpeedHolder.onClick for each tap on an article that is neither downloaded
     * nor downloading.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, ArticleDetailModel item);
    }

    private OnItemClickListener itemClickListener;

    /**
     * Replaces any earlier listener; passing null stops taps being forwarded.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
