/*
 * Shows a reading course's article catalog in a vertical list and lets the user open one article
 * or download every open article. newInstance packs the catalog, book id, lesson name and poster
 * into the arguments, and onCreateView reads them back before it builds the views and the list.
 * Tapping an item checks the network first, then login, and only then launches TenDaysBookActivity
 * for that article. The download button turns the open articles into ArticleDetailModel entries
 * and shows them in a download dialog. initRecyclerView runs from both onCreateView and lazyLoad,
 * so it must tolerate running twice on the same RecyclerView.
 */
package com.alvalia.kt.ktandroid.aui.signday.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.fragment.LazyFragment;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audiobook.tenday_read_book.TenDaysBookActivity;
import com.alvalia.kt.ktandroid.aui.download.dialog.CourseOrTenbookDownloadDialogFragment;
import com.alvalia.kt.ktandroid.aui.signday.adapter.TendayReadCatalogAdapter;
import com.alvalia.kt.ktandroid.base.list.baselist.ItemDivider;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.NetworkHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.alvalia.kt.ktandroid.model.tendayread.TendayReadArticleModel;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * des： 打卡阅读课程目录
 */
public class CatalogFragment extends LazyFragment {
    private RecyclerView recyclerView;
    private TextView downloadTv;
    private TendayReadCatalogAdapter adapter;

    private List<TendayReadArticleModel> catalogList = new ArrayList<>();
    private String bookId;
    private String lessonName;
    private String lessonPoster;

    /**
     * The argument keys must match the ones read in onCreateView. Passing the list with
     * putParcelableArrayList requires TendayReadArticleModel to be Parcelable.
     */
    public static CatalogFragment newInstance(ArrayList<TendayReadArticleModel> catalogList, String bookId, String lessonName, String lessonPoster) {
        CatalogFragment fragment = new CatalogFragment();
        Bundle args = new Bundle();
        args.putString("BOOK_ID", bookId);
        args.putString("LESSON_NAME", lessonName);
        args.putString("LESSON_POSTER", lessonPoster);
        args.putParcelableArrayList("CATALOG_LIST", catalogList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Before the view exists the adapter is null, so only the field changes. onCreateView then
     * overwrites the field with the argument list, so a list set before view creation does not
     * survive it.
     */
    public void setCatalogList(ArrayList<TendayReadArticleModel> articles) {
        this.catalogList = articles;
        if (this.adapter != null) {
            this.adapter.setArticles(catalogList);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tenday_read_catalog, container, false);
        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance. A missing "CATALOG_LIST" key yields a null list.
        catalogList = getArguments().getParcelableArrayList("CATALOG_LIST");
        bookId = getArguments().getString("BOOK_ID");
        lessonName = getArguments().getString("LESSON_NAME");
        lessonPoster = getArguments().getString("LESSON_POSTER");
        initViews(view);
        initRecyclerView();
        return view;
    }

    /**
     * Each call builds a new adapter around the current catalogList field. The item-decoration
     * count check stops a second call from stacking another divider.
     */
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        adapter = new TendayReadCatalogAdapter(catalogList);
        adapter.setOnArticleClickListener(new TendayReadCatalogAdapter.OnArticleClickListener() {
            @Override
            public void onArticleClick(int position) {
                // Network is checked before login, so an offline user who is not logged in sees
                // the network toast rather than the login screen.
                if (!NetworkHelper.isNetworkAvailable()) {
                    ToastUtil.showToast(getContext(), R.string.network_error_tips);
                    return;
                }

                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(getContext(), false);
                    return;
                }
                // position indexes the catalogList field as it is at click time, which
                // setCatalogList keeps in step with the adapter.
                TenDaysBookActivity.launchProcess(getActivity(), bookId, catalogList.get(position).getArticleId(), 0);
            }
        });
        // With nested scrolling off, the list scrolls together with an enclosing scrolling parent
        // instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new ItemDivider(getActivity(), 1, false, getResources().getColor(R.color.color_faeded), getResources().getColor(R.color.color_fff9fa), DensityUtil2.dp2px(15), DensityUtil2.dp2px(15)));
        }

    }

    /**
     * 生成待下载列表
     */
    private List<ArticleDetailModel> buildDownloadList() {
        // Only articles whose isOpen() is true are copied. For example, a catalog of 10 with 3
        // open yields 3 entries, and none open yields an empty list that startDownload reports
        // with a toast.
        List<ArticleDetailModel> downloadList = new ArrayList<>();
        for (TendayReadArticleModel article : catalogList) {
            if (article.isOpen()) {
                ArticleDetailModel downloadArticle = new ArticleDetailModel();
                downloadArticle.setArticleId(article.getArticleId());
                // The book id is stored as the lesson id, and every entry shares the lesson name
                // and poster taken from the arguments.
                downloadArticle.setLessonId(bookId);
                downloadArticle.setArticleImage(article.getPosterUrl());
                downloadArticle.setArticleTitle(article.getTitle());
                downloadArticle.setArticleUrl(article.getArticleDownloadUrl());
                downloadArticle.setM3u8Url(article.getM3u8Url());
                downloadArticle.setCompressedUrl(article.getCompressedUrl());
                // The article's punch count is carried over in the view-count field.
                downloadArticle.setViewCount(article.getPunchCount());
                downloadArticle.setSize(article.getSize());
                downloadArticle.setArticleType(ArticleDetailModel.ArticleType.AUDIO);
                downloadArticle.setLessonName(lessonName);
                downloadArticle.setLessonPoster(lessonPoster);
                downloadList.add(downloadArticle);
            }
        }
        return downloadList;
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            List<ArticleDetailModel> downloadArticleList = buildDownloadList();
            // The download list is built before the login check, but the dialog is shown only to a
            // logged-in user; otherwise WeChat login starts.
            if (UserInfoUtil.isLoggedIn()) {
                if (downloadArticleList.size() > 0) {
                    CourseOrTenbookDownloadDialogFragment dialogFragment = CourseOrTenbookDownloadDialogFragment.newInstance(downloadArticleList, "from_tenday_read", null);
                    dialogFragment.show(fm, "CourseDetailActivity");
                } else {
                    ToastUtil.showToast(getActivity(), "没有可以下载的资源文件");
                }
            } else {
                LoginHelper.startWxLogin(getActivity(), false);
            }
        } catch (Exception e) {
        }
    }

    private void initViews(View view) {
        downloadTv = (TextView) view.findViewById(R.id.download_tv);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        downloadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The download flow runs before the click is reported to the analytics helper.
                startDownload();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Re-runs initRecyclerView when the lazy fragment loads, rebuilding the adapter from the
     * current catalogList.
     */
    @Override
    protected void lazyLoad() {
        initRecyclerView();
    }
}
