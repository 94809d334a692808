/*
 * Runs the search screen: a text field above a container that swaps between a history fragment
 * (which also shows hot words) and a result fragment, plus a popup of typed-ahead suggestions. Hot
 * words cached as JSON in preferences set the hint and the default keyword at creation, and a
 * network request then refreshes the cache, the hint and the history fragment. Non-empty typing
 * goes into a PublishSubject that debounces, switches to the latest suggestion request and fills
 * the popup's adapter on the main thread. Listeners share searchState (0 history, 1 results) and
 * the one-shot searchEnabled flag. onDestroy expects onCreate to have built the popup and the
 * disposable container.
 */
package com.alvalia.kt.ktandroid.aui.search;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.ui.statusbar.StatusBarHelper;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.db.SearchHistoryModelDao;
import com.alvalia.kt.ktandroid.eventbean.ClearSearchKeywordEvent;
import com.alvalia.kt.ktandroid.eventbean.HeatSearchWordEvent;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.SearchHistoryModel;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.alvalia.kt.ktandroid.task.heatwords.GetHeatWordsResult;
import com.alvalia.kt.ktandroid.task.heatwords.GetHeatWordsTask;
import com.alvalia.kt.ktandroid.task.search.bean.SearchAssociatedBean;
import com.alvalia.kt.ktandroid.task.search.result.SearchAssociatedResult;
import com.alvalia.kt.ktandroid.task.search.task.SearchAssociatedTask;
import com.alvalia.kt.ktandroid.widget.SimpleTextWatcher;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.InputMethodUtil;
import com.alvalia.kt.util.util.ScreenUtil;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Overrides the layout, title and toolbar hooks of BaseActivity and adds its own lifecycle,
 * EventBus subscription and static launch helpers.
 */
public class SearchActivity extends BaseActivity {

    /**
     * Hot-word list whose first entry supplies the hint and the default keyword. It is replaced by
     * the cached JSON in initIntentData and can become null when no cached list parses, so every
     * reader checks for null first.
     */
    private ArrayList<SearchModel> searchModels = new ArrayList<>();

    private RelativeLayout fragmentContainer;
    private ImageView backButton;
    private EditText searchEdit;
    private TextView searchButton;
    private ImageView clearButton;

    private RelativeLayout popupBackground;
    private String resource;
    private String tagId;
    private List<String> keywordList = new ArrayList<>();
    private PopupWindowHelper searchPopup;
    private LinearLayout editLayout;
    private RecyclerView resultList;
    private SearchAdapter adapter;
    /**
     * Receives each non-empty text change while searchEnabled is true. Only the debounced latest
     * value reaches a suggestion request.
     */
    private PublishSubject<String> keywordSubject;
    private CompositeDisposable compositeDisposable;
    /**
     * One-shot guard. Code that sets the text itself clears it first, and afterTextChanged then
     * skips one suggestion request and sets it back to true.
     */
    private boolean searchEnabled = true;
    public static final String FROM = "from";
    /**
     * Stays 0 when the intent has no extras and is -1 when extras lack FROM. Only FROM_HOME and
     * FROM_DISCOVER enable content tracking, and they pick its page label.
     */
    private int from;
    public static final int FROM_HOME = 1;
    public static final int FROM_DISCOVER = 2;
    private Runnable hideKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            InputMethodUtil.hideKeyboard(SearchActivity.this);
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_search;
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarHelper.init(this);

        // Must run first, because initViews reads searchModels for the hint and initFragments
        // reads searchModels, tagId and from.
        initIntentData();
        initViews();
        initFragments();
        EventBus.getDefault().register(this);
        // Builds the suggestion stream and then the popup it fills. onDestroy disposes
        // compositeDisposable and dismisses searchPopup without null checks, so both must exist
        // once onCreate returns.
        initKeywordSearch();
        initPopup();
        loadHeatWords();
    }

    @Override
    protected void onSafeBack() {
        // On API 21 and later, finishAfterTransition plays the shared-element return started by
        // the launch helpers that pass has_update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the soft keyboard on every finish path, including the delayed finish in
        // onClearSearchKeyword.
        InputMethodUtil.hideKeyboard(this);
    }

    private void initIntentData() {
        Intent intent = getIntent();
        // Extras are read only when a bundle exists; otherwise tagId and resource stay null and
        // from stays 0.
        if (intent != null && intent.getExtras() != null) {
            tagId = getIntent().getStringExtra("tag_id");
            resource = getIntent().getStringExtra("resource");
            from = getIntent().getIntExtra(FROM, -1);
        }
        String heatWordList = PrefUtils.getString("heat_word_list");

        // Parses the JSON written by loadHeatWords. An absent value gives null rather than an
        // empty list, which the null checks downstream handle.
        searchModels = GsonUtils.getGson().fromJson(heatWordList, new TypeToken<List<SearchModel>>() {
        }.getType());

    }

    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        historyFragment = SearchHistoryFragment.newInstance(searchModels, new SearchHistoryFragment.OnHistoryActionListener() {
            @Override
            public void onHistoryAction(int type, String text) {
                // Acts only on types 2 and 3 and ignores all others. searchEnabled is cleared
                // before setText so filling the field does not open the suggestion popup, and the
                // fragment switch and searchState = 1 come before the result refresh.
                if (type == 2 || type == 3) {
                    searchEnabled = false;
                    InputMethodUtil.hideKeyboard(SearchActivity.this);
                    searchEdit.clearFocus();
                    searchEdit.setText(text);
                    switchFragment("tag_history_fragment", "tag_result_fragment");
                    searchState = 1;
                    resultFragment.refreshSearchKeyword(text);
                    EventReporter.getInstance(SearchActivity.this).saveCommonClickEvent("SearchActivity", "home_search_click", "1", "");
                    EventReporter.getInstance(SearchActivity.this).saveSearchEvent(UserInfoUtil.getUserId() + "", text);

                    if (from == FROM_DISCOVER || from == FROM_HOME) {
                        // The page label comes from from, and the source label comes from type: 2
                        // gets one label and 3 the other.
                        SensorsEventTracker.trackSearchContent(from == FROM_HOME ? "首页" : "发现页",
                                type == 2 ? "热门搜索" : "历史记录搜索",
                                text);
                    }
                }
            }
        });

        // defaultKeyword becomes the first hot word's keyword. A non-empty tagId switches to the
        // three-argument factory so the result fragment also gets the tag and resource.
        if (searchModels != null && (!searchModels.isEmpty()) && searchModels.get(0).getKeyword() != null) {
            defaultKeyword = searchModels.get(0).getKeyword();
            resultFragment = SearchResultFragment.newInstance(defaultKeyword);
            if (tagId != null && !tagId.isEmpty()) {
                resultFragment = SearchResultFragment.newInstance(defaultKeyword, tagId, resource);
            }
        } else {
            resultFragment = SearchResultFragment.newInstance("");
            if (tagId != null && !tagId.isEmpty()) {
                // In this branch defaultKeyword still holds its initial empty string, so the tag
                // variant starts with "".
                resultFragment = SearchResultFragment.newInstance(defaultKeyword, tagId, resource);
            }
        }
        // Both fragments are added under the tags that switchFragment looks up, with results
        // hidden. currentFragment then records the visible one so later switches can skip a
        // redundant transaction.
        fragmentTransaction.add(R.id.search_fragment_container, historyFragment, "tag_history_fragment")
                .add(R.id.search_fragment_container, resultFragment, "tag_result_fragment")
                .hide(resultFragment)
                .commit();

        currentFragment = historyFragment;
    }

    private void initViews() {
        searchEdit = (EditText) findViewById(R.id.edit_search);
        searchButton = (TextView) findViewById(R.id.search_btn);
        clearButton = (ImageView) findViewById(R.id.search_clear);
        fragmentContainer = (RelativeLayout) findViewById(R.id.search_fragment_container);
        backButton = (ImageView) findViewById(R.id.iv_activity_search_back);
        editLayout = (LinearLayout) findViewById(R.id.ll_activity_search_edit);
        popupBackground = (RelativeLayout) findViewById(R.id.rl_activity_search_background);

        // Focus and the soft keyboard request run two main-queue passes after initViews, once the
        // field is attached to the shown window. The InputMethodManager null check skips the
        // request entirely.
        searchEdit.post(new Runnable() {
            public void run() {
                searchEdit.post(new Runnable() {
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
                        if (inputManager != null) {
                            searchEdit.requestFocus();
                            searchEdit.setFocusable(true);
                            searchEdit.setFocusableInTouchMode(true);
                            inputManager.showSoftInput(searchEdit, 0);
                        }
                    }
                });
            }
        });

        if (searchModels != null && !searchModels.isEmpty()) {
            searchEdit.setHint(searchModels.get(0).getKeyword());
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodUtil.hideKeyboard(SearchActivity.this);

                // In history state (0), back closes the popup and leaves after 50 ms, posted after
                // the keyboard hide call. In result state (1), back goes through the clear button
                // instead, returning to history without leaving.
                if (searchState == 0) {
                    popupBackground.setVisibility(View.GONE);
                    searchPopup.dismiss();
                    clearButton.setVisibility(View.GONE);


                    backButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onSafeBack();
                        }
                    }, 50);
                } else if (searchState == 1) {
                    clearButton.performClick();
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps within 1000 ms of the last one. This matters because the editor
                // action and suggestion items also reach this handler through performClick.
                if (ClickFilter.isRapidClickWithin(1000L)) {
                    return;
                }
                if (searchPopup != null) {
                    popupBackground.setVisibility(View.GONE);
                    searchPopup.dismiss();
                }

                InputMethodUtil.hideKeyboard(searchButton);

                searchEdit.clearFocus();
                switchFragment("tag_history_fragment", "tag_result_fragment");

                searchState = 1;

                // For a non-empty keyword, the search runs first and then history is written. Any
                // existing row with the same name is deleted before the insert, so repeating
                // "java" leaves one row, re-inserted as the newest. unique() throws if several
                // rows match, and any storage exception is swallowed so the search still proceeds.
                SearchHistoryModelDao searchHistoryModelDao = GreenDaoUtil.getDaoSession().getSearchHistoryModelDao();
                String searchKeyword = searchEdit.getText().toString().trim();
                if (!searchKeyword.isEmpty()) {
                    resultFragment.setSearchKeyword(searchKeyword);
                    resultFragment.refreshSearchKeyword(searchKeyword);

                    try {
                        SearchHistoryModel datum = searchHistoryModelDao.queryBuilder()
                                .where(SearchHistoryModelDao.Properties.SearchName.eq(searchKeyword)).unique();
                        if (datum != null) {
                            searchHistoryModelDao.deleteByKey(datum.getId());
                        }
                        searchHistoryModelDao.insert(new SearchHistoryModel(searchKeyword));
                    } catch (Exception e) {
                    }

                    EventReporter.getInstance(SearchActivity.this).saveSearchEvent(UserInfoUtil.getUserId() + "", searchKeyword);
                    if (from == FROM_DISCOVER || from == FROM_HOME) {
                        SensorsEventTracker.trackSearchContent(from == FROM_HOME ? "首页" : "发现页",
                                "输入搜索", searchKeyword);
                    }
                } else {
                    // Empty input searches defaultKeyword, which is the first cached hot word or
                    // "" when there was none. This branch writes nothing to history.
                    resultFragment.setSearchKeyword(defaultKeyword);

                    resultFragment.refreshSearchKeyword(defaultKeyword);

                    EventReporter.getInstance(SearchActivity.this).saveSearchEvent(UserInfoUtil.getUserId() + "", defaultKeyword);
                    if (from == FROM_DISCOVER || from == FROM_HOME) {
                        SensorsEventTracker.trackSearchContent(from == FROM_HOME ? "首页" : "发现页",
                                "默认搜索", defaultKeyword);
                    }

                }
                EventReporter.getInstance(SearchActivity.this).saveCommonClickEvent("SearchActivity", "home_search_click", "1", "");
            }
        });

        searchEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void textChanged(Editable s) {
                String content = s.toString();
                // The clear button is INVISIBLE rather than GONE when the field is empty, so it
                // still takes its layout space. The back handler in history state uses GONE.
                clearButton.setVisibility(TextUtils.isEmpty(content) ? View.INVISIBLE : View.VISIBLE);
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // IME_ACTION_UNSPECIFIED is 0, the same value the enter key reports, so both enter
                // and the search action trigger a search. Returning false leaves the event to the
                // default handling as well.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchButton.performClick();
                }
                return false;
            }
        });

        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!InputMethodUtil.isKeyboardShown(SearchActivity.this)) {
                    InputMethodUtil.showKeyboard(searchEdit);
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also runs afterTextChanged, whose empty branch hides the popup
                // after 100 ms. The history refresh then shows any keyword just saved by a search.
                searchEdit.setText("");
                switchFragment("tag_result_fragment", "tag_history_fragment");
                searchState = 0;
                historyFragment.refreshHistory();
            }
        });
    }

    /**
     * Does nothing when context or tag_id is null. The FROM extra is not set, so from stays -1 and
     * content tracking is off.
     */
    public static void launch(Context context, String tag_id, String resource) {

        if (context != null && tag_id != null) {
            Intent intent = new Intent(context, SearchActivity.class);
            intent.putExtra("tag_id", tag_id);
            intent.putExtra("resource", resource);
            context.startActivity(intent);
        }
    }

    /**
     * The shared-element transition named "search_transition_et" is used only on API 21 and later
     * when has_update is true; otherwise a plain start is used.
     */
    public static void launch(Activity activity, View view, boolean has_update) {
        Intent intent = new Intent(activity, SearchActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && has_update) {
            activity.startActivity(intent,
                    ActivityOptions.makeSceneTransitionAnimation(activity, view,
                            "search_transition_et").toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Same as the previous helper, but it also passes from so searches are tracked under the home
     * or discover label.
     */
    public static void launch(Activity activity, View view, boolean has_update, int from) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(FROM, from);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && has_update) {
            activity.startActivity(intent,
                    ActivityOptions.makeSceneTransitionAnimation(activity, view,
                            "search_transition_et").toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Does nothing when the fragment under showTag is already current. Otherwise it hides the
     * other fragment and either shows the target or, if it is not yet added, adds it to the
     * container in the same transaction.
     */
    public void switchFragment(String hideTag, String showTag) {
        Fragment hideFragment = fragmentManager.findFragmentByTag(hideTag);
        Fragment showFragment = fragmentManager.findFragmentByTag(showTag);
        if (currentFragment != showFragment) {
            currentFragment = showFragment;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (!showFragment.isAdded()) { // 先判断是否被add过
                fragmentTransaction.hide(hideFragment).add(R.id.search_fragment_container, showFragment).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                fragmentTransaction.hide(hideFragment).show(showFragment).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    private String defaultKeyword = "";
    /**
     * 0 while the history fragment is shown and 1 while results are shown. It is set by the search
     * paths and the clear button, and read by the back button.
     */
    private int searchState;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    Fragment currentFragment;
    private SearchHistoryFragment historyFragment;
    private SearchResultFragment resultFragment;


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Finishes 200 ms after the event on the main thread, with no exit animation, provided
     * getActivity() is still non-null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearSearchKeyword(ClearSearchKeywordEvent event) {
        backButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        }, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The disposal ends the suggestion stream, so results arriving after destruction are not
        // delivered to showAssociatedList.
        compositeDisposable.dispose();
        popupBackground.setVisibility(View.GONE);
        searchPopup.dismiss();
    }

    /**
     * 初始化关键字搜素
     */
    private void initKeywordSearch() {
        // A second watcher besides the clear-button one in initViews; this one drives the
        // suggestion popup.
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty and hides the popup and its dimmed
                // background after 100 ms instead of sending a request.
                if (s.toString().trim().isEmpty()) {
                    searchEdit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchPopup.dismiss();
                            popupBackground.setVisibility(View.GONE);
                        }
                    }, 100);
                } else if (searchEnabled) {
                    requestKeywordSearch(s.toString());
                } else {
                    searchEnabled = true;
                }
            }
        });
        keywordSubject = PublishSubject.create();
        // Debounce sends a keyword only after 200 ms without a newer one, so typing "j", "ja",
        // "jav" 150 ms apart sends one request for "jav". switchMap disposes the previous
        // request's emitter, so a late reply for an older keyword emits nothing.
        DisposableObserver<List<SearchAssociatedBean>> keywordObserver = keywordSubject.debounce(200L, TimeUnit.MILLISECONDS)
                .switchMap(new Function<String, ObservableSource<List<SearchAssociatedBean>>>() {
                    @Override
                    public ObservableSource<List<SearchAssociatedBean>> apply(String s) throws Exception {
                        return searchAssociated(s);

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<SearchAssociatedBean>>() {
                    @Override
                    public void onNext(List<SearchAssociatedBean> searchAssociatedBeen) {
                        showAssociatedList(searchAssociatedBeen);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(keywordObserver);
    }

    private void requestKeywordSearch(String keyword) {
        keywordSubject.onNext(keyword);
    }

    private Observable<List<SearchAssociatedBean>> searchAssociated(final String keyword) {

        // Wraps the callback-style task in a cold Observable that emits one list and completes.
        // subscribeOn(io) makes the task start from an io thread.
        return Observable.create(new ObservableOnSubscribe<List<SearchAssociatedBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<SearchAssociatedBean>> emitter) throws Exception {
                SearchAssociatedTask searchAssociatedTask = new SearchAssociatedTask(SearchActivity.this, new TaskListener() {
                    @Override
                    public void onTaskStart(TaskListener task) {

                    }

                    @Override
                    public void onTaskComplete(TaskListener task, Object resultObject, Exception e) {
                        handleResult(task, (SearchAssociatedResult) resultObject, e);
                    }

                    @Override
                    public void onCancel() {

                    }

                    public void handleResult(TaskListener task, SearchAssociatedResult result, Exception e) {

                        // A null or empty result hides the popup directly and emits nothing, so no
                        // empty list reaches the adapter.
                        if (result == null || result.getData() == null || result.getSearchAssociatedList() == null || result.getSearchAssociatedList().size() <= 0) {
                            popupBackground.setVisibility(View.GONE);
                            searchPopup.dismiss();
                        } else {
                            List<SearchAssociatedBean> searchAssociatedList = result.getSearchAssociatedList();

                            // Skips emitting if the field was cleared while the request ran, so
                            // suggestions are not shown over an empty field.
                            if (!searchEdit.getText().toString().trim().isEmpty()) {
                                emitter.onNext(searchAssociatedList);
                                emitter.onComplete();
                            }
                        }
                    }
                }, SearchAssociatedResult.class, keyword);

                searchAssociatedTask.execute();
            }
        }).subscribeOn(Schedulers.io());

    }

    private void showAssociatedList(List<SearchAssociatedBean> searchAssociateds) {
        // setList replaces all rows. The popup is shown only while the activity is not finishing,
        // anchored on editLayout with offsets 0 and 4.
        adapter.setList(searchAssociateds);
        if (!isFinishing()) {
            searchPopup.show(editLayout, 0, 4);
        }
        popupBackground.setVisibility(View.VISIBLE);
    }

    private void initPopup() {
        final int[] popupLocation = new int[2];
        editLayout.getLocationOnScreen(popupLocation);

        // The height fills the screen below the 55 dp search bar, minus the status and navigation
        // bars. For example, 2340 px, 3x density (165 px), a 90 px status bar and a 130 px
        // navigation bar give 1955 px.
        searchPopup = new PopupWindowHelper.Builder(this).setLayoutId(R.layout.pop_search_associated)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ScreenUtil.getScreenHeight() - DensityUtil.dp2px(55.0F)
                        - StatusBarUtil.getStatusBarHeight()
                        - StatusBarUtil.getNavigationBarHeight())
                .setBackgroundAlpha(1f).build();

        resultList = (RecyclerView) searchPopup.findViewById(R.id.search_list_lv);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchAdapter();
        resultList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchAssociatedBean datum = (SearchAssociatedBean) adapter.getData().get(position);
                popupBackground.setVisibility(View.GONE);
                searchPopup.dismiss();

                // A non-zero contentId opens that content by contentType: 1 course, 2 listen book,
                // 3 personal home, 4 e-book. Other types open nothing but still clear the field
                // and log the click. Clearing with searchEnabled true goes through the empty-text
                // branch, which hides the popup.
                if (datum.contentId != 0) {
                    searchEnabled = true;
                    searchEdit.setText("");
                    searchEdit.setSelection(0);
                    InputMethodUtil.hideKeyboard(SearchActivity.this);

                    switch (datum.contentType) {
                        case 1:
                            CourseDetailActivity.launch(view.getContext(), String.valueOf(datum.contentId));
                            break;
                        case 2:
                            ListenBookDetailActivity.launch(view.getContext(), String.valueOf(datum.contentId));
                            break;
                        case 3:
                            PersonalHomeActivity.launch(view.getContext(), String.valueOf(datum.contentId));
                            break;
                        case 4:
                            EBookDetailActivity.launch(view.getContext(), String.valueOf(datum.contentId));
                            break;
                    }
                    EventReporter.getInstance(SearchActivity.this).saveCommonClickEvent("SearchActivity", "home_search_click", "1", "");


                } else {
                    // A zero contentId means a plain keyword. The flag suppresses the suggestion
                    // lookup for the text set below, and the cursor goes to its end before the
                    // normal search path runs, including the history write and the 1000 ms click
                    // filter.
                    searchEnabled = false;

                    searchEdit.setText(datum.content);
                    searchEdit.setSelection(datum.content.length());

                    searchButton.performClick();
                }
            }
        });
    }


    private void loadHeatWords() {
        new GetHeatWordsTask(this, new TaskListener() {
            @Override
            public void onTaskStart(TaskListener task) {

            }

            @Override
            public void onTaskComplete(TaskListener task, Object resultObject, Exception e) {
                handleHeatResult(task, (GetHeatWordsResult) resultObject, e);
            }

            @Override
            public void onCancel() {

            }

            // The list is cleared and refilled in place, or created if the cached parse left it
            // null. Failed or empty responses leave the cache, hint and tags untouched.
            // defaultKeyword is not reassigned here, so an empty-input search keeps the keyword
            // chosen in initFragments.
            public void handleHeatResult(TaskListener<GetHeatWordsResult> task, GetHeatWordsResult results, Exception e) {

                // The cache, hint and hot tags are replaced whenever the request succeeds with a
                // non-empty list. The first keyword is stored separately and sent out in
                // HeatSearchWordEvent.
                List<SearchModel> heatModels = results != null && results.isSuccess() ? results.transResult2Searchmodel() : null;
                if (heatModels != null && !heatModels.isEmpty()) {
                    if (searchModels == null) {
                        searchModels = new ArrayList<>();
                    }
                    searchModels.clear();
                    searchModels.addAll(heatModels);
                    PrefUtils.putString("heat_word", searchModels.get(0).getKeyword());
                    PrefUtils.putString("heat_word_list", GsonUtils.getGson().toJson(searchModels));
                    EventBus.getDefault().post(new HeatSearchWordEvent(searchModels.get(0).getKeyword()));
                    searchEdit.setHint(searchModels.get(0).getKeyword());
                    if (historyFragment != null) {
                        historyFragment.updateHotTags(searchModels);
                    }
                }
            }
        }, GetHeatWordsResult.class).execute();
    }


    /**
     * Inner adapter for the suggestion popup. It binds each SearchAssociatedBean into one text
     * view of the item layout.
     */
    class SearchAdapter extends BaseQuickAdapter<SearchAssociatedBean, BaseViewHolder> {

        SearchAdapter() {
            super(R.layout.item_for_search_associated_word_recycler);
        }

        // Highlights the part of the suggestion wrapped in <em>...</em>
        @Override
        protected void convert(BaseViewHolder helper, SearchAssociatedBean item) {
            // For "ab<em>cd</em>ef" the before part is "ab", the highlight is "cd" and the after
            // part is "ef", so characters 2 to 4 are colored. When "</em>" ends the string, split
            // drops the trailing empty piece and the after part becomes "". Only the first marked
            // pair is colored, and text past a second "</em>" is not kept.
            if (item.highlightContent != null && item.highlightContent.contains("<em>") && item.highlightContent.contains("</em>")) {
                String beforeHighlight = item.highlightContent.split("<em>")[0];
                String highlight = item.highlightContent.split("<em>")[1].split("</em>")[0];
                String afterHighlight = item.highlightContent.split("</em>").length == 1 ? "" : item.highlightContent.split("</em>")[1];
                SpannableString spannableString = new SpannableString(beforeHighlight + highlight + afterHighlight);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_7293CB)),
                        beforeHighlight.length(),
                        beforeHighlight.length() + highlight.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_item_for_search_associated_word_recycler, spannableString);
            } else {
                // Suggestions without both markers show their plain content text.
                helper.setText(R.id.tv_item_for_search_associated_word_recycler, item.content);
            }
        }
    }

}
