/*
 * Shows three areas of a search page: hot search words passed in through the fragment arguments,
 * up to ten recent queries read from a greenDAO table, and recommendation sections fetched by a
 * network task. onCreateView binds the views (which also starts the recommendation request), then
 * loads both lists, then renders them as tags. Tapping a hot tag stores its text as the newest
 * history row and reports action 2 to the listener. Tapping a history tag only reports action 3.
 * The clear button empties the table, and the host can call refreshHistory or updateHotTags to
 * redraw either tag area later.
 */
package com.alvalia.kt.ktandroid.aui.search;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.fragment.LazyFragment;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.tagview.TagContainerLayout;
import com.alvalia.kt.corelibrary.widget.tagview.TagView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.search.searchrecommend.RecommendAudioBookLayout;
import com.alvalia.kt.ktandroid.aui.search.searchrecommend.RecommendLessonLayout;
import com.alvalia.kt.ktandroid.db.SearchHistoryModelDao;
import com.alvalia.kt.ktandroid.model.SearchHistoryModel;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.alvalia.kt.ktandroid.task.search.bean.SafeRecommendItemBean;
import com.alvalia.kt.ktandroid.task.search.result.SearchPageRecommendResult;
import com.alvalia.kt.ktandroid.task.search.task.SearchPageRecommendTask;
import com.alvalia.kt.util.util.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

public class SearchHistoryFragment extends LazyFragment {

    /**
     * Tags for stored search history; rebuilt from the database by refreshHistory.
     */
    private TagContainerLayout historyTags;
    /**
     * Tags for hot words; filled from hotList and replaced by updateHotTags.
     */
    private TagContainerLayout hotTags;

    /**
     * Replaced by the argument list in loadData, so it is null when the arguments carry no list
     * under that key.
     */
    private List<SearchModel> hotList = new ArrayList<>();
    /**
     * Holds at most ten rows, highest Id first, as read by loadData and refreshHistory.
     */
    private List<SearchHistoryModel> historyList = new ArrayList<>();

    private ImageView deleteHistoryButton;
    private SearchHistoryModelDao historyDao;

    /**
     * Kept so onDestroyView can cancel the request.
     */
    private SearchPageRecommendTask recommendTask;

    /**
     * May be null; every call site checks it before reporting an action.
     */
    private OnHistoryActionListener listener;
    private LinearLayout recommendArea;
    private LinearLayout historyContainer;


    /**
     * The hot words travel in the arguments bundle, but the listener is stored straight on the new
     * instance.
     */
    public static SearchHistoryFragment newInstance(ArrayList<SearchModel> models, OnHistoryActionListener listener) {

        Bundle args = new Bundle();

        SearchHistoryFragment fragment = new SearchHistoryFragment();
        fragment.setListener(listener);
        args.putParcelableArrayList("hot_history_list", models);
        fragment.setArguments(args);
        return fragment;
    }

    private void setListener(OnHistoryActionListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_history, container, false);

        // bindViews must run first because it assigns the views that populateTags fills; its click
        // handlers use historyDao only when tapped, after loadData has set it.
        bindViews(view);

        loadData();

        // Needs the hotList and historyList that loadData has just set.
        populateTags();

        return view;
    }

    private void loadData() {
        // Only the bundle built by newInstance supplies this key; a missing key yields null, which
        // populateTags tolerates.
        hotList = getArguments().getParcelableArrayList("hot_history_list");
        historyDao = GreenDaoUtil.getDaoSession().getSearchHistoryModelDao();
        // Takes the ten rows with the highest Id, highest first.
        historyList = historyDao.queryBuilder().orderDesc(new Property[]{SearchHistoryModelDao.Properties.Id}).limit(10).list();
    }

    private void bindViews(View view) {
        historyContainer = view.findViewById(R.id.history_container);
        historyTags = view.findViewById(R.id.history_tags);
        hotTags = view.findViewById(R.id.hot_tags);

        deleteHistoryButton = view.findViewById(R.id.search_delete_history);
        recommendArea = view.findViewById(R.id.ll_fragment_search_history_recommend_area);

        deleteHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clears every stored row, but historyList keeps its old contents until
                // refreshHistory reads the table again.
                historyDao.deleteAll();
                historyTags.removeAllTags();
                setHistoryVisible(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A history tap does not reorder the stored history; it only hands the text to the
        // listener.
        historyTags.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String tagText) {
                if (listener != null) {
                    listener.onHistoryAction(3, tagText);
                }
            }

            @Override
            public void onTagLongClick(int position, String tagText) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });

        // Both a tap and a cross click on a hot tag record the word and trigger a search.
        hotTags.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String tagText) {
                addSearchHistory(tagText);
            }

            @Override
            public void onTagLongClick(int position, String tagText) {

            }

            @Override
            public void onTagCrossClick(int position) {
                // The cross callback gives only a position, so the text is read back from the tag
                // view.
                addSearchHistory(hotTags.getTagText(position));
            }
        });

        requestRecommend();
    }

    /**
     * Trims the query, deletes any row whose text matches exactly, then inserts a fresh row so it
     * ranks first by Id. For example, " java " becomes "java", the old "java" row is removed, and
     * a new one is added. Blank text is not stored. A null query throws at trim, and unique()
     * throws if several rows match; both end in the toast.
     */
    private void addSearchHistory(String searchQuery) {
        try {
            String trimmedQuery = searchQuery.trim();
            if (trimmedQuery != null && !trimmedQuery.isEmpty()) {
                // Move an existing entry to the top by deleting and re-inserting it
                SearchHistoryModel history = historyDao.queryBuilder().where(SearchHistoryModelDao.Properties.SearchName.eq(trimmedQuery), new WhereCondition[0]).unique();
                if (history != null) {
                    historyDao.deleteByKey(history.getId());
                }
                historyDao.insert(new SearchHistoryModel(trimmedQuery));
            }
        } catch (Exception e) {
            ToastUtil.showToast(getContext(), "重新添加搜索历史");
        }

        // Outside the try, so the listener is called even when storing failed. It receives the
        // untrimmed text, which may be blank.
        if (listener != null) {
            listener.onHistoryAction(2, searchQuery);
        }

    }

    /**
     * Re-reads the table and rebuilds every history tag. It only ever shows the container; it
     * never hides it.
     */
    public void refreshHistory() {
        historyList = historyDao.queryBuilder().orderDesc(new Property[]{SearchHistoryModelDao.Properties.Id}).limit(10).list();
        // Clearing first stops repeated refreshes from adding duplicate tags.
        historyTags.removeAllTags();
        for(SearchHistoryModel model : historyList) {
            historyTags.addTag(model.searchName);
        }

        if (!historyList.isEmpty()) {
            setHistoryVisible(true);
        }
    }

    private void populateTags() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoded once and shared by every hot tag that shows the icon.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_search_fire, options);


        // hotList is null when the arguments had no list.
        if (hotList != null) {
            for(SearchModel model : hotList) {
                if (model.isHot()) {
                    hotTags.addTag(model.getName(), bitmap, 4);
                } else {
                    hotTags.addTag(model.getName());
                }

            }
        }

        if (historyList != null) {
            for(SearchHistoryModel model : historyList) {
                historyTags.addTag(model.searchName);
            }

            // With no stored history, the whole history block is removed from the layout.
            if(historyList.isEmpty()) {
                setHistoryVisible(false);
            }
        }
    }

    /**
     * The parameter shadows the field, so this.hotTags is the tag view. A null list still
     * overwrites hotList but leaves the old tags on screen. Any exception is logged rather than
     * thrown. For example, getResources throws when the fragment is not attached, and this.hotTags
     * is still null before onCreateView has run.
     */
    public void updateHotTags(List<SearchModel> hotTags) {
        try {
            hotList = hotTags;
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_search_fire, options);
            if (hotTags != null) {
                this.hotTags.removeAllTags();
                for (SearchModel model : hotTags) {
                    if (model.isHot()) {
                        this.hotTags.addTag(model.getName(), bitmap, 4);
                    } else {
                        this.hotTags.addTag(model.getName());
                    }

                }
            }
        } catch (Exception e) {
            AppLogger.logError("SearchHistoryFragment", e.getMessage());
        }
    }

    private void setHistoryVisible(boolean visible) {
        historyContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The shown callers pass 2 for a hot word, which is also stored in history, and 3 for a
     * history entry.
     */
    public interface OnHistoryActionListener {
        void onHistoryAction(int action, String searchQuery);
    }

    private void requestRecommend() {
        // The result is walked in the order of getRecommendSort, so sections are appended in the
        // order the server lists them. A type whose list is null or empty adds nothing, because
        // continue just moves on to the next type. Unknown types are ignored. Failure and cancel
        // leave the area unchanged.
        recommendTask = new SearchPageRecommendTask(getContext(), new TaskListener3<SearchPageRecommendResult>() {
            @Override
            public void onTaskStart(TaskListener taskListener) {

            }

            @Override
            public void onTaskComplete(TaskListener taskListener, SearchPageRecommendResult result, Exception e) {
                if (result != null) {
                    List<String> typeList = result.getRecommendSort();
                    for (String type : typeList) {
                        switch (type) {
                            case "adminAudios":
                                if (result.getRecommendAudioBooks() != null && result.getRecommendAudioBooks().size() > 0) {
                                    addAudioBookRecommend(result.getRecommendAudioBooks());
                                } else {
                                    continue;
                                }
                                break;
                            case "ebooks":
                                if (result.getRecommendEBooks() != null && result.getRecommendEBooks().size() > 0) {
                                    addEBookRecommend(result.getRecommendEBooks());
                                } else {
                                    continue;
                                }
                                break;
                            case "lessons":
                                if (result.getRecommendLessons() != null && result.getRecommendLessons().size() > 0) {
                                    addLessonRecommend(result.getRecommendLessons());
                                } else { continue;}
                                break;
                            case "productGroups":
                                if (result.getRecommendFeaturedPackages() != null && result.getRecommendFeaturedPackages().size() >0) {
                                    addFeaturedRecommend(result.getRecommendFeaturedPackages());
                                } else {
                                    continue;
                                }
                                break;
                            default:
                                break;
                        }
                    }

                }
            }

            @Override
            public void onTaskFailure(String error) {

            }

            @Override
            public void onCancel() {

            }
        }, SearchPageRecommendResult.class);
        recommendTask.execute();
    }

    /**
     * getContext is null once the fragment is detached, for example when the response arrives
     * after the user has left. In that case nothing is added.
     */
    private void addLessonRecommend(List<SafeRecommendItemBean> items) {
        if (getContext() == null) {
            return;
        }

        // The area becomes visible only when a non-empty section is actually added.
        recommendArea.setVisibility(View.VISIBLE);

        RecommendLessonLayout layout = new RecommendLessonLayout(getContext());
        layout.setData(items).setTitle("课程");
        recommendArea.addView(layout);

        // addView gives the child default LinearLayout.LayoutParams when it has none, so reading
        // and casting them after adding works. The 30 dp top margin separates stacked sections.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.topMargin = DensityUtil.dpToPx(30.0F);
        layout.setLayoutParams(params);
    }

    private void addAudioBookRecommend(List<SafeRecommendItemBean> items) {
        if (getContext() == null) {
            return;
        }

        recommendArea.setVisibility(View.VISIBLE);

        RecommendAudioBookLayout layout = new RecommendAudioBookLayout(getContext());
        // setupRecycler is called before setData, unlike the lesson layout, which takes the data
        // directly.
        layout.setupRecycler().setData(items).setTitle("有声书");

        recommendArea.addView(layout);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.topMargin = DensityUtil.dpToPx(30.0F);
        layout.setLayoutParams(params);
    }

    private void addFeaturedRecommend(List<SafeRecommendItemBean> items) {
        if (getContext() == null) {
            return;
        }

        // Featured packages reuse the lesson layout under a different title.
        RecommendLessonLayout layout = new RecommendLessonLayout(getContext());

        recommendArea.setVisibility(View.VISIBLE);

        layout.setData(items).setTitle("精选组合");
        recommendArea.addView(layout);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.topMargin = DensityUtil.dpToPx(30.0F);
        layout.setLayoutParams(params);
    }

    private void addEBookRecommend(List<SafeRecommendItemBean> items) {
        if (getContext() == null) {
            return;
        }

        recommendArea.setVisibility(View.VISIBLE);

        // E-books reuse the audio book layout, including its recycler setup.
        RecommendAudioBookLayout layout = new RecommendAudioBookLayout(getContext());
        layout.setupRecycler().setData(items).setTitle("电子书");

        recommendArea.addView(layout);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.topMargin = DensityUtil.dpToPx(30.0F);
        layout.setLayoutParams(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The request's callback adds views to recommendArea, so it is cancelled together with the
        // views. recommendTask is set on every bindViews call.
        if (recommendTask != null) {
            recommendTask.cancel();
        }
    }
}
