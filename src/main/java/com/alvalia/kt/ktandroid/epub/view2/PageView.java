/*
 * Renders an ebook page through a two-canvas cache and a page-turn animation, and turns raw touch
 * events into taps, delayed taps, long presses and drags. onTouchEvent sorts each gesture and
 * hands it to the onFinger* methods. These send it either to the text-selection helper, when a
 * selection is being dragged, or to a page-turn state machine. That machine is built from
 * touchDirection, startDirection and dragDirection, and finishPageTurn ends it by reporting the
 * new page to the ReaderListener. Page content is pulled from the PageBuilder and drawn by the
 * PageDrawer onto the current or next canvas, and onDraw lets the animation compose them. init
 * must run before any draw, size change or touch, because it creates the scroller, the canvas
 * pair, the selection helper and the renderer.
 */
package com.alvalia.kt.ktandroid.epub.view2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;
import android.widget.Toast;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.ebook.ideas.ClickThoughtActivity;
import com.alvalia.kt.ktandroid.aui.ebook.preview.EbookImagePreviewActivity;
import com.alvalia.kt.ktandroid.epub.bitmap.PageBuilder;
import com.alvalia.kt.ktandroid.epub.bitmap.PageDrawer;
import com.alvalia.kt.ktandroid.epub.cache.ChapterEndData;
import com.alvalia.kt.ktandroid.epub.cache.NoteStore;
import com.alvalia.kt.ktandroid.epub.chapter.ChapterController;
import com.alvalia.kt.ktandroid.epub.listener.ReaderListener;
import com.alvalia.kt.ktandroid.epub.highlight.SelectedLineHelper;
import com.alvalia.kt.ktandroid.epub.layout.PageTextUtils;
import com.alvalia.kt.ktandroid.epub.model.NoteChar;
import com.alvalia.kt.ktandroid.epub.model.TextBlock;
import com.alvalia.kt.ktandroid.epub.model.TextLine;
import com.alvalia.kt.ktandroid.epub.page.PageAnimation2;
import com.alvalia.kt.ktandroid.epub.page.PageBitmapCache;
import skin.support.content.res.SkinCompatResources;

import java.util.List;

public class PageView extends View implements View.OnLongClickListener, PageDrawer.SpecialPageListener, SelectedLineHelper.SelectionListener {

    /**
     * Set to true when getAnimationProvider creates the animation. It gates computeScroll and the
     * paths that copy the current page onto the next canvas before turning back.
     */
    private boolean animating = false;
    private int viewWidth;
    private int viewHeight;
    public Context context;
    private Scroller scroller;
    public ReaderListener pageTurnCallback;
    private PageBitmapCache canvasPair;
    private PageAnimation2 animation;
    public PageDrawer pageRenderer;
    public ChapterEndData readerConfig;
    public PageBuilder pageDataSource;
    /**
     * Drag-turn state: kNone means no drag turn is possible, kWaiting means pressed with no
     * direction decided yet, and kMoveToLeft/kMoveToRight give the current drag direction.
     */
    public TurnDirection touchDirection = TurnDirection.kNone;
    /**
     * Direction fixed when the turn began; finishPageTurn compares it with dragDirection to decide
     * between completing the turn and falling back.
     */
    private TurnDirection startDirection = TurnDirection.kNone;
    /**
     * Net direction of the finger since turnStartX, set only once the move exceeds verticalSlop.
     */
    private TurnDirection dragDirection = TurnDirection.kNone;
    /**
     * Compared only with k_chapterChange in finishPageTurn and reset to kNone there; other code
     * sets it through the public field.
     */
    public TurnDirection turnState = TurnDirection.kNone;
    public ChapterController chapterController;
    /**
     * Last lines, segments and titles pulled from pageDataSource; init redraws them if they were
     * loaded before it ran.
     */
    public List<TextLine> pageElements;
    public List<TextBlock> pageContents;
    public List<String> pageTexts;
    /**
     * Toggled on every reversal of a drag, so cancelPageTurn reports a cancel only after an odd
     * number of reversals.
     */
    private boolean directionFlipped;
    private boolean isTurnBlocked = false;
    private SelectedLineHelper highlightManager;
    private int pageBackColor;
    private String ebookName;
    private String bookId;
    /**
     * X of the previous move event; reversals are measured against it, not against the press
     * point.
     */
    private int lastX;
    /**
     * Pixel thresholds taken from 15dp and 20dp in init. verticalSlop also serves as the
     * horizontal distance that settles dragDirection.
     */
    private int horizontalSlop;
    private int verticalSlop;
    private int turnStartX;
    /**
     * Set by LongPressRunnable when the long click was handled; it routes later MOVE and UP events
     * to the selection helper.
     */
    private boolean longPressed;
    /**
     * Set when a DOWN arrives while a delayed single tap is still posted, so the matching UP is
     * treated as a double tap.
     */
    private boolean tapCancelled;
    /**
     * Press position; UP and CANCEL reset both to zero, and startDrawing reads zero as "no touch
     * in progress".
     */
    private int downY;
    private int downX;
    /**
     * Non-null only while a delayed single tap is posted; a DOWN that finds it set cancels it.
     */
    private volatile ShortClickRunnable shortClickRunnable;
    private boolean touching;
    private LongPressRunnable longPressRunnable;
    /**
     * True from DOWN until the finger moves beyond the touch slop; while true, moves are ignored
     * and UP counts as a tap.
     */
    private boolean pendingSingleTap;
    private PageActionListener actionListener;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers a view detached before init created the helper.
        if (highlightManager != null) {
            highlightManager.unregister();
        }
    }


    /**
     * kNone and kWaiting mark the idle and undecided states of a drag; k_chapterChange is used
     * only through turnState.
     */
    public enum TurnDirection {
        kWaiting, kMoveToLeft, kMoveToRight, kNone, k_chapterChange;
    }

    public PageView(Context context) {
        super(context);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEbookName(String ebookName) {
        this.ebookName = ebookName;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Creates the animation on first use; every frame is drawn by the animation from the
        // canvas pair.
        getAnimationProvider();
        animation.draw(canvas);
    }

    public void setReadFactory(ChapterController chapterController) {
        this.chapterController = chapterController;
    }

    /**
     * Order matters: the canvas pair and selection helper must exist before the PageDrawer, which
     * takes the helper. The long-click listener is registered last so that performLongClick
     * reaches onLongClick.
     */
    public void init(Context context, ChapterEndData readerConfig, PageBuilder pageBuilder, String bookId) {
        this.context = context;
        // Devices from API 11 through 18 get a software layer.
        if ((android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) && (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        this.readerConfig = readerConfig;
        this.pageDataSource = pageBuilder;
        this.bookId = bookId;

        scroller = new Scroller(getContext());
        viewWidth = readerConfig.viewWidth;
        viewHeight = readerConfig.viewHeight;
        canvasPair = new PageBitmapCache(readerConfig.viewWidth, readerConfig.viewHeight);
        highlightManager = new SelectedLineHelper(context, this);
        highlightManager.setListener(this);

        pageRenderer = new PageDrawer(getResources(), this, this.context, readerConfig, highlightManager);// 初始化绘制
        pageRenderer.setSpecialPageListener(this);

        // Page-turn thresholds in pixels; they are compared against raw touch coordinates in
        // handleDrag and updateDragState.
        horizontalSlop = PageTextUtils.dpToPx(context, 15f);
        verticalSlop = PageTextUtils.dpToPx(context, 20f);
        pageRenderer.setSelectionDrawer(pageBuilder);

        if (pageElements != null) {
            pageRenderer.drawPage(getCurrentCanvas(), pageElements, pageContents, pageTexts);
        }
        redraw();
        this.setOnLongClickListener(this);
    }

    public void redraw() {
        // invalidate may only be called from the main thread, so other threads use postInvalidate.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();// 当前绘制在主线程
        } else {
            postInvalidate();
        }
    }

    public void setCallBack(ReaderListener pageTurnCallback) {
        this.pageTurnCallback = pageTurnCallback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Expects the view's third ancestor to be a SmartRefreshLayout; any other layout there
        // throws a ClassCastException on every touch.
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) (this.getParent().getParent().getParent());
        AppLogger.logError("PAGE","simpleName:" + smartRefreshLayout.getClass().getSimpleName());

        // Pull-to-refresh is turned off while a selection handle is dragged, so the drag is not
        // taken as a refresh, and turned back on at every finger lift.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            smartRefreshLayout.setEnableRefresh(true);
        } else {
            if (highlightManager.isDragging()) {
                smartRefreshLayout.setEnableRefresh(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();

        // When a notes dialog was open, the touch only closes it. Returning false drops the event,
        // and on a DOWN the rest of the gesture is then not delivered.
        if (highlightManager.dismissNotesDialog()) {
            return false;
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                // A second press while a delayed single tap is still posted: the tap is withdrawn
                // and this gesture becomes a double tap at UP.
                if (shortClickRunnable != null) {
                    removeCallbacks(shortClickRunnable);
                    shortClickRunnable = null;
                    tapCancelled = true;
                } else {
                    // The long-press timer clears pendingSingleTap, so the flag must be set after
                    // starting it.
                    startLongPressTimer();
                    pendingSingleTap = true;
                }
                touching = true;
                downX = x;
                downY = y;
                break;
            }

            case MotionEvent.ACTION_UP: {
                // A second tap arrived while the single tap was still pending.
                if (tapCancelled) {
                    onFingerDoubleTap(x, y);
                } else {
                    // Release the finger
                    if (longPressed) {
                        onFingerReleaseAfterLongPress(x, y);
                    } else {
                        if (longPressRunnable != null) {
                            // Released before the long press fired.
                            removeCallbacks(longPressRunnable);
                            longPressRunnable = null;
                        }
                        if (pendingSingleTap) {
                            // isReadingLocked returns false here, so taps run at once. The delayed
                            // path waits one double-tap timeout to let a second press cancel it.
                            if (isReadingLocked()) {
                                if (shortClickRunnable == null) {
                                    shortClickRunnable = new ShortClickRunnable();
                                }
                                postDelayed(shortClickRunnable, ViewConfiguration.getDoubleTapTimeout());
                            } else {
                                onFingerSingleTap(x, y);
                            }
                        } else {
                            onFingerRelease(x, y);
                        }
                    }
                }
                tapCancelled = false;
                pendingSingleTap = false;
                touching = false;

                // Zeroing the press point marks the view idle for startDrawing.
                downX = 0;
                downY = 0;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Example: with a slop of 24 px and a press at (100,200), a move to (130,205)
                // counts as moved, since the 30 px horizontal change exceeds 24.
                final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                boolean moved = Math.abs(downX - x) > slop || Math.abs(downY - y) > slop;

                if (moved) {
                    tapCancelled = false;
                }

                if (longPressed) {
                    onFingerMoveAfterLongPress(x, y);
                } else {
                    // The first move beyond the slop turns the tap into a drag. Pending tap and
                    // long-press callbacks are withdrawn, and the press is replayed at the
                    // original down point so the turn starts where the finger landed.
                    if (pendingSingleTap && moved) {
                        if (shortClickRunnable != null) {
                            removeCallbacks(shortClickRunnable);
                            shortClickRunnable = null;
                        }
                        if (longPressRunnable != null) {
                            removeCallbacks(longPressRunnable);
                        }
                        onFingerPress(downX, downY);
                        pendingSingleTap = false;
                    }

                    // Reached for the move that crossed the slop and for every later move; earlier
                    // small moves do nothing.
                    if (!pendingSingleTap) {
                        onFingerMove(x, y);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // Every flag and posted callback is cleared, so the next DOWN starts from a clean
                // state.
                tapCancelled = false;
                pendingSingleTap = false;
                touching = false;
                longPressed = false;
                if (shortClickRunnable != null) {
                    removeCallbacks(shortClickRunnable);
                    shortClickRunnable = null;
                }
                if (longPressRunnable != null) {
                    removeCallbacks(longPressRunnable);
                    longPressRunnable = null;
                }
                downX = 0;
                downY = 0;
                onFingerEventCancelled();
                break;
            }

            // Extra pointers are ignored; only the primary pointer drives turning and selection.
            case MotionEvent.ACTION_POINTER_DOWN:
                break;

            case MotionEvent.ACTION_POINTER_UP:
                break;
        }

        // Every event is consumed, so parents see only what dispatchTouchEvent passes on before
        // this runs.
        return true;
    }

    /**
     * When the finger touches the screen.
     */
    public void onFingerPress(int x, int y) {
        AppLogger.logError("PAGE","onFingerPress");
        // With a selection active, the press picks which handle, if any, will be dragged; the
        // action dialog is hidden while dragging.
        if (highlightManager.isDragging()) {
            highlightManager.hitTestHandle(x, y);
            highlightManager.hideHighlightDialog();
        } else {
            // Arms the drag-turn state machine; handleDrag decides the direction on later moves.
            touchDirection = TurnDirection.kWaiting;
            startDirection = TurnDirection.kNone;
            dragDirection = TurnDirection.kNone;
            getAnimationProvider();
        }
    }

    /**
     * When the finger leaves the screen.
     */
    public void onFingerRelease(int x, int y) {
        AppLogger.logError("PAGE","onFingerRelease");
        if (highlightManager.isDragging()) {
            // Drag mode 1 is a state in which moves are ignored and a release clears the selection
            // instead of showing the action dialog.
            if (highlightManager.getDragMode() == 1) {
                highlightManager.reset();
            } else {
                highlightManager.showHighlightDialog(this, x, y);
            }
        } else {
            // The outcome of a finished drag turn is reported to the callback only inside
            // finishPageTurn.
            finishPageTurn();
        }

    }

    /**
     * When the finger moves on the screen.
     */
    public void onFingerMove(int x, int y) {
        AppLogger.logError("PAGE","onFingerMove");
        if (highlightManager.isDragging()) {
            if (highlightManager.getDragMode() != 1) {
                highlightManager.onTouchMove(x, y);
            }
        } else {
            handleDrag(x, y);
        }
    }

    /**
     * Long press, when the finger is held on the screen.
     */
    public boolean onFingerLongPress(int x, int y) {
        AppLogger.logError("PAGE","onFingerLongPress");
        // The return value goes back through onLongClick to performLongClick, and
        // LongPressRunnable sets longPressed only when it is true.
        if (readerConfig.isChecked) return false;
        // A long press starts a selection only when no selection drag is active, that is, in drag
        // mode 0.
        if (highlightManager.getDragMode() != 0) return false;

        boolean intercepted = highlightManager.onTouchDown(x, y);
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) (this.getParent().getParent().getParent());
        // Refresh stays disabled while the selection helper owns the gesture.
        smartRefreshLayout.setEnableRefresh(!intercepted);
        return intercepted;
    }

    /**
     * When you release your finger after a long press.
     */
    public void onFingerReleaseAfterLongPress(int x, int y) {
        AppLogger.logError("PAGE","onFingerReleaseAfterLongPress");
        highlightManager.showHighlightDialog(this, x, y);
    }

    /**
     * When your finger moves on the screen after a long press.
     */
    public void onFingerMoveAfterLongPress(int x, int y) {
        AppLogger.logError("PAGE","onFingerMoveAfterLongPress");
        highlightManager.onTouchMove(x, y);
    }

    /**
     * Quickly click on the screen in touch mode.
     */
    public void onFingerSingleTap(int x, int y) {
        AppLogger.logError("PAGE","onFingerSingleTap");
        // Tap priority: clear an active selection, then open a note or image on a noted line, then
        // select an idea, then open thoughts, and only then treat the tap as a page-zone tap.
        if (highlightManager.isDragging()) {
            highlightManager.reset();
        } else if (highlightManager.findNotedLine(x, y) != null) {
            NoteChar noteChar = highlightManager.findNotedLine(x, y);
            if (noteChar == null) return;
            String noteId = noteChar.noteId;
            String noteTitle = noteChar.noteTitle;
            // A note id opens the image preview only when that id is in the idea id list, and its
            // index there becomes the starting position.
            if (!TextUtils.isEmpty(noteId)) {
                List<String> ideIds = highlightManager.getIdeaIds();
                if (ideIds.contains(noteId)) {
                    int position = ideIds.indexOf(noteId);
                    EbookImagePreviewActivity.launch(context, ideIds, position, ebookName, chapterController.ebookId, readerConfig.epubPath);
                }
            } else {
                if (!TextUtils.isEmpty(noteTitle)) {
                    // Without a note id, the title is looked up in this book's note store, and a
                    // missing description shows nothing.
                    NoteStore noteDao = NoteStore.getInstance(context, bookId);
                    String description = noteDao.getNote(noteTitle);
                    if (description != null) {
                        highlightManager.showNotesDialog(description, noteChar);
                    }
                }
            }
        } else if (highlightManager.selectIdeaAt(x, y)) {
            highlightManager.showHighlightDialog(this, x, y);
        } else if (highlightManager.selectThoughtAt(x, y)) {
            ClickThoughtActivity.launch(context, highlightManager.getThoughtsInSelection(), highlightManager.getStartY(), highlightManager.getEndY(), highlightManager.safeBookDetail, highlightManager.idea);
        } else {
            handleTap(x, y);
        }
    }

    /**
     * A quick double click on the screen in touch mode.
     */
    public void onFingerDoubleTap(int x, int y) {
        // Only logs, so a double tap has no effect on the page.
        AppLogger.logError("PAGE","onFingerDoubleTap");
    }


    /**
     * When touch operations are canceled.
     */
    public void onFingerEventCancelled() {
        AppLogger.logError("PAGE","onFingerEventCancelled");
    }


    @Override
    public void onRemoveIdea(String word) {
        try {
            // Copies the word to the system clipboard and shows a success toast; any exception
            // shows the failure toast instead.
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", word);
            clipboardManager.setPrimaryClip(clipData);
            ToastUtil.show(getContext(), "复制成功");
        } catch (Exception e) {
            ToastUtil.show(getContext(), "复制失败");
        }
    }

    @Override
    public void onAddIdea(int selCount, int startY, String text) {
        // Selection actions are passed on only when a PageActionListener was set; otherwise they
        // are dropped.
        if (actionListener != null) {
            actionListener.onWriteIdeaClick(selCount, startY, text);
        }
    }

    @Override
    public void onShareText(String text) {
        if (actionListener != null) {
            actionListener.onShareClick(text);
        }
    }

    /**
     * Does nothing before init. Otherwise it pushes every skin color into the renderer and
     * animation and then redraws both canvases.
     */
    public void applySkinColors() {
        if (pageRenderer != null) {
            pageRenderer.setTextColor(SkinCompatResources.getColor(context, R.color.ebook_paint_color));
            pageRenderer.setHeaderColor(SkinCompatResources.getColor(context, R.color.ebook_paint_color_top));
            pageRenderer.setBackgroundColor(SkinCompatResources.getColor(context, R.color.ebook_paint_color_background));
            setPageBackColor(SkinCompatResources.getColor(context, R.color.ebook_paint_color_backgrounding));
            pageRenderer.setIdeaTextColor(SkinCompatResources.getColor(context, R.color.ebook_paint_color_idea));
            pageRenderer.setIdeaBoxColor(SkinCompatResources.getColor(context, R.color.ebook_paint_color_idea_bg));
            refreshCanvases();
        }

    }

    /**
     * Only refreshes the renderer's typefaces; canvases are not redrawn until refreshCanvases or a
     * page load runs.
     */
    public void refreshPages() {
        if (pageRenderer != null) {
            pageRenderer.refreshTypefaces();
        }
    }


    private class LongPressRunnable implements Runnable {

        @Override
        public void run() {
            // performLongClick invokes this view's own OnLongClickListener, so the result comes
            // from onFingerLongPress at the press point.
            final boolean handled = performLongClick();
            if (handled) {
                AppLogger.logError("PAGE","performLongClick");
                longPressed = true;
            }
        }
    }

    private class ShortClickRunnable implements Runnable {

        @Override
        public void run() {
            AppLogger.logError("PAGE","ShortClickRunnable");
            // Runs after the double-tap timeout when no second press withdrew it, and then clears
            // its own posted state.
            onFingerSingleTap(downX, downY);
            pendingSingleTap = false;
            shortClickRunnable = null;
        }
    }

    private void startLongPressTimer() {
        // Resets the long-press state for the new gesture. The runnable instance is reused, so one
        // removeCallbacks call withdraws it.
        longPressed = false;
        pendingSingleTap = false;
        if (longPressRunnable == null) {
            longPressRunnable = new LongPressRunnable();
        }
        postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
    }


    @Override
    public boolean onLongClick(View v) {
        return onFingerLongPress(downX, downY);
    }

    private boolean finishPageTurn() {
        // kNone means no drag turn was armed, so nothing is reported. kWaiting means the finger
        // never committed to a direction, and only the state is reset.
        if (touchDirection == TurnDirection.kNone) {
            return false;
        }
        if (touchDirection != TurnDirection.kWaiting) {
            // The turn completes only when the net drag ended in the direction it began. A
            // rightward drag goes back and a leftward one goes forward, and either way switchPage
            // receives the first and last character indexes and the page text.
            if (startDirection == dragDirection) {
                if (TurnDirection.kMoveToRight == dragDirection) {
                    animation.setForward(false);
                    List<TextBlock> pageContents = pageDataSource.getPageSegments();
                    int firstPageIndex = firstPageIndex(pageContents);
                    int lastPageIndex = lastPageIndex(pageContents);
                    String content = collectPageText(pageContents);
                    pageTurnCallback.switchPage(firstPageIndex, lastPageIndex, readerConfig.currentPage, content, true);
                    if (turnState == TurnDirection.k_chapterChange && chapterController != null) {
                        chapterController.notifyChapterSwitched();
                    }
                } else {
                    animation.setForward(true);
                    List<TextBlock> pageContents = pageDataSource.getPageSegments();
                    int firstPageIndex = firstPageIndex(pageContents);
                    int lastPageIndex = lastPageIndex(pageContents);
                    String content = collectPageText(pageContents);
                    pageTurnCallback.switchPage(firstPageIndex, lastPageIndex, readerConfig.currentPage, content, true);
                    if (turnState == TurnDirection.k_chapterChange && chapterController != null) {
                        chapterController.notifyChapterSwitched();
                    }
                }
            } else {
                // The finger reversed, or never moved far enough to set dragDirection. The
                // animation is sent the opposite way, so the page falls back.
                animation.setForward(TurnDirection.kMoveToRight == startDirection);
            }
        }
        touchDirection = TurnDirection.kNone;
        turnState = TurnDirection.kNone;
        return true;
    }

    private boolean handleDrag(int x, int y) {
        // Returns true while the gesture is taken as a page turn or still waiting for one, and
        // false when it is refused.
        if (TurnDirection.kNone == touchDirection) {
            return false;
        }

        if (TurnDirection.kWaiting == touchDirection) {
            // Below horizontalSlop of sideways travel the decision is postponed, and the state
            // stays kWaiting.
            if (Math.abs(x - downX) < horizontalSlop) {
                return true;
            }
            // Presses within verticalSlop of the top edge never start a turn.
            if (downY < verticalSlop) {
                return false;
            }
            // Mostly vertical moves are ignored. Example: dx 40 and dy 100 gives 80 < 100, so
            // there is no turn.
            if (Math.abs(x - downX) * 2 < Math.abs(y - downY)) {
                return false;
            }
            if (x > downX) {
                // Rightward drags turn back, which is refused with a toast on the book's very
                // first page.
                if (readerConfig.currentChapterIndex == 0 && readerConfig.pageInChapter == 1) {
                    Toast.makeText(context, "当前已经是第一章", Toast.LENGTH_SHORT).show();
                    return false;
                }
                animation.prepare();
                // The page shown so far is drawn onto the next canvas before canTurnPage is asked.
                // After it, the counter is decremented and the resulting page is drawn on the
                // current canvas.
                if (animating) {
                    loadNextPageContent();
                }
                // A refused backward turn aborts only in the first chapter; elsewhere the turn
                // goes ahead.
                if (!canTurnPage(false) && readerConfig.currentChapterIndex == 0) {
                    touchDirection = TurnDirection.kNone;
                    return false;
                }
                if (animating) {
                    readerConfig.setCurrentPage(--readerConfig.currentPage);
                    loadCurrentPageContent();
                } else {
                    loadNextPageContent();
                }
                touchDirection = TurnDirection.kMoveToRight;
            } else {

                // Leftward drags turn forward, which is refused on the last page of the last
                // chapter and in any chapter from firstLockedChapter on, where -1 means no chapter
                // is locked.
                if (readerConfig.currentChapterIndex == readerConfig.chapterCount - 1 && readerConfig.pageInChapter == readerConfig.chapterPageCount) {
                    return false;
                }
                if (readerConfig.firstLockedChapter != -1 && readerConfig.currentChapterIndex >= readerConfig.firstLockedChapter) {
                    return false;
                }
                animation.prepare();
                // When the controller cannot advance, the turn is disarmed and the animation is
                // reset and prepared again.
                if (!advancePage(false)) {
                    touchDirection = TurnDirection.kNone;
                    if (animation instanceof PageAnimation2) {
                        animation.reset();
                        animation.prepare();
                    }
                    return false;
                }
                // When chapter 0 reports page 2 after advancing, currentPage is set to 1;
                // otherwise it is incremented.
                if (readerConfig.currentChapterIndex == 0 && readerConfig.pageInChapter == 2) {
                    readerConfig.setCurrentPage(1);
                } else {
                    readerConfig.setCurrentPage(++readerConfig.currentPage);
                }
                loadNextPageContent();
                touchDirection = TurnDirection.kMoveToLeft;
            }
            // The turn is anchored at the press point, and the third argument to startTurn is true
            // for a forward, leftward turn.
            startDirection = touchDirection;
            turnStartX = downX;
            lastX = downX;
            animation.startTurn(downX, downY, TurnDirection.kMoveToLeft == touchDirection);
        }
        // Runs on every move of an armed turn, including the one that decided the direction.
        updateDragState(x);
        animation.onFingerMove(x, y);
        redraw();
        return true;
    }


    /**
     * Concatenates the characters of all segments, skipping characters whose index is 0 or -1.
     * Example: indexes -1, 5, 6, 0 give the characters at 5 and 6.
     */
    private synchronized String collectPageText(List<TextBlock> pageContents) {
        StringBuilder contentBuilder = new StringBuilder();
        for (int i = 0; i < pageContents.size(); i++) {
            TextBlock block = pageContents.get(i);
            List<NoteChar> textChars = block.lines;
            for (int j = 0; j < textChars.size(); j++) {
                NoteChar textChar = textChars.get(j);
                if (textChar.index == 0 || textChar.index == -1) continue;
                contentBuilder.append(textChar.character);
            }
        }
        return contentBuilder.toString();
    }


    /**
     * Returns the first character index that is neither 0 nor -1, or 0 when the page has none.
     */
    private int firstPageIndex(List<TextBlock> pageContents) {
        for (int i = 0; i < pageContents.size(); i++) {
            TextBlock block = pageContents.get(i);
            List<NoteChar> textChars = block.lines;
            for (int j = 0; j < textChars.size(); j++) {
                int index = textChars.get(j).index;
                if (index == 0 || index == -1) continue;
                return index;
            }
        }
        return 0;
    }

    /**
     * Mirror of firstPageIndex, scanning from the end. Example: indexes 0, 12, …, 40, -1 give 12
     * here and 12 there for the first.
     */
    private int lastPageIndex(List<TextBlock> pageContents) {
        for (int i = pageContents.size() - 1; i >= 0; i--) {
            TextBlock block = pageContents.get(i);
            List<NoteChar> textChars = block.lines;
            for (int j = textChars.size() - 1; j >= 0; j--) {
                int index = textChars.get(j).index;
                if (index == 0 || index == -1) continue;
                return index;
            }
        }
        return 0;
    }

    /**
     * Only active turn states are tracked; kNone and kWaiting return at once.
     */
    private void updateDragState(int x) {

        if (TurnDirection.kMoveToRight == touchDirection) {
            // The block from a reversal is lifted only while animating is false, the finger is
            // back on the original side of downX and a callback is set.
            if (isTurnBlocked && !animating && x > downX && pageTurnCallback != null) {
                isTurnBlocked = false;
            }
            // A reversal needs a single move step larger than horizontalSlop, because lastX
            // follows every event. Example: lastX 300, slop 45 and x 250 gives 250 < 255, so the
            // state flips to leftward.
            if (x < lastX - horizontalSlop) {
                touchDirection = TurnDirection.kMoveToLeft;
                turnStartX = lastX;
                directionFlipped ^= true;
                isTurnBlocked = true;
            }
            lastX = x;
        } else if (TurnDirection.kMoveToLeft == touchDirection) {
            if (isTurnBlocked && !animating && x < downX && pageTurnCallback != null) {
                isTurnBlocked = false;
            }
            if (x > lastX + horizontalSlop) {
                touchDirection = TurnDirection.kMoveToRight;
                turnStartX = lastX;
                directionFlipped ^= true;
                isTurnBlocked = true;
            }
            lastX = x;
        } else {
            return;
        }
        // Net direction is taken from the reversal point, or from the press point. Example:
        // turnStartX 500, x 420 and slop 60 gives 80 > 60, so the direction is leftward.
        if (Math.abs(x - turnStartX) > verticalSlop) {
            if (x > turnStartX) {
                dragDirection = TurnDirection.kMoveToRight;
            } else {
                dragDirection = TurnDirection.kMoveToLeft;
            }
        }
    }

    private void handleTap(int x, int y) {
        // A non-zero zone marks a special page: a locked chapter, the book's first page or its
        // last page. The callback may handle the tap before the thirds rule applies.
        int tapZone = tapZone();
        if (tapZone != 0) {
            if (pageTurnCallback != null && !pageTurnCallback.insetPageClick(x, y, tapZone)) {
                int dy = viewHeight / 4;
                int dx = viewWidth / 3;
                // The screen is split into thirds. Example: width 1080 gives 360, so x ≤ 360 is
                // the left third, x ≥ 720 the right third, and the rest opens the menu.
                if (x <= dx) {
                    if (readerConfig.currentChapterIndex != readerConfig.chapterCount - 1 && (readerConfig.firstLockedChapter == -1 || readerConfig.currentChapterIndex < readerConfig.firstLockedChapter)) {
                        Toast.makeText(context, "当前已经是第一章", Toast.LENGTH_SHORT).show();
                    } else {
                        turnToPreviousPage();
                    }
                } else if (x >= viewWidth - dx) {
                    // On special pages, a right-third tap turns forward only in the first chapter.
                    if (readerConfig.currentChapterIndex == 0) {
                        turnToNextPage(x, y);
                    } else if (readerConfig.currentChapterIndex == readerConfig.chapterCount - 1) {
                        int pageIndex = readerConfig.pageInChapter;
                        int pageCount = readerConfig.chapterPageCount;
                    }
                } else {
                    if (pageTurnCallback != null) {
                        pageTurnCallback.onShowMenu(false);
                    }
                }
            }
        } else {
            // Stamp and idea buttons count only when the renderer has an idea bitmap; the
            // idea-count button works without one.
            if (pageRenderer.isStampHit(x, y) && hasChapterContent()) {
                if (pageTurnCallback != null) {
                    if (chapterController != null) {
                        String path = chapterController.getChapterPath();
                        pageTurnCallback.chapter_dianZanClick(path);
                    }
                }
            } else if (pageRenderer.isIdeaHit(x, y) && hasChapterContent()) {
                if (pageTurnCallback != null) {
                    if (chapterController != null) {
                        String path = chapterController.getChapterPath();
                        pageTurnCallback.chapter_ideaClick(path);
                    }
                }
            } else if (pageRenderer.isIdeaCountHit(x, y)) {
                if (pageTurnCallback != null) {
                    pageTurnCallback.chapter_left_btm_idea();
                }
            } else {
                int dy = viewHeight / 4;
                int dx = viewWidth / 3;
                if (x <= dx) {
                    // Backward taps are allowed when nothing is locked or the previous chapter
                    // comes before the first locked one.
                    if (readerConfig.firstLockedChapter == -1 || readerConfig.currentChapterIndex - 1 < readerConfig.firstLockedChapter) {
                        turnToPreviousPage();
                    }
                } else if (x >= viewWidth - dx) {
                    // Forward taps stop at the first locked chapter.
                    if (readerConfig.firstLockedChapter == -1 || readerConfig.currentChapterIndex < readerConfig.firstLockedChapter) {
                        turnToNextPage(x, y);
                    }
                } else {
                    if (pageTurnCallback != null) {
                        pageTurnCallback.onShowMenu(false);
                    }
                }
            }
        }
    }


    /**
     * Precedence: a locked chapter gives 2, the book's first page gives 1, its last page gives 3,
     * and anything else gives 0.
     */
    private int tapZone() {
        int tap = 0;
        if (readerConfig.firstLockedChapter != -1 && readerConfig.currentChapterIndex >= readerConfig.firstLockedChapter) {
            tap = 2;
        } else if (readerConfig.currentChapterIndex == 0 && readerConfig.pageInChapter == 1) {
            tap = 1;
        } else if (readerConfig.currentChapterIndex == readerConfig.chapterCount - 1) {
            //到达书的最后一页
            if (readerConfig.pageInChapter == readerConfig.chapterPageCount) {
                tap = 3;
            }
        }
        return tap;
    }

    /**
     * Uses the idea bitmap as the sign that the chapter-end buttons are drawn.
     */
    private boolean hasChapterContent() {
        return pageRenderer.getIdeaBitmap() != null;
    }


    public void turnToPreviousPage() {
        // As in a drag, the visible page is copied onto the next canvas before the controller
        // moves back.
        if (animating) {
            loadNextPageContent();
        }
        if (canTurnPage(true)) {
            // Returning here also skips the redraw.
            if (animation == null) {
                return;
            }

            // The animation starts from the bottom-left corner, since a tap has no drag point.
            animation.startTurn(0, viewHeight, false);
            animation.setForward(false);

            if (animating) {
                readerConfig.setCurrentPage(--readerConfig.currentPage);
                List<TextBlock> pageContents = pageDataSource.getPageSegments();
                int firstPageIndex = firstPageIndex(pageContents);
                int lastPageIndex = lastPageIndex(pageContents);
                String content = collectPageText(pageContents);
                pageTurnCallback.switchPage(firstPageIndex, lastPageIndex, readerConfig.currentPage, content, true);
                loadCurrentPageContent();
            } else {
                loadNextPageContent();
            }
        }
        redraw();
    }

    /**
     * Tap-driven forward turn. The current canvas is refreshed before advancing, so the outgoing
     * page is what animates; when advancing fails, only a redraw happens.
     */
    private void turnToNextPage(int x, int y) {
        if (animation == null) {
            getAnimationProvider();
        }
        loadCurrentPageContent();
        if (advancePage(true)) {
            animation.startTurn(x, y, true);
            animation.setForward(true);
            // Same page-counter rule as a drag turn: pinned to 1 when chapter 0 reports page 2,
            // otherwise incremented.
            if (readerConfig.currentChapterIndex == 0 && readerConfig.pageInChapter == 2) {
                readerConfig.setCurrentPage(1);
            } else {
                readerConfig.setCurrentPage(++readerConfig.currentPage);
            }
            List<TextBlock> pageContents = pageDataSource.getPageSegments();
            int firstPageIndex = firstPageIndex(pageContents);
            int lastPageIndex = lastPageIndex(pageContents);
            String content = collectPageText(pageContents);
            pageTurnCallback.switchPage(firstPageIndex, lastPageIndex, readerConfig.currentPage, content, true);
            loadNextPageContent();
        }
        redraw();
    }

    /**
     * Returns whatever chapterController.nextPage reports; forward is true for taps and false for
     * drags.
     */
    private boolean advancePage(boolean forward) {
        int currentPageIndex = readerConfig.pageInChapter;
        boolean ready = chapterController.nextPage(forward);
        if (readerConfig.currentChapterIndex == readerConfig.chapterCount - 1 && currentPageIndex == readerConfig.chapterPageCount) {
            return ready;
        }
        return ready;
    }


    /**
     * Delegates to prevPage; taps pass true and drags pass false.
     */
    public boolean canTurnPage(boolean forward) {
        return chapterController.prevPage(forward);
    }


    public PageAnimation2 getAnimationProvider() {
        // Lazily creates the single animation under the view's lock, so calls from onDraw, touch
        // and taps share one instance.
        synchronized (this) {
            if (animation == null) {
                animating = true;
                PageAnimation2 page = new PageAnimation2(canvasPair, readerConfig);
                page.init();
                // A new animation takes its background from the skin, not from pageBackColor.
                page.backgroundColor = SkinCompatResources.getColor(context, R.color.ebook_paint_color_backgrounding);
                page.mode = 1;
                page.setScroller(scroller);
                // Receives pageTurnCallback as it is at creation time, so setCallBack should run
                // before the first draw or touch.
                page.setCallback(pageTurnCallback);
                page.setView(this);
                page.setResources(getResources());
                this.animation = page;
            }
        }
        return animation;
    }


    public void setPageBackColor(int color) {
        pageBackColor = color;
        if (animation != null) {
            animation.backgroundColor = color;
        }
    }


    public void cancelPageTurn() {
        // The cancel is reported only when the drag reversed an odd number of times; the current
        // page is then redrawn from the data source.
        if (directionFlipped) {
            if (pageTurnCallback != null) {
                pageTurnCallback.onCancelPage();
            }
        }
        directionFlipped = false;
        loadCurrentPageContent();
        redraw();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // The view system calls this during drawing, and it drives the animation's scroller once
        // the animation exists.
        if (animating) {
            animation.computeScroll();
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // readerConfig keeps the larger of the old and new sizes. Example: 1080×1920 shrinking to
        // 1080×1700 keeps 1920, while the canvases follow the actual new size.
        readerConfig.viewWidth = w > oldw ? w : oldw;
        viewWidth = readerConfig.viewWidth;
        readerConfig.viewHeight = h > oldh ? h : oldh;
        viewHeight = readerConfig.viewHeight;

        // On a zero dimension, the canvases fall back to the stored size.
        if ((w != 0) && (h != 0)) {
            canvasPair.resize(w, h);
        } else {
            canvasPair.resize(readerConfig.viewWidth, readerConfig.viewHeight);
        }
        if (animation != null) {
            animation.resize();
        }
        // Clears the builder's segments and backgrounds first, then reloads both pages so neither
        // keeps content laid out for the old size.
        redrawCanvases();
        redraw();
        refreshCanvases();
    }


    public void redrawCanvases() {
        // Paints backgrounds only; page text returns with the next load or refreshCanvases.
        pageDataSource.clearSegments();
        pageRenderer.drawBackground(getCurrentCanvas(), false);
        pageRenderer.drawBackground(getNextCanvas(), false);
    }


    public Canvas getCurrentCanvas() {
        return canvasPair.getCanvas(canvasPair.currentIndex);
    }

    private Canvas getNextCanvas() {
        return canvasPair.getCanvas(canvasPair.nextIndex);
    }

    /**
     * Both load methods draw whatever pageDataSource holds at that moment. They differ only in the
     * target canvas, so callers control which page appears by calling them before or after moving
     * the controller.
     */
    public void loadNextPageContent() {
        pageElements = pageDataSource.getPageLines();
        pageContents = pageDataSource.getPageSegments();
        pageTexts = pageDataSource.getPageTitles();
        pageRenderer.drawPage(getNextCanvas(), pageElements, pageContents, pageTexts);
    }

    public void loadCurrentPageContent() {
        pageElements = pageDataSource.getPageLines();
        pageContents = pageDataSource.getPageSegments();
        pageTexts = pageDataSource.getPageTitles();
        pageRenderer.drawPage(getCurrentCanvas(), pageElements, pageContents, pageTexts);
    }


    public void refreshCanvases() {
        // Both canvases receive the same data-source content.
        if (getCurrentCanvas() != null) {
            loadCurrentPageContent();
        }
        if (getNextCanvas() != null) {
            loadNextPageContent();
        }
        redraw();
    }


    // Redraws header and footer of both pages, only while no touch is in progress.
    public void startDrawing() {
        // Only the header and footer are repainted, so the page body stays as last drawn.
        if (downX == 0 && downY == 0) {
            if (getCurrentCanvas() != null) {
                pageRenderer.drawHeaderFooter(getCurrentCanvas(), true);
                redraw();
            }
            if (getNextCanvas() != null) {
                pageRenderer.drawHeaderFooter(getNextCanvas(), true);
                redraw();
            }
        }
    }


    /**
     * Repaints only the ideas layer on each canvas that exists.
     */
    public void pauseDrawing() {
        if (getCurrentCanvas() != null) {
            pageRenderer.drawIdeas(getCurrentCanvas(), true);
            redraw();
        }
        if (getNextCanvas() != null) {
            pageRenderer.drawIdeas(getNextCanvas(), true);
            redraw();
        }

    }


    /**
     * Repaints only the page body on each canvas that exists.
     */
    public void resumeDrawing() {
        if (getCurrentCanvas() != null) {
            pageRenderer.drawPageBody(getCurrentCanvas());
            redraw();
        }

        if (getNextCanvas() != null) {
            pageRenderer.drawPageBody(getNextCanvas());
            redraw();
        }
    }

    /**
     * Frees the renderer, animation and canvas cache and drops the references to them, then lets
     * the screen turn off and asks the runtime to collect garbage.
     */
    public void release() {
        if (pageRenderer != null) {
            pageRenderer.release();
        }
        if (animation != null) {
            animation.release();
            animation = null;
        }

        if (canvasPair != null) {
            canvasPair.clear();
            canvasPair = null;
        }

        this.setKeepScreenOn(false);
        System.gc();

    }

    @Override
    public void onSpecialPage(Canvas canvas, int type) {
        // Drawing of inset pages, such as locked or end pages, is left entirely to the callback,
        // which must already be set.
        pageTurnCallback.DrawInsetPages(canvas, type);
    }

    public boolean isReadingLocked() {
        // Fixed to false, so single taps in onTouchEvent are never delayed.
        return false;
    }


    /**
     * Despite its name, the listener receives the write-idea and share actions from the selection
     * dialog.
     */
    public void setLongPressListener(PageActionListener listener) {
        actionListener = listener;
    }

    /**
     * Implemented by the host screen to act on selected text: writing an idea at a selection or
     * sharing its text.
     */
    public interface PageActionListener {
        void onWriteIdeaClick(int selCount, int startY, String titleName);

        void onShareClick(String textBlockName);
    }
}
