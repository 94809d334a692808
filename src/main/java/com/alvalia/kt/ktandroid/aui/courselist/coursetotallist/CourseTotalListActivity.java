/*
 * Shows a course list page with a header, two dropdown tabs (content labels and sort order) and a
 * list fragment below. onCreate sets up the views, reads the label ids from the intent, builds the
 * tabs, wires the tab listeners and requests the label tree. When the labels arrive, applyLabels
 * fills in any missing ids and hands them to the content tab. A content choice updates the ids,
 * then shows or refreshes the list fragment and requests the header for that label. A second-level
 * id of "-1" means the whole top-level label: requests then use the first id with type "0" instead
 * of the second id with type "1".
 */
package com.alvalia.kt.ktandroid.aui.courselist.coursetotallist;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.widget.expandtabview.adapter.Iteminfo;
import com.alvalia.kt.corelibrary.widget.expandtabview.view.ExpandTabView;
import com.alvalia.kt.corelibrary.widget.expandtabview.view.ViewContent;
import com.alvalia.kt.corelibrary.widget.expandtabview.view.ViewCourseOrderType;
import com.alvalia.kt.corelibrary.widget.headerscrollview.HeaderScrollHelper;
import com.alvalia.kt.corelibrary.widget.headerscrollview.HeaderScrollView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audiobook.audiobooktotallist.DefaultTagSelection;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.task.newlist.LabelListResult;
import com.alvalia.kt.ktandroid.task.newlist.LabelListTask;
import com.alvalia.kt.ktandroid.task.newlist.PagerHeaderResult;
import com.alvalia.kt.ktandroid.task.newlist.PagerHeaderTask;
import com.alvalia.kt.ktandroid.widget.course.RecommandCourseView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class CourseTotalListActivity extends BaseActivity implements HeaderScrollHelper.ScrollableContainer {

    /**
     * Intent extra keys written by launch and read by readIntentParams.
     */
    public static final java.lang.String FIRST_LAB_TAG_ID = "first_label_tag_id";
    public static final java.lang.String SECOND_LAB_TAG_ID = "second_label_tag_id";
    public static final String IS_FILTER_PURCHASE = "isFilterPurchase";


    @Override
    protected CharSequence getTitleText() {
        return "课程";
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_course_total_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run before initTabs and setListeners, which use the views it creates.
        // loadLabels comes last because its result goes through those views.
        initViews();
        readIntentParams();
        initTabs();
        setListeners();

        loadLabels();
    }

    public static void launch(Context context, String firstLabelTagId, String secondLabelTagId,boolean isFilterPurchase) {
        Intent intent = new Intent(context, CourseTotalListActivity.class);
        // An id of "0" is stored as null, so applyLabels treats it as not given.
        firstLabelTagId = "0".equals(firstLabelTagId) ? null : firstLabelTagId;
        secondLabelTagId = "0".equals(secondLabelTagId) ? null : secondLabelTagId;
        intent.putExtra(FIRST_LAB_TAG_ID, firstLabelTagId);
        intent.putExtra(SECOND_LAB_TAG_ID, secondLabelTagId);
        intent.putExtra(IS_FILTER_PURCHASE, isFilterPurchase);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void readIntentParams() {
        firstLabelTagId = getIntent().getStringExtra(FIRST_LAB_TAG_ID);
        secondLabelTagId = getIntent().getStringExtra(SECOND_LAB_TAG_ID);
        filterPurchase = getIntent().getBooleanExtra(IS_FILTER_PURCHASE, false);
    }

    private void initViews() {
        expandTabView = findViewById(R.id.expandtab_view);
        contentView = new ViewContent(this);
        orderTypeView = new ViewCourseOrderType(this);

        scrollView = findViewById(R.id.scrollView);
        // The header scroll view asks this activity, through getScrollableView, for the inner list
        // it should coordinate with.
        scrollView.setCurrentScrollableContainer(this);

        headerImage = findViewById(R.id.header_iv);
        courseView = findViewById(R.id.recommand_course_view);

        expandTabView.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {
            @Override
            public void onClick(int selectPosition) {
                scrollToTab(expandTabView);
            }
        });
    }

    /**
     * Scrolls so that the tab bar's top reaches the top of the scroll view, which hides the header
     * above it.
     */
    private void scrollToTab(View tab) {
        int scrollY = tab.getTop();
        scrollView.scrollTo(0, scrollY);
    }

    private void initTabs() {
        // The order here sets each tab's index: content is 0 and sort is 1, and indexOfTab relies
        // on it.
        tabViews.add(contentView);
        tabViews.add(orderTypeView);

        ArrayList<String> mTextArray = new ArrayList<String>();
        mTextArray.add("内容");
        mTextArray.add("排序");

        expandTabView.setValue(mTextArray, tabViews);
        expandTabView.setTitle(contentView.getShowText(), 0);
        expandTabView.setTitle(orderTypeView.getShowText(), 1);
    }

    @Override
    public void reloadData() {
        super.reloadData();

        loadLabels();
    }

    private void loadLabels() {
        // While the request runs, the content is hidden behind a loading view. A cancel shows the
        // error state.
        new LabelListTask(this, new TaskListener<LabelListResult>() {
            @Override
            public void onTaskStart(TaskListener<LabelListResult> listener) {
                vHelper.hideContent();
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<LabelListResult> listener, LabelListResult result, Exception e) {
                onLabelsLoaded(listener, result, e);
            }

            @Override
            public void onCancel() {
                vHelper.showError();
            }
        }, LabelListResult.class, "1").execute();
    }

    private void onLabelsLoaded(TaskListener<LabelListResult> listener, LabelListResult result, Exception e) {
        vHelper.hideLoading();
        if (result != null && result.isSuccess()) {
            this.labelMap = result.transResult2Model();
            // An empty label map shows the empty state, and the list fragment is not created.
            if (labelMap.keySet().size() <= 0) {
                vHelper.showEmpty();
            } else {
                vHelper.showContent();
                applyLabels();
            }
        } else {
            vHelper.showError();
        }
    }

    /**
     * Picks the first top-level label and the first entry of its list. LinkedHashMap keeps
     * insertion order, so "first" means the first label in the response. If either is null, the
     * returned selection has no ids set.
     */
    private DefaultTagSelection defaultLabelPair() {
        DefaultTagSelection selection = new DefaultTagSelection();
        // Callers reach this only after applyLabels has checked that the map is not empty, so
        // next() has an element.
        Iteminfo parent = labelMap.keySet().iterator().next();
        if (parent != null) {
            Iteminfo children = labelMap.get(parent).get(0);
            if (children != null) {
                selection.setFirstTagId(parent.getId());
                selection.setSecondTagId(children.getId());
            }
        }
        return selection;
    }

    /**
     * Linear search over every child list. Returns the id of the first top-level label that
     * contains the given child id, or null if none does.
     */
    private String findParentTagId(String tagId) {
        Iteminfo firstInfo = null;
        Iterator<Iteminfo> iterator = labelMap.keySet().iterator();

        while (iterator.hasNext()) {
            firstInfo = iterator.next();
            LinkedList<Iteminfo> secondInfoList = labelMap.get(firstInfo);
            for (Iteminfo secondInfo : secondInfoList) {
                if (secondInfo.getId().equals(tagId)) {
                    return firstInfo.getId();
                }
            }
        }
        return null;
    }

    /**
     * Returns the first child id of the matching top-level label. Returns null if the label is
     * absent or has no children.
     */
    private String findFirstChildTagId(String firstLabelTagId) {
        Iterator<Iteminfo> iterator = labelMap.keySet().iterator();
        while (iterator.hasNext()) {
            Iteminfo firstInfo = iterator.next();
            if (firstInfo.getId().equals(firstLabelTagId)) {
                LinkedList<Iteminfo> secondInfoList = labelMap.get(firstInfo);
                if (secondInfoList != null && !secondInfoList.isEmpty()) {
                    return secondInfoList.get(0).getId();
                }
            }
        }
        return null;
    }

    private List<Iteminfo> buildSortOptions() {
        List<Iteminfo> sortOptions = new ArrayList<>();
        // The default sortInfo field uses the same id "3", matching the option selected at index 0
        // in applyLabels.
        Iteminfo recommendedOrder = new Iteminfo("3", "推荐排序");
        Iteminfo bestSellingOrder = new Iteminfo("2", "最多销量");
        sortOptions.add(recommendedOrder);
        sortOptions.add(bestSellingOrder);
        return sortOptions;
    }

    private void applyLabels() {
        if (this.labelMap == null || labelMap.keySet().size() <= 0) {
            return;
        }
        List<Iteminfo> sortOptions = buildSortOptions();

        orderTypeView.setItemsAndShow(sortOptions, 0);

        // Resolution order: a lone second id gets its parent, then a lone first id gets its first
        // child, and only when both are still empty is the default pair used. For example, if only
        // second id "12" is given and it sits under "4", the ids become "4" and "12".
        if (TextUtils.isEmpty(firstLabelTagId) && !TextUtils.isEmpty(secondLabelTagId)) {
            firstLabelTagId = findParentTagId(secondLabelTagId);
        }

        if (TextUtils.isEmpty(secondLabelTagId) && !TextUtils.isEmpty(firstLabelTagId)) {
            secondLabelTagId = findFirstChildTagId(firstLabelTagId);
        }

        if (TextUtils.isEmpty(firstLabelTagId) && TextUtils.isEmpty(secondLabelTagId)) {
            DefaultTagSelection pair = defaultLabelPair();
            if (pair != null) {
                firstLabelTagId = pair.getFirstTagId();
                secondLabelTagId = pair.getSecondTagId();
            }
        }

        // The content tab receives the full tree and the resolved ids to mark as selected.
        contentView.setDatasAndSelectLabel(labelMap, firstLabelTagId, secondLabelTagId);
    }

    /**
     * False until the first refreshFragment call, which then creates the fragment instead of
     * updating it.
     */
    private boolean labelsLoaded = false;

    private void showFragment() {
        // A fragment already registered under this tag, for example after the activity is
        // recreated, is reused and refreshed instead of being added again. When it is reused,
        // refreshFragment now sees labelsLoaded true and a non-null fragment, so it calls
        // updateFilter rather than coming back here.
        CourseListTotalFragment restored = (CourseListTotalFragment) getSupportFragmentManager().findFragmentByTag("EbookListFragment");
        if (restored != null) {
            listFragment = restored;
            refreshFragment();
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is created only when both ids are non-empty. Otherwise listFragment stays
        // null and the next refreshFragment call tries again.
        if (firstLabelTagId != null && !TextUtils.isEmpty(firstLabelTagId) && secondLabelTagId != null && !TextUtils.isEmpty(secondLabelTagId)) {
            if (secondLabelTagId.equals("-1")) {
                listFragment = CourseListTotalFragment.newInstance(firstLabelTagId, sortInfo, "0",filterPurchase);
            } else {
                listFragment = CourseListTotalFragment.newInstance(secondLabelTagId, sortInfo, "1",filterPurchase);
            }
            // commitAllowingStateLoss avoids the exception thrown when committing after the state
            // has been saved.
            transaction.add(R.id.fragment_container, listFragment, "EbookListFragment").show(listFragment).commitAllowingStateLoss();
        }

    }

    private void loadHeader() {
        // Both ids must be set. The "-1" check below picks the request target the same way
        // showFragment does.
        if (this.firstLabelTagId == null || secondLabelTagId == null) {
            return;
        }
        String targetId;
        String targetType;
        if (secondLabelTagId.equals("-1")) {
            targetId = firstLabelTagId;
            targetType = "0";
        } else {
            targetId = secondLabelTagId;
            targetType = "1";
        }
        // The header request also carries the current sort id. Its start and cancel callbacks do
        // nothing.
        new PagerHeaderTask(this, new TaskListener<PagerHeaderResult>() {
            @Override
            public void onTaskStart(TaskListener<PagerHeaderResult> listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<PagerHeaderResult> listener, PagerHeaderResult result, Exception e) {
                onHeaderLoaded(listener, result, e);
            }

            @Override
            public void onCancel() {

            }
        }, PagerHeaderResult.class, "1", targetId, sortInfo.getId(), targetType).execute();
    }

    private void onHeaderLoaded(TaskListener<PagerHeaderResult> listener, PagerHeaderResult result, Exception e) {
        // A failed request leaves the header exactly as it was.
        if (result != null && result.isSuccess()) {
            this.courseHeaderInfo = result.transResult2CourseTagInfo();
            updateHeader();
        }
    }

    private void updateHeader() {
        // The course card is shown only when the nested course model is present, and is hidden
        // otherwise.
        if (courseHeaderInfo != null && courseHeaderInfo.getCourseInfo() != null && courseHeaderInfo.getCourseInfo().getCourseInfoModel() != null) {
            courseView.setDataAndShow(courseHeaderInfo.getCourseInfo());
            courseView.setVisibility(View.VISIBLE);
        } else {
            courseView.setVisibility(View.GONE);
        }

        if (courseHeaderInfo == null || courseHeaderInfo.getImageUrl() == null || TextUtils.isEmpty(courseHeaderInfo.getImageUrl())) {
            headerImage.setVisibility(View.GONE);
        } else {
            ImageLoaderUtils.loadCenterCrop(this, courseHeaderInfo.getImageUrl(), headerImage, R.drawable.default_pic_375_187);
            headerImage.setVisibility(View.VISIBLE);
        }

        // The first header load only sets the flag. Each later load scrolls the tab bar to the top
        // 100 ms after it is posted, giving the new header time to lay out first.
        if (headerLoaded) {
            expandTabView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToTab(expandTabView);
                }
            }, 100);
        } else {
            headerLoaded = true;
        }
    }

    private void setListeners() {
        orderTypeView.setOnSelectListener(new ViewCourseOrderType.OnSelectListener() {
            @Override
            public void getValue(Iteminfo item, String showText) {
                // sortInfo is updated before onSortSelected, so any refresh it triggers reads the
                // new sort.
                sortInfo = item;
                onSortSelected(orderTypeView, showText);
            }
        });
        contentView.setOnSelectListener(new ViewContent.OnSelectListener() {
            @Override
            public void getValue(Iteminfo firstLabel, Iteminfo secondLabel) {
                onContentSelected(contentView, firstLabel, secondLabel);
            }
        });
    }

    private void onSortSelected(View view, String showText) {
        // Closes the open dropdown before handling the choice.
        expandTabView.onPressBack();
        int position = indexOfTab(view);
        // The list refreshes only when the chosen text differs from the current tab title. The
        // title is stored with the substring "全部" removed.
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText.replace("全部", ""), position);
            refreshFragment();
        }
    }

    private void refreshFragment() {
        // The first call, or any call made before a fragment exists, creates the fragment through
        // showFragment instead of updating it.
        if (!labelsLoaded || listFragment == null) {
            labelsLoaded = true;
            showFragment();
            return;
        }
        if (secondLabelTagId != null && firstLabelTagId != null) {
            if (secondLabelTagId.equals("-1")) {
                listFragment.updateFilter(firstLabelTagId, sortInfo, "0");
            } else {
                listFragment.updateFilter(secondLabelTagId, sortInfo, "1");
            }
        }

    }

    /**
     * Start as empty items, so the first real selection never matches them and always triggers a
     * load.
     */
    private Iteminfo selectedFirstLabel = new Iteminfo(), selectedSecondLabel = new Iteminfo();

    /**
     * The ids are assigned before refreshFragment and loadHeader because both read them. A secondLabel
     * id of "-1" shows the parent's name as the title.
     */
    private void onContentSelected(View view, Iteminfo firstLabel, Iteminfo secondLabel) {
        // Closes the open dropdown before handling the choice.
        expandTabView.onPressBack();
        int position = indexOfTab(view);
        if (position >= 0 && firstLabel != null && firstLabel.getName() != null && secondLabel != null && secondLabel.getName() != null) {
            // Choosing the same pair again does nothing, so no duplicate list or header reload
            // happens.
            if (!(firstLabel.equals(selectedFirstLabel) && secondLabel.equals(selectedSecondLabel))) {
                if (secondLabel.getId().equals("-1")) {
                    expandTabView.setTitle(firstLabel.getName(), position);
                } else {
                    expandTabView.setTitle(secondLabel.getName(), position);
                }
                firstLabelTagId = firstLabel.getId();
                secondLabelTagId = secondLabel.getId();

                selectedFirstLabel = firstLabel;
                selectedSecondLabel = secondLabel;

                refreshFragment();
                loadHeader();

                if (secondLabelTagId != null && firstLabelTagId != null) {
                    if (secondLabelTagId.equals("-1")) {
                        // The screen title is "课程-" followed by the same label name the tab shows.
                        vHelper.setTitle((CharSequence) ("课程-" + firstLabel.getName()));
                    } else {
                        vHelper.setTitle((CharSequence) ("课程-" + secondLabel.getName()));
                    }
                }
            }
        }
    }

    /**
     * Compares by reference and returns -1 when the view is not one of the tabs.
     */
    private int indexOfTab(View view) {
        for (int i = 0; i < tabViews.size(); i++) {
            if (tabViews.get(i) == view) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBackPressed() {
        // onPressBack returns false when no dropdown was closed; only then does Back close the
        // screen.
        if (!expandTabView.onPressBack()) {
            finish();
        }
    }

    @Override
    public View getScrollableView() {
        // Returns null until the list fragment exists.
        return listFragment == null ? null : listFragment.getRecyclerView();
    }

    @Override
    public boolean needMusicBar() {
        return true;
    }

    private ExpandTabView expandTabView;
    private ViewContent contentView;
    private ViewCourseOrderType orderTypeView;
    private ArrayList<View> tabViews = new ArrayList<View>();
    private HeaderScrollView scrollView;

    private RecommandCourseView courseView;

    private ImageView headerImage;


    /**
     * Start empty but may become null from the intent. The label handlers and refreshFragment read
     * and update them.
     */
    private String firstLabelTagId = "";
    private String secondLabelTagId = "";

    /**
     * Maps each top-level label to its children in response order. It is replaced on each
     * successful label load.
     */
    private LinkedHashMap<Iteminfo, LinkedList<Iteminfo>> labelMap = new LinkedHashMap<>();

    private Iteminfo sortInfo = new Iteminfo("3", "推荐排序");

    private CourseListTotalFragment listFragment;
    private CourseHeaderInfo courseHeaderInfo;

    /**
     * Tells the first header load apart from later ones, so only later loads scroll to the tab
     * bar.
     */
    private boolean headerLoaded = false;
    private boolean filterPurchase = false;
}
