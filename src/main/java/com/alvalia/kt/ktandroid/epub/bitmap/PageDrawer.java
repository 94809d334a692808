/*
 * Draws one reader page onto a Canvas: background, running title, body text, selection highlight,
 * page number, an idea-count badge and an end-of-chapter popup with like and idea buttons. The
 * constructor builds every Paint once, and the setters recolour them. drawPage wraps the shared
 * ChapterEndData in a fresh ChapterInfo and hands it to drawPageContent, which chooses a layout
 * from the first line's text marker and from getPageType. While laying out text, each character's
 * box is written back into the NoteChar lists of the page's TextBlocks. The popup and badge
 * rectangles stay in fields, so isStampHit, isIdeaHit and isIdeaCountHit test touches against the
 * page drawn last.
 */
package com.alvalia.kt.ktandroid.epub.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.epub.EpubSettings;
import com.alvalia.kt.ktandroid.epub.cache.ChapterEndData;
import com.alvalia.kt.ktandroid.epub.cache.LocalIdeaDb;
import com.alvalia.kt.ktandroid.epub.highlight.SelectedLineHelper;
import com.alvalia.kt.ktandroid.epub.layout.PageTextUtils;
import com.alvalia.kt.ktandroid.epub.model.Anchor;
import com.alvalia.kt.ktandroid.epub.model.ChapterInfo;
import com.alvalia.kt.ktandroid.epub.model.NoteChar;
import com.alvalia.kt.ktandroid.epub.model.Padding;
import com.alvalia.kt.ktandroid.epub.model.TextBlock;
import com.alvalia.kt.ktandroid.epub.model.TextLine;
import com.alvalia.kt.ktandroid.epub.page.PageBitmapCache;
import com.alvalia.kt.ktandroid.epub.view2.PageView;
import com.alvalia.kt.ktandroid.epub.view.ChapterEndView;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Holds mutable drawing state: the paints, the last popup and its hit rectangles. Drawing reads
 * readerState at call time, so that shared object must be updated before each draw.
 */
public class PageDrawer {
    // 书页正常背景画笔
    private Paint backgroundPaint;

    /**
     * Fetched again from LocalIdeaDb.getInstance on every popup draw, keyed by
     * readerState.ebookId.
     */
    private LocalIdeaDb noteStore;
    /**
     * Scratch reference set by paintForStyle for each anchor. It points at one of the three shared
     * text paints and is never a copy.
     */
    Paint tempPaint;

    /**
     * May be null; then pages handed to it get only the background drawn by drawPageContent.
     */
    private SpecialPageListener specialPageListener;

    /**
     * Rebuilt on every popup draw. Its scaleX and scaleY fields are used as the popup's top and
     * bottom y on the canvas, not as scale factors.
     */
    private ChapterEndView ideaPopup;

    /**
     * Receives every model drawn with body lines, after layout has filled in the NoteChar
     * positions it needs.
     */
    private SelectedLineHelper highlightHelper;

    private Resources resources;
    private PageView pageView;
    private Context context;

    /**
     * Full display width in pixels, read once in the constructor. Only the rule under a chapter
     * title uses it; every other width uses readerState.viewWidth.
     */
    private int screenWidth;

    /**
     * Stored record for the current chapter, or a zero-filled Padding when none exists.
     */
    private Padding pageNote;

    private Paint whitePaint;
    /**
     * Used only to draw the single-space lines that mark paragraph breaks; each layout sets its
     * size to scaledDensity * 1.
     */
    private Paint spacePaint;
    // 书页正常正文画笔
    private Paint textPaint;
    /**
     * Chosen for anchors styled "css_b". It shares textPaint's colour and size, and
     * setFakeBoldText thickens the glyphs.
     */
    Paint boldTextPaint;
    /**
     * Chosen for anchors styled "css_a". setTextColor and refreshTypefaces leave it alone, so it
     * stays blue in every skin and keeps the default typeface.
     */
    Paint accentTextPaint;

    // 底部书页码画笔
    private Paint footerPaint;
    // 页眉标题画笔
    private Paint headerPaint;

    /**
     * Shared reader state. It supplies the view size, densities, chapter and page indices, the
     * idea count and the book id to every method here.
     */
    ChapterEndData readerState;
    // 章节页标题画笔
    private Paint chapterTitlePaint;

    // 底部想法数量文字画笔
    private Paint ideaTextPaint;
    // 底部想法数量背景画笔
    private Paint ideaBoxPaint;
    // 存储书页图片
    private Bitmap pageBitmap;
    private int textColor;
    /**
     * Must be set through setSelectionDrawer before drawPageContent lays out anything. While it is
     * null, only the background is drawn.
     */
    private PageBuilder selectionDrawer;

    private boolean drawDebugLines = false; // 是否为调试模式（主要是判断绘制线）
    /**
     * The popup hit rectangles, in canvas pixels, filled by drawIdeaPopup. stampLeft and
     * stampBottom hold the like area's left and right x, and stampTop and stampBottomEdge its top
     * and bottom y.
     */
    private float stampTop;
    private float stampLeft;
    private float stampBottom;
    private float stampBottomEdge;
    /**
     * ideaTop and ideaBottom bound the idea button vertically; ideaLeft and stampRight hold its
     * left and right x.
     */
    private float ideaTop;
    private float ideaLeft;
    private float stampRight;
    private float ideaBottom;
    /**
     * Hit area of the idea-count badge, set by drawIdeaCount. When it is all zeros, isIdeaCountHit
     * can never match.
     */
    private float ideaCountTop;
    private float ideaCountLeft;
    private float ideaCountRight;
    private float ideaCountBottom;

    /**
     * readerState.scaledDensity must be valid before construction, because several text sizes are
     * multiplied by it here. context is used at once to read the display width and the skin
     * colours.
     */
    public PageDrawer(Resources resources, PageView pageView, Context context, ChapterEndData readerState, SelectedLineHelper highlightHelper) {

        this.resources = resources;
        this.pageView = pageView;
        this.context = context;
        this.readerState = readerState;
        this.highlightHelper = highlightHelper;

        // 获取屏幕宽度，章节页分隔线用
        readScreenWidth();

        // 初始化页面的所有画笔
        textPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        // This resource colour is only a placeholder; setTextColor below replaces it with the
        // current skin colour.
        textPaint.setColor(resources.getColor(R.color.reading_title_day));
        textPaint.setDither(true);
        textPaint.setTypeface(PageTextUtils.getTypeface());

        boldTextPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        boldTextPaint.setStyle(Paint.Style.FILL);
        boldTextPaint.setAntiAlias(true);
        boldTextPaint.setColor(resources.getColor(R.color.reading_title_day));
        boldTextPaint.setDither(true);
        boldTextPaint.setTypeface(PageTextUtils.getTypeface());
        boldTextPaint.setFakeBoldText(true);

        accentTextPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        accentTextPaint.setStyle(Paint.Style.FILL);
        accentTextPaint.setAntiAlias(true);
        accentTextPaint.setColor(Color.BLUE);
        accentTextPaint.setDither(true);

        spacePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        spacePaint.setStyle(Paint.Style.FILL);
        spacePaint.setAntiAlias(true);
        spacePaint.setDither(true);

        footerPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        footerPaint.setStyle(Paint.Style.FILL);
        footerPaint.setAntiAlias(true);
        footerPaint.setDither(true);
        // 设置书页码大小
        footerPaint.setTextSize(12 * readerState.scaledDensity);
        footerPaint.setTypeface(PageTextUtils.getTypeface());

        headerPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        headerPaint.setStyle(Paint.Style.FILL);
        headerPaint.setAntiAlias(true);
        headerPaint.setDither(true);
        // 设置header大小
        headerPaint.setTextSize(12 * readerState.scaledDensity);
        headerPaint.setTypeface(PageTextUtils.getTypeface());

        chapterTitlePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        chapterTitlePaint.setStyle(Paint.Style.FILL);
        chapterTitlePaint.setAntiAlias(true);
        chapterTitlePaint.setDither(true);
        chapterTitlePaint.setColor(resources.getColor(R.color.reading_title_day));
        // drawChapterPage sets this size again at 1.33 times titleTextSize, so this value holds
        // only until the first chapter page is drawn.
        chapterTitlePaint.setTextSize(EpubSettings.titleTextSize * readerState.scaledDensity);
        chapterTitlePaint.setTypeface(PageTextUtils.getTypeface());

        ideaTextPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        ideaTextPaint.setStyle(Paint.Style.FILL);
        ideaTextPaint.setAntiAlias(true);
        ideaTextPaint.setDither(true);
        ideaTextPaint.setTextSize(12 * readerState.scaledDensity);

        ideaBoxPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        ideaBoxPaint.setStyle(Paint.Style.FILL);
        ideaBoxPaint.setAntiAlias(true);

        backgroundPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);

        whitePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setAntiAlias(true);
        whitePaint.setDither(true);
        whitePaint.setColor(Color.WHITE);
        whitePaint.setTextSize(EpubSettings.marginBottom * readerState.scaledDensity);

        // Colours come from SkinCompatResources, so each reflects the skin active at construction.
        // After a skin change these setters have to be called again.
        setTextColor(SkinCompatResources.getColor(context, R.color.ebook_paint_color));
        setHeaderColor(SkinCompatResources.getColor(context, R.color.ebook_paint_color_top));
        refreshTypefaces();
        setBackgroundColor(SkinCompatResources.getColor(context, R.color.ebook_paint_color_background));
        setIdeaTextColor(SkinCompatResources.getColor(context, R.color.ebook_paint_color_idea));
        setIdeaBoxColor(SkinCompatResources.getColor(context, R.color.ebook_paint_color_idea_bg));
    }

    /**
     * Clears the field after recycling, so a second call does nothing. Unlike release it is not
     * synchronized.
     */
    public void recycleBitmap() {
        if (pageBitmap != null && !pageBitmap.isRecycled()) {
            pageBitmap.recycle();
            pageBitmap = null;
        }
    }

    /**
     * 设置字体颜色
     */
    public void setTextColor(int color) {
        // Recolours body, bold and chapter-title text but not accentTextPaint.
        textColor = color;
        textPaint.setColor(color);
        boldTextPaint.setColor(color);
        chapterTitlePaint.setColor(color);
    }

    /**
     * 设置header和footer颜色
     */
    public void setHeaderColor(int color) {
        // Header and footer always share one colour.
        headerPaint.setColor(color);
        footerPaint.setColor(color);
    }

    /**
     * 设置想法字体颜色
     */
    public void setIdeaTextColor(int color) {
        ideaTextPaint.setColor(color);
    }

    /**
     * 设置想法框颜色
     */
    public void setIdeaBoxColor(int color) {
        ideaBoxPaint.setColor(color);
    }

    /**
     * 刷新字体
     */
    public void refreshTypefaces() {
        // Call after PageTextUtils' typeface changes so the next draw uses it; accentTextPaint is
        // not updated.
        textPaint.setTypeface(PageTextUtils.getTypeface());
        boldTextPaint.setTypeface(PageTextUtils.getTypeface());
        chapterTitlePaint.setTypeface(PageTextUtils.getTypeface());
        headerPaint.setTypeface(PageTextUtils.getTypeface());
        footerPaint.setTypeface(PageTextUtils.getTypeface());
    }

    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
    }

    public void setSelectionDrawer(PageBuilder selectionDrawer) {
        this.selectionDrawer = selectionDrawer;
    }

    public void setSpecialPageListener(SpecialPageListener listener) {
        this.specialPageListener = listener;
    }

    /**
     * drawPageContent always passes false, so page bodies get an opaque background with no cleared
     * band.
     */
    public void drawBackground(Canvas gCanvas, boolean showHeader) {
        // The whole area from (0, 0) to (viewWidth, viewHeight) is filled first, so nothing from
        // an earlier page on a reused canvas shows through.
        gCanvas.drawRect(0, 0, readerState.viewWidth,
                readerState.viewHeight, backgroundPaint);

        // 清空页眉页脚之间的区域
        if (showHeader) {
            // The band cleared to transparent runs from 41 * scaledDensity below the top to the same
            // distance above viewHeight; with scaledDensity 3 that is 123 px. save/restore keeps the clip
            // from limiting later drawing.
            int headerHeight = (int) (readerState.scaledDensity * 41);
            gCanvas.save();
            gCanvas.clipRect(0, headerHeight, readerState.viewWidth,
                    readerState.viewHeight - headerHeight);
            gCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            gCanvas.restore();
        }

    }

    /**
     * Builds a fresh ChapterInfo from readerState for each call. list must line up with sections
     * by index, because layout reads list.get(i).lines for section i.
     */
    public synchronized void drawPage(Canvas gCanvas, List<TextLine> sections, List<TextBlock> list, List<String> tags) {

        ChapterInfo mLocalPageModel = createPageInfo();
        mLocalPageModel.sections = sections;
        mLocalPageModel.notes = list;
        mLocalPageModel.tags = tags;

        drawPageContent(gCanvas, mLocalPageModel);
    }

    /**
     * Steps run in a fixed order: mark the cache canvas, background, running title, body,
     * highlight, then footer and badge. Each later step paints over the earlier ones.
     */
    public synchronized void drawPageContent(Canvas gCanvas, ChapterInfo mLocalPageModel) {

        // With nothing to lay out, the cache canvas is marked not dirty and has no drawState, and
        // only the background is painted.
        if (selectionDrawer == null || pageView == null || mLocalPageModel == null || mLocalPageModel.sections == null || mLocalPageModel.sections.isEmpty()) {
            if (gCanvas instanceof PageBitmapCache.CacheCanvas) {
                ((PageBitmapCache.CacheCanvas) gCanvas).dirty = false;
                ((PageBitmapCache.CacheCanvas) gCanvas).drawState = null;
            }
            drawBackground(gCanvas, false);
            return;
        }

        ((PageBitmapCache.CacheCanvas) gCanvas).dirty = true;
        ((PageBitmapCache.CacheCanvas) gCanvas).drawState = mLocalPageModel;
        // The background is painted after the canvas is marked, so a reused bitmap never shows an
        // earlier page under the new text.
        drawBackground(gCanvas, false);

        // 绘制页眉标题
        if (getPageType() == 0) {
            // The title header is skipped when pageInChapter is 1, or when pageInChapter is 2 at currentChapterIndex
            // 0.
            if (readerState.pageInChapter != 1 && !(readerState.currentChapterIndex == 0 && readerState.pageInChapter == 2)) {
                // Ordinary pages only. Page 1 of any chapter has no running title, and neither
                // does page 2 of the first chapter.
                drawTitleHeader(gCanvas, mLocalPageModel);
            }
        }
        // 绘制body
        List<TextLine> sections = mLocalPageModel.sections;
        if (sections != null && sections.size() > 0) {
            // The page codes passed to the listener match getPageType: 1 for a body starting with
            // "首页><", 3 for "末页><", and 2 once currentChapterIndex reaches a firstLockedChapter other than -1.
            // "[chapter_h]" pages take the chapter layout and every other page takes the text
            // layout.
            if (readerState.firstLockedChapter == -1 || readerState.currentChapterIndex < readerState.firstLockedChapter){
                if (sections.get(0).getText().startsWith("首页><")) {
                    if (specialPageListener != null) {
                        specialPageListener.onSpecialPage(gCanvas, 1);
                    }
                } else if (sections.get(0).getText().startsWith("末页><")) {
                    if (specialPageListener != null) {
                        specialPageListener.onSpecialPage(gCanvas, 3);
                    }
                } else if (sections.get(0).getText().startsWith("[chapter_h]")) {
                    drawChapterPage(gCanvas, mLocalPageModel);
                } else {
                    drawTextPage(gCanvas, mLocalPageModel);
                }
            } else {

                if (specialPageListener != null) {
                    specialPageListener.onSpecialPage(gCanvas, 2);
                }
            }



            // Runs after the body layout because setSelectionData reads the NoteChar boxes that
            // layout has just filled in.
            if (highlightHelper != null) {
                highlightHelper.setSelectionData(mLocalPageModel);
                highlightHelper.draw(gCanvas);
                AppLogger.logError("DrawTextHelper", "selectedLineHelper");
            }
        }

        // 绘制页码和想法数量
        if (getPageType() == 0) {
            // Drawn last because the tap strips are filled with backgroundPaint and cover any body
            // text in the bottom strip. The page number and idea badge are then drawn on top.
            drawHeaderFooter(gCanvas, true);
            drawIdeas(gCanvas, true);
        }
    }


    /**
     * 绘制每页顶部标题
     */
    public void drawTitleHeader(Canvas gCanvas, ChapterInfo mLocalPageModel) {
        // An empty or null title draws nothing.
        String title = mLocalPageModel.title;

        if (TextUtils.isEmpty(title)) {
            return;
        }

        //去除文字中多余的空格和其他
        title = title.replaceAll("\\s*", "");

        // A 25-character title becomes its first 20 characters plus "...", 23 characters in all.
        if (title.length() > 20) {
            title = title.substring(0, 20) + "...";
        }
        Paint.FontMetrics metrics = headerPaint.getFontMetrics();
        // The baseline sits one font ascent below the raw status-bar height, so the glyph tops
        // line up with the bottom of the status bar.
        float titleHeight = -metrics.ascent + StatusBarUtil.getStatusBarHeight();
        gCanvas.drawText(title, EpubSettings.marginLeft * readerState.scaledDensity, titleHeight, headerPaint);

        // Guide lines at 10 * scaledDensity, at the title baseline, below its descent and at the
        // scaled statusBarHeight.
        if (drawDebugLines) {
            gCanvas.drawLine(0, 10 * readerState.scaledDensity, readerState.viewWidth, 10 * readerState.scaledDensity, headerPaint);
            gCanvas.drawLine(0, titleHeight, readerState.viewWidth, titleHeight, headerPaint);
            gCanvas.drawLine(0, titleHeight + headerPaint.getFontMetrics().descent, readerState.viewWidth, titleHeight + headerPaint.getFontMetrics().descent, headerPaint);
            gCanvas.drawLine(0, EpubSettings.statusBarHeight * readerState.scaledDensity, readerState.viewWidth, EpubSettings.statusBarHeight * readerState.scaledDensity, headerPaint);
        }
    }

    /**
     * 判断书页类型
     */
    private int getPageType() {
        // 0表示不是封面，首页或者尾页
        int type = 1;
        // Codes: 0 ordinary page, 1 cover (chapter 0, page 1), 3 last page of the last chapter,
        // and 2 any page in a chapter at or after firstLockedChapter. For example, with
        // chapterCount 10, chapter index 9 at pageInChapter == chapterPageCount gives 3. The
        // initial 1 is always overwritten.
        if (readerState.firstLockedChapter == -1 || readerState.currentChapterIndex < readerState.firstLockedChapter) {
            if (readerState.currentChapterIndex == 0 && readerState.pageInChapter == 1) {
                // 判断是封面页
                type = 1;
            } else if (readerState.currentChapterIndex == readerState.chapterCount - 1 && readerState.pageInChapter == readerState.chapterPageCount) {
                // 判断是尾页
                type = 3;
            } else {
                type = 0;
            }
        } else {
            type = 2;
        }
        return type;
    }


    /**
     * 绘制页头页尾
     * 包含书页码
     */
    public void drawHeaderFooter(Canvas gCanvas, boolean showHeader) {
        // Only ordinary pages get a footer. showHeader decides whether the right half of the
        // bottom strip is cleared first.
        int pageType = getPageType();
        if (pageType == 0) {
            if (showHeader) {
                // 绘制右侧点击区域的背景
                drawRightTapArea(gCanvas);
            }
            // 绘制页码
            drawPageNumber(gCanvas);
        }
    }

    /**
     * 绘制想法区域
     */
    public void drawIdeas(Canvas gCanvas, boolean showHeader) {
        // Only ordinary pages get a badge, and only while the per-book switch is on. The count
        // comes from readerState.pageIdeaCount, not from this page's notes.
        int pageType = getPageType();
        if (pageType == 0) {
            // The switch is read per ebookId from the preference file "local_idea" +
            // ebookId under key "ideaSwitch", and it defaults to showing counts.
            boolean ideaSetting = context.getSharedPreferences("local_idea" + readerState.ebookId, Context.MODE_PRIVATE).getBoolean("ideaSwitch", true);
            if (ideaSetting) {
                if (showHeader) {
                    // 绘制左侧点击区域的背景
                    drawLeftTapArea(gCanvas);
                }
                // 绘制想法数量
                drawIdeaCount(gCanvas, readerState.pageIdeaCount);
            }
        }
    }

    /**
     * 绘制左侧点击区域的背景
     */
    public void drawPageBody(Canvas gCanvas) {
        // Paints only the left bottom tap strip with the background colour; no body text is drawn.
        drawLeftTapArea(gCanvas);
    }

    /**
     * 绘制页码
     */
    private void drawPageNumber(Canvas gCanvas) {
        // The number is shown as "currentPage/totalPages", for example "3/12", right-aligned one
        // left margin in from viewWidth. It is hidden when totalPages is 0 or currentPage is
        // negative.
        if (readerState.totalPages == 0 || readerState.currentPage < 0) {
            return;
        }

        // Shares its baseline with the idea badge, so both sit on one row.
        float baselineY = getBaselineY();

        // 绘制尾部
        String strEndText = readerState.currentPage + "/" + readerState.totalPages;

        // Example: viewWidth 1080, marginLeft 20, scaledDensity 3 and a text 60 px wide give x =
        // 1080 - 60 - 60 = 960.
        float footerWidth = footerPaint.measureText(strEndText);
        gCanvas.drawText(strEndText,
                readerState.viewWidth
                        - EpubSettings.marginLeft * readerState.scaledDensity
                        - footerWidth, baselineY, footerPaint);


    }

    /**
     * 绘制想法数量
     */
    private void drawIdeaCount(Canvas gCanvas, int count) {
        // Zeroing the hit area makes isIdeaCountHit false, since no y can be both below 0 and
        // above 0.
        if (count == 0) {
            ideaCountTop = 0;
            ideaCountLeft = 0;
            ideaCountRight = 0;
            ideaCountBottom = 0;
            return;
        }

        float baselineY = getBaselineY();
        // The 12 px offset is not multiplied by scaledDensity, unlike the other offsets here.
        float baselineYIdea = baselineY + 12;

        // With count 3 the badge reads "3个想法".
        String text = count + "个想法";
        float textWidth = ideaTextPaint.measureText(text);
        float textHeight = -ideaTextPaint.getFontMetrics().ascent;

        // These locals shadow the hit-area fields and describe the drawn box only. The box is the
        // text width plus 16 * scaledDensity of padding, and it starts 7 * scaledDensity above the
        // text ascent.
        float ideaCountLeft = EpubSettings.marginLeft * readerState.scaledDensity;
        float ideaCountRight = (EpubSettings.marginLeft + 16) * readerState.scaledDensity + textWidth;
        float ideaCountTop = baselineYIdea - textHeight - 7 * readerState.scaledDensity;
        float ideaCountBottom = baselineYIdea;

        RectF rect = new RectF(ideaCountLeft, ideaCountTop, ideaCountRight, ideaCountBottom);
        // Corner radius is 10 * scaledDensity.
        gCanvas.drawRoundRect(rect, 10 * readerState.scaledDensity, 10 * readerState.scaledDensity, ideaBoxPaint);
        // The text is inset 8 * scaledDensity from the box's left edge, and its baseline sits 5 *
        // scaledDensity above the box bottom, leaving 4 * scaledDensity of padding on the right.
        gCanvas.drawText(text, (EpubSettings.marginLeft + 8) * readerState.scaledDensity, baselineYIdea - 5 * readerState.scaledDensity, ideaTextPaint);

        // The stored hit area is larger than the drawn box: it reaches one extra text height above
        // and extends down to viewHeight. For example, with baselineYIdea 1000, textHeight 30
        // and scaledDensity 2, the box top is 956 but the hit top is 926.
        this.ideaCountTop = baselineYIdea - textHeight * 2 - 7 * readerState.scaledDensity;
        // Horizontally the hit area matches the drawn box exactly.
        this.ideaCountLeft = EpubSettings.marginLeft * readerState.scaledDensity;
        this.ideaCountRight = (EpubSettings.marginLeft + 16) * readerState.scaledDensity + textWidth;
        this.ideaCountBottom = readerState.viewHeight;
    }

    /**
     * 绘制左侧点击区域背景
     */
    private boolean drawLeftTapArea(Canvas gCanvas) {
        // The strip is scaledDensity * 15 plus the status bar height tall and spans the left half; the
        // right tap area mirrors it.
        int tapHeight = (int) (readerState.scaledDensity * 15)
                + StatusBarUtil.getStatusBarHeight();
        // Example: scaledDensity 3 and a 60 px status bar give a 105 px strip. The boolean result
        // is always true.
        gCanvas.drawRect(0,
                readerState.viewHeight - tapHeight, readerState.viewWidth / 2,
                readerState.viewHeight, backgroundPaint);

        return true;
    }

    /**
     * 绘制右侧点击区域背景
     */
    private boolean drawRightTapArea(Canvas gCanvas) {
        // Same height as the left strip, covering from viewWidth / 2 to the right edge.
        int tapHeight = (int) (readerState.scaledDensity * 15)
                + StatusBarUtil.getStatusBarHeight();
        gCanvas.drawRect(readerState.viewWidth / 2, readerState.viewHeight
                - tapHeight, readerState.viewWidth, readerState.viewHeight, backgroundPaint);

        return true;
    }

    /**
     * 获取绘制基线
     */
    private float getBaselineY() {
        // The footer baseline uses the status bar height in raw pixels, while getFooterY uses
        // EpubSettings.statusBarHeight scaled by scaledDensity.
        return readerState.viewHeight - StatusBarUtil.getStatusBarHeight();
    }

    /**
     * Used only by drawIdeaPopup to check that the popup fits above the footer.
     */
    private float getFooterY() {
        return readerState.viewHeight - EpubSettings.statusBarHeight * readerState.scaledDensity;
    }

    /**
     * 绘制章节页面
     */
    private void drawChapterPage(Canvas gCanvas, ChapterInfo mLocalPageModel) {
        // 需要判实时获取用户设置值
        float textSize = EpubSettings.textSize;
        float titlePos = EpubSettings.titleTextSize;
        float firstDivPadding = EpubSettings.marginTop;
        float firstspace = EpubSettings.paragraphSpacingRatio;
        float textspace = EpubSettings.lineSpacingRatio;
        float marginLeft = EpubSettings.marginLeft;
        float textHeight = EpubSettings.statusBarHeight;

        // Text sizes are set again on every draw, so a change in EpubSettings takes effect on the
        // next page drawn.
        textPaint.setTextSize(readerState.scaledDensity * textSize);
        boldTextPaint.setTextSize(readerState.scaledDensity * textSize);
        accentTextPaint.setTextSize(readerState.scaledDensity * textSize);
        spacePaint.setTextSize(readerState.scaledDensity * 1);
        // Example: titleTextSize 18 gives 23.94, which is 71.82 px at scaledDensity 3.
        float titleSize = titlePos * 1.33f;
        chapterTitlePaint.setTextSize(readerState.scaledDensity * titleSize);
        chapterTitlePaint.setTypeface(PageTextUtils.getTypeface());
        chapterTitlePaint.setFakeBoldText(true);

        Paint.FontMetrics tFontMetrics = chapterTitlePaint.getFontMetrics();
        // Spacing between title lines is the title glyph height plus half of marginTop in scaled
        // pixels. Lines after the first recompute it below.
        float titleinteral = tFontMetrics.descent - tFontMetrics.ascent + firstDivPadding * 0.5f * readerState.scaledDensity;

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Baseline-to-baseline distance for body rows: glyph height plus lineSpacingRatio *
        // textSize * scaledDensity.
        float lineHeight = fm.descent - fm.ascent + EpubSettings.textSize * textspace * readerState.scaledDensity;

        // 根据char单词之间距和空格之间距
        float space = (firstspace - textspace) * textSize * readerState.scaledDensity;

        // 标题第一行y坐标
        float yPos = readerState.scaledDensity * 20 + readerState.scaledDensity * textHeight;

        ArrayList<String> titleLines;
        // For models built by createPageInfo, endPage is currentChapterIndex + 1, so titles come from
        // readerState.titleLines there; paragraphs is read only for models built some other way.
        if (readerState.currentChapterIndex + 1 == mLocalPageModel.endPage) {
            titleLines = readerState.titleLines;
        } else {
            titleLines = mLocalPageModel.paragraphs;
        }
        // With no title lines the method returns before drawing the rule, the body or the popup.
        if (titleLines == null || titleLines.isEmpty()) {
            return;
        }

        int mSize = titleLines.size();
        for (int i = 0; i < mSize; i++) {
            if (i == 0) {
                String s = titleLines.get(0);
                if (!TextUtils.isEmpty(s)) {
                    // An empty first title line is skipped, but its slot stays, so the second line
                    // still sits one interval lower.
                    gCanvas.drawText(s, marginLeft * readerState.scaledDensity, yPos, chapterTitlePaint);
                }
            } else {
                chapterTitlePaint.setTextSize(readerState.scaledDensity * titleSize);
                Paint.FontMetrics tFontMetrics2 = chapterTitlePaint.getFontMetrics();
                // For lines after the first, the gap is half of the 1.33-scaled title size instead
                // of half of marginTop. The rule below uses whichever value was computed last.
                titleinteral = tFontMetrics2.descent - tFontMetrics2.ascent + titlePos * 0.5f * 1.33f * readerState.scaledDensity;
                gCanvas.drawText(titleLines.get(i), marginLeft * readerState.scaledDensity, i * titleinteral + yPos, chapterTitlePaint);
            }
        }

        // 标题下方分隔线
        float lineLeft = readerState.scaledDensity * marginLeft;
        // This reduces to screenWidth - scaledDensity * marginLeft - 2, so the rule ends one margin short
        // of the display's right edge. For example, 1080 - 3 * 20 - 2 = 1018. It is measured
        // against the display width, not viewWidth.
        float lineRight = screenWidth - readerState.scaledDensity * marginLeft * 2 + readerState.scaledDensity * marginLeft - 2;
        // The rule sits half a title interval below the last title line, plus textSize * scaledDensity /
        // 18; that is 3 px for textSize 18 and scaledDensity 3.
        float lineY = yPos + (mSize - 1) * titleinteral
                + (titleinteral / 2 + EpubSettings.textSize * 4 * readerState.scaledDensity / 36f / 2f);
        // The rule is a 1 px tall rectangle filled with the title paint's colour.
        float lineEnd = lineY + 1;
        gCanvas.drawRect(lineLeft, lineY, lineRight, lineEnd, chapterTitlePaint);
        if (drawDebugLines) {
            gCanvas.drawLine(0, lineEnd, readerState.viewWidth, lineEnd, textPaint);
        }

        // Baseline of the first body row: the rule bottom plus two line gaps and one glyph height.
        // Example: textspace 0.5, textSize 18, scaledDensity 3 and a 60 px glyph give lineEnd + 54
        // + 60.
        float bodyY = lineEnd + (textspace * 2 * textSize * readerState.scaledDensity + fm.descent - fm.ascent);

        if (drawDebugLines) {
            gCanvas.drawLine(0, bodyY + fm.ascent, readerState.viewWidth, bodyY + fm.ascent, textPaint);
        }

        List<TextLine> sections = mLocalPageModel.sections;

        // 正文可用高度
        float textspaceSize = readerState.viewHeight - readerState.density * textHeight - (fm.ascent + bodyY);

        // Maximum image width passed to BitmapCache. It is scaled with density, while text margins
        // use scaledDensity.
        float relLineWidthF = readerState.viewWidth - readerState.density * marginLeft * 2;

        // Chapter pages justify only when there is no image marker, startPage is not 1, and
        // startPage is not 2 on either the first (currentChapterIndex 0) or the last (chapterCount - 1)
        // position.
        if (!new LineMarkChecker().containsBlockMarker(sections) && mLocalPageModel.startPage != 1
                && (readerState.currentChapterIndex != 0 || mLocalPageModel.startPage != 2)
                && (readerState.currentChapterIndex != readerState.chapterCount - 1 || mLocalPageModel.startPage != 2)) {
            // 两端对齐排版
            float textLineHeight = fm.descent - fm.ascent;
            float lineGap = textspace * textSize * readerState.scaledDensity;
            float paragraphGap = firstspace * textSize;
            float leftMargin = EpubSettings.marginLeft * readerState.scaledDensity;

            // Sections 0 to 2 belong to the chapter heading, so body counting starts at index 3. A
            // blank at index 3 or at the last index is skipped and adds no space.
            int spaceLines = 0;
            int textLines = 0;
            for (int i = 3; i < sections.size(); i++) {
                String text = sections.get(i).getText();
                if (i != 3 && i != sections.size() - 1 || !text.equals(" ")) {
                    if (text.equals(" ")) {
                        spaceLines++;
                    } else {
                        textLines++;
                    }
                }
            }
            float textLineCount = textLines;
            // Height left after the text rows. Example: textspaceSize 1500, row height 60, gap 27
            // and 10 text rows give 1500 - 870 + 27 = 657; with 3 blank lines that is 219 each
            // before the cap below.
            float remaining = textspaceSize - (textLineHeight + lineGap) * textLineCount + lineGap;
            float spaceLineHeight;
            if (spaceLines > 0 && remaining > 0) {
                spaceLineHeight = remaining / spaceLines;
            } else {
                // With no blank lines, or no height left, the blank height is 0 and the gap is
                // recomputed so the text rows fill textspaceSize.
                lineGap = (textspaceSize - textLineCount * textLineHeight) / textLineCount;
                spaceLineHeight = 0;
            }
            // paragraphGap is not yet multiplied by scaledDensity, so both the limit and the fallback value
            // multiply it here.
            if (spaceLineHeight > readerState.scaledDensity * paragraphGap * 2) {
                spaceLineHeight = paragraphGap * readerState.scaledDensity;
            }

            // Top of the first body row. yStart is measured from here and becomes a baseline once
            // the first ascent has been added.
            float top = bodyY + fm.ascent;
            float lineWidth = readerState.viewWidth - 2 * leftMargin;
            List<TextBlock> notes = mLocalPageModel.notes;
            float yStart = 0;
            for (int i = 3; i < sections.size(); i++) {
                String text = sections.get(i).getText();
                // notes is indexed like sections, and each line's NoteChar list is indexed like
                // its anchors.
                List<NoteChar> noteChars = notes.get(i).lines;
                float[] charSizes = new float[text.length()];
                textPaint.getTextWidths(text, charSizes);
                if (i == 3) {
                    if (text.equals(" ")) {
                        continue;
                    }
                    yStart += -fm.ascent;
                } else if (i == sections.size() - 1) {
                    if (text.equals(" ")) {
                        continue;
                    }
                    // The last row is lifted by 1 dp.
                    yStart = yStart + lineGap + textLineHeight - PageTextUtils.dpToPx(context, 1.0f);
                } else {
                    // 判断段前是空行
                    if (text.equals(" ")) {
                        yStart += spaceLineHeight;
                        continue;
                    }
                    // When index 3 is blank, index 4 is the first row drawn, so it gets only the
                    // ascent step instead of a full row step.
                    if (i == 4 && sections.get(3).getText().equals(" ")) {
                        yStart += -fm.ascent;
                    } else {
                        yStart = yStart + textLineHeight + lineGap;
                    }
                }

                float lineW = 0;
                for (float size : charSizes) {
                    lineW += size;
                }
                // Threshold for justification: 1.25 times the width of the first two characters.
                // Example: 54 px characters give 135. A line with more slack than that is
                // left-aligned; a fuller line has its slack spread over the gaps.
                float paiW = charSizes.length > 2 ? (charSizes[0] + charSizes[1]) * 1.25f : 0;
                // Number of gaps between characters. A 20-character line with 38 px of slack gets
                // 2 px per gap.
                int charWord = text.length() - 1;
                // Truncated to an int; a NoteChar box runs from baseline - lineHeight1 down to
                // baseline.
                int lineHeight1 = (int) (Math.abs(textPaint.getFontMetrics().ascent) + Math.abs(textPaint.getFontMetrics().descent));
                float ff = lineWidth - lineW;
                // 剩余宽度足够时不拉伸字间距
                if (ff > paiW) {
                    // Each anchor's getText names its style and getStartId is the text drawn. xPos
                    // advances by charSizes[0] only, the width of the first character of that
                    // text.
                    List<Anchor> anchors = sections.get(i).anchors;
                    float xPos = leftMargin;
                    for (int j = 0; j < anchors.size(); j++) {
                        Anchor anchor = anchors.get(j);
                        // 切换字体样式
                        tempPaint = paintForStyle(anchor.getText());
                        String tempText = anchor.getStartId();
                        tempPaint.getTextWidths(tempText, charSizes);
                        float drawY = yStart + top;
                        gCanvas.drawText(tempText, xPos, drawY, tempPaint);
                        NoteChar noteChar = noteChars.get(j);
                        float baseline = drawY + Math.abs(tempPaint.getFontMetrics().descent);
                        // The box's bottom is the glyph descent below the drawn baseline, matching
                        // the vertical extent the highlight helper reads.
                        noteChar.setPositions(xPos, baseline - lineHeight1, xPos + charSizes[0], baseline);
                        xPos += charSizes[0];
                    }
                } else {
                    float firstSpace2 = ff / charWord;
                    List<Anchor> anchors = sections.get(i).anchors;
                    float xPos = leftMargin;
                    for (int j = 0; j < anchors.size(); j++) {
                        Anchor anchor = anchors.get(j);
                        // 切换字体样式
                        tempPaint = paintForStyle(anchor.getText());
                        String tempText = anchor.getStartId();
                        tempPaint.getTextWidths(tempText, charSizes);
                        float drawY = yStart + top;
                        gCanvas.drawText(tempText, xPos, drawY, tempPaint);
                        NoteChar noteChar = noteChars.get(j);
                        float baseline = drawY + Math.abs(tempPaint.getFontMetrics().descent);
                        // In justified lines each box also covers the gap after its character, so
                        // a touch between two characters hits the left one.
                        noteChar.setPositions(xPos, baseline - lineHeight1, xPos + charSizes[0] + firstSpace2, baseline);
                        xPos += charSizes[0] + firstSpace2;
                    }
                }
            }
            // The popup is placed relative to the baseline of the last row drawn.
            drawNoteIfNeeded(yStart + top, gCanvas, mLocalPageModel);
        } else {
            // 含图片的排版
            int sectionCount = sections.size();
            float yEnd = 0;
            int imageCount = 0;
            int imageHeight = 0;
            for (int i = 0; i < sectionCount; i++) {
                if (i > 2) {
                    String line = sections.get(i).getText();
                    List<NoteChar> noteChars = mLocalPageModel.notes.get(i).lines;
                    if (!TextUtils.isEmpty(line)) {
                        float[] charSizes = new float[line.length()];
                        textPaint.getTextWidths(line, charSizes);
                        if (line.startsWith("ζ") && line.endsWith("ζ")) {
                            String trimmed = line.trim();
                            // The href is the trimmed line without its first and last character.
                            String imageHref = trimmed.substring(1, trimmed.length() - 1);
                            // loadBitmap is given the usable body width and height as limits.
                            Bitmap bitmap = BitmapCache.getInstance().loadBitmap(readerState.epubPath, imageHref, relLineWidthF, textspaceSize);
                            if (bitmap != null) {
                                float imageLeft = (readerState.viewWidth - bitmap.getWidth()) / 2;
                                // Example: the second image (imageCount 1) at index 6, with
                                // lineHeight 87, bodyY 400 and a 300 px earlier image, gets top (6
                                // - 1 - 3) * 87 + 400 + 300 = 874.
                                float imageTop = (i - imageCount - 3) * lineHeight + bodyY + imageHeight;
                                gCanvas.drawBitmap(bitmap, imageLeft, imageTop, textPaint);
                                float imageBottom = bitmap.getHeight() + imageTop;
                                float imageRight = (readerState.viewWidth - bitmap.getWidth()) / 2 + bitmap.getWidth();
                                for (int j = 0; j < noteChars.size(); j++) {
                                    NoteChar noteChar = noteChars.get(j);
                                    // The NoteChar with index -2 stands for the image and gets its
                                    // whole rectangle, so selection can cover the image.
                                    if (noteChar.index == -2) {
                                        noteChar.setPositions(imageLeft, imageTop, imageRight, imageBottom);
                                    }
                                }
                                imageHeight += bitmap.getHeight();
                                imageCount++;
                            }
                        } else if (line.equals(" ")) {
                            // A blank row is drawn at bodyY + i * space, then bodyY moves up by
                            // lineHeight - space. Every later row moves up too, so a blank costs
                            // only space instead of a full line.
                            yEnd = bodyY + i * space;
                            gCanvas.drawText(line, readerState.scaledDensity * marginLeft, yEnd, spacePaint);
                            bodyY -= lineHeight - space;
                        } else if (!line.startsWith("[chapter_h]")) {
                            if (imageCount > 0) {
                                float lineHeight1 = (int) (Math.abs(textPaint.getFontMetrics().ascent)
                                        + Math.abs(textPaint.getFontMetrics().descent));
                                // Rows after an image get one extra glyph height, and each earlier
                                // image adds its pixel height but removes its row slot.
                                yEnd = (i - 3 - imageCount) * lineHeight + bodyY + imageHeight + lineHeight1;
                                float xPos = readerState.scaledDensity * marginLeft;
                                if (line.trim().equals("")) {
                                    gCanvas.drawText(line, xPos, yEnd, textPaint);
                                } else {
                                    List<Anchor> anchors = sections.get(i).anchors;
                                    for (int j = 0; j < anchors.size(); j++) {
                                        Anchor anchor = anchors.get(j);
                                        // 切换字体样式
                                        tempPaint = paintForStyle(anchor.getText());
                                        String tempText = anchor.getStartId();
                                        tempPaint.getTextWidths(tempText, charSizes);
                                        gCanvas.drawText(tempText, xPos, yEnd, tempPaint);
                                        NoteChar noteChar = noteChars.get(j);
                                        float baseline = Math.abs(tempPaint.getFontMetrics().descent) + yEnd;
                                        noteChar.setPositions(xPos, baseline - lineHeight1, xPos + charSizes[0], baseline);
                                        xPos += charSizes[0];
                                    }
                                }
                            } else {
                                yEnd = bodyY + (i - 3) * lineHeight;
                                float xPos = readerState.scaledDensity * marginLeft;
                                int lineHeight1 = (int) (Math.abs(textPaint.getFontMetrics().ascent)
                                        + Math.abs(textPaint.getFontMetrics().descent));
                                List<Anchor> anchors = sections.get(i).anchors;
                                for (int j = 0; j < anchors.size(); j++) {
                                    Anchor anchor = anchors.get(j);
                                    // 切换字体样式
                                    tempPaint = paintForStyle(anchor.getText());
                                    String tempText = anchor.getStartId();
                                    tempPaint.getTextWidths(tempText, charSizes);
                                    gCanvas.drawText(tempText, xPos, yEnd, tempPaint);
                                    NoteChar noteChar = noteChars.get(j);
                                    float baseline = Math.abs(tempPaint.getFontMetrics().descent) + yEnd;
                                    noteChar.setPositions(xPos, baseline - lineHeight1, xPos + charSizes[0], baseline);
                                    xPos += charSizes[0];
                                }
                            }
                        }
                    }
                }
                // The final index always resets yEnd to that row's baseline slot, whatever the
                // line held, and the popup is placed from there.
                if (i == sectionCount - 1) {
                    if (imageCount > 0) {
                        yEnd = (i - 3 - imageCount) * lineHeight + bodyY + imageHeight;
                    } else {
                        yEnd = (i - 3) * lineHeight + bodyY;
                    }
                }
            }
            // The popup is drawn only when the page has lines beyond the three heading sections.
            if (sectionCount > 3) {
                drawNoteIfNeeded(yEnd, gCanvas, mLocalPageModel);
            }
        }
    }

    /**
     * Unknown and null styles both get textPaint. The returned paints are shared fields, so a
     * caller that changes one changes every later draw.
     */
    private Paint paintForStyle(String style) {
        switch (style == null ? "" : style) {
            case "css_b":
                return boldTextPaint;
            case "css_a":
                return accentTextPaint;
            default:
                return textPaint;
        }
    }

    /**
     * 绘制文字页面
     */
    private void drawTextPage(Canvas gCanvas, ChapterInfo mLocalPageModel) {
        // 需要判实时获取用户设置值
        float textSize = EpubSettings.textSize;
        float firstspace = EpubSettings.paragraphSpacingRatio;
        float textspace = EpubSettings.lineSpacingRatio;
        float marginLeft = EpubSettings.marginLeft;
        float textHeight = EpubSettings.statusBarHeight;

        // Sizes are set again on each draw, as in drawChapterPage.
        textPaint.setTextSize(readerState.scaledDensity * textSize);
        boldTextPaint.setTextSize(readerState.scaledDensity * textSize);
        accentTextPaint.setTextSize(readerState.scaledDensity * textSize);
        spacePaint.setTextSize(readerState.scaledDensity * 1);

        List<TextLine> sections = mLocalPageModel.sections;
        int mSize = sections.size();

        // Through createPageInfo this skips justification on the same chapter-end pages where
        // drawNoteIfNeeded puts the popup, and on any page with an image line, so the popup can
        // follow the unjustified row positions.
        if (!new LineMarkChecker().containsBlockMarker(sections) && mLocalPageModel.chapterId != mLocalPageModel.startPage
                && (mLocalPageModel.index != mLocalPageModel.wordCount - 1 || mLocalPageModel.chapterId != mLocalPageModel.startPage - 1)) {
            // 两端对齐排版
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            //书籍每一行的真实高度
            float h = fm.descent - fm.ascent;
            // lineGapRatio and paragraphRatio are in unscaled units; lineGap and spaceLineHeight
            // are the scaled pixel values.
            float lineGapRatio = textspace * textSize;
            float lineGap = readerState.scaledDensity * lineGapRatio;
            float paragraphRatio = firstspace * textSize;
            float spaceLineHeight = readerState.scaledDensity * paragraphRatio;
            // The top and bottom insets are both the scaled statusBarHeight.
            float top = EpubSettings.statusBarHeight * readerState.scaledDensity;
            float bottom = EpubSettings.statusBarHeight * readerState.scaledDensity;
            float usableHeight = readerState.viewHeight - top - bottom - 0;
            float leftMargin = EpubSettings.marginLeft * readerState.scaledDensity;
            // A copy of textPaint, used only to measure whole lines, so the scratch paints
            // switched per anchor do not change the line width.
            Paint measurePaint = new Paint(textPaint);
            float space = (firstspace - textspace) * textSize * readerState.scaledDensity;
            float lineHeight = fm.descent - fm.ascent + readerState.scaledDensity * lineGapRatio;
            // The height available to rows, with one gap added back because the last row has no
            // gap after it. It uses density where the insets above use scaledDensity.
            float contentHeight = readerState.viewHeight - readerState.density * textHeight * 2 + lineGap - 0;

            float totalHeight;
            float spaceHeight;
            if (sections != null) {
                totalHeight = 0;
                spaceHeight = 0;
                // Blank lines add space; every other line adds a full lineHeight. spaceHeight
                // keeps only the blank part.
                for (int i = 0; i < mSize; i++) {
                    String text = sections.get(i).getText();
                    if (!TextUtils.isEmpty(text) && text.equals(" ")) {
                        totalHeight += space;
                        spaceHeight += space;
                    } else {
                        totalHeight += lineHeight;
                    }
                }
            } else {
                totalHeight = 0;
                spaceHeight = 0;
            }

            // 根据剩余高度微调行间距
            float rest = contentHeight - totalHeight;
            float adjust;
            // Example: contentHeight 1800, totalHeight 1740, lineHeight 87 and spaceHeight 54 give
            // rest 60. That spread over round(1746 / 87) = 20 rows is 3 px more gap per row. A 50
            // px overflow gives -2.5 instead, and anything else gives 0.
            if (rest > 2 && rest < lineHeight * 2) {
                adjust = rest / Math.round((contentHeight - spaceHeight) / lineHeight);
            } else {
                float overflow = totalHeight - contentHeight;
                adjust = overflow > 2 ? -(overflow / Math.round((contentHeight - spaceHeight) / lineHeight)) : 0;
            }
            // gap replaces lineGap for every row step in this layout.
            float gap = lineGap + adjust;

            int textLines = 0;
            int spaceLines = 0;
            // Same count as in drawChapterPage, starting at index 0: a blank first or last line is
            // ignored.
            for (int i = 0; i < mSize; i++) {
                String text = sections.get(i).getText();
                if (i != 0 && i != mSize - 1 || !text.equals(" ")) {
                    if (text.equals(" ")) {
                        spaceLines++;
                    } else {
                        textLines++;
                    }
                }
            }
            // Blank lines share whatever height the text rows leave. With no blank lines,
            // spaceLineHeight keeps the plain paragraph height.
            float remaining = usableHeight - textLines * (h + gap) + gap;
            if (spaceLines > 0) {
                spaceLineHeight = remaining / spaceLines;
            }
            // Example: paragraphRatio 18 at scaledDensity 3 caps any blank height over 108 px to
            // 54 px.
            float spaceStep = spaceLineHeight > readerState.scaledDensity * paragraphRatio * 2 ? readerState.scaledDensity * paragraphRatio : spaceLineHeight;

            float lineWidth = readerState.viewWidth - leftMargin * 2;
            float yStart = 0;
            for (int i = 0; i < mSize; i++) {
                String text = sections.get(i).getText();
                List<NoteChar> noteChars = mLocalPageModel.notes.get(i).lines;
                float[] charSizes = new float[text.length()];
                measurePaint.getTextWidths(text, charSizes);

                if (drawDebugLines) {
                    float debugY = yStart + top;
                    gCanvas.drawLine(0, debugY, readerState.viewWidth, debugY, textPaint);
                }

                if (i == 0) {
                    if (text.equals(" ")) {
                        continue;
                    }
                    yStart += -fm.ascent;
                } else if (i == mSize - 1) {
                    if (text.equals(" ")) {
                        continue;
                    }
                    // Unlike drawChapterPage, the last row here is not lifted by 1 dp.
                    yStart = yStart + gap + h;
                } else {
                    // 判断段前是空行
                    if (text.equals(" ")) {
                        yStart += spaceStep;
                        continue;
                    }
                    // A blank first line is skipped, so index 1 becomes the first row and takes
                    // only the ascent step.
                    if (i == 1 && sections.get(0).getText().equals(" ")) {
                        yStart += -fm.ascent;
                    } else {
                        yStart = yStart + h + gap;
                    }
                }

                float lineW = 0;
                for (float size : charSizes) {
                    lineW += size;
                }
                // Same justification threshold and per-gap spread as in drawChapterPage.
                float paiW = charSizes.length > 2 ? (charSizes[0] + charSizes[1]) * 1.25f : 0;
                int charWord = text.length() - 1;
                int lineHeight1 = (int) (Math.abs(textPaint.getFontMetrics().ascent) + Math.abs(textPaint.getFontMetrics().descent));
                float ff = lineWidth - lineW;
                // 剩余宽度足够时不拉伸字间距
                if (ff > paiW) {
                    List<Anchor> anchors = sections.get(i).anchors;
                    float xPos = leftMargin;
                    for (int j = 0; j < anchors.size(); j++) {
                        Anchor anchor = anchors.get(j);
                        // 切换字体样式
                        tempPaint = paintForStyle(anchor.getText());
                        String tempText = anchor.getStartId();
                        tempPaint.getTextWidths(tempText, charSizes);
                        float drawY = yStart + top;
                        gCanvas.drawText(tempText, xPos, drawY, tempPaint);
                        NoteChar noteChar = noteChars.get(j);
                        float baseline = drawY + Math.abs(tempPaint.getFontMetrics().descent);
                        noteChar.setPositions(xPos, baseline - lineHeight1, xPos + charSizes[0], baseline);
                        xPos += charSizes[0];
                    }
                } else {
                    float firstSpace2 = ff / charWord;
                    List<Anchor> anchors = sections.get(i).anchors;
                    float xPos = leftMargin;
                    for (int j = 0; j < anchors.size(); j++) {
                        Anchor anchor = anchors.get(j);
                        // 切换字体样式
                        tempPaint = paintForStyle(anchor.getText());
                        String tempText = anchor.getStartId();
                        tempPaint.getTextWidths(tempText, charSizes);
                        float drawY = yStart + top;
                        gCanvas.drawText(tempText, xPos, drawY, tempPaint);
                        NoteChar noteChar = noteChars.get(j);
                        float baseline = drawY + Math.abs(tempPaint.getFontMetrics().descent);
                        noteChar.setPositions(xPos, baseline - lineHeight1, xPos + charSizes[0] + firstSpace2, baseline);
                        xPos += charSizes[0] + firstSpace2;
                    }
                }
            }
            // The popup anchors to the baseline of the last row drawn.
            drawNoteIfNeeded(yStart + top, gCanvas, mLocalPageModel);
        } else {
            // 含图片或章末页的排版
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float lineHeight = fm.descent - fm.ascent + textspace * textSize * readerState.scaledDensity;
            float space = (firstspace - textspace) * textSize * readerState.scaledDensity;
            // Baseline of row 0: one ascent below the scaled statusBarHeight.
            float yPos = -fm.ascent + readerState.scaledDensity * textHeight;
            // Image size limits; these use density, while lineWidth below uses scaledDensity.
            float maxHeight = readerState.viewHeight - readerState.density * textHeight * 2;
            float maxWidth = readerState.viewWidth - readerState.density * marginLeft * 2;
            float lineWidth = readerState.viewWidth - readerState.scaledDensity * marginLeft * 2;
            float yEnd = 0;
            int imageCount = 0;
            int imageHeight = 0;
            for (int i = 0; i < mSize; i++) {
                String line = sections.get(i).getText();
                List<NoteChar> noteChars = mLocalPageModel.notes.get(i).lines;
                float[] charSizes = new float[line.length()];
                textPaint.getTextWidths(line, charSizes);
                if (line.startsWith("ζ") && line.endsWith("ζ")) {
                    String trimmed = line.trim();
                    String imageHref = trimmed.substring(1, trimmed.length() - 1);
                    Bitmap bitmap = BitmapCache.getInstance().loadBitmap(readerState.epubPath, imageHref, maxWidth, maxHeight);
                    if (bitmap != null) {
                        // Rows before the image, less earlier images, times lineHeight, plus the
                        // pixel height of earlier images.
                        float imageTop = (i - imageCount) * lineHeight + yPos + imageHeight;
                        gCanvas.drawBitmap(bitmap, (readerState.viewWidth - bitmap.getWidth()) / 2, imageTop, textPaint);
                        float imageLeft = (readerState.viewWidth - bitmap.getWidth()) / 2;
                        float imageBottom = bitmap.getHeight() + imageTop;
                        float imageRight = (readerState.viewWidth - bitmap.getWidth()) / 2 + bitmap.getWidth();
                        for (int j = 0; j < noteChars.size(); j++) {
                            NoteChar noteChar = noteChars.get(j);
                            if (noteChar.index == -2) {
                                noteChar.setPositions(imageLeft, imageTop, imageRight, imageBottom);
                            }
                        }
                        // After an image, yEnd is its bottom edge, so a popup right after an image
                        // starts below it.
                        yEnd = imageTop + bitmap.getHeight();
                        imageHeight += bitmap.getHeight();
                        imageCount++;
                    } else {
                        // If the bitmap cannot be loaded, the line keeps an empty row slot and
                        // imageCount is not incremented.
                        yEnd = (i - imageCount) * lineHeight + yPos + imageHeight;
                    }
                } else if (!TextUtils.isEmpty(line) && line.equals(" ")) {
                    // A blank line shifts yPos up by lineHeight - space, as in drawChapterPage, so
                    // rows after it close up.
                    yEnd = i * space + yPos;
                    gCanvas.drawText(line, readerState.scaledDensity * marginLeft, yEnd, spacePaint);
                    yPos -= lineHeight - space;
                } else if (imageCount > 0) {
                    float xPos = readerState.scaledDensity * marginLeft;
                    float lineHeight1 = (int) (Math.abs(textPaint.getFontMetrics().ascent) + Math.abs(textPaint.getFontMetrics().descent));
                    // Rows after an image are left-aligned and lowered by one extra glyph height.
                    yEnd = (i - imageCount) * lineHeight + yPos + imageHeight + lineHeight1;
                    if (line.trim().equals("")) {
                        gCanvas.drawText(line, xPos, yEnd, textPaint);
                    } else {
                        List<Anchor> anchors = sections.get(i).anchors;
                        for (int j = 0; j < anchors.size(); j++) {
                            Anchor anchor = anchors.get(j);
                            // 切换字体样式
                            tempPaint = paintForStyle(anchor.getText());
                            String tempText = anchor.getStartId();
                            tempPaint.getTextWidths(tempText, charSizes);
                            gCanvas.drawText(tempText, xPos, yEnd, tempPaint);
                            NoteChar noteChar = noteChars.get(j);
                            float baseline = Math.abs(tempPaint.getFontMetrics().descent) + yEnd;
                            noteChar.setPositions(xPos, baseline - lineHeight1, xPos + charSizes[0], baseline);
                            xPos += charSizes[0];
                        }
                    }
                } else {
                    float xPos = readerState.scaledDensity * marginLeft;
                    float lineW = 0;
                    for (float size : charSizes) {
                        lineW += size;
                    }
                    float paiW = charSizes.length > 2 ? (charSizes[0] + charSizes[1]) * 1.25f : 0;
                    int charWord = line.length() - 1;
                    int lineHeight1 = (int) (Math.abs(textPaint.getFontMetrics().ascent) + Math.abs(textPaint.getFontMetrics().descent));
                    float ff = lineWidth - lineW;
                    // 剩余宽度足够时不拉伸字间距
                    if (ff > paiW) {
                        // Rows before any image sit on a plain grid of lineHeight, adjusted by the
                        // blank-line shifts above.
                        yEnd = i * lineHeight + yPos;
                        List<Anchor> anchors = sections.get(i).anchors;
                        for (int j = 0; j < anchors.size(); j++) {
                            Anchor anchor = anchors.get(j);
                            // 切换字体样式
                            tempPaint = paintForStyle(anchor.getText());
                            String tempText = anchor.getStartId();
                            tempPaint.getTextWidths(tempText, charSizes);
                            gCanvas.drawText(tempText, xPos, yEnd, tempPaint);
                            NoteChar noteChar = noteChars.get(j);
                            float baseline = Math.abs(tempPaint.getFontMetrics().descent) + yEnd;
                            noteChar.setPositions(xPos, baseline - lineHeight1, xPos + charSizes[0], baseline);
                            xPos += charSizes[0];
                        }
                    } else {
                        float firstSpace2 = ff / charWord;
                        yEnd = i * lineHeight + yPos;
                        List<Anchor> anchors = sections.get(i).anchors;
                        for (int j = 0; j < anchors.size(); j++) {
                            Anchor anchor = anchors.get(j);
                            // 切换字体样式
                            tempPaint = paintForStyle(anchor.getText());
                            String tempText = anchor.getStartId();
                            tempPaint.getTextWidths(tempText, charSizes);
                            gCanvas.drawText(tempText, xPos, yEnd, tempPaint);
                            NoteChar noteChar = noteChars.get(j);
                            float baseline = Math.abs(tempPaint.getFontMetrics().descent) + yEnd;
                            noteChar.setPositions(xPos, baseline - lineHeight1, xPos + charSizes[0] + firstSpace2, baseline);
                            xPos += charSizes[0] + firstSpace2;
                        }
                    }
                }
            }
            // yEnd ends as the baseline or image bottom of the last line handled.
            drawNoteIfNeeded(yEnd, gCanvas, mLocalPageModel);
        }
    }

    /**
     * Through createPageInfo this condition is pageInChapter == chapterPageCount, or on the final position
     * (chapterCount - 1) pageInChapter == chapterPageCount - 1. isStampHit and isIdeaHit check the same condition.
     */
    private void drawNoteIfNeeded(float yPos, Canvas gCanvas, ChapterInfo page) {
        // 章节末页（最后一章为倒数第二页）且不是前置页面时绘制章末气泡
        if ((page.chapterId == page.startPage || (page.index == page.wordCount - 1 && page.chapterId == page.startPage - 1))
                && !PageTextUtils.isFrontMatter(page.title)) {
            // yPos is the baseline of the last body row; the popup starts 37 * scaledDensity below
            // it.
            drawIdeaPopup(yPos, gCanvas);
        }
    }

    /**
     * 绘制气泡
     */
    private void drawIdeaPopup(float yPos, Canvas gCanvas) {
        if (ideaPopup != null) {
            ideaPopup.recycleSnapshot();
            ideaPopup = null;
        }

        // Queried from the store on every popup draw, keyed by the current chapter index.
        noteStore = LocalIdeaDb.getInstance(context, readerState.ebookId);
        pageNote = noteStore.queryIdea(readerState.currentChapterIndex);
        // With no stored record, counts are zero and the liked style is off. getLikeState() == 1
        // selects the liked styling, getLikeCount() is the like count and getIdeaCount() the idea count.
        if (pageNote == null) {
            // A missing record becomes zero likes, zero ideas and the unliked style.
            pageNote = new Padding();
            pageNote.setIdeaCount(0);
            pageNote.setLikeState(0);
            pageNote.setLikeCount(0);
        }

        // A new view is built for every popup. Its like state and counts are set before
        // captureSnapshot, and the snapshot field is read only after that call.
        ideaPopup = new ChapterEndView(context);
        ideaPopup.inflateViews();

        if (pageNote.getLikeState() == 1) {
            ideaPopup.setDianzanImage(true);
            ideaPopup.setDianzanBackground(true);
            ideaPopup.setDianzanTextColor(true);
        } else {
            ideaPopup.setDianzanImage(false);
            ideaPopup.setDianzanBackground(false);
            ideaPopup.setDianzanTextColor(false);
        }

        ideaPopup.setDianzanCount(pageNote.getLikeCount());
        ideaPopup.setIdeaCount(pageNote.getIdeaCount());
        ideaPopup.captureSnapshot();



        // 相对于左上角的yStart
        Bitmap bitmap = ideaPopup.snapshot;
        // 正文文字y 坐标加上间距
        ideaPopup.scaleX = yPos + readerState.scaledDensity * 37;
        // Example: a baseline of 1200 at scaledDensity 3 gives a top of 1311; a 300 px bitmap
        // makes the bottom 1611.
        ideaPopup.scaleY = ideaPopup.scaleX + (bitmap != null ? bitmap.getHeight() : 0);

        if (bitmap != null && !bitmap.isRecycled()) {
            // The popup is drawn only if its height plus 20 px fits between its top and
            // getFooterY. Otherwise both bounds become 0, which also disables the popup hit tests.
            if (getFooterY() - ideaPopup.scaleX < bitmap.getHeight() + 20) {
                ideaPopup.scaleX = 0;
                ideaPopup.scaleY = 0;
            } else {
                // Drawn at x 0, so x values in the popup's own coordinates are also canvas x
                // values.
                gCanvas.drawBitmap(bitmap, 0, ideaPopup.scaleX, textPaint);
            }
        } else {
            ideaPopup.scaleX = 0;
            ideaPopup.scaleY = 0;
        }

        // 保存气泡的一些坐标数据
        stampTop = ideaPopup.scaleX;
        stampLeft = ideaPopup.getDianzanLeft();
        stampBottom = ideaPopup.getDianzanRight();
        stampBottomEdge = ideaPopup.scaleY;

        ideaTop = ideaPopup.scaleX;
        ideaLeft = ideaPopup.getIdeaLeft() + ideaPopup.getRightLayoutLeft();
        stampRight = ideaPopup.getIdeaRight() + ideaPopup.getRightLayoutLeft();
        ideaBottom = ideaPopup.scaleY;
    }

    /**
     * 获取气泡bitmap
     */
    public Bitmap getIdeaBitmap() {
        // Null until the first popup has been drawn.
        if (ideaPopup != null) {
            return ideaPopup.getSnapshot();
        }

        return null;
    }

    /**
     * 判断点赞点击区域
     */
    public boolean isStampHit(float x, float y) {
        // Checks readerState for the same chapter-end page as drawNoteIfNeeded, then tests the
        // stored rectangle with strict bounds. A rectangle zeroed by drawIdeaPopup never matches.
        if ((readerState.currentChapterIndex != readerState.chapterCount - 1 && readerState.pageInChapter == readerState.chapterPageCount) ||
                (readerState.currentChapterIndex == readerState.chapterCount - 1 && readerState.pageInChapter == readerState.chapterPageCount - 1)) {
            if (y < stampBottomEdge && y > stampTop && x < stampBottom && x > stampLeft) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断想法数量点击区域
     */
    public boolean isIdeaCountHit(float x, float y) {
        // Not gated by page type; it relies on drawIdeaCount having set or zeroed the rectangle on
        // the last draw.
        if (y < ideaCountBottom && y > ideaCountTop && x < ideaCountRight && x > ideaCountLeft) {
            return true;
        }

        return false;
    }

    /**
     * 判断想法点击区域
     */
    public boolean isIdeaHit(float x, float y) {
        if ((readerState.currentChapterIndex != readerState.chapterCount - 1 && readerState.pageInChapter == readerState.chapterPageCount) ||
                (readerState.currentChapterIndex == readerState.chapterCount - 1 && readerState.pageInChapter == readerState.chapterPageCount - 1)) {
            // Same gate as isStampHit; the x bounds are ideaLeft and stampRight.
            if (y < ideaBottom && y > ideaTop && x < stampRight && x > ideaLeft) {
                return true;
            }
        }

        return false;
    }

    /**
     * 创建页面基础信息对象
     */
    private ChapterInfo createPageInfo() {
        // Maps readerState into the model: pageInChapter to chapterId, chapterPageCount to startPage,
        // currentChapterIndex to index, currentChapterIndex + 1 to endPage, and chapterCount to wordCount.
        ChapterInfo mLocalPageModel = new ChapterInfo();

        // The title comes from readerState.chapterTitle, which drawTitleHeader and the
        // front-matter test read.
        mLocalPageModel.title = readerState.chapterTitle;
        mLocalPageModel.chapterId = readerState.pageInChapter;
        mLocalPageModel.startPage = readerState.chapterPageCount;
        mLocalPageModel.endPage = readerState.currentChapterIndex + 1;
        mLocalPageModel.wordCount = readerState.chapterCount;
        mLocalPageModel.index = readerState.currentChapterIndex;

        return mLocalPageModel;
    }

    /**
     * 读屏幕宽度
     */
    private void readScreenWidth() {
        // Reads the default display's metrics at construction, so later rotation or resizing does
        // not change screenWidth.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
    }

    /**
     * 释放资源
     */
    public synchronized void release() {
        // Synchronized with drawPage and drawPageContent, so it cannot run in the middle of a
        // draw.
        if (pageBitmap != null && !pageBitmap.isRecycled()) {
            pageBitmap.recycle();
            pageBitmap = null;
        }
    }

    /**
     * 判断是否包含图片行
     */
    static class LineMarkChecker {
        // 图片行以ζ开头并以ζ结尾
        boolean containsBlockMarker(List<TextLine> sections) {
            // Scans every line, including chapter heading lines; an empty list gives false.
            for (TextLine section : sections) {
                if (section.getText().startsWith("ζ")
                        && section.getText().endsWith("ζ")) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * 特殊页面回调
     */
    public interface SpecialPageListener {
        /**
         * 特殊页处理
         *
         * @param canvas   画布
         * @param pageType 页面类型
         */
        public void onSpecialPage(Canvas canvas, int pageType);
    }
}
