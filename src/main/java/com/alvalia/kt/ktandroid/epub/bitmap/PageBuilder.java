/*
 * Splits one chapter's character anchors into pages for a paged reader and keeps the results in
 * the shared ChapterEndData state. paginate chooses layoutWithTitle when an anchor's start id is
 * the ζ marker and layoutPlain otherwise. When currentChapterIndex is not -1, each layout prepends
 * three header lines. Each wraps the anchors into TextLines through wrapLines or
 * wrapLinesWithMarkers, then stacks line heights until a page is full. The wrappers leave one
 * TextBlock per line in segments, and the layouts read it by the same line number, so the two
 * lists must stay parallel. The layouts also write the page list, the page count, the title lines
 * and the page holding state.targetCharIndex. getPageLines, getPageSegments and getPageTitles then
 * read the page at state.pageInChapter, and getLineStart is current only after getPageLines.
 */
package com.alvalia.kt.ktandroid.epub.bitmap;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import com.alvalia.kt.ktandroid.epub.EpubSettings;
import com.alvalia.kt.ktandroid.epub.cache.ChapterEndData;
import com.alvalia.kt.ktandroid.epub.layout.PageTextUtils;
import com.alvalia.kt.ktandroid.epub.model.Anchor;
import com.alvalia.kt.ktandroid.epub.model.BookContent;
import com.alvalia.kt.ktandroid.epub.model.NoteChar;
import com.alvalia.kt.ktandroid.epub.model.NoteItem;
import com.alvalia.kt.ktandroid.epub.model.TextBlock;
import com.alvalia.kt.ktandroid.epub.model.TextLine;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to break chapter chunks into several pages.
 */
public class PageBuilder {
    /**
     * Caps state.titleLines in layoutWithTitle; layoutPlain applies the same cap with a literal 5.
     */
    private static final int MAX_TITLES = 5;    // show maximum 5 lines
    /**
     * Shared with callers: both layouts write pages, page count, title lines and the resolved page
     * here, and each getter reads them back, so this object carries results from paginate to the
     * page getters.
     */
    private ChapterEndData state;
    List<TextBlock> segments = new ArrayList<>();    // one block per wrapped line
    /**
     * Holds the NoteChars left in the wrapper's working buffer when the last wrap ended;
     * clearSegments empties it together with segments.
     */
    List<NoteChar> pendingChars = new ArrayList<>();

    /**
     * lineStart and lineEnd are the first and last character index of the page last returned by
     * getPageLines. Both are 0 when state.pageInChapter points past the page list.
     */
    private int lineStart;
    private int lineEnd;
    /**
     * Temporary holder reused by addChapterTagMarkup for each anchor it creates; no other method
     * reads it.
     */
    private Anchor scratchItem;

    /**
     * Keeps the given state by reference; pagination results become visible through that object,
     * since paginate returns nothing.
     */
    public PageBuilder(ChapterEndData state) {
        this.state = state;
    }

    /**
     * Method used to form pages of arbitrary length from large chunks
     */
    public synchronized void paginate(NoteItem chapterChunk) {
        // Populate state
        if (null != chapterChunk) {
            // chapterId becomes the title text that the layouts wrap into state.titleLines.
            state.chapterTitle = chapterChunk.chapterId;
        }

        // A null chunk leaves state.chapterPages unchanged. The marker layout is used only when some
        // start id is exactly "ζ". The plain layout also accepts null positions.
        if (null != chapterChunk) {
            // An item with no positions goes to the plain layout directly, without the marker
            // scan.
            if (null == chapterChunk.positions || chapterChunk.positions.size() == 0) {
                state.chapterPages = layoutPlain(chapterChunk);
            } else {
                if (hasEmbeddedMark(chapterChunk)) {
                    state.chapterPages = layoutWithTitle(chapterChunk);
                } else {
                    state.chapterPages = layoutPlain(chapterChunk);
                }
            }
        }
    }

    /**
     * Stops at the first match. getStartId is called on each anchor, and a null start id would
     * throw from equals here.
     */
    private boolean hasEmbeddedMark(NoteItem chapterChunk) {
        if (null == chapterChunk.positions || chapterChunk.positions.size() == 0) {
            return false;
        }

        for (Anchor a : chapterChunk.positions) {
            if (a.getStartId().equals("ζ")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lays out a chapter whose anchors contain ζ markers, and paginate stores the returned list in
     * state.chapterPages. It calls wrapLinesWithMarkers, which refills segments. It then walks the
     * lines with a running bottomY and opens a new BookContent whenever a line would pass
     * pageHeight. Marker lines take the height BitmapCache reports for their content instead of a
     * text line height. Along the way it sets state.titleLines, pageInChapter, targetCharIndex and
     * the chapter page count.
     */
    private ArrayList<BookContent> layoutWithTitle(NoteItem chapterChunk) {
        ArrayList<BookContent> pages;

        // All sizes are read from EpubSettings on each call, so a settings change takes effect on
        // the next paginate.
        float fontSize = EpubSettings.textSize;
        float titleSize = EpubSettings.titleTextSize;
        float lineSpacing = EpubSettings.lineSpacingRatio;
        float paragraphSpacing = EpubSettings.paragraphSpacingRatio;

        int marginX = EpubSettings.marginLeft;
        int marginY = EpubSettings.statusBarHeight;

        TextPaint normalPaint = new TextPaint();
        normalPaint.setAntiAlias(true);
        // Text sizes scale by state.scaledDensity, while margins scale by state.density.
        normalPaint.setTextSize(fontSize * state.scaledDensity);
        normalPaint.setTypeface(PageTextUtils.getTypeface());
        // The body line height below comes from these metrics, so it follows the current typeface
        // and text size.
        Paint.FontMetrics fontMetric = normalPaint.getFontMetrics();

        TextPaint titlePaint = new TextPaint();
        titlePaint.setTextSize(1.33f * titleSize * state.scaledDensity);
        titlePaint.setTypeface(PageTextUtils.getTypeface());

        // Example: viewWidth 1080, marginX 20 and density 3 give 1080 - 120 = 960.
        float pageWidth = state.viewWidth - 2 * marginX * state.density;
        float lineHeight = fontMetric.descent - fontMetric.ascent;
        // One body line height is held back from the usable height here; layoutPlain does not
        // subtract it. Example: viewHeight 2000, lineHeight 50, marginY 24 and density 3 give 2000
        // - 50 - 144 = 1806.
        float pageHeight = state.viewHeight - lineHeight - 2 * marginY * state.density;

        // Example: lineHeight 50, lineSpacing 0.5, fontSize 18 and scaledDensity 3 give dy = 50 + 27 = 77.
        // paragraphDy is negative when paragraphSpacing is below lineSpacing.
        float dy = lineHeight + lineSpacing * fontSize * state.scaledDensity;
        float paragraphDy = (paragraphSpacing - lineSpacing) * fontSize * state.scaledDensity;

        // Built in display order: 36 header anchors first, then the chunk's positions, so body
        // characters start at list position 36.
        List<Anchor> anchorList = new ArrayList<Anchor>();
        // No title when currentChapterIndex is -1
        int titleLines = 0;
        // With -1 the header anchors are not prepended either, so the wrapper's newline count
        // starts at 0 and the first three body newlines add no gap lines.
        if (state.currentChapterIndex != -1) {
            // prepend the chapter title marker lines
            addChapterTagMarkup(anchorList);
            if (!TextUtils.isEmpty(state.chapterTitle)) {
                String text = state.chapterTitle;
                // Title lines wrap 10 * density narrower than body text, at 1.33 times titleSize.
                state.titleLines = splitTextLines(titlePaint, text, pageWidth - 10 * state.density);
                titleLines = state.titleLines.size();
            }

            // Keeps only the first MAX_TITLES wrapped title lines, and titleLines is re-read from
            // the trimmed list so the title Y math below uses at most 5.
            if (titleLines > MAX_TITLES) {
                ArrayList<String> transformedList = new ArrayList<>();
                for (int i = 0; i < MAX_TITLES; i++) {
                    transformedList.add(state.titleLines.get(i));
                }
                state.titleLines = transformedList;
                titleLines = state.titleLines.size();
            }
        }

        // positions is non-null here, because paginate calls this layout only after
        // hasEmbeddedMark found a marker in it.
        anchorList.addAll(chapterChunk.positions);
        // Fills segments with one TextBlock per returned line, which the loop below reads as
        // segments.get(i).
        List<TextLine> lineList = wrapLinesWithMarkers(normalPaint, anchorList, pageWidth);

        int AllLineNums = lineList.size();

        BookContent data = new BookContent();

        // Text pages of this chunk share the chunk's keywords list as their names, which
        // getPageTitles returns.
        data.names = chapterChunk.keywords;
        // firstCharIndex holds the page's first character index and lastCharIndex its last. getPageLines
        // reads them back as lineStart and lineEnd.
        data.firstCharIndex = 1;
        pages = new ArrayList<BookContent>();

        // The cover is added only when currentChapterIndex is 0. It is a single line of four anchors
        // with no marks, and it counts in pages.size().
        if (state.currentChapterIndex == 0) {
            //add front cover
            BookContent cover = new BookContent();
            TextLine coverLine = new TextLine();
            List<Anchor> titleList = new ArrayList<Anchor>();
            Anchor pointAnchor = new Anchor();
            pointAnchor.setStartId("首");
            titleList.add(pointAnchor);
            pointAnchor = new Anchor();
            pointAnchor.setStartId("页");
            titleList.add(pointAnchor);
            pointAnchor = new Anchor();
            pointAnchor.setStartId(">");
            titleList.add(pointAnchor);
            pointAnchor = new Anchor();
            pointAnchor.setStartId("<");
            titleList.add(pointAnchor);
            coverLine.anchors = titleList;
            cover.addEntry(coverLine);
            pages.add(cover);
        }

        // The first text page is added before the loop, even when its first line already overflows
        // it.
        pages.add(data);

        // This paint is used only to read font metrics; nothing is drawn with it here.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTextSize(state.scaledDensity * titleSize);
        paint.setTypeface(PageTextUtils.getTypeface());

        //Manually calculate the start and end Y of the title
        float titleBeginY = state.scaledDensity * 20.0f + marginY * state.scaledDensity;
        // The title geometry uses the metrics at 1.33 times titleSize, the same size titlePaint
        // wraps the title with.
        paint.setTextSize(1.33f * titleSize * state.scaledDensity);
        Paint.FontMetrics lineMetric = paint.getFontMetrics();
        // Title pitch = title line height + 0.5 * titleSize * 1.33 * scaledDensity. titleEndY = titleBeginY
        // + (titleLines - 1) * pitch + pitch / 2 + fontSize * scaledDensity / 18. Example: 2 lines, pitch
        // 40, fontSize * scaledDensity 36 gives titleBeginY + 40 + 20 + 2. With no title lines the first
        // term is negative.
        float titleEndY = titleBeginY + ((titleLines - 1) * (lineMetric.descent - lineMetric.ascent + 0.5f * titleSize * 1.33f * state.scaledDensity)) +
                ((lineMetric.descent - lineMetric.ascent + 0.5f * titleSize * 1.33f * state.scaledDensity) / 2 +
                (4 * fontSize * state.scaledDensity / 36) / 2);

        // Height the current line took. It becomes the new page's starting bottomY when that line
        // opens a page.
        float markHeight;
        // Starting Y of the first body line, below the title block. Example: titleEndY 200,
        // lineSpacing 0.5, fontSize 18, scaledDensity 3, lineHeight 50, marginY 24 and density 3
        // give 200 + 1 + 54 + 50 - 72 = 233.
        float bottomY = titleEndY + 1 + 2 * lineSpacing * fontSize * state.scaledDensity + fontMetric.descent - fontMetric.ascent - marginY * state.density;
        // the reading position is resolved only once per layout
        boolean positionPending = true;

        // Each pass adds the line's height first and then tests it against pageHeight, so the test
        // sees where the line would end.
        for (int i = 0; i < AllLineNums; ++i) {
            TextLine tl = lineList.get(i);
            String text = tl.getText();
            // Parallel to lineList; a count mismatch would throw here or attach the wrong
            // character indexes to a page.
            TextBlock segment = segments.get(i);
            boolean isNewLine = false;
            // A marker line begins and ends with ζ. It adds no text height, only the reported
            // bitmap height when that is positive.
            if (text.startsWith("ζ") && text.endsWith("ζ")) {
                if (text.length() > 1) {
                    // strip markers
                    String content = text.substring(1, text.length() - 1);
                    // Asks BitmapCache for the scaled height of the content between the markers,
                    // for this book and the current page box. Example: line text ζab.pngζ looks up
                    // ab.png.
                    float markerHeight = BitmapCache.getInstance().getScaledBitmapHeight(state.epubPath, content, pageWidth, pageHeight);
                    // add the marker height if there is any
                    if (markerHeight > 0) {
                        markHeight = markerHeight;
                        bottomY += markHeight;
                    } else {
                        markHeight = 0;
                    }
                } else {
                    markHeight = 0;
                }
            } else if (text.equals(" ")) {
                // A line reading a single space, such as the gap line the wrappers add for each
                // newline once their count passes 3, moves bottomY by paragraphDy.
                bottomY += paragraphDy;
                markHeight = paragraphDy;
                isNewLine = true;
            } else if (!text.startsWith("[chapter_h]")) {
                // Ordinary text lines advance by dy, and so does the two-space line that follows a
                // marker.
                bottomY += dy;
                markHeight = dy;
            } else {
                // Lines starting with [chapter_h] add no height, since the title block is already
                // counted in the initial bottomY.
                markHeight = 0;
            }

            // the line fits on the current page, otherwise start a new page
            if (bottomY < pageHeight) {
                // Entries and marks are added in pairs, so a page's marks stay aligned with its
                // lines.
                data.addEntry(tl);
                data.addMark(segment);
            } else {
                if (isNewLine) {
                    // A gap line that would overflow is dropped and its height is taken back, so a
                    // gap never breaks a page; the next line decides.
                    bottomY -= paragraphDy;
                } else {
                    // The page closes at its last counted index, and the next page starts one past
                    // it. Example: last index 412 gives the next firstCharIndex 413.
                    data.lastCharIndex = findLastValidIndex(data.marks);
                    int markStart = data.lastCharIndex;
                    //new page
                    data = new BookContent();
                    data.names = chapterChunk.keywords;
                    data.firstCharIndex = ++markStart;
                    // The two-space line after a marker is not carried onto the new page, so no
                    // page starts with it; bottomY restarts at 0 instead of that line's height.
                    if (!text.equals("  ")) {
                        // The cast truncates the fraction, so a markHeight of 77.6 restarts the
                        // new page at 77.
                        bottomY = (int) markHeight;
                        data.addEntry(tl);
                        data.addMark(segment);
                    } else {
                        bottomY = 0;
                    }
                    // pages.size() now counts this new page, which the target check below relies
                    // on when this same line is the target.
                    pages.add(data);
                }
            }
            // Last counted index on this line, or 0 when every entry is 0 or -1.
            int cc = lastCharIndex(segment);

            // Runs only for the last line: it closes the final page and decides whether to append
            // a blank page after it.
            if (i == AllLineNums - 1) {
                data.lastCharIndex = findLastValidIndex(data.marks);
                //         剩余长度
                float remainderLength = pageHeight - bottomY;
                // Example: endViewHeight 10 and scaledDensity 3 need 10 + 111 + 20 = 141 px. Less room than
                // that adds a page.
                boolean remainderLengthIsLessThenLikesArea = remainderLength < (state.endViewHeight + state.scaledDensity * 37.0f + 20.0f);

                if (remainderLengthIsLessThenLikesArea) {
                    // Not done for front matter. The added page holds one blank line whose single
                    // character is one past the last index, so firstCharIndex and lastCharIndex both equal
                    // that index.
                    if (!PageTextUtils.isFrontMatter(chapterChunk.chapterId)) {
                        //new page
                        data = new BookContent();
                        data.names = chapterChunk.keywords;
                        //add blank line to pages
                        TextLine line = new TextLine();
                        List<Anchor> list = new ArrayList<Anchor>();
                        Anchor nullAnchor = new Anchor();
                        nullAnchor.setStartId(" ");
                        list.add(nullAnchor);
                        line.anchors = list;
                        data.addEntry(line);
                        TextBlock textBlock = new TextBlock();
                        textBlock.lines = new ArrayList<NoteChar>();
                        data.addMark(textBlock);
                        NoteChar nullChar = new NoteChar();
                        int lastCharNum = 0;
                        // Read before the blank page is added, so it uses the marks of the last
                        // text page. Example: a last index of 412 gives the blank character index
                        // 413.
                        lastCharNum = findLastValidIndex(pages.get(pages.size() - 1).marks) + 1;
                        nullChar.index = lastCharNum;
                        nullChar.character = ' ';
                        textBlock.lines.add(nullChar);
                        data.firstCharIndex = lastCharNum;
                        data.lastCharIndex = lastCharNum;
                        pages.add(data);
                        // Points cc at the blank page's index, so a target past the last text
                        // character resolves to this page.
                        cc = lastCharIndex(textBlock);
                    }
                }
            }

            // targetCharIndex is a character index. The first line whose last index reaches it
            // sets pageInChapter to the current page count, which is 1-based. targetCharIndex is then reset to
            // 0, and positionPending blocks later lines. With currentChapterIndex 0 and nothing
            // counted yet (cc 0), page 1, the cover, is chosen.
            if (cc >= state.targetCharIndex && positionPending) {
                if (state.currentChapterIndex == 0 && cc == 0) {
                    state.setPageInChapter(1);
                    state.setTargetCharIndex(0);
                } else {
                    state.setPageInChapter(pages.size());
                    state.setTargetCharIndex(0);
                }
                positionPending = false;
            }
        }

        // If no line reached targetCharIndex, pageInChapter keeps its earlier value and
        // targetCharIndex is not reset; only a 0 is replaced here.
        if (state.pageInChapter == 0) {
            state.setPageInChapter(1);
        }

        // The end page is added only when currentChapterIndex equals chapterCount - 1. Its firstCharIndex and
        // lastCharIndex are one past the previous page's lastCharIndex, and a targetCharIndex equal to that
        // opens it.
        if (state.chapterCount - 1 == state.currentChapterIndex) {
            // The end page gets one line but no marks and no names.
            BookContent endPage = new BookContent();
            TextLine endLine = new TextLine();
            List<Anchor> list = new ArrayList<Anchor>();
            Anchor nullAnchor = new Anchor();
            nullAnchor.setStartId("末");
            list.add(nullAnchor);
            nullAnchor = new Anchor();
            nullAnchor.setStartId("页");
            list.add(nullAnchor);
            nullAnchor = new Anchor();
            nullAnchor.setStartId(">");
            list.add(nullAnchor);
            nullAnchor = new Anchor();
            nullAnchor.setStartId("<");
            list.add(nullAnchor);
            endLine.anchors = list;
            endPage.addEntry(endLine);

            endPage.firstCharIndex = pages.get(pages.size() - 1).lastCharIndex + 1;
            endPage.lastCharIndex = pages.get(pages.size() - 1).lastCharIndex + 1;
            pages.add(endPage);
            if (state.targetCharIndex == endPage.firstCharIndex) {
                state.setPageInChapter(pages.size());
                state.setTargetCharIndex(0);
            }
        }

        // getPageLines clamps pageInChapter against this count, so it is written after the cover,
        // blank and end pages are in the list.
        state.setChapterPageCount(pages.size());
        return pages;
    }

    /**
     * Clear saved blocks, to be ready to handle new page
     */
    public void clearSegments() {
        segments.clear();
        pendingChars.clear();
    }

    /**
     * Lays out a chapter without ζ markers through wrapLines with segment clearing, using the same
     * stacking as layoutWithTitle with these differences. pageHeight holds back no body line. A
     * line ending exactly at pageHeight still fits. Trailing blank lines are trimmed. A gap line
     * that overflows opens a new page instead of being dropped. The line at index 3 gets its own
     * height rule.
     */
    private ArrayList<BookContent> layoutPlain(NoteItem item) {
        ArrayList<BookContent> ideaList;

        float fontSize = EpubSettings.textSize;
        float titleSize = EpubSettings.titleTextSize;
        float lineSpacing = EpubSettings.lineSpacingRatio;
        float paragraphSpacing = EpubSettings.paragraphSpacingRatio;
        int marginX = EpubSettings.marginLeft;
        int marginY = EpubSettings.statusBarHeight;

        TextPaint normalPaint = new TextPaint();
        normalPaint.setAntiAlias(true);
        normalPaint.setTextSize(fontSize * state.scaledDensity);
        normalPaint.setTypeface(PageTextUtils.getTypeface());

        Paint.FontMetrics fontMetrics = normalPaint.getFontMetrics();

        TextPaint titlePaint = new TextPaint();
        titlePaint.setTextSize(1.33f * titleSize * state.scaledDensity);
        titlePaint.setTypeface(PageTextUtils.getTypeface());

        // Example: viewHeight 2000, marginY 24 and density 3 give 2000 - 144 = 1856.
        float pageHeight = state.viewHeight - 2 * marginY * state.density;
        float pageWidth = state.viewWidth - 2 * marginX * state.density;
        float lineHeight = fontMetrics.descent - fontMetrics.ascent;
        float dy = lineHeight + lineSpacing * fontSize * state.scaledDensity;
        float paragraphDy = (paragraphSpacing - lineSpacing) * fontSize * state.scaledDensity;

        List<Anchor> anchorList = new ArrayList<Anchor>();
        // Number of wrapped title lines, capped at 5. It feeds titleEndY the same way titleLines
        // does in layoutWithTitle.
        int middlesName = 0;
        if (state.currentChapterIndex != -1) {
            addChapterTagMarkup(anchorList);
            if (!TextUtils.isEmpty(state.chapterTitle)) {
                String text = state.chapterTitle;
                state.titleLines = splitTextLines(titlePaint, text, pageWidth - 10 * state.density);
                middlesName = state.titleLines.size();
            }

            if (middlesName > 5) { //limit title shown to 5 lines
                ArrayList<String> transformedList = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    transformedList.add(state.titleLines.get(i));
                }
                state.titleLines = transformedList;
                middlesName = state.titleLines.size();
            }
        }

        // Null positions are accepted here, so such a chunk still gets the header lines and,
        // depending on chapter index, the cover and end pages.
        if (null != item.positions) {
            anchorList.addAll(item.positions);
        }

        // wrap the characters into lines
        List<TextLine> lineList = wrapLines(normalPaint, anchorList, pageWidth, true);

        // drop trailing blank lines
        if (lineList.size() > 1) {
            // trim() removes only characters up to U+0020, so a line of two U+3000 spaces is
            // checked separately. Each removal also drops the matching segment to keep both lists
            // parallel. At least one line is always kept.
            while (lineList.size() > 1 && (lineList.get(lineList.size() - 1).getText().trim().length() == 0 ||
                    lineList.get(lineList.size() - 1).getText().equals("\u3000\u3000"))) {
                lineList.remove(lineList.size() - 1);
                segments.remove(segments.size() - 1);
            }
        }
        // Read after trimming, so the loop and segments both see the shortened length.
        int allLineNums = lineList.size();

        BookContent data = new BookContent();
        ideaList = new ArrayList<BookContent>();

        if (state.currentChapterIndex == 0) {
            //add front cover
            BookContent cover = new BookContent();
            TextLine coverLine = new TextLine();
            List<Anchor> titleList = new ArrayList<Anchor>();
            Anchor pointAnchor = new Anchor();
            pointAnchor.setStartId("首");
            titleList.add(pointAnchor);
            pointAnchor = new Anchor();
            pointAnchor.setStartId("页");
            titleList.add(pointAnchor);
            pointAnchor = new Anchor();
            pointAnchor.setStartId(">");
            titleList.add(pointAnchor);
            pointAnchor = new Anchor();
            pointAnchor.setStartId("<");
            titleList.add(pointAnchor);
            coverLine.anchors = titleList;
            cover.addEntry(coverLine);
            ideaList.add(cover);
        }

        // The first text page starts at character index 1, matching the 1-based running index that
        // wrapLines assigns.
        data.names = item.keywords;
        data.firstCharIndex = 1;
        ideaList.add(data);

        Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);
        p.setDither(true);
        p.setTextSize(state.scaledDensity * titleSize);
        p.setTypeface(PageTextUtils.getTypeface());

        //Manually calculate the start and end Y of the title
        float titleBeginY = state.scaledDensity * 20.0f + marginY * state.scaledDensity;
        p.setTextSize(1.33f * titleSize * state.scaledDensity);
        Paint.FontMetrics lineMetric = p.getFontMetrics();
        float titleEndY = titleBeginY + ((middlesName - 1) * (lineMetric.descent - lineMetric.ascent + 0.5f * titleSize * 1.33f * state.scaledDensity)) +
                ((lineMetric.descent - lineMetric.ascent + 0.5f * titleSize * 1.33f * state.scaledDensity) / 2 +
                (4 * fontSize * state.scaledDensity / 36) / 2);

        // Same starting Y as in layoutWithTitle, built from this method's metrics and title line
        // count.
        float bottomY = titleEndY + 1 + 2 * lineSpacing * fontSize * state.scaledDensity + fontMetrics.descent - fontMetrics.ascent - marginY * state.density;
        // the reading position is resolved only once per layout
        boolean positionPending = true;

        for (int i = 0; i < allLineNums; ++i) {
            TextLine tl = lineList.get(i);
            String text = tl.getText();

            TextBlock segment = segments.get(i);

            float markHeight;
            if (text.equals(" ")) {
                if (i != 3) {
                    bottomY += paragraphDy;
                    markHeight = paragraphDy;
                } else {
                    markHeight = 0;
                }
            } else if (!text.startsWith("[chapter_h]")) {
                if (i == 3) {
                    bottomY += fontMetrics.descent - fontMetrics.ascent;
                } else {
                    bottomY += dy;
                }
                markHeight = dy;
            } else {
                markHeight = 0;
            }

            // the line fits on the current page, otherwise start a new page
            if (bottomY <= pageHeight) {
                // The test above uses <=, so a line ending exactly at pageHeight stays on this
                // page.
                data.addEntry(tl);
                data.addMark(segment);
            } else {
                // Every overflowing line, gap lines included, closes the page here and opens the
                // next one.
                data.lastCharIndex = findLastValidIndex(data.marks);
                int markStart = data.lastCharIndex;
                //new page
                data = new BookContent();
                data.names = item.keywords;
                data.firstCharIndex = ++markStart;
                // Truncated to int. A gap line that opens a page starts bottomY at paragraphDy,
                // which can be negative.
                bottomY = (int) markHeight;
                data.addEntry(tl);
                data.addMark(segment);
                ideaList.add(data);
            }
            int cc = lastCharIndex(segment);
            if (i == allLineNums - 1) {
                data.lastCharIndex = findLastValidIndex(data.marks);
                //         剩余长度
                float remainderLength = pageHeight - bottomY;
                boolean remainderLengthIsLessThenLikesArea = remainderLength < (state.endViewHeight + state.scaledDensity * 37.0f + 20.0f);

                if (remainderLengthIsLessThenLikesArea) {
                    if (!PageTextUtils.isFrontMatter(item.chapterId)) {
                        //new page
                        data = new BookContent();
                        data.names = item.keywords;
                        //add blank line to pages
                        TextLine line = new TextLine();
                        List<Anchor> list = new ArrayList<Anchor>();
                        Anchor nullAnchor = new Anchor();
                        nullAnchor.setStartId(" ");
                        list.add(nullAnchor);
                        line.anchors = list;
                        data.addEntry(line);
                        TextBlock textBlock = new TextBlock();
                        textBlock.lines = new ArrayList<NoteChar>();
                        data.addMark(textBlock);
                        NoteChar nullChar = new NoteChar();
                        int lastCharNum = 0;
                        // Taken from the last text page before the blank page is added, as in
                        // layoutWithTitle.
                        lastCharNum = findLastValidIndex(ideaList.get(ideaList.size() - 1).marks) + 1;
                        nullChar.index = lastCharNum;
                        nullChar.character = ' ';
                        textBlock.lines.add(nullChar);
                        data.firstCharIndex = lastCharNum;
                        data.lastCharIndex = lastCharNum;
                        ideaList.add(data);
                        cc = lastCharIndex(textBlock);
                    }
                }
            }

            // Same one-time target resolution as layoutWithTitle; the page count includes a blank
            // page added just above.
            if (cc >= state.targetCharIndex && positionPending) {
                if (state.currentChapterIndex == 0 && cc == 0) {
                    state.setPageInChapter(1);
                    state.setTargetCharIndex(0);
                } else {
                    state.setPageInChapter(ideaList.size());
                    state.setTargetCharIndex(0);
                }
                positionPending = false;
            }
        }
        if (state.pageInChapter == 0) {
            state.setPageInChapter(1);
        }
        // Built as in layoutWithTitle; this end page also gets no marks and no names.
        if (state.chapterCount - 1 == state.currentChapterIndex) {
            BookContent endPage = new BookContent();
            TextLine endLine = new TextLine();
            List<Anchor> list = new ArrayList<Anchor>();
            Anchor nullAnchor = new Anchor();
            nullAnchor.setStartId("末");
            list.add(nullAnchor);
            nullAnchor = new Anchor();
            nullAnchor.setStartId("页");
            list.add(nullAnchor);
            nullAnchor = new Anchor();
            nullAnchor.setStartId(">");
            list.add(nullAnchor);
            nullAnchor = new Anchor();
            nullAnchor.setStartId("<");
            list.add(nullAnchor);
            endLine.anchors = list;
            endPage.addEntry(endLine);

            endPage.firstCharIndex = ideaList.get(ideaList.size() - 1).lastCharIndex + 1;
            endPage.lastCharIndex = ideaList.get(ideaList.size() - 1).lastCharIndex + 1;
            ideaList.add(endPage);
            if (state.targetCharIndex == endPage.firstCharIndex) {
                state.setPageInChapter(ideaList.size());
                state.setTargetCharIndex(0);
            }
        }
        state.setChapterPageCount(ideaList.size());

        return ideaList;
    }

    /**
     * 在列表开头插入三行 [chapter_h] 标记
     */
    private void addChapterTagMarkup(List<Anchor> anchorList) {
        // Builds 36 anchors, three copies of [chapter_h] each followed by a newline, inserted at
        // positions 0 to 35 so they lead the list ahead of anything already in it. The wrappers
        // count character indexes only for list positions above 37, so these anchors and the first
        // two after them never get an index. Their three newlines bring the wrapper's newline
        // count to 3, so every later newline adds a gap line.
        scratchItem = new Anchor();
        scratchItem.setStartId("[");
        anchorList.add(0, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("c");
        anchorList.add(1, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("h");
        anchorList.add(2, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("a");
        anchorList.add(3, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("p");
        anchorList.add(4, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("t");
        anchorList.add(5, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("e");
        anchorList.add(6, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("r");
        anchorList.add(7, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("_");
        anchorList.add(8, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("h");
        anchorList.add(9, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("]");
        anchorList.add(10, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("\n");
        anchorList.add(11, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("[");
        anchorList.add(12, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("c");
        anchorList.add(13, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("h");
        anchorList.add(14, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("a");
        anchorList.add(15, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("p");
        anchorList.add(16, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("t");
        anchorList.add(17, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("e");
        anchorList.add(18, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("r");
        anchorList.add(19, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("_");
        anchorList.add(20, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("h");
        anchorList.add(21, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("]");
        anchorList.add(22, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("\n");
        anchorList.add(23, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("[");
        anchorList.add(24, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("c");
        anchorList.add(25, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("h");
        anchorList.add(26, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("a");
        anchorList.add(27, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("p");
        anchorList.add(28, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("t");
        anchorList.add(29, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("e");
        anchorList.add(30, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("r");
        anchorList.add(31, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("_");
        anchorList.add(32, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("h");
        anchorList.add(33, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("]");
        anchorList.add(34, scratchItem);

        scratchItem = new Anchor();
        scratchItem.setStartId("\n");
        anchorList.add(35, scratchItem);
    }

    /**
     * Scans the block from its end and returns the first index that is neither 0 nor -1, so
     * uncounted entries at the end of a line are passed over. A -2 marker entry is not skipped and
     * is returned as is. Returns 0 when no entry qualifies.
     */
    private int lastCharIndex(TextBlock textBlock) {
        List<NoteChar> itemList = textBlock.lines;
        int size = itemList.size();
        for (int i = size - 1; i >= 0; --i) {
            int cc = itemList.get(i).index;
            if (cc != 0 && cc != -1) {
                return cc;
            }
        }
        return 0;
    }

    /**
     * Greedy width-based wrap of a plain string, used here for the chapter title. Each CJK
     * character is given the width of one reference glyph measured once; other characters are
     * measured one at a time. Example: width 100 and three CJK characters 40 wide give running
     * widths 40, 80, then 120 > 100. The first two form a line, and the third starts the next one
     * and is flushed as the last character.
     */
    private ArrayList<String> splitTextLines(TextPaint paint, String text, float width) {
        ArrayList<String> lines = new ArrayList<String>();

        // A null title gives an empty list, so the title line count becomes 0.
        if (null == text) {
            return lines;
        }

        // Count the width of the data to calculate when to wrap the line
        float[] charWidth = new float[1];
        float cjcWidth[] = new float[1];

        paint.getTextWidths("正", cjcWidth);

        float totalWidth = 0;
        int line = 0;
        int cr = 0;
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            if (c == '\n') {
                charWidth[0] = 0;
            } else {
                if (PageTextUtils.isCjkChar(c)) {
                    charWidth[0] = cjcWidth[0];
                } else {
                    paint.getTextWidths(String.valueOf(c), charWidth);
                }
            }

            // A newline closes the current piece with one space appended; from the fourth newline
            // on it also adds a line holding a lone space.
            if (c == '\n') {
                ++cr;
                lines.add(text.substring(line, i) + " ");
                if (cr > 3) {
                    lines.add(" ");
                }
                line = i + 1;
                totalWidth = 0;
            } else {
                totalWidth += charWidth[0];
                // The character that overflows is left out of the closed line, and the --i below
                // revisits it with the width reset.
                if (totalWidth > width) {
                    lines.add(text.substring(line, i));
                    line = i;
                    --i;
                    totalWidth = 0;
                } else {
                    float stmp = charWidth[0];
                    // Only the last character flushes the open piece; text that ends in a newline
                    // leaves nothing open.
                    if (i == text.length() - 1) {
                        lines.add(text.substring(line, text.length()));
                    }
                }
            }
        }

        return lines;
    }

    /**
     * Erase pages and title lines from memory
     */
    public void releasePages() {
        // clear() empties the list object itself, so any other reference to it sees it empty too;
        // after this the getters return null until the next paginate.
        if (null != state.chapterPages) {
            state.chapterPages.clear();
            state.chapterPages = null;
        }

        if (null != state.titleLines) {
            state.titleLines.clear();
            state.titleLines = null;
        }
    }

    /**
     * 获取当前页的行
     */
    public synchronized List<TextLine> getPageLines() {
        List<TextLine> pageLines;

        // Returns null, not an empty list, until a layout has stored pages.
        if (null == state.chapterPages) {
            return null;
        }

        // pageInChapter is clamped into 1..chapterPageCount. A pageInChapter past the list gives empty lines, with
        // lineStart and lineEnd set to 0.
        if (state.pageInChapter == 0) {
            state.setPageInChapter(1);
        }

        // chapterPageCount includes the cover, blank and end pages as well as the text pages.
        if (state.pageInChapter > state.chapterPageCount) {
            state.setPageInChapter(state.chapterPageCount);
        }

        if ((state.pageInChapter - 1) < state.chapterPages.size()) {
            BookContent data = state.chapterPages.get(state.pageInChapter - 1);
            pageLines = data.getEntries();
            lineStart = data.firstCharIndex;
            lineEnd = data.lastCharIndex;

        } else {
            pageLines = new ArrayList<TextLine>();
            lineStart = 0;
            lineEnd = 0;
        }

        // Hands lineStart, which is 0 for a page past the list, to the state through
        // setDianzanSize.
        state.setDianzanSize(lineStart);
        return pageLines;
    }

    /**
     * 获取某页内的段落
     */
    public synchronized List<TextBlock> getPageSegments() {
        // Returns the marks of the page at pageInChapter; on text and blank pages they pair one to
        // one with that page's lines.
        List<TextBlock> pageSegments;

        if (null == state.chapterPages) {
            return null;
        }

        // Relies on state.pageInChapter being at least 1. getPageLines clamps it, but this method does
        // not.
        if ((state.pageInChapter - 1) < state.chapterPages.size()) {
            pageSegments = state.chapterPages.get(state.pageInChapter - 1).getMarks();
        } else {
            pageSegments = new ArrayList<TextBlock>();
        }
        return pageSegments;
    }

    /**
     * Returns the names list of the page at pageInChapter. Both layouts set it to the chunk's
     * keywords on text and blank pages; cover and end pages get none here. Like getPageSegments,
     * it does not clamp pageInChapter.
     */
    public synchronized List<String> getPageTitles() {
        List<String> pageTitles;
        if (null == state.chapterPages) {
            return null;
        }

        if ((state.pageInChapter - 1) < state.chapterPages.size()) {
            pageTitles = state.chapterPages.get(state.pageInChapter - 1).names;
        } else {
            pageTitles = new ArrayList<>();
        }

        return pageTitles;
    }

    /**
     * Holds the value from the last getPageLines call, so call that first for the current page.
     */
    public int getLineStart() {
        return lineStart;
    }

    /**
     * Get the last valid character index in the given blocks
     */
    private int findLastValidIndex(List<TextBlock> marks) {
        // Walks the blocks from last to first and each block from its end, and returns the first
        // index that is neither 0 nor -1. Example: a counted character with index 412 followed by
        // a gap block returns 412. Returns 0 for no marks or none counted.
        List<NoteChar> itemList;
        int size = marks.size();
        for (int j = size - 1; j >= 0; j--) {
            itemList = marks.get(j).lines;
            for (int i = itemList.size() - 1; i >= 0; --i) {
                int cc = itemList.get(i).index;
                if (cc != 0 && cc != -1) {
                    return cc;
                }
            }
        }
        return 0;
    }

    /**
     * Wrap lines of text and keep position info
     */
    private ArrayList<TextLine> wrapLines(TextPaint paint, List<Anchor> anchors, float width, boolean clearSegments) {
        // Greedy line wrap over anchors. A line closes on a newline, on overflow or at the last
        // anchor, and every closed line adds one TextBlock to returnTextSegments, so the two lists
        // grow in step. Each accepted character is copied into a new Anchor with its start id,
        // text and any end id, and gets a NoteChar with its width and running index.
        List<TextBlock> returnTextSegments = new ArrayList<>();
        List<NoteChar> cache = new ArrayList<>();

        // When clearSegments is true the old segments and pendingChars are dropped first and
        // replaced at the end. When false they are left alone and the new blocks are discarded.
        if (clearSegments) {
            this.clearSegments();
        }

        ArrayList<TextLine> lineList = new ArrayList<TextLine>();
        // An empty input returns no lines; with clearSegments true, segments was already emptied
        // above.
        if (anchors == null || anchors.size() == 0) {
            return lineList;
        }

        float totalWidth = 0;
        float[] charWidth = new float[1];
        float cjcWidth[] = new float[1];

        // The reference glyph width stands in for every CJK character, so only non-CJK characters
        // are measured one by one.
        paint.getTextWidths("正", cjcWidth);

        int cr = 0;
        List<Anchor> list = new ArrayList<Anchor>();
        int c = anchors.size();
        // Running count of indexed characters. A character at list position above 37 raises it
        // before the width test, and each path that gives that character no index lowers it again.
        int depth = 0;
        for (int i = 0; i < c; ++i) {
            // Only the first character of each start id is used, so a longer start id is cut to
            // one character.
            char ch = anchors.get(i).getStartId().charAt(0);
            if (ch == '\n') {
                charWidth[0] = 0;
            } else {
                if (i > 37) {
                    depth++;
                }
                if (PageTextUtils.isCjkChar(ch)) {
                    charWidth[0] = cjcWidth[0];
                } else {
                    paint.getTextWidths(String.valueOf(ch), charWidth);
                }
            }

            // The newline is not put on the line; it ends the line and goes into the block as a
            // zero-width NoteChar.
            if (ch == '\n') {
                ++cr;
                TextLine text = new TextLine();
                text.anchors = list;
                list = new ArrayList<Anchor>();
                lineList.add(text);
                NoteChar tmpSeg = new NoteChar();
                tmpSeg.width = 0;
                tmpSeg.character = '\n';
                cache.add(tmpSeg);
                TextBlock seg = new TextBlock();
                seg.lines = cache;
                returnTextSegments.add(seg);
                cache = new ArrayList<NoteChar>();

                // cr counts newlines over the whole call. When the three header newlines come
                // first, every body newline takes this branch and adds a gap line holding a single
                // space.
                if (cr > 3) {
                    Anchor pointLineAnchor = new Anchor();
                    pointLineAnchor.setStartId(" ");
                    list.add(pointLineAnchor);

                    TextLine textLine = new TextLine();
                    textLine.anchors = list;
                    list = new ArrayList<Anchor>();
                    lineList.add(textLine);
                    NoteChar noteChar = new NoteChar();
                    noteChar.width = 0;
                    noteChar.character = ' ';
                    cache.add(noteChar);
                    TextBlock segment = new TextBlock();
                    segment.lines = cache;
                    returnTextSegments.add(segment);
                    cache = new ArrayList<NoteChar>();
                }
                totalWidth = 0;
            } else {
                totalWidth += charWidth[0];
                // The check comes after adding the width, so a line closes just before the first
                // character that would cross width.
                if (totalWidth > width) {
                    //一行排满
                    TextLine text = new TextLine();
                    text.anchors = list;
                    list = new ArrayList<Anchor>();
                    lineList.add(text);
                    TextBlock tb = new TextBlock();
                    tb.lines = cache;
                    returnTextSegments.add(tb);
                    cache = new ArrayList<NoteChar>();
                    // Stepping back makes the loop revisit the same anchor on the fresh line, and
                    // depth is lowered because that revisit raises it again.
                    --i;
                    if (i + 1 > 37) {
                        depth--;
                    }
                    totalWidth = 0;//每行累计超过了最大值，就要重新开始累计
                    continue;
                } else {
                    Anchor anchorTmp = new Anchor();
                    anchorTmp.setStartId(String.valueOf(ch));
                    anchorTmp.setText(anchors.get(i).getText());
                    NoteChar noteChar = new NoteChar();
                    // Only a non-empty end id is copied; it also becomes the NoteChar's noteTitle.
                    if (anchors.get(i).getEndId() != null && anchors.get(i).getEndId().length() != 0) {
                        anchorTmp.setEndId(anchors.get(i).getEndId());
                        noteChar.noteTitle = anchorTmp.getEndId();
                    }
                    list.add(anchorTmp);
                    noteChar.width = charWidth[0];
                    noteChar.character = ch;
                    if (depth == 0) {
                        // Anchors at list positions up to 37 leave depth at 0 and get -1.
                        noteChar.index = -1;
                    } else if ((i > 37 && Character.isWhitespace(ch)) && anchors.get(i - 1).getStartId().charAt(0) == '\n') {
                        // A whitespace character right after a newline gets -1, and depth gives
                        // its count back. Example: with depth 10 before a space right after a
                        // newline, the space gets -1 and the next letter gets 11, the index the
                        // space would have had.
                        noteChar.index = -1;
                        depth--;
                    } else if ((i > 37 && Character.isWhitespace(ch)) && (Character.isWhitespace(anchors.get(i - 1).getStartId().charAt(0)) &&
                            anchors.get(i - 2).getStartId().charAt(0) == '\n')) {
                        // A second whitespace character right after the first also stays
                        // uncounted, so up to two leading whitespace characters after a newline
                        // are skipped.
                        noteChar.index = -1;
                        depth--;
                    } else {
                        // Counted characters get a 1-based running index across the whole input,
                        // continuing over wrapped lines.
                        noteChar.index = depth;
                    }

                    cache.add(noteChar);

                    // The last anchor flushes the open line, since no newline or overflow will
                    // close it.
                    if (i == anchors.size() - 1) {
                        TextLine text = new TextLine();
                        text.anchors = list;
                        list = new ArrayList<Anchor>();
                        lineList.add(text);
                        TextBlock tb = new TextBlock();
                        tb.lines = cache;
                        returnTextSegments.add(tb);
                        cache = new ArrayList<NoteChar>();
                    }
                }
            }
        }

        // pendingChars gets the buffer still open after the loop.
        if (clearSegments) {
            this.segments = returnTextSegments;
            this.pendingChars = cache;
        }

        return lineList;
    }

    /**
     * Wrap lines of text and keep position info; text between two 'ζ' markers becomes a line of its own
     */
    private ArrayList<TextLine> wrapLinesWithMarkers(TextPaint paint, List<Anchor> anchors, float width) {
        // Wraps with the same rules as wrapLines, plus ζ markers: text from one ζ to the next
        // becomes part of a line closed at the marker. That line gets a NoteChar of index -2 whose
        // noteId is the enclosed text. This method always replaces segments and pendingChars.
        List<TextBlock> returnTextSegments = new ArrayList<>();
        List<NoteChar> cache = new ArrayList<>();
        String noteIdAll;

        // noteIdAll joins the start ids in order. Its string offsets equal list positions only
        // while every start id is one character, which the marker search below relies on.
        noteIdAll = joinText(anchors);

        // start constructing page
        this.clearSegments();

        float totalWidth = 0;
        float[] charWidth = new float[1];
        float cjcWidth[] = new float[1];

        paint.getTextWidths("正", cjcWidth);

        ArrayList<TextLine> lineList = new ArrayList<TextLine>();
        int cr = 0;
        // Reached after segments was cleared, so an empty input leaves segments empty.
        if (anchors == null || anchors.size() == 0) {
            return lineList;
        }

        List<Anchor> list = new ArrayList<Anchor>();
        int c = anchors.size();
        int depth = 0;
        for (int i = 0; i < c; ++i) {
            char ch = anchors.get(i).getStartId().charAt(0);
            if (ch == '\n') {
                charWidth[0] = 0;
            } else {
                if (i > 37) {
                    depth++;
                }
                if (PageTextUtils.isCjkChar(ch)) {
                    charWidth[0] = cjcWidth[0];
                } else {
                    paint.getTextWidths(String.valueOf(ch), charWidth);
                }
            }

            if (ch == '\n') {
                ++cr;
                TextLine text = new TextLine();
                text.anchors = list;
                list = new ArrayList<Anchor>();
                lineList.add(text);
                NoteChar tmpSeg = new NoteChar();
                tmpSeg.width = 0;
                tmpSeg.character = '\n';
                cache.add(tmpSeg);
                TextBlock seg = new TextBlock();
                seg.lines = cache;
                returnTextSegments.add(seg);
                cache = new ArrayList<NoteChar>();

                if (cr > 3) {
                    Anchor pointLineAnchor = new Anchor();
                    pointLineAnchor.setStartId(" ");
                    list.add(pointLineAnchor);

                    TextLine textLine = new TextLine();
                    textLine.anchors = list;
                    list = new ArrayList<Anchor>();
                    lineList.add(textLine);
                    NoteChar noteChar = new NoteChar();
                    noteChar.width = 0;
                    noteChar.character = ' ';
                    cache.add(noteChar);
                    TextBlock segment = new TextBlock();
                    segment.lines = cache;
                    returnTextSegments.add(segment);
                    cache = new ArrayList<NoteChar>();
                }
                totalWidth = 0;
            } else {
                // is marked paragraph
                if (ch == 'ζ') {
                    int ref = i + 1;
                    // Searches from the character after the opening marker. A result of -1 means
                    // no closing marker, and then the opening marker is skipped without being
                    // placed on any line.
                    int end = noteIdAll.indexOf('ζ', ref);
                    // identify range in text
                    if (end > 0) {
                        end += 1; // to include marker
                        // Example: ζab.pngζ starting at 50 puts the closing marker at 57, so end
                        // is 58, temp holds those 8 characters, noteId is ab.png, and the loop
                        // resumes at 58.
                        String temp = noteIdAll.substring(i, end);

                        // The marker characters are appended to the line already open, and that
                        // line is then closed, so text before the marker on the same line shares
                        // it.
                        for (int i2 = 0; i2 < temp.length(); ++i2) {
                            String s = String.valueOf(temp.charAt(i2));
                            Anchor anchorTmp = new Anchor();
                            anchorTmp.setStartId(s);
                            list.add(anchorTmp);
                        }

                        TextLine anchorLine = new TextLine();
                        anchorLine.anchors = list;
                        list = new ArrayList<Anchor>();
                        lineList.add(anchorLine);

                        // mark with id to be easily identified by page
                        NoteChar noteChar = new NoteChar();
                        // Index -2 tags this block as a marker; lastCharIndex and
                        // findLastValidIndex do not skip it.
                        noteChar.width = 0;
                        noteChar.character = '\n';
                        noteChar.index = -2;
                        // Substring between the two markers, without the markers themselves.
                        noteChar.noteId = noteIdAll.substring(ref, end - 1);
                        cache.add(noteChar);

                        TextBlock tb = new TextBlock();
                        tb.lines = cache;
                        returnTextSegments.add(tb);
                        cache = new ArrayList<NoteChar>();

                        // When more anchors follow, a two-space line comes after the marker;
                        // layoutWithTitle gives it dy and never lets it start a page.
                        if (end != noteIdAll.length()) {
                            Anchor slashAnchor = new Anchor();
                            slashAnchor.setStartId("  ");
                            list.add(slashAnchor);

                            TextLine slashLine = new TextLine();
                            slashLine.anchors = list;
                            list = new ArrayList<Anchor>();
                            lineList.add(slashLine);
                            NoteChar sNoteChar = new NoteChar();
                            sNoteChar.width = 0;
                            sNoteChar.character = ' ';
                            cache.add(sNoteChar);
                            TextBlock segment = new TextBlock();
                            segment.lines = cache;
                            returnTextSegments.add(segment);
                            cache = new ArrayList<NoteChar>();
                        }
                        cache.clear();
                        // The opening marker raised depth at the top of the pass but gets no
                        // index, so the count is given back.
                        if (i > 37) {
                            depth--;
                        }
                        // continue right after the closing marker
                        i = end - 1;
                        totalWidth = 0;
                    }
                    // Found and unmatched markers both skip the width and index handling below.
                    continue;
                }

                totalWidth += charWidth[0];
                if (totalWidth > width) {
                    //一行排满
                    TextLine text = new TextLine();
                    text.anchors = list;
                    list = new ArrayList<Anchor>();
                    lineList.add(text);
                    TextBlock tb = new TextBlock();
                    tb.lines = cache;
                    returnTextSegments.add(tb);
                    cache = new ArrayList<NoteChar>();
                    --i;
                    if (i + 1 > 37) {
                        depth--;
                    }
                    totalWidth = 0; //每行累计超过了最大值，就要重新开始累计
                    continue;
                } else {
                    Anchor anchorTmp = new Anchor();
                    anchorTmp.setStartId(String.valueOf(ch));
                    anchorTmp.setText(anchors.get(i).getText());
                    NoteChar pendingChar = new NoteChar();
                    if (anchors.get(i).getEndId() != null && anchors.get(i).getEndId().length() != 0) {
                        anchorTmp.setEndId(anchors.get(i).getEndId());
                        pendingChar.noteTitle = anchorTmp.getEndId();
                    }
                    list.add(anchorTmp);
                    pendingChar.width = charWidth[0];
                    pendingChar.character = ch;
                    // Index rules match wrapLines: -1 before counting starts and for up to two
                    // whitespace characters after a newline, otherwise the running depth.
                    if (depth == 0) {
                        pendingChar.index = -1;
                    } else if ((i > 37 && Character.isWhitespace(ch)) && anchors.get(i - 1).getStartId().charAt(0) == '\n') {
                        pendingChar.index = -1;
                        depth--;
                    } else if ((i > 37 && Character.isWhitespace(ch)) && (Character.isWhitespace(anchors.get(i - 1).getStartId().charAt(0)) &&
                            anchors.get(i - 2).getStartId().charAt(0) == '\n')) {
                        pendingChar.index = -1;
                        depth--;
                    } else {
                        pendingChar.index = depth;
                    }
                    cache.add(pendingChar);
                    if (i == anchors.size() - 1) {
                        TextLine text = new TextLine();
                        text.anchors = list;
                        list = new ArrayList<Anchor>();
                        lineList.add(text);
                        TextBlock tb = new TextBlock();
                        tb.lines = cache;
                        returnTextSegments.add(tb);
                        cache = new ArrayList<NoteChar>();
                    }
                }
            }
        }

        // Unlike wrapLines, the results here replace segments unconditionally.
        this.segments = returnTextSegments;
        this.pendingChars = cache;
        return lineList;
    }

    /**
     * Concatenates start ids in list order and returns an empty string for null or empty input.
     * Start ids of any length are joined whole, while the wrappers read only their first
     * character.
     */
    public String joinText(List<Anchor> anchors) {
        StringBuilder builder = new StringBuilder();
        if (anchors == null || anchors.size() == 0) {
            return builder.toString();
        }
        for (int i = 0; i < anchors.size(); ++i) {
            builder.append(anchors.get(i).getStartId());
        }
        return builder.toString();
    }
}
