/*
 * Shows an e-book's catalog as a two-level expandable tree built from the flat EBookCatalogInfo
 * list in EbookDetailInfo, where a level 1 entry starts a chapter and later entries join the
 * latest chapter. onCreateView registers with EventBus, binds views and builds beanList;
 * populateContent, reached from updateViewState or lazyLoad, fills the header texts and hands the
 * tree to TreeRecyclerAdapter. Purchase events mark every tree item purchased, and read-time
 * events refresh the read-rate line. Clicks highlight the tapped row and forward the matching
 * catalog info. Flags live on shared CatalogBean objects and are redrawn with
 * notifyDataSetChanged.
 */
package com.alvalia.kt.ktandroid.aui.ebook.catalog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.fragment.LazyFragment;
import com.alvalia.kt.corelibrary.widget.treerecycle.TreeRecyclerAdapter;
import com.alvalia.kt.corelibrary.widget.treerecycle.TreeRecyclerType;
import com.alvalia.kt.corelibrary.widget.treerecycle.base.ViewHolder;
import com.alvalia.kt.corelibrary.widget.treerecycle.factory.ItemHelperFactory;
import com.alvalia.kt.corelibrary.widget.treerecycle.item.TreeItem;
import com.alvalia.kt.corelibrary.widget.treerecycle.item.TreeItemGroup;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.ebook.ActNovel;
import com.alvalia.kt.ktandroid.eventbean.BuyEBookSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyGroupPurchaseSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.EBookCatalogRefreshReadTime;
import com.alvalia.kt.ktandroid.model.ebook.catalog.CatalogBean;
import com.alvalia.kt.ktandroid.model.ebook.catalog.EBookCatalogBean;
import com.alvalia.kt.ktandroid.model.ebook.catalog.EBookCatalogInfo;
import com.alvalia.kt.ktandroid.model.ebook.catalog.EbookDetailInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EbookCatalogFragment extends LazyFragment {

    TextView bookNameView;
    TextView readRateView;
    TextView readTimeView;
    RecyclerView recyclerView;
    LinearLayout contentView;
    LinearLayout errorView;
    TextView reloadButton;

    /**
     * Assigned directly by newInstance rather than through an arguments Bundle.
     */
    private String lessonId;
    private int playIndex;
    private View rootView;

    boolean expandOnLoad = true;

    EbookDetailInfo detailInfo;

    /**
     * Chapter beans rebuilt by initCatalogBeans each time the view is created, then passed to
     * fillTree.
     */
    private List<EBookCatalogBean> beanList = new ArrayList<>();

    /**
     * Its item list holds the CatalogBean objects whose isPlaying and isPurchased flags
     * highlightItem and the purchase handlers change in place.
     */
    TreeRecyclerAdapter treeAdapter = new TreeRecyclerAdapter(TreeRecyclerType.SHOW_EXPAND);
    private int selectedIndex = -1;
    OnCatalogSelectListener listener;
    private ImageView orderView;

    public void setListener(OnCatalogSelectListener listener) {
        this.listener = listener;
    }

    public static EbookCatalogFragment newInstance(String lessonId, int playIndex, EbookDetailInfo detailInfo) {

        EbookCatalogFragment fragment = new EbookCatalogFragment();
        fragment.lessonId = lessonId;
        fragment.playIndex = playIndex;
        fragment.detailInfo = detailInfo;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so the subscriptions last only as
        // long as the view.
        EventBus.getDefault().register(this);
        rootView = inflater.inflate(R.layout.fragment_ebook_catalog, container, false);
        bindViews(rootView);
        // beanList must be built before updateViewState, because showContent(true) calls
        // populateContent, which passes beanList to fillTree.
        initCatalogBeans();
        updateViewState();
        return rootView;
    }

    /**
     * Walks the flat list once: a level 1 entry opens a new chapter bean with an empty child list,
     * and any other level becomes a child of the last chapter opened. Example: levels 1, 2, 2, 1,
     * 2 give two chapters with two children and one child.
     */
    private void initCatalogBeans() {
        beanList.clear();
        if (detailInfo != null) {
            // Placeholder that is never added to beanList; it is replaced at the first level 1
            // entry.
            EBookCatalogBean bean = new EBookCatalogBean();
            for (int i = 0; i < detailInfo.getCatalogInfoList().size(); i++) {
                if (detailInfo.getCatalogInfoList().get(i).getCatalogLevel() == 1) {
                    bean = new EBookCatalogBean();
                    bean.eBookCatalogBean2s = new ArrayList<>();
                    bean.transInfo2Bean(detailInfo.getCatalogInfoList().get(i), bean);
                    beanList.add(bean);
                } else {
                    EBookCatalogBean.EBookCatalogBean2 subBean = new EBookCatalogBean.EBookCatalogBean2();
                    subBean.transInfo2Bean(detailInfo.getCatalogInfoList().get(i), subBean);
                    bean.eBookCatalogBean2s.add(subBean);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BuyEBookSuccessEvent event) {
        // Only a purchase of this same lesson id changes the rows; every item in the tree's data
        // is marked purchased and the tree is redrawn.
        if (event.lessonId.equals(lessonId)) {
            //更新所有的的购买状态
            if (detailInfo != null) {
                if (detailInfo.getCatalogInfoList() == null) {
                    return;
                }
                // Each TreeItem carries a CatalogBean, so the flag is written to the same objects
                // the rows bind from.
                List<TreeItem> items = treeAdapter.getData();
                for (TreeItem item : items) {
                    ((CatalogBean) item.getData()).isPurchased = true;
                }
                refreshTree();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BuyGroupPurchaseSuccessEvent event) {
        // Same effect as a direct purchase, but only when the group buy reports success for this
        // lesson.
        if (event.isGroupBuySuccess && event.lessonId.equals(lessonId)) {
            //更新所有的的购买状态
            if (detailInfo != null) {
                if (detailInfo.getCatalogInfoList() == null) {
                    return;
                }
                List<TreeItem> items = treeAdapter.getData();
                for (TreeItem item : items) {
                    ((CatalogBean) item.getData()).isPurchased = true;
                }
                refreshTree();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EBookCatalogRefreshReadTime time) {
        updateReadRate();
    }

    /**
     * Reads the rate and time text from the hosting ActNovel, so the fragment must be attached to
     * that activity. When the rate and the view both exist, the line shows the rate followed
     * directly by the time. readTimeView is hidden because the time is shown on the same line.
     */
    public void updateReadRate() {
        ActNovel ebookDetailAct = (ActNovel) getActivity();
        if(ebookDetailAct.ReadRate()!=null&&readRateView!=null){
            readRateView.setVisibility(View.VISIBLE);
            readRateView.setText(ebookDetailAct.ReadRate() + ebookDetailAct.readTime());
        }else {
            readRateView.setVisibility(View.INVISIBLE);
        }
        if (readTimeView != null) {
            readTimeView.setVisibility(View.INVISIBLE);
        }
    }

    //===================================================================================
    //数据加载相关
    //===================================================================================

    private void updateViewState() {
        // Content is shown only when detail info with a catalog list exists; otherwise the error
        // view with its reload button appears.
        if (detailInfo != null && detailInfo.getCatalogInfoList() != null) {
            showContent(true);
        } else {
            showContent(false);
        }
    }

    private void showContent(boolean show) {
        if (show) {
            contentView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            populateContent();
        } else {
            contentView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ItemHelperFactory turns each chapter bean into a TreeItemGroup, and each group is expanded
     * so its children show at once. replaceAllItem swaps the whole list, so calling this again
     * does not duplicate rows.
     */
    private void fillTree(List<EBookCatalogBean> beans) {
        List<TreeItem> datas = ItemHelperFactory.createItems(beans);
        for (int i = 0; i < datas.size(); i++) {
            TreeItemGroup treeItemGroup = (TreeItemGroup) datas.get(i);
            treeItemGroup.setExpand(true);
        }
        treeAdapter.getItemManager().replaceAllItem(datas);
        treeAdapter.notifyDataSetChanged();
    }

    private void bindViews(View view) {
        bookNameView = (TextView) view.findViewById(R.id.book_name);
        readRateView = (TextView) view.findViewById(R.id.read_rate);
        readTimeView = (TextView) view.findViewById(R.id.read_time);
        orderView = (ImageView) view.findViewById(R.id.iv_ebook_catalog_order);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        contentView = (LinearLayout) view.findViewById(R.id.content_view);
        errorView = (LinearLayout) view.findViewById(R.id.error_view);
        reloadButton = (TextView) view.findViewById(R.id.reload_btn);

        // Reload re-runs updateViewState with the same detailInfo; nothing is fetched.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                updateViewState();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        orderView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Redraws all rows after flags were changed in place; the item list itself is unchanged.
     */
    private void refreshTree() {
        treeAdapter.notifyDataSetChanged();
    }

    /**
     * Called from both showContent and lazyLoad, so it can run more than once; each run sets the
     * adapter again, rebuilds the tree from beanList and reapplies the highlight.
     */
    private void populateContent() {
        if (detailInfo == null) {
            return;
        }
        bookNameView.setText(detailInfo.getBookName());
        if (detailInfo.readRate == null) {
            readRateView.setVisibility(View.INVISIBLE);
        } else {
            readRateView.setVisibility(View.VISIBLE);
            // Rate and time share one line, separated by a full-width comma.
            readRateView.setText(detailInfo.getReadRate() + "，" + detailInfo.getReadTime());
        }
        if (readTimeView != null) {
            readTimeView.setVisibility(View.INVISIBLE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        if (detailInfo.getCatalogInfoList() == null) {
            return;
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(treeAdapter);
        fillTree(beanList);
        // Click positions index the tree adapter's data, which onCatalogItemClick also uses to
        // look up the bean.
        treeAdapter.setOnItemClickListener((viewHolder, posion) -> onCatalogItemClick(viewHolder, posion));
        // A playIndex of -1, or one at or beyond the catalog list size, skips the highlight.
        if (playIndex != -1 && playIndex < detailInfo.getCatalogInfoList().size()) {
            highlightItem(playIndex);
        }
    }

    /**
     * Highlights the tapped row first, then passes each catalog info whose article id matches the
     * bean's to the listener; with unique article ids that is one call.
     */
    private void onCatalogItemClick(ViewHolder viewHolder, int posion) {
        highlightItem(posion);
        CatalogBean bean = (CatalogBean) treeAdapter.getData(posion).getData();
        if (bean != null && detailInfo != null) {
            List<EBookCatalogInfo> infos = detailInfo.getCatalogInfoList();
            for (EBookCatalogInfo info : infos) {
                if (info.getArticleId() == bean.articleId) {
                    listener.onCatalogSelected(info);
                }
            }

        }
    }


    /**
     * The row at index ends up with isPlaying true and every other row false; an index outside the
     * list clears all rows. Example: index 2 in five rows marks only row 2.
     */
    private void highlightItem(int index) {
        List<TreeItem> data = treeAdapter.getData();
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            CatalogBean catalogBean = (CatalogBean) data.get(i).getData();
            if (i == index) {
                catalogBean.isPlaying = true;

            } else {
                catalogBean.isPlaying = false;
            }
        }
        treeAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the index and highlights it when it lies within the catalog list size; detailInfo
     * must already be set.
     */
    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
        if(this.playIndex!=-1&&this.playIndex<detailInfo.getCatalogInfoList().size())
            highlightItem(playIndex);
    }

    @Override
    protected void lazyLoad() {
        populateContent();
    }


    public interface OnCatalogSelectListener {
        void onCatalogSelected(EBookCatalogInfo info);
    }

}
