/*
 * Shows a list of e-books filtered by a two-level label tree and a sort order, under a header that
 * scrolls away. onCreate builds the views and tabs, reads the label ids passed by launch, then
 * fetches the label tree. applyLabelData then works out which first- and second-level label to
 * select and hands the tree to the content tab. Choices from either tab go through
 * onSelectionChanged or onOrderSelectionChanged into refreshFragment, which adds the list fragment
 * on first use and afterwards only updates its parameters. loadPagerHeader fetches the
 * recommendation and image shown above the tabs, and a second-level id of "-1" switches every
 * query to the first-level id with type "0".
 */
package com.alvalia.kt.ktandroid.aui.ebook.ebooklist;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.widget.expandtabview.adapter.Iteminfo;
import com.alvalia.kt.corelibrary.widget.expandtabview.view.ExpandTabView;
import com.alvalia.kt.corelibrary.widget.expandtabview.view.ViewContent;
import com.alvalia.kt.corelibrary.widget.expandtabview.view.ViewEbookOrderType;
import com.alvalia.kt.corelibrary.widget.headerscrollview.HeaderScrollHelper;
import com.alvalia.kt.corelibrary.widget.headerscrollview.HeaderScrollView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audiobook.audiobooktotallist.DefaultTagSelection;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.task.newlist.LabelListResult;
import com.alvalia.kt.ktandroid.task.newlist.LabelListTask;
import com.alvalia.kt.ktandroid.task.newlist.PagerHeaderResult;
import com.alvalia.kt.ktandroid.task.newlist.PagerHeaderTask;
import com.alvalia.kt.ktandroid.widget.ebook.RecommandEbookView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Implementing ScrollableContainer lets the header scroll view ask this activity, through
 * getScrollableView, which inner view receives the scroll once the header is gone.
 */
public class EbookListActivity extends BaseActivity implements HeaderScrollHelper.ScrollableContainer {
    public static final String FIRST_LAB_TAG_ID = "first_label_tag_id";
    public static final String SECOND_LAB_TAG_ID = "second_label_tag_id";

    private ArrayList<View> tabViews = new ArrayList<View>();
    private ExpandTabView expandTabView;
    private ViewContent contentTab;
    /**
     * Replaced by the intent extras in onCreate, so after that either id may be null as well as
     * empty.
     */
    private String firstLabelId = "";
    private String secondLabelId = "";
    /**
     * Maps each first-level label to its second-level labels in insertion order;
     * buildDefaultSelection relies on that order to pick the first entry.
     */
    private LinkedHashMap<Iteminfo, LinkedList<Iteminfo>> labelMap = new LinkedHashMap<>();
    private EbookListFragment listFragment;
    /**
     * Set by the first refreshFragment so later refreshes update the existing fragment instead of
     * adding a second one.
     */
    private boolean fragmentShown = false;
    /**
     * Same id and text as entry 0 of buildSortItems, which the sort tab selects at start, so the
     * default order matches the tab.
     */
    private Iteminfo sortItem = new Iteminfo("3", "推荐排序");
    private ViewEbookOrderType orderTab;
    /**
     * Stays false until the first header arrives; only header loads after that scroll the tabs to
     * the top.
     */
    private boolean firstHeaderLoaded = false;
    private HeaderScrollView scrollView;
    private ImageView headerImage;
    private RecommandEbookView recommendView;
    private BookClickEvent tagInfo;
    /**
     * Last applied selection; onSelectionChanged ignores a callback whose label and sub-label both
     * equal these.
     */
    private Iteminfo selectedLabel = new Iteminfo();
    private Iteminfo selectedSubLabel = new Iteminfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first because setupTabs and setupListeners use the tab views it
        // creates, and loadLabels runs last so its result is resolved against the ids read from
        // the intent.
        initViews();
        readIntentExtras();
        setupTabs();
        setupListeners();
        loadLabels();
    }

    /**
     * Start activity with required params
     *
     * @param context       caller context (Application context is accepted too)
     * @param labelTagId    first-level label tag id
     * @param subLabelTagId second-level label tag id
     */
    public static void launch(Context context, String labelTagId, String subLabelTagId) {
        Intent intent = new Intent(context, EbookListActivity.class);
        intent.putExtra(FIRST_LAB_TAG_ID, labelTagId);
        intent.putExtra(SECOND_LAB_TAG_ID, subLabelTagId);
        // An Application context is not an Activity, so the new activity needs its own task or
        // startActivity refuses it.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void readIntentExtras() {
        // A missing extra leaves the field null; applyLabelData treats null the same as empty.
        firstLabelId = getIntent().getStringExtra(FIRST_LAB_TAG_ID);
        secondLabelId = getIntent().getStringExtra(SECOND_LAB_TAG_ID);
    }

    private void initViews() {
        expandTabView = findViewById(R.id.expandtab_view);
        contentTab = new ViewContent(this);
        orderTab = new ViewEbookOrderType(this);
        scrollView = findViewById(R.id.scrollView);
        // The scroll view will call getScrollableView(), which returns null until listFragment exists.
        scrollView.setCurrentScrollableContainer(this);
        headerImage = findViewById(R.id.header_iv);
        recommendView = findViewById(R.id.recommand_e_book_view);
        expandTabView.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {
            @Override
            public void onClick(int selectPosition) {
                // Scrolls until the tab bar reaches the top of the scroll view, so the opened tab
                // panel is shown below it.
                scrollToTab(expandTabView);
            }
        });
    }

    private void scrollToTab(View tab) {
        int top = tab.getTop();
        scrollView.scrollTo(0, top);
    }

    private void setupTabs() {
        tabViews.add(contentTab);
        tabViews.add(orderTab);
        ArrayList<String> mTextArray = new ArrayList<String>();
        mTextArray.add("内容");
        mTextArray.add("排序");
        // Titles and panels are matched by index, with 0 for the content tab and 1 for the sort
        // tab; getPositon returns these same indexes.
        expandTabView.setValue(mTextArray, tabViews);
        expandTabView.setTitle(contentTab.getShowText(), 0);
        expandTabView.setTitle(orderTab.getShowText(), 1);
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Fetches the label tree again, for example after the error view was shown.
        loadLabels();
    }

    private void loadLabels() {
        new LabelListTask(this, new TaskListener<LabelListResult>() {
            @Override
            public void onTaskStart(TaskListener<LabelListResult> task) {
                vHelper.hideStateViews();
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<LabelListResult> task, LabelListResult result, Exception e) {
                vHelper.dismissLoading();
                // A null or failed result shows the error view, and a successful but empty tree
                // shows the empty view.
                if (result == null || !result.isSuccess()) {
                    vHelper.showErrorView();
                } else {
                    // Replaces the whole tree, so a reload drops the labels loaded earlier.
                    labelMap = result.transResult2Model();
                    if (labelMap.keySet().size() <= 0) {
                        vHelper.showEmptyView();
                    } else {
                        vHelper.showContentView();
                        applyLabelData();
                    }
                }
            }

            @Override
            public void onCancel() {
                vHelper.showErrorView();
            }
        }, LabelListResult.class, "3").execute();
    }

    private DefaultTagSelection buildDefaultSelection() {
        DefaultTagSelection selection = new DefaultTagSelection();
        // Takes the first key in insertion order; next() throws on an empty map, so callers must
        // check for that first, as applyLabelData does.
        Iteminfo firstId = labelMap.keySet().iterator().next();

        if (firstId != null) {
            LinkedList<Iteminfo> subLabel = labelMap.get(firstId);
            // The default second-level label is the first child of that first-level label.
            Iteminfo subLab = subLabel.get(0);

            if (subLab != null) {
                selection.setFirstTagId(firstId.getId());
                selection.setSecondTagId(subLab.getId());
            }
        }
        return selection;
    }

    /**
     * Scans every child list and returns the parent of the first child whose id equals subTagId,
     * or null when no child matches.
     */
    private String findParentId(String subTagId) {
        for (Iteminfo firstId : labelMap.keySet()) {
            LinkedList<Iteminfo> subLabel = labelMap.get(firstId);

            for (Iteminfo subItem : subLabel) {
                if (subItem.getId().equals(subTagId)) {
                    return firstId.getId();
                }
            }
        }

        return null;
    }

    /**
     * Returns the id of the first child under the matching parent, or null when the parent is not
     * found or has no children.
     */
    private String findFirstChildId(String parentTagId) {
        for (Iteminfo firstId : labelMap.keySet()) {
            if (firstId.getId().equals(parentTagId)) {
                LinkedList<Iteminfo> subLabel = labelMap.get(firstId);
                if (subLabel != null && !subLabel.isEmpty()) {
                    return subLabel.get(0).getId();
                }
            }
        }
        return null;
    }

    private List<Iteminfo> buildSortItems() {
        List<Iteminfo> items = new ArrayList<>();
        Iteminfo sort = new Iteminfo("2", "最多阅读");
        // Index 0 is the order that setItemsAndShow selects in applyLabelData and that sortItem
        // starts with.
        items.add(new Iteminfo("3", "推荐排序"));
        items.add(sort);
        return items;
    }

    private void applyLabelData() {
        if (labelMap == null || labelMap.keySet().size() <= 0)
            return;

        // The sort tab is filled before the labels are resolved, independent of which label ends
        // up selected.
        orderTab.setItemsAndShow(buildSortItems(), 0);

        // Example: only a second-level id "12" was passed, so the first-level id becomes the key
        // whose children contain "12", or null if none does.
        if (TextUtils.isEmpty(firstLabelId) && !TextUtils.isEmpty(secondLabelId)) {
            //只保存了二级标签id, 则根据二级标签id找到一级tag id
            firstLabelId = findParentId(secondLabelId);
        }
        // Example: only a first-level id "5" was passed, so the second-level id becomes the first
        // child of "5".
        if (TextUtils.isEmpty(secondLabelId) && !TextUtils.isEmpty(firstLabelId)) {
            secondLabelId = findFirstChildId(firstLabelId);
        }

        // Reached when nothing was passed or both lookups above gave null; the first label in the
        // tree and its first child are then selected.
        if (TextUtils.isEmpty(firstLabelId) && TextUtils.isEmpty(secondLabelId)) {
            DefaultTagSelection selection = buildDefaultSelection();
            if (selection != null) {
                firstLabelId = selection.getFirstTagId();
                secondLabelId = selection.getSecondTagId();
            }
        }

        // The content tab receives the whole tree plus the resolved ids to mark as selected.
        contentTab.setDatasAndSelectLabel(labelMap, firstLabelId, secondLabelId);
    }

    private void showFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Without both ids there is nothing to query, so no fragment is added and listFragment
        // stays null.
        if (firstLabelId == null || TextUtils.isEmpty(firstLabelId) || secondLabelId == null || TextUtils.isEmpty(secondLabelId))
            return;
        // Example: first "5", second "-1" creates a fragment for "5" with type "0"; first "5",
        // second "12" creates one for "12" with type "1".
        if (secondLabelId.equals("-1")) {
            listFragment = EbookListFragment.newInstance(firstLabelId, sortItem, "0", false);
        } else {
            listFragment = EbookListFragment.newInstance(secondLabelId, sortItem, "1", false);
        }

        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, where commit would throw.
        transaction.add(R.id.fragment_container, listFragment, "EbookListFragment")
                .show(listFragment)
                .commitAllowingStateLoss();
    }

    private void loadPagerHeader() {
        // Only null is checked here, so an empty id is still sent as the query.
        if (firstLabelId == null || secondLabelId == null) return;
        String queryId = secondLabelId;
        String type = "1";
        // The same "-1" rule as showFragment: query by the first-level id with type "0", otherwise
        // by the second-level id with type "1".
        if (secondLabelId.equals("-1")) {
            queryId = firstLabelId;
            type = "0";
        }

        new PagerHeaderTask(this, new TaskListener<PagerHeaderResult>() {
            @Override
            public void onTaskStart(TaskListener<PagerHeaderResult> task) {

            }

            @Override
            public void onTaskComplete(TaskListener<PagerHeaderResult> task, PagerHeaderResult result, Exception e) {
                // A failed or cancelled load leaves tagInfo and the header as they were.
                if (result != null && result.isSuccess()) {
                    tagInfo = result.transResult2EbookTagInfo();
                    updateHeader();
                }
            }

            @Override
            public void onCancel() {

            }
        }, PagerHeaderResult.class, "3", queryId, sortItem.getId(), type).execute();
    }

    private void updateHeader() {
        // The recommendation block is shown only when the tag info carries a book.
        if (tagInfo == null || tagInfo.getInfo() == null || tagInfo.getInfo().getBook() == null) {
            recommendView.setVisibility(View.GONE);
        } else {
            recommendView.setDataAndShow(tagInfo.getInfo());
            recommendView.setVisibility(View.VISIBLE);
        }
        // The label text is used as the image address for the header picture, and the picture is
        // hidden when it is empty.
        if (tagInfo == null || tagInfo.getLabel() == null || TextUtils.isEmpty(tagInfo.getLabel())) {
            headerImage.setVisibility(View.GONE);
        } else {
            ImageLoaderUtils.loadCenterCrop(this, tagInfo.getLabel(), headerImage, R.drawable.default_pic_375_187);
            headerImage.setVisibility(View.VISIBLE);
        }
        // The first load leaves the scroll position alone; later loads scroll the tabs to the top
        // after a 100 ms delay on the tab view's message queue.
        if (firstHeaderLoaded) {
            expandTabView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToTab(expandTabView);
                }
            }, 100);
        } else {
            firstHeaderLoaded = true;
        }
    }

    private void setupListeners() {
        orderTab.setOnSelectListener(new ViewEbookOrderType.OnSelectListener() {

            @Override
            public void getValue(Iteminfo item, String showText) {
                // sortItem is set before the change handler runs, so refreshFragment queries with
                // the new order.
                sortItem = item;
                onOrderSelectionChanged(orderTab, showText);
            }
        });
        contentTab.setOnSelectListener(new ViewContent.OnSelectListener() {

            @Override
            public void getValue(Iteminfo label, Iteminfo subLabel) {
                onSelectionChanged(contentTab, label, subLabel);
            }
        });
    }

    private void onOrderSelectionChanged(View v, String text) {
        // Closes the open tab panel before any checks, so even an ignored choice dismisses it.
        expandTabView.onPressBack();
        int position = getPositon(v);
        // The tab title doubles as the current value: picking the order already shown changes
        // nothing and triggers no reload.
        if (position >= 0 && !expandTabView.getTitle(position).equals(text)) {
            expandTabView.setTitle(text, position);
            refreshFragment();
        }
    }

    private void refreshFragment() {
        // The first refresh adds the fragment through showFragment; fragmentShown is set even when
        // showFragment returns early for missing ids.
        if (!fragmentShown || listFragment == null) {
            fragmentShown = true;
            showFragment();
        } else {
            if (secondLabelId != null && firstLabelId != null) {
                if (secondLabelId.equals("-1")) {
                    listFragment.updateParams(firstLabelId, sortItem, "0");
                } else {
                    listFragment.updateParams(secondLabelId, sortItem, "1");
                }
            }
        }
    }

    private void onSelectionChanged(View v, Iteminfo label, Iteminfo subLabel) {
        expandTabView.onPressBack();
        int position = getPositon(v);
        // Ignores callbacks from unknown tabs, labels or sub-labels with no name, and a repeat of
        // the current selection.
        if (position < 0 || label == null || label.getName() == null || subLabel == null || subLabel.getName() == null || (label.equals(selectedLabel) && subLabel.equals(selectedSubLabel)))
            return;

        // A sub-label id of "-1" stands for the whole first-level label, so the tab title and the
        // screen title use the first-level name.
        if (subLabel.getId().equals("-1")) {
            expandTabView.setTitle(label.getName(), position);
        } else {
            expandTabView.setTitle(subLabel.getName(), position);
        }

        firstLabelId = label.getId();
        secondLabelId = subLabel.getId();
        selectedLabel = label;
        selectedSubLabel = subLabel;

        // The list reloads before the header request starts; both use the ids and sortItem set
        // above.
        refreshFragment();
        loadPagerHeader();
        if (secondLabelId != null && firstLabelId != null) {
            if (secondLabelId.equals("-1")) {
                vHelper.setTitle((CharSequence) ("电子书-" + label.getName()));
            } else {
                vHelper.setTitle((CharSequence) ("电子书-" + subLabel.getName()));
            }
        }
    }

    /**
     * Compares by identity, so only the exact tab instances stored in tabViews are found; any
     * other view gives -1.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < tabViews.size(); i++) {
            if (tabViews.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open tab panel, and the activity finishes only when no panel was
        // open.
        if (!expandTabView.onPressBack()) {
            finish();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ebook_list;
    }

    @Override
    protected CharSequence getTitleText() {
        return "电子书";
    }

    @Override
    public boolean needMusicBar() {
        return true;
    }

    @Override
    public View getScrollableView() {
        // listFragment is null until the first showFragment(), so a call before then returns null.
        return listFragment == null ? null : listFragment.getRecyclerView();
    }
}
