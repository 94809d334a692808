/*
 * Shows the user's completed downloads as a list that starts from the list passed in the fragment
 * arguments and stays current through download events. The fragment, its DownloadedAdapter and the
 * event handler all share the one downloadModels list. Every change is made to that list first,
 * then notifyDataSetChanged redraws and setEmptyState switches between the list and the empty
 * view. Deleting one item or all items removes the files through MultiScheduleDownloader and posts
 * DownloadFileDelete on EventBus. A COMPLETE DownloadStatusEvent looks the model up in the
 * database and appends it. Tapping a row builds a playlist of the same media kind and opens the
 * audio or video player at that item.
 */
package com.alvalia.kt.ktandroid.aui.download;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.corelibrary.widget.dragrecycler.DragRecyclerView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.music.MusicDetailActivity;
import com.alvalia.kt.ktandroid.aui.video.VideoDetailActivity;
import com.alvalia.kt.ktandroid.base.list.baselist.DividerItemDecoration;
import com.alvalia.kt.ktandroid.db.DownloadModelDao;
import com.alvalia.kt.ktandroid.model.DownloadModel;
import com.alvalia.kt.ktandroid.model.download.DownloadFileDelete;
import com.alvalia.kt.ktandroid.music.data.AppDaoProvider;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.service.multischeduledownloader.MultiScheduleDownloader;
import com.alvalia.kt.ktandroid.service.multischeduledownloader.event.DownloadStatusEvent;
import com.evviro.player.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadedFragment extends Fragment {
    private Unbinder unbinder;
    @BindView(R.id.downloaded_delete_all)
    TextView downloadedDeleteAll;
    @BindView(R.id.recycler_view)
    DragRecyclerView dragRecyclerView;
    private DownloadedAdapter downloadedAdapter;
    /**
     * Taken from the shared DAO session when the fragment object is created, before any view
     * exists. Only the completion handler reads it.
     */
    private DownloadModelDao downloadModelDao = AppDaoProvider.getDaoSession().getDownloadModelDao();
    /**
     * Replaced in onCreateView by the list from the arguments. The adapter keeps whichever
     * instance is present when initRecyclerView runs, so all later changes must modify this same
     * list in place.
     */
    private List<DownloadModel> downloadModels = new ArrayList<>();
    @BindView(R.id.no_data_view)
    LinearLayout noDataView;
    @BindView(R.id.have_data_view)
    LinearLayout haveDataView;


    /**
     * Stores the list under DOWNLOADED_LIST, the key onCreateView reads back. The parameter is an
     * ArrayList because Bundle.putParcelableArrayList requires one.
     */
    public static DownloadedFragment newInstance(ArrayList<DownloadModel> downloadModels) {

        Bundle args = new Bundle();
        args.putParcelableArrayList("DOWNLOADED_LIST", downloadModels);
        DownloadedFragment fragment = new DownloadedFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloaded, container, false);
        // Binding comes first because setEmptyState, initRecyclerView and bindListeners all use
        // the bound views.
        unbinder = ButterKnife.bind(this, view);
        // Registered together with the view, so completion events are handled while the list and
        // its views exist.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        // Reads the arguments without a null check, so the fragment must be built through
        // newInstance. The list taken from the bundle becomes the shared list the adapter uses.
        downloadModels = bundle.getParcelableArrayList("DOWNLOADED_LIST");
        // A null list and an empty list both count as no data, so an empty ArrayList shows the
        // no-data view.
        boolean hasData = downloadModels != null && downloadModels.size() > 0;
        setEmptyState(hasData);
        // Runs after downloadModels is assigned, so the adapter receives the argument list rather
        // than the initial empty one.
        initRecyclerView();
        bindListeners();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setEmptyState(boolean hasData) {
        // INVISIBLE keeps the hidden view's space in the layout, unlike GONE.
        haveDataView.setVisibility(hasData ? View.VISIBLE : View.INVISIBLE);
        noDataView.setVisibility(hasData ? View.INVISIBLE :View.VISIBLE);
    }

    private void bindListeners() {
        downloadedDeleteAll.setOnClickListener(view -> showDeleteAllDialog());
    }

    private void showDeleteAllDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        // Deletion runs only through the last listener argument, and the listener passed just
        // before it is null.
        confirmDialog.showCancelAndConfirm(false, null, "是否要删除全部已下载课程？", "取消", "全部删除", null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAllDownloads();
            }
        });
    }

    private void deleteAllDownloads() {
        // Each file is removed through the downloader by its link url before the list is cleared,
        // because clearing first would leave nothing to loop over.
        for (DownloadModel model : downloadModels) {
            MultiScheduleDownloader.getInstance().deleteDownload(model.getLinkUrl());
        }

        // Clearing in place keeps the adapter pointing at the same list, which is now empty.
        downloadModels.clear();
        downloadedAdapter.notifyDataSetChanged();
        setEmptyState(false);
        //广播库已更新
        EventBus.getDefault().post(new DownloadFileDelete());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadStatusEvent event) {
        if (event.state == DownloadStatusEvent.DownloadState.COMPLETE) {
            String linkUrl = event.url;
            // look up the finished download by its link url
            DownloadModel downloadModel = (DownloadModel) downloadModelDao.queryBuilder().a(DownloadModelDao.Properties.LinkUrl.a(linkUrl)).a().d();
            // A url with no database row gives null and changes nothing. A match is appended at
            // the end without checking whether it is already listed.
            if (downloadModel != null) {
                downloadModels.add(downloadModel);
                downloadedAdapter.notifyDataSetChanged();
                setEmptyState(true);
            }
        }
    }


    private void initRecyclerView() {
        dragRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // zero item animation duration
        dragRecyclerView.getItemAnimator().a(0L);
        dragRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), false, R.color.global_divider_color, R.dimen.global_margin_horizontal, R.dimen.global_margin_horizontal));
        downloadedAdapter = new DownloadedAdapter(downloadModels, getActivity(), new DownloadedAdapter.OnItemActionListener() {
            @Override
            public void onAction(DownloadModel model, int position, int actionCode) {
                switch (actionCode) {
                    // Deletes the file, drops the row at this position from the shared list and
                    // redraws. The empty view appears only after the last row is gone. For
                    // example, deleting position 1 of three rows leaves two, and the full redraw
                    // rebinds the former position 2 as position 1.
                    case 2:
                        // delete clicked
                        MultiScheduleDownloader.getInstance().deleteDownload(model.getLinkUrl());
                        downloadModels.remove(position);
                        downloadedAdapter.notifyDataSetChanged();
                        if (downloadModels.isEmpty()) {
                            setEmptyState(false);
                        }
                        // Posted after a single delete just as after delete-all, so the same event
                        // covers both.
                        EventBus.getDefault().post(new DownloadFileDelete());
                        break;
                    case 1:
                        // item clicked: open the player
                        if (model.isAudio) {
                            List<MusicModel> musicList = getMusicModels();
                            int position1 = findMusicIndex(musicList, position);
                            MusicDetailActivity.start(getContext(), musicList, position1, true, true);
                        } else {
                            List<VideoModel> videoList = getVideoModels();
                            int position2 = findVideoIndex(videoList, position);
                            VideoDetailActivity.start(getContext(), videoList, position2);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        dragRecyclerView.setAdapter(downloadedAdapter);
    }

    /**
     * Matches by link url rather than by position, because the video list skips audio rows and
     * rows whose converted model has no url. Returns -1 when no entry matches or the row has no
     * url, and the first match wins when urls repeat.
     */
    private int findVideoIndex(List<VideoModel> videoList, int position) {
        int index = -1;
        DownloadModel downloadModel = downloadModels.get(position);
        if (downloadModel != null && downloadModel.getLinkUrl() != null) {
            String linkUrl = downloadModel.getLinkUrl();
            for (int i = 0; i < videoList.size(); i++) {
                // equals is called on the list entry's url, which getVideoModels has already
                // checked is not null.
                if (videoList.get(i).linkUrl.equals(linkUrl)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Works like findVideoIndex over the music list. For example, rows [audio A, video V, audio B]
     * give the music list [A, B], so tapping row 2 (B) returns 1.
     */
    private int findMusicIndex(List<MusicModel> musicList, int position) {
        int index = -1;
        DownloadModel downloadModel = downloadModels.get(position);
        if (downloadModel != null && downloadModel.getLinkUrl() != null) {
            String linkUrl = downloadModel.getLinkUrl();
            for (int i = 0; i < musicList.size(); i++) {
                if (musicList.get(i).linkUrl.equals(linkUrl)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Converts every non-audio download in list order and drops any whose converted model is null
     * or has no link url. An empty downloadModels skips the loop and returns an empty list.
     */
    private List<VideoModel> getVideoModels() {
        List<VideoModel> videoModels = new ArrayList<>();
        if (downloadModels.size() > 0) {
            for (DownloadModel downloadModel : downloadModels) {
                if (!downloadModel.isAudio) {
                    VideoModel videoModel = DownloadModel.transDownloadModel2VideoModel(downloadModel);
                    if (videoModel != null && videoModel.linkUrl != null) {
                        videoModels.add(videoModel);
                    }
                }
            }
        }
        return videoModels;
    }


    /**
     * Does the same as getVideoModels for audio rows. The filter on a non-null linkUrl is what
     * lets findMusicIndex call equals on every entry.
     */
    private List<MusicModel> getMusicModels() {
        List<MusicModel> musicModels = new ArrayList<>();
        if (downloadModels.size() > 0) {
            for (DownloadModel downloadModel : downloadModels) {
                if (downloadModel.isAudio) {
                    MusicModel musicModel = DownloadModel.transDownloadModel2MusicModel(downloadModel);
                    if (musicModel != null && musicModel.linkUrl != null) {
                        musicModels.add(musicModel);
                    }
                }
            }
        }
        return musicModels;
    }

}
