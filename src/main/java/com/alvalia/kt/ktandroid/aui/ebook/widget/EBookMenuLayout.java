/*
 * Builds the e-book overlay menu: a top title bar and a bottom settings bar that slide in and out
 * over the page, with font, brightness and progress panels inside. One click handler routes every
 * tap by view id. Some taps go to the host's MenuListener, and others switch panels locally. Panel
 * changes are forwarded to the SettingChangeListener. The host must call setSafeBookDetail before
 * the shelf button can act; adding or removing changes the icon and the shared bookDetail flag at
 * once, sends a request, and rolls both back if the request fails.
 */
package com.alvalia.kt.ktandroid.aui.ebook.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.ebook.ActNovel;
import com.alvalia.kt.ktandroid.eventbean.BookShelfEvent;
import com.alvalia.kt.ktandroid.eventbean.EBookShelfStatusSyncEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.bookshelf.AddBookRackTask;
import com.alvalia.kt.ktandroid.task.bookshelf.RemoveBookRackTask;
import com.alvalia.kt.ktandroid.task.ebook.detail.SafeEBookDetail;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

public class EBookMenuLayout extends RelativeLayout implements View.OnClickListener, SkinCompatSupportable {
    private Context context;
    private RelativeLayout titleBar;
    private LinearLayout menuLayout;
    private View statusBarView;
    private ImageView backButton, moreButton;
    /**
     * Shelf icon; its image must match bookDetail.addBookRack, which setSafeBookDetail, the click
     * handler, the request callbacks and applySkin all keep in step.
     */
    public  ImageView addToShelfButton;
    private RelativeLayout purchaseLayout;
    private LinearLayout ideaEditLayout;
    private ImageView settingMenuIcon, settingProgressIcon, settingLightIcon, settingFontIcon;
    private RelativeLayout settingMenuLayout, settingProgressLayout, settingLightLayout, settingFontLayout;
    public EBookSettingProgressView progressView;
    private EBookSettingLightView lightView;
    private EBookSettingFontView fontView;
    private RelativeLayout centerLayout;

    /**
     * Null until setSafeBookDetail is called. The shelf flow reads and writes addBookRack on this
     * same object, and the request callbacks use it without a null check.
     */
    private SafeEBookDetail bookDetail;
    private View bottomLine;

    public EBookMenuLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public EBookMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public EBookMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Attaches the layout to this view, so it must run before the findViewById lookups below.
        inflate(context, R.layout.layout_ebook_menu, this);

        titleBar = findViewById(R.id.rl_ebook_menu_layout_title_bar);
        menuLayout = findViewById(R.id.ll_ebook_menu_layout_menu);
        statusBarView = findViewById(R.id.v_layout_ebook_menu_status);
        backButton = findViewById(R.id.iv_ebook_title_bar_back);
        addToShelfButton = findViewById(R.id.iv_ebook_title_bar_add_to_shelf);
        purchaseLayout = findViewById(R.id.rl_ebook_title_bar_purchase);
        moreButton = findViewById(R.id.iv_ebook_title_bar_more);

        settingMenuIcon = findViewById(R.id.iv_dialog_ebook_setting_menu);
        settingProgressIcon = findViewById(R.id.iv_dialog_ebook_setting_progress);
        settingLightIcon = findViewById(R.id.iv_dialog_ebook_setting_light);
        settingFontIcon = findViewById(R.id.iv_dialog_ebook_setting_font);

        settingMenuLayout = findViewById(R.id.rl_dialog_ebook_setting_menu);
        settingProgressLayout = findViewById(R.id.rl_dialog_ebook_setting_progress);
        settingLightLayout = findViewById(R.id.rl_dialog_ebook_setting_light);
        settingFontLayout = findViewById(R.id.rl_dialog_ebook_setting_font);

        progressView = findViewById(R.id.view_dialog_ebook_setting_progress);
        lightView = findViewById(R.id.view_dialog_ebook_setting_light);
        fontView = findViewById(R.id.view_dialog_ebook_setting_font);

        centerLayout = findViewById(R.id.rl_layout_ebook_menu_center);
        ideaEditLayout = findViewById(R.id.ll_layout_ebook_menu_idea_edit);

        bottomLine = findViewById(R.id.v_layout_ebook_menu_bottom_line);


        // All of these share onClick(View), which tells them apart by view id.
        backButton.setOnClickListener(this);
        addToShelfButton.setOnClickListener(this);
        purchaseLayout.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        settingMenuLayout.setOnClickListener(this);
        settingProgressLayout.setOnClickListener(this);
        settingLightLayout.setOnClickListener(this);
        settingFontLayout.setOnClickListener(this);

        ideaEditLayout.setOnClickListener(this);

        progressView.setOnClickListener(this);
        lightView.setOnClickListener(this);
        fontView.setOnClickListener(this);

        //设置状态栏的高度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
        // The cast above needs the spacer's parent in the layout to be a LinearLayout. The spacer
        // gets the system status bar height so the title bar content sits below it.
        params.height = StatusBarUtil.getStatusBarHeight();
        statusBarView.setLayoutParams(params);

        // These two listeners only record analytics. Setting a click listener also makes each bar
        // clickable, so taps on empty bar areas are consumed instead of reaching views behind the
        // overlay.
        titleBar.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        menuLayout.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Start state: title bar 50dp above its place, settings bar 225dp below, whole layout
        // GONE. slideInBars animates both translations back to 0. Later slide-outs use measured
        // heights instead of these fixed offsets.
        titleBar.setTranslationY(-DensityUtil.dp2px(50));
        menuLayout.setTranslationY(DensityUtil.dp2px(225));
        this.setVisibility(View.GONE);

        // Forwards font panel events to settingChangeListener; a typeface tap is reported as
        // onFontSizeReset. Each forward is skipped while no listener is set.
        fontView.setFontSizeChangeListener(new EBookSettingFontView.FontSizeChangeListener() {

            @Override
            public void onFontSizeChanged(int fontSize) {
                if (settingChangeListener != null) {
                    settingChangeListener.onFontSizeChanged(fontSize);
                }
            }

            @Override
            public void onTypefaceClick() {
                if (settingChangeListener != null) {
                    settingChangeListener.onFontSizeReset();
                }
            }
        });

        // Maps progress panel events onto settingChangeListener: live page changes go to
        // onProgressChanged and the settled page to onProgressSettled. The previous and next
        // clicks are reported as onProgressDragStart and onProgressDragEnd.
        progressView.setListener(new EBookSettingProgressView.ProgressListener() {

            @Override
            public void onPageChanged(int page) {
                if (settingChangeListener != null) {
                    settingChangeListener.onProgressChanged(page);
                }
            }

            @Override
            public void onPageSelected(int page) {
                if (settingChangeListener != null) {
                    settingChangeListener.onProgressSettled(page);
                }
            }

            @Override
            public void onPrevClick() {
                if (settingChangeListener != null) {
                    settingChangeListener.onProgressDragStart();
                }
            }

            @Override
            public void onNextClick() {
                if (settingChangeListener != null) {
                    settingChangeListener.onProgressDragEnd();
                }
            }
        });
    }

    /**
     * Pushes both page counts into the progress panel, then unlocks it. showMenu calls this with
     * the reader's page index and page count.
     */
    public void updateProgress(int currentPage, int totalPage) {

        progressView.setPageProgress(currentPage, totalPage);
        progressView.unlock();
    }

    public void setChapterTitle(String title) {
        progressView.setChapterTitle(title);
    }

    /**
     * Stores the reference, so later shelf taps change the caller's object too. The purchase entry
     * is hidden when the book is purchased or restrictionStatus is true, and shown otherwise.
     */
    public void setSafeBookDetail(SafeEBookDetail bookDetail) {
        this.bookDetail = bookDetail;
        if (bookDetail.addBookRack) {
            addToShelfButton.setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.drawable.icon_ebook_title_bar_add_to_shelf_selected));
        } else {
            addToShelfButton.setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.drawable.icon_ebook_title_bar_add_to_shelf));
        }

        if (bookDetail.isPurchase || bookDetail.restrictionStatus) {
            purchaseLayout.setVisibility(View.GONE);
        } else {
            purchaseLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setCurPageNum(int pageNum) {
        progressView.setCurPageNum(pageNum);
    }

    /**
     * 字体类型点击之后，更新界面
     *
     * @param typefaceText
     */
    public void setTypefaceText(String typefaceText) {
        fontView.setTypefaceText(typefaceText);
    }

    /**
     * The idea edit row and the bottom line above it are always hidden and shown together.
     */
    public void hideIdeaEdit() {
        ideaEditLayout.setVisibility(GONE);
        bottomLine.setVisibility(GONE);
    }

    public void showIdeaEdit() {
        ideaEditLayout.setVisibility(VISIBLE);
        bottomLine.setVisibility(VISIBLE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Ids are checked in order: idea edit, then purchase, then the switch. Every path ends by
        // recording the click. Early returns record it themselves before leaving.
        int id = view.getId();
        if (id != R.id.ll_layout_ebook_menu_idea_edit) {
            if (id != R.id.rl_ebook_title_bar_purchase) {
                switch (id) {
                    case R.id.iv_ebook_title_bar_add_to_shelf:
                        // Not logged in: starts login and stops, so neither the listener nor the
                        // shelf state is touched.
                        if (!UserInfoUtil.isLoggedIn()) {//未登录时弹出
                            LoginHelper.startWxLogin(context, false);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }

                        // The listener hears the tap before the bookDetail null check, so it is
                        // told even when the shelf state cannot change.
                        if (menuListener != null) {
                            menuListener.onAddToShelfClick();
                        }
                        if (bookDetail == null) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                        // Already on the shelf: nothing changes until the user confirms in the
                        // dialog. The cancel button only records the click.
                        if (bookDetail.addBookRack) {
                            ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
                            confirmDialog.showCancelAndConfirm(false, "", "是否将《" + bookDetail.title + "》移出书架", "取消", "确定", new OnClickListener() {

                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            }, new OnClickListener() {

                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    // Optimistic removal: the icon and flag flip before the
                                    // request. The failure branch in removeFromBookRack flips them
                                    // back.
                                    addToShelfButton.setImageDrawable(SkinCompatResources.getDrawable(BaseApplication.mAppContext, R.drawable.icon_ebook_title_bar_add_to_shelf));
                                    removeFromBookRack(String.valueOf(bookDetail.lessonId));
                                    bookDetail.addBookRack = false;
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                        // Not on the shelf: same optimistic pattern for adding, rolled back in
                        // addToBookRack on failure.
                        addToShelfButton.setImageDrawable(SkinCompatResources.getDrawable(BaseApplication.mAppContext, R.drawable.icon_ebook_title_bar_add_to_shelf_selected));
                        addToBookRack(String.valueOf(bookDetail.lessonId));
                        bookDetail.addBookRack = true;
                        break;
                    case R.id.iv_ebook_title_bar_back:
                        if (menuListener != null) {
                            menuListener.onBackClick();
                        }
                        break;
                    case R.id.iv_ebook_title_bar_more:
                        if (menuListener != null) {
                            menuListener.onMoreClick();
                        }
                        break;
                    default:
                        // The font, light and progress tabs first clear all panels and icons, then
                        // show one panel, select its icon and reveal centerLayout. At most one
                        // panel is visible at a time. The menu tab is only reported to the
                        // listener.
                        switch (id) {
                            case R.id.rl_dialog_ebook_setting_font://点击文字设置
                                hideSettingPanels();
                                fontView.setVisibility(View.VISIBLE);
                                settingFontIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_ebook_setting_dialog_font_select));
                                centerLayout.setVisibility(View.VISIBLE);
                                break;
                            case R.id.rl_dialog_ebook_setting_light://点击亮度调整
                                hideSettingPanels();
                                lightView.setVisibility(View.VISIBLE);
                                settingLightIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_ebook_setting_dialog_light_select));
                                centerLayout.setVisibility(View.VISIBLE);
                                break;
                            case R.id.rl_dialog_ebook_setting_menu:
                                if (menuListener != null) {
                                    menuListener.onSettingMenuClick();
                                }
                                break;
                            case R.id.rl_dialog_ebook_setting_progress://点击进度设置
                                hideSettingPanels();
                                progressView.setVisibility(View.VISIBLE);
                                settingProgressIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_ebook_setting_dialog_progress_select));
                                centerLayout.setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                        break;
                }
            } else if (menuListener != null) {
                menuListener.onPurchaseClick();

            }
        } else if (menuListener != null) {
            menuListener.onIdeaEditClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Resets the three panels and their icons to unselected. It leaves centerLayout alone, so each
     * caller shows it again after picking a panel.
     */
    private void hideSettingPanels() {
        progressView.setVisibility(View.GONE);
        lightView.setVisibility(View.GONE);
        fontView.setVisibility(View.GONE);

        settingProgressIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_ebook_setting_dialog_progress));
        settingLightIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_ebook_setting_dialog_light));
        settingFontIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_ebook_setting_dialog_font));
    }

    /**
     * act must be an ActNovel or the cast throws. The layout is made visible before the slide-in
     * so the animation can be seen. The progress text is ReadRate() and readTime() joined by
     * string concatenation.
     */
    private void showMenu(Activity act) {
        this.setVisibility(View.VISIBLE);
        slideInBars();

        ActNovel actNovel = (ActNovel) act;
        setvReadProgress(actNovel.ReadRate() + actNovel.readTime());
        updateProgress(actNovel.ebookState.pageIndex, actNovel.ebookState.pageCount);
    }

    public void setvReadProgress(String progress) {
        progressView.setProgressTv(progress);

    }

    /**
     * Does nothing unless visible. The layout stays VISIBLE for ANIMATION_DELAY ms while the bars
     * slide out, then becomes GONE. Within that window toggleMenu still sees it as visible and
     * starts another dismissal rather than showing it.
     */
    public void dismissMenu() {
        if (this.getVisibility() == View.VISIBLE) {
            slideOutBars();
            EBookMenuLayout ebookMenu = this;
            this.postDelayed(() -> ebookMenu.hideMenu(), ANIMATION_DELAY);
        }
    }

    public void hideMenu() {
        this.setVisibility(View.GONE);
    }

    /**
     * Returns true when the menu was shown, false when a dismissal was started.
     */
    public boolean toggleMenu(Activity act) {
        if (this.getVisibility() == View.VISIBLE) {
            dismissMenu();
            return false;
        } else {
            showMenu(act);
            return true;
        }
    }

    /**
     * Milliseconds, used both as the slide duration and as the delay before hideMenu. With 200,
     * the bars finish moving at 200 ms and the view goes GONE then.
     */
    private int ANIMATION_DELAY = 200;

    /**
     * Both bars animate back to their layout positions at the same time.
     */
    private void slideInBars() {
        titleBar.animate()
                .translationY(0)
                .setDuration(ANIMATION_DELAY)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
        menuLayout.animate()
                .translationY(0)
                .setDuration(ANIMATION_DELAY)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }

    private void slideOutBars() {
        // The title bar moves up by its own height plus the status bar height; for example, 150px
        // and 75px give -225px. The settings bar moves down by its own height.
        titleBar.animate().translationY(-titleBar.getHeight() - StatusBarUtil.getStatusBarHeight()).setDuration(ANIMATION_DELAY).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        menuLayout.animate().translationY(menuLayout.getHeight()).setDuration(ANIMATION_DELAY).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }


    /**
     * Null until setMenuListener; every callback is skipped while it is null.
     */
    private MenuListener menuListener;

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public interface MenuListener {
        void onBackClick();

        void onAddToShelfClick();

        void onPurchaseClick();

        void onMoreClick();

        void onSettingMenuClick();

        void onIdeaEditClick();
    }


    @Override
    public void applySkin() {
        // Re-resolves the shelf icon under the current skin from bookDetail. A null bookDetail
        // shows the unselected icon.
        if (bookDetail != null && bookDetail.addBookRack) {
            addToShelfButton.setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.drawable.icon_ebook_title_bar_add_to_shelf_selected));
        } else {
            addToShelfButton.setImageDrawable(SkinCompatResources.getDrawable(getContext(), R.drawable.icon_ebook_title_bar_add_to_shelf));
        }
        settingLightIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_ebook_setting_dialog_light_select));
    }

    /**
     * Receives font and progress panel events; every forward is skipped while this is null.
     */
    private SettingChangeListener settingChangeListener;

    public void setSettingChangeListener(SettingChangeListener settingChangeListener) {
        this.settingChangeListener = settingChangeListener;
    }

    public interface SettingChangeListener {

        void onFontSizeChanged(int fontSize);

        void onFontSizeReset();


        void onProgressDragEnd();

        void onProgressDragStart();

        void onProgressChanged(int page);

        void onProgressSettled(int page);
    }

    /**
     * 从书架中移除
     *
     * @param lessonId
     */
    private void removeFromBookRack(String lessonId) {
        // On success it shows a toast and posts a BookShelfEvent plus a sync event carrying the
        // lessonId and false, so subscribers can update their shelf state.
        TaskListener<HttpResult> listener = new TaskListener<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener listener, HttpResult result, Exception exception) {
                handleResult(listener, result, exception);
            }

            @Override
            public void onCancel() {

            }

            public void handleResult(TaskListener<HttpResult> listener, HttpResult result, Exception exception) {
                // A null result or an unsuccessful one is treated as failure. The exception
                // argument is not inspected.
                if (result != null && result.isSuccess()) {
                    ToastUtil.show(EBookMenuLayout.this.getContext(), R.string.ebook_shelf_removed);
                    //更新书架列表
                    BookShelfEvent bookShelfEvent = new BookShelfEvent(2);
                    EventBus.getDefault().post(bookShelfEvent);

                    EBookShelfStatusSyncEvent event = new EBookShelfStatusSyncEvent(bookDetail.lessonId, false);
                    EventBus.getDefault().post(event);
                } else {
                    ToastUtil.show(EBookMenuLayout.this.getContext(), "网络连接错误");
                    // Rolls back the optimistic removal: the flag goes back to true and the icon
                    // back to selected.
                    bookDetail.addBookRack = true;
                    addToShelfButton.setImageDrawable(SkinCompatResources.getDrawable(BaseApplication.mAppContext, R.drawable.icon_ebook_title_bar_add_to_shelf_selected));
                }
            }
        };

        RemoveBookRackTask task = new RemoveBookRackTask(context, listener, HttpResult.class, lessonId, "1");
        task.execute();
    }

    /**
     * 重置进度
     */
    public void resetProgress() {
        // Null guard; otherwise the last-position reset is delegated to the progress panel.
        if (progressView != null) {
            progressView.resetLastPosition();
        }
    }

    /**
     * 添加该电子书到书架
     *
     * @param lessonId
     */
    private void addToBookRack(String lessonId) {
        // Mirrors removeFromBookRack. Success posts the same BookShelfEvent and a sync event with
        // true, and failure restores the flag to false and the icon to unselected.
        TaskListener<HttpResult> listener = new TaskListener<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener listener, HttpResult result, Exception exception) {
                handleResult(listener, result, exception);
            }

            @Override
            public void onCancel() {

            }

            public void handleResult(TaskListener<HttpResult> listener, HttpResult result, Exception exception) {
                if (result != null && result.isSuccess()) {
                    ToastUtil.show(EBookMenuLayout.this.getContext(), R.string.ebook_shelf_added);
                    //更新书架列表
                    BookShelfEvent bookShelfEvent = new BookShelfEvent(2);
                    EventBus.getDefault().post(bookShelfEvent);

                    EBookShelfStatusSyncEvent event = new EBookShelfStatusSyncEvent(bookDetail.lessonId, true);
                    EventBus.getDefault().post(event);
                } else {
                    ToastUtil.show(EBookMenuLayout.this.getContext(), "网络连接错误");
                    bookDetail.addBookRack = false;
                    addToShelfButton.setImageDrawable(SkinCompatResources.getDrawable(BaseApplication.mAppContext, R.drawable.icon_ebook_title_bar_add_to_shelf));
                }
            }
        };

        // The request runs asynchronously; the optimistic icon and flag set by onClick stay until
        // handleResult runs.
        AddBookRackTask task = new AddBookRackTask(context, listener, HttpResult.class, lessonId, "2");
        task.execute();
    }
}
