/*
 * Hosts the audiobook browsing screen: a header with a banner and a recommended book, a two-tab
 * filter bar for content labels and sort order, and an AudioBookListTotalFragment list below.
 * initViews must run first because setupTabs and bindSelectListeners use the tab views it creates.
 * The intent's tag ids are read before loadLabels, whose result applyLabels uses to fill any
 * missing first or second tag id and preselect them in the content tab. A content or sort
 * selection updates the tag ids or selectedSort. refreshList then adds the list fragment the first
 * time and calls updateFilter after that, while content changes also reload the header through
 * PagerHeaderTask and retitle the page.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.audiobooktotallist;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.widget.expandtabview.adapter.Iteminfo;
import com.alvalia.kt.corelibrary.widget.expandtabview.view.ExpandTabView;
import com.alvalia.kt.corelibrary.widget.expandtabview.view.ViewAudiobookOrderType;
import com.alvalia.kt.corelibrary.widget.expandtabview.view.ViewContent;
import com.alvalia.kt.corelibrary.widget.headerscrollview.HeaderScrollHelper;
import com.alvalia.kt.corelibrary.widget.headerscrollview.HeaderScrollView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.task.newlist.LabelListResult;
import com.alvalia.kt.ktandroid.task.newlist.LabelListTask;
import com.alvalia.kt.ktandroid.task.newlist.PagerHeaderResult;
import com.alvalia.kt.ktandroid.task.newlist.PagerHeaderTask;
import com.alvalia.kt.ktandroid.widget.audiobook.audiobooklisttotal.RecommandAudioBookView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class AudioBookTotalListActivity extends BaseActivity implements HeaderScrollHelper.ScrollableContainer {
    /**
     * Intent extra keys for the first- and second-level tag ids. Either may be missing, and
     * applyLabels fills in the other.
     */
    public static final String FIRST_LAB_TAG_ID = "first_label_tag_id";
    public static final String SECOND_LAB_TAG_ID = "second_label_tag_id";

    private ExpandTabView expandTabView;
    private ViewAudiobookOrderType orderTypeView;
    private ViewContent contentView;
    private HeaderScrollView headerScrollView;
    /**
     * Tab content views in tab order, with content at index 0 and sort at 1; indexOfTab maps a
     * callback's view to its title position through this list.
     */
    private ArrayList<View> tabViews = new ArrayList<>();
    private AudioBookListTotalFragment listFragment;
    private String firstLabelTagId = "";
    private String secondLabelTagId = "";
    private ImageView headerImage;
    private RecommandAudioBookView recommendView;
    /**
     * First-level labels mapped to their second-level lists, in the order transResult2Model
     * inserts them. buildDefaultSelection relies on that order for the default pick.
     */
    private LinkedHashMap<Iteminfo, LinkedList<Iteminfo>> labelMap = new LinkedHashMap<>();
    /**
     * False until refreshList first runs; that first call adds the fragment instead of updating
     * it.
     */
    private boolean fragmentShown = false;
    /**
     * Matches the first entry of buildSortItems, which applyLabels shows as selected, so the first
     * list and header requests use the sort the tab displays.
     */
    private Iteminfo selectedSort = new Iteminfo("3", "推荐排序");
    private AudiobookTagInfo headerInfo;

    private boolean headerLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        readIntentExtras();
        setupTabs();
        bindSelectListeners();
        loadLabels();
    }



    @Override
    public boolean needMusicBar() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_audio_book_total_list;
    }

    @Override
    protected CharSequence getTitleText() {
        return "有声书";
    }

    public static void launch(Context context, String firstLabelTagId, String secondLabelTagId) {
        Intent intent = new Intent(context, AudioBookTotalListActivity.class);
        intent.putExtra(FIRST_LAB_TAG_ID, firstLabelTagId);
        intent.putExtra(SECOND_LAB_TAG_ID, secondLabelTagId);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, so it
        // is added when called with the Application.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void readIntentExtras() {
        // getStringExtra returns null for a missing extra, replacing the "" defaults, so later
        // checks test for null or use TextUtils.isEmpty.
        firstLabelTagId = getIntent().getStringExtra(FIRST_LAB_TAG_ID);
        secondLabelTagId = getIntent().getStringExtra(SECOND_LAB_TAG_ID);
    }

    private void initViews() {
        expandTabView = findViewById(R.id.expandtab_view);
        contentView = new ViewContent(this);
        orderTypeView = new ViewAudiobookOrderType(this);
        headerScrollView = findViewById(R.id.scrollView);
        // Registers this activity as the scrollable container, so the header scroll view asks
        // getScrollableView for the list's RecyclerView.
        headerScrollView.setCurrentScrollableContainer(this);
        headerImage = findViewById(R.id.header_iv);
        recommendView = findViewById(R.id.recommand_audio_book_view);
        // Tapping a tab button scrolls the header scroll view so the filter bar's top offset
        // becomes the scroll position.
        expandTabView.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {
            @Override
            public void onClick(int number) {
                scrollToView(expandTabView);
            }
        });
    }

    private void scrollToView(View view) {
        int scrollY = view.getTop();
        headerScrollView.scrollTo(0,scrollY);
    }

    private void setupTabs() {
        tabViews.add(contentView);
        tabViews.add(orderTypeView);
        ArrayList<String> lists = new ArrayList<String>();
        lists.add("内容");
        lists.add("排序");
        // Titles and views are paired by index, so both lists must keep the same order as
        // tabViews.
        expandTabView.setValue(lists,tabViews);
        expandTabView.setTitle(contentView.getShowText(),0);
        expandTabView.setTitle(orderTypeView.getShowText(),1);
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // A reload fetches the labels again, which runs applyLabels again on success.
        loadLabels();
    }

    private void loadLabels() {
        new LabelListTask(this, new TaskListener<LabelListResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {
               // Clears any earlier empty or error state before showing loading.
               vHelper.resetStateViews();
               vHelper.showLoading();
            }


            @Override
            public void onTaskComplete(TaskListener<LabelListResult> listener, LabelListResult result, Exception e) {
                vHelper.hideLoading();
                // A null or failed result and a cancelled task all end on the error view; a
                // successful result with no first-level labels shows the empty view.
                if (result != null && result.isSuccess()) {
                    labelMap = result.transResult2Model();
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

            @Override
            public void onCancel() {
                vHelper.showError();
            }
        },LabelListResult.class, "2").execute();
    }

    private DefaultTagSelection buildDefaultSelection() {
        DefaultTagSelection defaultTagSelection = new DefaultTagSelection();
        // Takes the first first-level label in map order and the first label in its list. labelMap
        // must not be empty, since next() on an empty key set throws. Ids are set only when both
        // labels are non-null; otherwise both stay null.
        Iteminfo first = labelMap.keySet().iterator().next();
        if (first != null) {
            LinkedList<Iteminfo> secondary = labelMap.get(first);
            Iteminfo second = secondary.get(0);
            if (second != null) {
                defaultTagSelection.setFirstTagId(first.getId());
                defaultTagSelection.setSecondTagId(second.getId());
            }
        }
        return defaultTagSelection;
    }

    /**
     * Returns the id of the first first-level label whose list holds a label with this id, or null
     * if none does. Example: with {A:[a1,a2], B:[b1]}, "b1" gives "B".
     */
    private String findFirstTagIdOf(String secondaryLabelId) {
        Set<Iteminfo> keySet = labelMap.keySet();
        for (Iteminfo iteminfo : keySet) {
            LinkedList<Iteminfo> secondaries = labelMap.get(iteminfo);
            for (Iteminfo second : secondaries) {
                if (second.getId().equals(secondaryLabelId)) {
                    return iteminfo.getId();
                }
            }
        }
        return null;
    }

    /**
     * Returns the id of the first second-level label under the first-level label with this id, or
     * null when that label is not found or its list is empty. Example: with {A:[a1,a2]}, "A" gives
     * "a1".
     */
    private String findDefaultSecondTagId(String firstLabelTagId) {
        Set<Iteminfo> keySet = labelMap.keySet();
        for (Iteminfo iteminfo : keySet) {
            if (iteminfo.getId().equals(firstLabelTagId)) {
                LinkedList<Iteminfo> secondaries = labelMap.get(iteminfo);
                if (secondaries != null && !secondaries.isEmpty()) {
                    return secondaries.get(0).getId();
                }
            }
        }
        return null;
    }

    /**
     * Sort options in tab order; the first must stay in step with the initial selectedSort.
     */
    private List<Iteminfo> buildSortItems() {
        List<Iteminfo> items = new ArrayList<>();
        items.add(new Iteminfo("3", "推荐排序"));
        items.add(new Iteminfo("2", "最多播放"));
        return items;
    }

    /**
     * 应用标签数据
     */
    private void applyLabels() {
        // An empty map returns before either tab receives items.
        if ( labelMap== null || labelMap.keySet().size() <= 0) {
            return;
        }
        // Index 0 preselects the first sort option.
        orderTypeView.setItemsAndShow(buildSortItems(), 0);

        // The three steps run in this order so one known id completes the other before the default
        // is used. Examples with {A:[a1,a2], B:[b1]}: first "" and second "b1" gives first "B";
        // first "A" and no second gives "a1"; neither gives "A" and "a1". An unknown second id
        // leaves first null, and the default is skipped because second is not empty.
        if (TextUtils.isEmpty(firstLabelTagId) && !TextUtils.isEmpty(secondLabelTagId)) {
            firstLabelTagId = findFirstTagIdOf(secondLabelTagId);
        }

        if (TextUtils.isEmpty(secondLabelTagId) && !TextUtils.isEmpty(firstLabelTagId)) {
            secondLabelTagId = findDefaultSecondTagId(firstLabelTagId);
        }
        if (TextUtils.isEmpty(firstLabelTagId)&&TextUtils.isEmpty(secondLabelTagId)) {
            DefaultTagSelection defaultTagSelection = buildDefaultSelection();
            if (defaultTagSelection != null) {
                firstLabelTagId = defaultTagSelection.getFirstTagId();
                secondLabelTagId = defaultTagSelection.getSecondTagId();
            }
        }
        // The content tab receives the whole map and the resolved ids to mark as selected.
        contentView.setDatasAndSelectLabel(labelMap,firstLabelTagId,secondLabelTagId);
    }

    private void showListFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // No fragment is added unless both ids are present.
        if (firstLabelTagId == null || TextUtils.isEmpty(firstLabelTagId)||
                secondLabelTagId == null || TextUtils.isEmpty(secondLabelTagId)) {
            return;
        }

        // A second id of "-1" queries by the first-level id with tag type "0"; any other second id
        // is queried itself with tag type "1". loadHeader and refreshList apply the same rule.
        if (secondLabelTagId.equals("-1")) {
            listFragment = AudioBookListTotalFragment.newInstance(firstLabelTagId, selectedSort, "0", false);
        } else {
            listFragment = AudioBookListTotalFragment.newInstance(secondLabelTagId, selectedSort, "1",false);
        }

        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved.
        ft.add(R.id.fragment_container, listFragment, "EbookListFragment")
                .show(listFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 加载头部信息
     */
    private void loadHeader() {
        // Both ids are needed to pick the tag to query, by the same "-1" rule as showListFragment.
        if (firstLabelTagId == null || secondLabelTagId == null) {
            return;
        }
        String labelTagId;
        String tagType;
        if (secondLabelTagId.equals("-1")) {
            labelTagId = firstLabelTagId;
            tagType = "0";
        } else {
            labelTagId = secondLabelTagId;
            tagType = "1";
        }
        // The header request also carries the current sort id. A failed or cancelled request
        // changes nothing, so the previous header stays shown.
        new PagerHeaderTask(this, new TaskListener<PagerHeaderResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<PagerHeaderResult> listener, PagerHeaderResult result, Exception e) {
                if (result != null && result.isSuccess()) {
                    headerInfo = result.transResult2AudiobookTagInfo();
                    bindHeader();
                }
            }

            @Override
            public void onCancel() {

            }
        }, PagerHeaderResult.class, "2", labelTagId, selectedSort.getId(), tagType).execute();
    }

    private void bindHeader() {
        // The recommendation appears only when a recommended book exists, and the banner only when
        // its URL is non-empty. Otherwise each is hidden, so a previous tag's header does not
        // remain.
        if (headerInfo != null && headerInfo.getRecommend() != null && headerInfo.getRecommend().getBook() != null) {
            recommendView.setDataAndShow(headerInfo.getRecommend());
            recommendView.setVisibility(View.VISIBLE);
        } else {
            recommendView.setVisibility(View.GONE);
        }
        if (headerInfo != null && headerInfo.getBannerUrl() != null && !TextUtils.isEmpty(headerInfo.getBannerUrl())) {
            ImageLoaderUtils.loadCenterCrop(this,headerInfo.getBannerUrl(),headerImage,R.drawable.default_pic_375_187);
            headerImage.setVisibility(View.VISIBLE);
        } else {
            headerImage.setVisibility(View.GONE);
        }
        // 首次加载头部时不滚动，之后每次加载完都滚动到筛选栏
        if (headerLoaded) {
            // Posted with a 100 ms delay so it runs after the visibility changes above, when
            // getTop reads the tab bar's new position.
            expandTabView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToView(expandTabView);
                }
            },100);
        } else {
            headerLoaded = true;
        }
    }

    private void bindSelectListeners() {
        orderTypeView.setOnSelectListener(new ViewAudiobookOrderType.OnSelectListener() {

            @Override
            public void getValue(Iteminfo iteminfo, String showText) {
                // selectedSort is stored before onOrderSelected so the refresh it may trigger
                // sends the new sort.
                selectedSort = iteminfo;
                onOrderSelected(orderTypeView, showText);
            }
        });
        contentView.setOnSelectListener(new ViewContent.OnSelectListener() {

            @Override
            public void getValue(Iteminfo first, Iteminfo second) {
                onContentSelected(contentView, first, second);
            }
        });
    }

    private void onOrderSelected(View view, String showText) {
        // Closes the open menu first, whatever was picked.
        expandTabView.onPressBack();
        int position = indexOfTab(view);
        // The list refreshes only when the chosen option's text differs from the current tab
        // title, so picking the current option again does nothing.
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
            expandTabView.setTitle(showText, position);
            refreshList();
        }
    }



    private void refreshList() {
        // The first call adds the fragment with the current ids and sort; later calls hand the new
        // filters to the existing fragment.
        if (fragmentShown && listFragment != null) {
            if (secondLabelTagId == null || firstLabelTagId == null) {
                return;
            }
            if (secondLabelTagId.equals("-1")) {
                listFragment.updateFilter(firstLabelTagId, selectedSort, "0");
            } else {
                listFragment.updateFilter(secondLabelTagId, selectedSort, "1");
            }
        } else {
            fragmentShown = true;
            showListFragment();
        }
    }

    /**
     * Last applied content selection. Each new one is compared with it through Iteminfo.equals, so
     * repeated picks trigger no reload.
     */
    private Iteminfo currentFirst = new Iteminfo();
    private Iteminfo currentSecond = new Iteminfo();

    private void onContentSelected(View view, Iteminfo first, Iteminfo second) {
        expandTabView.onPressBack();
        int position = indexOfTab(view);
        if (position >= 0) {
            // A selection that lacks either item or either name is ignored once the menu has
            // closed.
            if (first == null || first.getName() == null || second == null || second.getName() == null) {
                return;
            }
            if (!first.equals(currentFirst) || !second.equals(currentSecond)) {
                // A second id of "-1" titles the tab with the first-level name, matching the
                // query, which then uses the first-level tag.
                if ("-1".equals(second.getId())) {
                    expandTabView.setTitle(first.getName(), position);
                } else {
                    expandTabView.setTitle(second.getName(), position);
                }
                firstLabelTagId = first.getId();
                secondLabelTagId = second.getId();

                currentFirst = first;
                currentSecond = second;

                // The ids are set before these calls because refreshList and loadHeader both read
                // them.
                refreshList();
                loadHeader();

                if (secondLabelTagId == null || firstLabelTagId == null) {
                    return;
                }
                // The page title follows the same rule, appending the name of the label being
                // queried.
                if (secondLabelTagId.equals("-1")) {
                    vHelper.setTitle((CharSequence) ("有声书-" + first.getName()));
                } else {
                    vHelper.setTitle((CharSequence) ("有声书-" + second.getName()));
                }
            }
        }
    }

    /**
     * Compares by reference, so only views held in tabViews match. Any other view gives -1, and
     * both callers then skip their work.
     */
    private int indexOfTab(View view) {
        int index = -1;
        for (int i = 0; i < tabViews.size(); i++) {
            if (tabViews.get(i) == view) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void onBackPressed() {
        //退出activity前关闭菜单
        if (!expandTabView.onPressBack()) {
            // Reached only when onPressBack returns false, so a press it handles does not close
            // the screen.
            finish();
        }
    }

    @Override
    public View getScrollableView() {
        // Null until the first refreshList has created the list fragment.
        return listFragment != null ? listFragment.getRecyclerView() : null;
    }
}
