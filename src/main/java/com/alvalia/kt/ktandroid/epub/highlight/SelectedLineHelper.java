/*
 * Turns touches on a PageView into a character-range selection, and paints saved underlines, the
 * live highlight and its drag handles over the page. setSelectionData fills selectedGroups with
 * the chapter's positioned NoteChar objects. Touch calls then move startLine and endLine over
 * them, and draw rebuilds drawGroups from that pair on each frame, so menu actions read the
 * selection as last painted. Saved underlines exist both as NoteChar.drawLineId marks and as
 * server records in noteList; applyNotesToLines maps the records back onto the characters after
 * each load or successful add. Thought texts from EventBus land in NoteChar.noteContent for
 * display and tap selection.
 */
package com.alvalia.kt.ktandroid.epub.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.epub.act.ThoughtModel;
import com.alvalia.kt.ktandroid.epub.chapter.ChapterController;
import com.alvalia.kt.ktandroid.epub.listener.PaginationListener;
import com.alvalia.kt.ktandroid.epub.model.ChapterInfo;
import com.alvalia.kt.ktandroid.epub.model.NoteChar;
import com.alvalia.kt.ktandroid.epub.model.TextBlock;
import com.alvalia.kt.ktandroid.epub.view2.NotesDialog;
import com.alvalia.kt.ktandroid.epub.view2.PageView;
import com.alvalia.kt.ktandroid.eventbean.ClickThoughtSelectedLineEvent;
import com.alvalia.kt.ktandroid.eventbean.EBookThoughtEvent;
import com.alvalia.kt.ktandroid.eventbean.SafeEbookDetailEvent;
import com.alvalia.kt.ktandroid.eventbean.ScribeSuccessEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.ebook.addidea.EBookAddNewIdeaResult;
import com.alvalia.kt.ktandroid.task.ebook.addidea.EBookAddNewIdeaTask;
import com.alvalia.kt.ktandroid.task.ebook.addidea.IdeaBean;
import com.alvalia.kt.ktandroid.task.ebook.detail.SafeEBookDetail;
import com.alvalia.kt.ktandroid.task.ebook.ideaornoticelist.EbookIdOrNoticeListResult;
import com.alvalia.kt.ktandroid.task.ebook.ideaornoticelist.EbookIdeaOrScribeOrBookmarkListTask;
import com.alvalia.kt.ktandroid.task.ebook.removeidea.EbookRemoveIdeaResult;
import com.alvalia.kt.ktandroid.task.ebook.removeidea.EbookRemoveIdeaTask;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 划线核心帮助类
 */
public class SelectedLineHelper implements PaginationListener {

    private Context context;//上下文

    private PageView pageView;//用户view

    private ChapterController bookState;//本书状态

    private Paint highlightPaint;//高亮画笔

    private Paint handlePaint;//拖动锚点画笔

    /**
     * Dashed stroke for characters that carry only a thought (isNoteOnly) rather than a saved
     * underline.
     */
    private Paint dashPaint;//划过的线

    /**
     * Solid stroke for saved underlines; drawLines also uses it for the corner dots of characters
     * whose index is -2.
     */
    private Paint underlinePaint;

    private HighlightDialogView highlightDialog;//划线菜单

    private NotesDialog notesDialog;

    // 拖动框默认值设置
    private int padding = 20;
    /**
     * padding (20 px) widens the handle hit boxes in hitTestHandle and lifts each handle circle
     * off the text in drawHandles; handleRadius is only the drawn circle size, since hit testing
     * uses the character width instead.
     */
    private float handleRadius = 10;

    // 所有标记点
    private List<EbookIdOrNoticeListResult.DataBean.InformationBean> noteList = new ArrayList<>();
    // 联网得到的所有 thoughtModel
    private List<ThoughtModel> thoughts = new ArrayList<>();

    // 判断是否首次加载
    private boolean firstLoad = true;

    // 拖动框的位置
    private float touchX = 0, touchY = 0;
    /**
     * Touch-down point, set back to -1 by reset(); onTouchDown writes it and uses it to pick the
     * first character.
     */
    private float downX = -1, downY = -1;
    /**
     * hitTestHandle sets 1 when a tap misses both handles; onTouchMove acts only on 2 and 3, while
     * isDragging treats any nonzero value, including 1, as an active selection.
     */
    private int dragMode = 0;//0代表没有拖动 2代表拖动上 3代表三拖动下
    /*
     * dragMode = 0 : 没有拖动
     * dragMode = 1 : 点击模式
     * dragMode = 2 : 拖动开始的
     * dragMode = 3 : 拖动结束部分
     */
    private NoteChar startLine = null, endLine = null;

    //当前的所有划线信息
    private CopyOnWriteArrayList<TextBlock> selectedGroups;

    //需要画的笔记行
    private List<TextBlock> drawGroups;
    // 最新的划线 ID
    private List<String> ideaIds;

    /**
     * The constructor casts the context to Activity, so this helper can only be created with an
     * Activity context.
     */
    private Activity activity;
    /**
     * The window's android.R.id.content frame; both dialogs attach to it rather than to the page
     * view.
     */
    private FrameLayout contentView;

    /**
     * Registration is guarded because EventBus rejects registering the same subscriber twice;
     * unregister() must be called so the bus releases this object.
     */
    public SelectedLineHelper(Context context, PageView pageView) {

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // CopyOnWriteArrayList iterators work on a snapshot, so a loop over selectedGroups already
        // under way is not disturbed when setSelectionData clears and refills it.
        selectedGroups = new CopyOnWriteArrayList<>();
        drawGroups = new ArrayList<>();
        ideaIds = new ArrayList<>();
        this.context = context;
        this.pageView = pageView;
        this.bookState = pageView.chapterController;
        bookState.addPageListener(this);
        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(Color.parseColor("#77C2DDFB"));
        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setColor(Color.parseColor("#87B4E5"));
        handlePaint.setStrokeWidth(DensityUtil2.dp2px(1.0F));

        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setColor(Color.parseColor("#C2DDFB"));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(2);
        // Dashes of 10 px drawn, 5 px gap.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));

        underlinePaint = new Paint();
        underlinePaint.setAntiAlias(true);
        underlinePaint.setColor(Color.parseColor("#D38173"));
        underlinePaint.setStrokeWidth(2);

        highlightDialog = new HighlightDialogView(context);
        // Menu positions: 0, 1 and 3 only forward the selection to the SelectionListener, while 2
        // toggles the underline itself.
        highlightDialog.setonClick(new HighlightAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, HighlightItem item) {
                switch (position) {
                    case 0:
                        if (listener != null) {
                            listener.onRemoveIdea(getSelectedText());
                        }
                        break;
                    case 1:
                        // Adding a thought needs both bounds because their indices are the
                        // positions passed on.
                        if (startLine != null && endLine != null && listener != null) {
                            listener.onAddIdea(startLine.index, endLine.index, getSelectedText());
                        }
                        break;
                    case 2:
                        // Underlining requires a logged-in user; otherwise the login screen opens
                        // and the menu is left as it was.
                        if (!UserInfoUtil.isLogin()) {
                            LoginHelper.startLogin(SelectedLineHelper.this.context, false);
                            return;
                        }
                        // Toggle: if any selected character lacks an underline id, the selection
                        // is saved, merging any underlines it overlaps; if every selected
                        // character is already underlined, the first underline found is removed
                        // and the selection cleared.
                        if (hasUnmarkedLines()) {
                            saveIdea();
                            invalidatePage();
                        } else {
                            removeIdea();
                            reset();
                        }
                        // After a removal, reset() has emptied drawGroups, so hasUnmarkedLines
                        // reports true here.
                        highlightDialog.updateMenu(hasUnmarkedLines());
                        break;
                    case 3:
                        if (listener != null) {
                            listener.onShareText(getSelectedText());
                        }
                        break;
                }
            }
        });
        notesDialog = new NotesDialog(this.context);

        // Throws ClassCastException if the context is not an Activity.
        activity = (Activity) this.context;
        contentView = (FrameLayout) (activity).findViewById(android.R.id.content);
    }

    public int getDragMode() {
        return dragMode;
    }

    private SelectionListener listener;

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Must run for each chapter before touches or drawing, since every lookup and paint works on
     * selectedGroups.
     */
    public void setSelectionData(ChapterInfo chapterInfo) {
        //存储数据 1.将数据给到selectedGroups对象，这个数组是所有的划线数据
        selectedGroups.clear();
        // A chapter without notes or tags leaves the lists empty rather than null.
        selectedGroups.addAll(chapterInfo.notes == null ? new ArrayList<TextBlock>() : chapterInfo.notes);
        //2.将想法id添加进去
        ideaIds.clear();
        ideaIds.addAll(chapterInfo.tags == null ? new ArrayList<String>() : chapterInfo.tags);

        //3.本次数据加载逻辑
        if (firstLoad) {
            firstLoad = false;
            //加载所有想法
            loadIdeas(bookState.ebookId);//根据书籍ID获取改书籍内想法标签
        } else {
            applyNotesToLines();//加载想法ID数据划线状态
        }
        // Runs on every call because thought texts must be written into the freshly loaded
        // characters; it does nothing until an EBookThoughtEvent has supplied thoughts.
        applyThoughts();//加载想法文本
    }

    /**
     * 在本划线core中直接重置
     */
    public void reset() {
        // Clears the selection bounds, mode and drawGroups, then repaints and closes the menu;
        // saved underline marks in selectedGroups are not touched.
        touchX = 0;
        touchY = 0;
        downX = -1;
        downY = -1;
        dragMode = 0;
        startLine = null;
        endLine = null;
        drawGroups.clear();
        invalidatePage();
        hideHighlightDialog();
    }

    /**
     * Dragging the start (mode 2): points inside the end region, meaning text at or before the
     * end, move startLine. Once the finger passes beyond the end, both bounds collapse onto
     * endLine and the mode flips to 3, so the same finger now drags the end. Mode 3 mirrors this.
     * Example: dragging a start at 10 past an end at 40 makes both 40, and further moves set
     * endLine. Modes 0 and 1 only record the point.
     */
    public void onTouchMove(int moveX, int moveY) {
        touchX = moveX;
        touchY = moveY;
        if (dragMode != 0) {
            if (dragMode == 2) {
                if (isInEndRegion(touchX, touchY)) {
                    // A point between characters returns null, which leaves the bound where it was
                    // instead of clearing it.
                    NoteChar line = findSelectableLine(touchX, touchY);
                    if (line != null) {
                        startLine = line;
                        invalidatePage();
                    }
                } else {
                    startLine = endLine;
                    dragMode = 3;
                    invalidatePage();
                }
            } else if (dragMode == 3) {
                if (isInStartRegion(touchX, touchY)) {
                    NoteChar line = findSelectableLine(touchX, touchY);
                    if (line != null) {
                        endLine = line;
                        invalidatePage();
                    }
                } else {
                    endLine = startLine;
                    dragMode = 2;
                    invalidatePage();
                }
            }
        }
    }

    /**
     * A touch on a selectable character starts a one-character selection with the end active, so
     * the following moves extend forward. The result is true whenever any mode is active,
     * including one left over from an earlier handle hit.
     */
    public boolean onTouchDown(int moveX, int moveY) {
        downX = moveX;
        downY = moveY;
        NoteChar line = findSelectableLine(downX, downY);
        if (line != null) {
            endLine = line;
            startLine = line;
            dragMode = 3;
            invalidatePage();
        }
        return isDragging();
    }

    /**
     * 是否获取到了可以划线的文本
     *
     * @return
     */
    public boolean isDragging() {
        // Any nonzero mode counts, including 1 from a tap that missed both handles.
        return dragMode != 0;
    }

    /**
     * 测试用户是否触动拖动锚点图标
     *
     * @param x x坐标
     * @param y y坐标
     * @return 是否触摸到锚点 是 true 否 false
     */
    public boolean hitTestHandle(float x, float y) {
        // Without both bounds nothing can be hit, and dragMode is left unchanged.
        if (startLine == null || endLine == null) {
            return false;
        }

        // 锚点半径
        float r = startLine.width;
        if (r < 10) {
            r = 10;
        }

        // 如果触摸到了
        float startLeft = startLine.topLeftPosition.x - r - padding;
        // Each box surrounds a drawn handle: the start box extends left and up, the end box right
        // and down, using the character width (at least 10) plus padding. Example: start top-left
        // (100,200), bottom y 240, width 8 gives r 10 and a start box of x 70..110, y 170..270.
        float startRight = startLine.topLeftPosition.x + r;
        float startTop = startLine.topLeftPosition.y - r - padding;
        float startBottom = startLine.bottomLeftPosition.y + r + padding;

        float endLeft = endLine.bottomRightPosition.x - r;
        float endRight = endLine.bottomRightPosition.x + r + padding;
        float endTop = endLine.topRightPosition.y - r - padding;
        float endBottom = endLine.bottomRightPosition.y + r + padding;

        if (x >= startLeft && x <= startRight) {
            if (y >= startTop && y <= startBottom) {
                dragMode = 2;
                return true;
            }
        }

        if (x >= endLeft && x <= endRight) {
            if (y >= endTop && y <= endBottom) {
                dragMode = 3;
                return true;
            }
        }
        // A miss sets mode 1, so even a tap that returns false leaves isDragging true.
        dragMode = 1;

        return false;
    }

    /**
     * 得到开始位置的region
     *
     * @param x
     * @param y
     * @return
     */
    private boolean isInStartRegion(float x, float y) {
        // Polygon covering the start character's row from its left edge rightwards plus the full
        // width below that row, i.e. text at or after the start. The end handle may only move
        // inside it, which keeps the end from passing before the start. Requires startLine to be
        // set.
        Path path = new Path();
        path.moveTo(startLine.topLeftPosition.x, startLine.topLeftPosition.y);
        path.lineTo(pageView.getWidth(), startLine.topLeftPosition.y);
        path.lineTo(pageView.getWidth(), pageView.getHeight());
        path.lineTo(0, pageView.getHeight());
        path.lineTo(0, startLine.bottomLeftPosition.y);
        path.lineTo(startLine.bottomLeftPosition.x, startLine.bottomLeftPosition.y);
        path.lineTo(startLine.topLeftPosition.x, startLine.topLeftPosition.y);
        Region region = regionOf(path);
        return region.contains((int) x, (int) y);
    }

    /**
     * 得到结束位置的region
     *
     * @param x
     * @param y
     */
    private boolean isInEndRegion(float x, float y) {
        // Mirror polygon: the end character's row up to its right edge plus the full width above
        // that row, i.e. text at or before the end. Requires endLine to be set.
        Path path = new Path();
        path.moveTo(endLine.topRightPosition.x, endLine.topRightPosition.y);
        path.lineTo(pageView.getWidth(), endLine.topRightPosition.y);
        path.lineTo(pageView.getWidth(), 0);
        path.lineTo(0, 0);
        path.lineTo(0, endLine.bottomRightPosition.y);
        path.lineTo(endLine.bottomRightPosition.x, endLine.bottomRightPosition.y);
        path.lineTo(endLine.topRightPosition.x, endLine.topRightPosition.y);
        Region region = regionOf(path);
        return region.contains((int) x, (int) y);
    }

    /**
     * Region.setPath needs a clip region; clipping to the path's own bounds keeps the whole
     * polygon. The float bounds are truncated to int, as are the test points in the callers.
     */
    private Region regionOf(Path path) {
        Region region = new Region();
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        region.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
        return region;
    }

    /**
     * 找到option layout notChar行 定位了一个区域才能找到范围之类的NoteChar
     *
     * @param x
     * @param y
     * @return
     */
    private NoteChar findSelectableLine(float x, float y) {
        // Returns the first character whose box contains the point and whose index is
        // non-negative, so negative-index markers are never selected. A character without
        // positions ends that block's scan, and so does one whose bottom lies above the point; the
        // scan then moves to the next block. Null means no character is hit.
        for (TextBlock group : selectedGroups) {
            for (NoteChar line : group.lines) {
                if (!line.hasPositions()) {
                    break;
                }
                if (y <= line.bottomLeftPosition.y) {
                    if (x >= line.bottomLeftPosition.x && x <= line.bottomRightPosition.x) {
                        if (line.index >= 0 && y <= line.bottomLeftPosition.y && y >= line.topLeftPosition.y) {
                            return line;
                        }
                    }
                } else {
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Saved underlines are painted first so the selection highlight lies over them.
     */
    public void draw(Canvas canvas) {
        drawLines(canvas);//已保存的划线
        if (dragMode != 0) {
            drawSelection(canvas);
        }
        AppLogger.logError("SelectedLineHelper", "onDraw");
    }

    /**
     * Repaint requests in this class go through here, except in loadIdeas, which calls
     * refreshCanvases directly.
     */
    private void invalidatePage() {
        pageView.refreshCanvases();
    }

    /**
     * Underlined characters get a solid line along their bottom edge, and characters holding only
     * a thought get a dashed one. Entries with index -2 also get dots at their four corners.
     * Within a block, the first character without positions stops drawing for the rest of that
     * block.
     */
    private void drawLines(Canvas canvas) {
        for (TextBlock group : selectedGroups) {
            for (NoteChar line : group.lines) {
                if (!line.hasPositions()) {
                    break;
                }
                if (line.hasDrawLine()) {
                    canvas.drawLine(line.bottomLeftPosition.x, line.bottomLeftPosition.y, line.bottomRightPosition.x, line.bottomRightPosition.y, underlinePaint);
                } else if (line.isNoteOnly()) {
                    canvas.drawLine(line.bottomLeftPosition.x, line.bottomLeftPosition.y, line.bottomRightPosition.x, line.bottomRightPosition.y, dashPaint);
                }

                if (line.index == -2) {
                    canvas.drawPoint(line.topLeftPosition.x, line.topLeftPosition.y, underlinePaint);
                    canvas.drawPoint(line.topRightPosition.x, line.topRightPosition.y, underlinePaint);
                    canvas.drawPoint(line.bottomLeftPosition.x, line.bottomLeftPosition.y, underlinePaint);
                    canvas.drawPoint(line.bottomRightPosition.x, line.bottomRightPosition.y, underlinePaint);
                }
            }
        }
    }

    private void drawSelection(Canvas canvas) {
        if (dragMode != 0) {
            drawSelectionBody(canvas);
        }
    }

    private void drawHandlesIfSet(Canvas canvas) {
        if (startLine != null && endLine != null) {
            drawHandles(canvas);
        }
    }

    /**
     * Start handle: a circle padding above the start's top-left corner, with a line down its left
     * edge. End handle: a circle padding below the end's bottom-right corner, with a line up its
     * right edge. These match the hit boxes in hitTestHandle.
     */
    private void drawHandles(Canvas canvas) {
        float h = 0;
        float v = 0;
        canvas.drawCircle(startLine.topLeftPosition.x - h, startLine.topLeftPosition.y - v - padding, handleRadius, handlePaint);
        canvas.drawCircle(endLine.bottomRightPosition.x + h, endLine.bottomRightPosition.y + v + padding, handleRadius, handlePaint);
        canvas.drawLine(startLine.topLeftPosition.x - h, startLine.topLeftPosition.y - v - padding, startLine.bottomLeftPosition.x - h, startLine.bottomLeftPosition.y, handlePaint);
        canvas.drawLine(endLine.bottomRightPosition.x + h, endLine.bottomRightPosition.y + v + padding, endLine.topRightPosition.x + h, endLine.topRightPosition.y, handlePaint);
    }

    /**
     * drawGroups is rebuilt on every frame, so getSelectedText, hasUnmarkedLines, saveIdea and
     * removeIdea see the range as last painted; until the next paint after a selection change,
     * they see the old range.
     */
    private void drawSelectionBody(Canvas canvas) {
        if (startLine == null || endLine == null) {
            return;
        }
        buildDrawGroups();
        drawHighlightRects(canvas);
        drawHandlesIfSet(canvas);
    }

    /**
     * Copies characters in block order, from the one whose index equals startLine.index through
     * the one equal to endLine.index, so the start must come first. One group is added per block
     * visited, empty for blocks before the start. Between the bounds, characters with a negative
     * index or without positions are skipped. If the start index is never found, every group stays
     * empty.
     */
    private void buildDrawGroups() {
        drawGroups.clear();
        boolean isStarted = false;
        boolean isFinished = false;
        for (TextBlock group : selectedGroups) {
            TextBlock drawGroup = new TextBlock();
            drawGroup.lines = new ArrayList<>();
            for (NoteChar line : group.lines) {
                if (!isStarted) {
                    if (line.index == startLine.index) {
                        drawGroup.lines.add(line);
                        isStarted = true;
                        // A one-character selection finishes on the start character itself.
                        if (line.index == endLine.index) {
                            isFinished = true;
                            break;
                        }
                    }
                } else {
                    if (line.index != endLine.index) {
                        if (line.index >= 0 && line.hasPositions()) {
                            drawGroup.lines.add(line);
                        }
                    } else {
                        if (!drawGroup.lines.contains(line)) {
                            drawGroup.lines.add(line);
                        }
                        isFinished = true;
                        break;
                    }
                }
            }
            drawGroups.add(drawGroup);
            // Only the block that completes the range ends the outer loop; later blocks are not
            // visited.
            if (isStarted && isFinished) {
                break;
            }
        }
    }

    /**
     * Each non-empty group becomes one rectangle, from its first character's top-left to its last
     * character's right edge and bottom; empty groups draw nothing.
     */
    private void drawHighlightRects(Canvas canvas) {
        for (TextBlock group : drawGroups) {
            if (group.lines != null && group.lines.size() > 0) {
                NoteChar first = group.lines.get(0);
                NoteChar last = group.lines.get(group.lines.size() - 1);
                RectF rect = new RectF(first.topLeftPosition.x, first.topLeftPosition.y, last.topRightPosition.x, last.bottomRightPosition.y);
                canvas.drawRect(rect, highlightPaint);
            }
        }
    }

    /**
     * Places the menu by the selection's vertical bounds. With 80 dp = 240 px and a 1920 px
     * screen, an end bottom at 1800 leaves 120 px below: a start top of 600 sends the menu to y
     * 600 with isAbove false, while a start top under 240 centres it at 960 - 120 = 840. Otherwise
     * y is the end bottom with isAbove true. Needs both bounds set.
     */
    public void showHighlightDialog(View contentView, int xOff, int yOff) {
        int[] intWindowPos = {0, 0};
        contentView.getLocationOnScreen(intWindowPos);
        AppLogger.logError("hhh", "xoff:" + (contentView.getWidth() / 2 - DensityUtil2.dp2px(134.0F)));

        int height = DensityUtil2.dp2px(80.0F);//距离view底部的高度
        contentView.getHeight();
        int y = (int) endLine.bottomLeftPosition.y;//文本框底部y
        int ty = (int) startLine.topLeftPosition.y;//文本框上部y
        //上下空间都不足时居中显示，下方不足时显示在选区上方
        boolean isAbove = true;
        if (ScreenUtil.getScreenHeight() - y < height && ty < height) {
            y = ScreenUtil.getScreenHeight() / 2 - DensityUtil2.dp2px(40.0F);
        } else if (ScreenUtil.getScreenHeight() - y < height) {
            isAbove = false;
            y = ty;
        }

        highlightDialog.show(this.contentView, y, isAbove);
        // The toggle entry reflects whether any selected character is still without an underline.
        highlightDialog.updateMenu(hasUnmarkedLines());
    }

    public void hideHighlightDialog() {
        highlightDialog.hide();
    }

    /**
     * 展示笔记
     *
     * @param title
     */
    public void showNotesDialog(String title, NoteChar noteChar) {

        // A null title shows nothing.
        if (title != null) {
            notesDialog.setText(title);
            notesDialog.show(contentView, noteChar);
        }

    }

    /**
     * 如果想法显示存在这销毁后，return true.false不存在销毁
     *
     * @return
     */
    public boolean dismissNotesDialog() {
        // Returns true only when a visible notes dialog was hidden.
        if (notesDialog != null && notesDialog.showing) {
            notesDialog.hide();
            return true;
        }
        return false;
    }

    private String getSelectedText() {
        String text = "";
        // The text comes only from drawGroups, so it stays empty until a selection has been
        // painted.
        if (drawGroups == null || drawGroups.size() == 0) {
            return text;
        }
        for (TextBlock group : drawGroups) {
            text += group.getText();
        }
        return text;
    }

    /**
     * 当前划线单元中是否存在没有想法的画划线中
     *
     * @return
     */
    private boolean hasUnmarkedLines() {
        // True when nothing is painted as selected, when a group is null, or when any selected
        // character has an empty drawLineId; false only if every selected character belongs to
        // some underline. Example: characters 10-14 underlined and 15 not gives true, so the menu
        // saves.
        if (drawGroups == null || drawGroups.size() == 0) {
            return true;
        }
        for (TextBlock block : drawGroups) {
            if (block == null) {
                return true;
            }

            for (NoteChar noteChar : block.lines) {
                if (!TextUtils.isEmpty(noteChar.drawLineId)) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 保存想法
     */
    private void saveIdea() {
        // Nothing is saved until a selection has been painted into drawGroups.
        if (drawGroups.size() == 0) {
            return;
        }

        // Collects each distinct underline id touched by the selection, in order of first
        // appearance.
        List<String> ids = new ArrayList<>();

        for (TextBlock group : drawGroups) {
            for (NoteChar line : group.lines) {
                if (!TextUtils.isEmpty(line.drawLineId)
                        && !ids.contains(line.drawLineId)) {
                    ids.add(line.drawLineId);
                }
            }
        }

        // Every save gets a new random id; overlapped underlines are replaced rather than
        // extended.
        String ideaId = generateId();
        if (ids.size() != 0) {
            // Overlap case: the old underlines are deleted on the server and from noteList at
            // once, without waiting for the response, and the range is then widened to cover them.
            removeIdeaRemote(joinIds(ids));
            removeNotesByIds(ids);
            int start = -1;
            int end = -1;
            String content = "";
            // start is the first index carrying the first collected id, and end the last index
            // carrying the last one. Example: underline A covers 10-20 and the selection is 15-30,
            // so ids is [A], start 10, end 20, widened to 30; characters 10-30 are relabelled, A
            // is removed and 10-30 added.
            for (TextBlock group : selectedGroups) {
                for (NoteChar line : group.lines) {
                    String firstId = ids.get(0);
                    String lastId = ids.get(ids.size() - 1);
                    if (start == -1 && firstId.equals(line.drawLineId) && line.index >= 0) {
                        start = line.index;
                    }
                    if (lastId.equals(line.drawLineId) && line.index >= 0) {
                        end = line.index;
                    }
                }
            }
            // The new range always includes the current selection, even where it reaches beyond
            // the old underlines.
            if (startLine.index < start) {
                start = startLine.index;
            }
            if (endLine.index > end) {
                end = endLine.index;
            }
            // The content sent is rebuilt from every character in the widened range in block
            // order, not from drawGroups.
            for (TextBlock group : selectedGroups) {
                for (NoteChar line : group.lines) {
                    if (line.index >= start && line.index <= end) {
                        line.drawLineId = ideaId;
                        content += line.character;
                    }
                }
            }
            addIdeaRemote("" + start, "" + end, content);
        } else {
            // No overlap: only the selected characters are marked, and their painted text is sent.
            for (TextBlock group : drawGroups) {
                for (NoteChar line : group.lines) {
                    line.drawLineId = ideaId;
                }
            }
            addIdeaRemote("" + startLine.index, "" + endLine.index, getSelectedText());
        }

    }

    /**
     * 在本地移除 Notes，并消除划线，参数为想法的ID
     *
     * @param ids
     */
    private void removeNotesByIds(List<String> ids) {
        // Matches are gathered first and removed afterwards, because removing from noteList inside
        // its for-each loop would throw ConcurrentModificationException. saveIdea calls this
        // locally and again with the ids the server reports, so a second pass finding nothing is
        // normal.
        if (noteList.isEmpty()) {
            return;
        }
        if (ids.isEmpty()) {
            return;
        }
        List<EbookIdOrNoticeListResult.DataBean.InformationBean> toDelete = new ArrayList<>();
        for (EbookIdOrNoticeListResult.DataBean.InformationBean note : noteList) {
            for (String s : ids) {
                if (note.getId().equals(s) && !toDelete.contains(note)) {
                    toDelete.add(note);
                }
            }
        }

        for (EbookIdOrNoticeListResult.DataBean.InformationBean note : toDelete) {
            noteList.remove(note);
        }

    }

    /**
     * 移除想法
     */
    private void removeIdea() {
        // Removes only one underline: the id of the first underlined character in the selection,
        // even if the selection touches several.
        String deleteId = "";
        for (TextBlock group : drawGroups) {
            for (NoteChar line : group.lines) {
                if (!TextUtils.isEmpty(line.drawLineId)) {
                    deleteId = line.drawLineId;
                    break;
                }
            }
            if (!TextUtils.isEmpty(deleteId)) {
                break;
            }
        }
        if (TextUtils.isEmpty(deleteId)) {
            return;
        }

        // Clears that id from every character in the chapter, including characters outside the
        // current selection.
        for (TextBlock group : selectedGroups) {
            for (NoteChar line : group.lines) {
                if (line.drawLineId.equals(deleteId)) {
                    line.drawLineId = "";
                }
            }
        }

        // The loop keeps the last matching position, so only one record with this id leaves
        // noteList.
        int index = -1;
        for (int i = 0; i < noteList.size(); i++) {
            if (noteList.get(i).getId().equals(deleteId)) {
                index = i;
            }
        }
        if (index != -1) {
            noteList.remove(index);
        }

        // On success the response removes the ids it reports from noteList and posts
        // ScribeSuccessEvent.
        removeIdeaRemote(deleteId);
    }

    /**
     * 生成 id
     *
     * @return
     */
    private String generateId() {
        // Random UUID, so each save marks its characters with a fresh id.
        return UUID.randomUUID().toString();
    }

    /**
     * Start and end chapter are both the current chapter path, so every underline sent from here
     * lies within one chapter. Positions are character indices as strings, and annType is 1, the
     * same value loadIdeas requests.
     */
    private void addIdeaRemote(String start, String end, String refContent) {
        Map<String, String> params = new HashMap<>();
        params.put("ebookId", bookState.ebookId);
        params.put("startChapter", bookState.getCurrentPath());
        params.put("startChapterPos", start);
        params.put("endChapter", "" + bookState.getCurrentPath());
        params.put("endChapterPos", end);
        params.put("annType", "1");
        params.put("refContent", refContent);

        EBookAddNewIdeaTask task = new EBookAddNewIdeaTask(context, new TaskListener<EBookAddNewIdeaResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener listener, EBookAddNewIdeaResult result, Exception e) {
                handleAddResult(listener, result, e);
            }

            @Override
            public void onCancel() {

            }

            public void handleAddResult(TaskListener<EBookAddNewIdeaResult> listener, EBookAddNewIdeaResult result, Exception e) {
                // On failure the local marks set by saveIdea stay as they are.
                if (result == null || !result.isSuccess()) {
                    return;
                }
                if (result.getData() != null && result.getData().getInformation() != null) {
                    // Adds the returned record and re-applies all notes, which writes the returned
                    // note's id over its range, replacing the local UUID marks there; no repaint
                    // is requested here.
                    noteList.add(result.getData().getInformation());
                    applyNotesToLines();
                }
                // Posted on every successful response, with or without returned data.
                EventBus.getDefault().post(new ScribeSuccessEvent(bookState.ebookId));
            }
        }, EBookAddNewIdeaResult.class, params);
        task.execute();
    }

    /**
     * The id string may hold several ids joined by commas, as built by joinIds.
     */
    private void removeIdeaRemote(String deleteId) {
        EbookRemoveIdeaTask task = new EbookRemoveIdeaTask(context, new TaskListener<EbookRemoveIdeaResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener listener, EbookRemoveIdeaResult ebookRemoveIdeaResult, Exception e) {
                handleRemoveResult(listener, ebookRemoveIdeaResult, e);
            }

            @Override
            public void onCancel() {

            }

            public void handleRemoveResult(TaskListener<EbookRemoveIdeaResult> listener, EbookRemoveIdeaResult result, Exception e) {
                if (result == null || !result.isSuccess()) {
                    return;
                }
                if (result.getData() != null && result.getData().getInformation() != null) {
                    // 删除的所有 id
                    List<String> ids = Arrays.asList(result.getData().getInformation().split(","));
                    removeNotesByIds(ids);
                    EventBus.getDefault().post(new ScribeSuccessEvent(bookState.ebookId));
                }
            }
        }, EbookRemoveIdeaResult.class, deleteId);
        task.execute();
    }


    /**
     * 加载想法数据
     *
     * @param ebookId
     */
    private void loadIdeas(String ebookId) {
        // Requests every annType 1 record for the book. A successful response with data replaces
        // noteList entirely, and the page repaints only if a character of the current chapter
        // changed.
        Map<String, Object> params = new HashMap<>();
        params.put("ebookId", ebookId);
        params.put("annType", "1");
        EbookIdeaOrScribeOrBookmarkListTask task = new EbookIdeaOrScribeOrBookmarkListTask(context, new TaskListener<EbookIdOrNoticeListResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener listener, EbookIdOrNoticeListResult result, Exception e) {
                handleListResult(listener, result, e);
            }

            @Override
            public void onCancel() {

            }

            public void handleListResult(TaskListener<EbookIdOrNoticeListResult> listener, EbookIdOrNoticeListResult listResult, Exception e) {
                AppLogger.logError("myScribeList", "hhh");
                if (listResult == null || !listResult.isSuccess()) {
                    return;
                }
                if (listResult.getData() != null && listResult.getData().getInformation() != null) {
                    noteList.clear();
                    noteList.addAll(listResult.getData().getInformation());
                    AppLogger.logError("myScribeList", "size:" + noteList.size());
                    if (applyNotesToLines()) {
                        pageView.refreshCanvases();
                    }
                }
            }
        }, EbookIdOrNoticeListResult.class, params);
        task.execute();
    }

    /**
     * thought event 接收信息
     *
     * @param ebook
     */
    @Subscribe
    public void getThoughtEvent(EBookThoughtEvent ebook) {
        // Keeps the thoughts even when no chapter is loaded yet, so the next setSelectionData can
        // apply them.
        this.thoughts = ebook.thoughtModels;
        AppLogger.logError("SelectedLineHelper", "getThoughtEvent:外部");
        if (selectedGroups == null || selectedGroups.size() == 0) {
            return;
        }
        AppLogger.logError("SelectedLineHelper", "getThoughtEvent:内部");
        // Repaints only when a thought touched a character of the current chapter.
        if (applyThoughts()) {
            invalidatePage();
        }
    }

    public SafeEBookDetail safeBookDetail;//安全检查相关字段
    public IdeaBean idea;//安全检查相关字段

    /**
     * 获取ebook safe的回复内容
     *
     * @param event
     */
    @Subscribe
    public void getSafeEbookDetail(SafeEbookDetailEvent event) {
        this.safeBookDetail = event.safeEBookDetail;
        this.idea = event.ideaBean;
    }

    /**
     * 通过点击进入回执点击想法
     *
     * @param event
     */
    @Subscribe
    public void clickThought(ClickThoughtSelectedLineEvent event) {
        // Event-driven form of the menu: 2 saves and 3 removes, without the login check or the
        // state-based choice of menu item 2. 1 and 4 forward the painted text and need listener to
        // be set, and 5 clears the selection.
        switch (event.status) {
            case 1:
                listener.onRemoveIdea(getSelectedText());
                break;
            case 2://保存想法
                saveIdea();
                invalidatePage();
                break;
            case 3://移除想法
                removeIdea();
                invalidatePage();
                break;
            case 4:
                listener.onShareText(getSelectedText());
                break;
            case 5:
                reset();
                break;
        }
    }

    /**
     * Both return 0 when the bound is unset, otherwise its top or bottom y truncated to int.
     */
    public int getStartY() {
        if (startLine == null) {
            return 0;
        }
        return (int) startLine.topLeftPosition.y;
    }

    public int getEndY() {
        if (endLine == null) {
            return 0;
        }
        return (int) endLine.bottomRightPosition.y;
    }

    /**
     * Marks every non-negative index in [start, end] with ideaId, but only for the current
     * chapter; an empty chapter or id, or another chapter, returns false. Example: a note 5-8
     * marks characters 5, 6, 7 and 8 and returns true.
     */
    private boolean applyIdeaId(String chapter, String ideaId, int start, int end) {
        boolean modified = false;
        if (TextUtils.isEmpty(chapter) || TextUtils.isEmpty(ideaId)) {
            return false;
        }
        if (!chapter.equals(bookState.getCurrentPath())) {
            return false;
        }
        for (TextBlock group : selectedGroups) {
            for (NoteChar line : group.lines) {
                if (line.index >= 0 && line.index >= start && line.index <= end) {
                    line.drawLineId = ideaId;
                    modified = true;
                }
            }
        }
        return modified;
    }

    /**
     * Uses |= rather than || so every note is applied even after one has reported a change; where
     * notes overlap, the later one in noteList wins.
     */
    private boolean applyNotesToLines() {
        boolean modified = false;
        for (EbookIdOrNoticeListResult.DataBean.InformationBean note : noteList) {
            EbookIdOrNoticeListResult.DataBean.InformationBean.StartBean startBean = note.getStart();
            EbookIdOrNoticeListResult.DataBean.InformationBean.EndBean endBean = note.getEnd();
            String id = note.getId();
            String chapter = startBean.getChapter();
            int s = startBean.getChapterPos();
            int e = endBean.getChapterPos();
            modified |= applyIdeaId(chapter, id, s, e);
        }
        return modified;
    }

    /**
     * Same range logic as applyIdeaId, but the third argument is the thought's text, which is
     * stored in noteContent.
     */
    private boolean applyThoughtText(String chapter, String ideaId, int start, int end) {
        boolean modified = false;
        if (TextUtils.isEmpty(chapter) || TextUtils.isEmpty(ideaId)) {
            return false;
        }
        if (!chapter.equals(bookState.getCurrentPath())) {
            return false;
        }
        for (TextBlock group : selectedGroups) {
            for (NoteChar line : group.lines) {
                if (line.index >= 0 && line.index >= start && line.index <= end) {
                    line.noteContent = ideaId;
                    modified = true;
                }
            }
        }
        return modified;
    }

    /**
     * Does no work until thoughts have arrived; each range uses the start's chapter id and the
     * start and end offsets.
     */
    private boolean applyThoughts() {
        if (thoughts.size() == 0) {
            return false;
        }
        boolean modified = false;
        for (ThoughtModel note : thoughts) {
            ThoughtModel.PositionBean startBean = note.startPosition;
            ThoughtModel.PositionBean endBean = note.endPosition;
            String content = note.content;
            modified |= applyThoughtText(startBean.chapterId, content, startBean.offset, endBean.offset);
        }
        return modified;
    }

    /**
     * Builds ",a,b" and drops the leading comma, giving "a,b"; an empty list returns an empty
     * string.
     */
    private String joinIds(List<String> ids) {
        String ides = "";
        for (String id : ids) {
            ides += "," + id;
        }
        if (ides.length() > 1) {
            ides = ides.substring(1);
        }
        return ides;
    }

    /**
     * Tapping an underlined character selects the whole underline: startLine becomes the first
     * character with that id and endLine the last, across all blocks. Mode 3 makes draw show the
     * highlight and handles. Returns false and changes nothing when the point has no underlined
     * character.
     */
    public boolean selectIdeaAt(int x, int y) {
        NoteChar line = findSelectableLine(x, y);
        if (line != null && !TextUtils.isEmpty(line.drawLineId)) {
            startLine = null;
            endLine = null;
            for (TextBlock group : selectedGroups) {
                for (NoteChar l : group.lines) {
                    if (startLine == null && line.drawLineId.equals(l.drawLineId)) {
                        startLine = l;
                    }
                    if (line.drawLineId.equals(l.drawLineId)) {
                        endLine = l;
                    }
                }
            }
            dragMode = 3;
            invalidatePage();
            return true;
        }
        return false;
    }

    /**
     * 选择这条想法
     *
     * @param x
     * @param y
     * @return
     */
    public boolean selectThoughtAt(int x, int y) {
        // Tapping a character with thought text selects the contiguous run around it with
        // non-empty noteContent. The tapped index is first located as a block and position, with
        // the last match winning.
        NoteChar line = findSelectableLine(x, y);
        if (line == null || TextUtils.isEmpty(line.noteContent)) {
            return false;
        }
        startLine = null;
        endLine = null;

        int startGroup = -1;
        int startSub = -1;

        for (int i = 0; i < selectedGroups.size(); i++) {
            List<NoteChar> lines = selectedGroups.get(i).lines;
            for (int j = 0; j < lines.size(); j++) {
                if (line.index == lines.get(j).index) {
                    startGroup = i;
                    startSub = j;
                }
            }
        }

        if (startGroup == -1 || startSub == -1) {
            return false;
        }


        // Walks backward across blocks, skipping negative-index markers, moving startLine onto
        // each character with noteContent and stopping at the first without. isFirst makes only
        // the starting block begin at the tapped position; earlier blocks begin at their last
        // character.
        boolean isFirst = true;
        for (int i = startGroup; i >= 0; i--) {
            List<NoteChar> lines = selectedGroups.get(i).lines;
            boolean isBreak = false;
            for (int j = isFirst ? startSub : lines.size() - 1; j >= 0; j--) {
                NoteChar l = lines.get(j);
                if (l.index < 0) {
                    isFirst = false;
                    continue;
                }
                if (!TextUtils.isEmpty(l.noteContent)) {
                    startLine = l;
                    isFirst = false;
                    continue;
                }
                isFirst = false;
                isBreak = true;
                break;
            }
            if (isBreak) {
                break;
            }
        }

        // The forward walk mirrors it and sets endLine. Only emptiness is checked, so adjacent
        // thoughts with different text merge into one run. Example: noteContent on 20-35, with 19
        // and 36 empty; tapping 25 selects 20 through 35.
        isFirst = true;
        for (int i = startGroup; i < selectedGroups.size(); i++) {
            List<NoteChar> lines = selectedGroups.get(i).lines;
            boolean isBreak = false;
            for (int j = isFirst ? startSub : 0; j < lines.size(); j++) {
                NoteChar l = lines.get(j);
                if (l.index < 0) {
                    isFirst = false;
                    continue;
                }
                if (!TextUtils.isEmpty(l.noteContent)) {
                    endLine = l;
                    isFirst = false;
                    continue;
                }
                isFirst = false;
                isBreak = true;
                break;
            }

            if (isBreak) {
                break;
            }
        }

        dragMode = 3;
        invalidatePage();
        return true;
    }

    /**
     * 得到想法
     *
     * @return
     */
    public List<ThoughtModel> getThoughtsInSelection() {
        // Returns thoughts lying wholly inside the selection, comparing their offsets with the
        // bound indices; a selection 10-30 includes a thought 12-18 but not 25-40. Empty without a
        // selection.
        List<ThoughtModel> modelList = new ArrayList<>();
        if (startLine == null || endLine == null || thoughts == null) {
            return modelList;
        }
        for (ThoughtModel model : thoughts) {
            if (model.startPosition.offset >= startLine.index && model.endPosition.offset <= endLine.index) {
                modelList.add(model);
            }
        }
        return modelList;
    }

    /**
     * 找到option layout notChar行
     */
    private NoteChar findNotedLine(float x, float y) {
        // Returns the first character under the point that is a -2 marker or carries a noteTitle.
        // Unlike findSelectableLine, it does not skip a block for points below a character; only a
        // character without positions ends a block.
        for (TextBlock group : selectedGroups) {
            for (NoteChar line : group.lines) {
                if (!line.hasPositions()) {
                    break;
                }
                if (x >= line.bottomLeftPosition.x
                        && x <= line.bottomRightPosition.x
                        && line.index == -2) {
                    if (y <= line.bottomLeftPosition.y && y >= line.topLeftPosition.y) {
                        return line;
                    }
                } else if (x >= line.bottomLeftPosition.x
                        && x <= line.bottomRightPosition.x
                        && line.noteTitle != null) {
                    if (y <= line.bottomLeftPosition.y && y >= line.topLeftPosition.y) {
                        return line;
                    }
                }
            }
        }
        return null;
    }

    public NoteChar findNotedLine(int x, int y) {
        return findNotedLine((float) x, (float) y);
    }

    /**
     * Returns the same list object, which every setSelectionData refills from the chapter's tags.
     */
    public List<String> getIdeaIds() {
        return ideaIds;
    }

    /**
     * Callbacks for actions handled outside this class; each receives the painted selection text,
     * and onAddIdea also gets the bound indices.
     */
    public interface SelectionListener {
        void onAddIdea(int start, int end, String content);

        void onRemoveIdea(String content);

        void onShareText(String content);
    }

    /**
     * Undoes the registration made in the constructor.
     */
    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The constructor registers this object with the chapter controller, but every pagination
     * callback below is empty.
     */
    @Override
    public void startPagination() {

    }

    @Override
    public void switchChpter(String direction, int page, int allPage, int readPage) {

    }

    @Override
    public void allPage(int page, int allPage) {

    }

    @Override
    public void getCurrentChapterState(int state) {

    }

    @Override
    public void getChapterAll() {

    }


}
