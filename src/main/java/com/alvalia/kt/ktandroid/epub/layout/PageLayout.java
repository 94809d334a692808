/*
 * Splits a chapter's text into wrapped lines and then into screen pages, adding one ContentValues
 * row per page and updating the page totals held in the ChapterEndData passed to the constructor.
 * initMetrics must run first, because it builds the paints and heights that everything else reads.
 * paginate sends text containing a ζ to splitTextWithMarkers and paginateWithMarkers, and other
 * text to splitText and paginateText. Each splitter fills pageRuns with one TextBlock per line,
 * index-aligned with the returned line list. Every pass keeps its working state in instance
 * fields, and only paginate holds the instance lock.
 */
package com.alvalia.kt.ktandroid.epub.layout;

import android.content.ContentValues;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import com.alvalia.kt.ktandroid.epub.EpubSettings;
import com.alvalia.kt.ktandroid.epub.bitmap.BitmapCache;
import com.alvalia.kt.ktandroid.epub.cache.ChapterEndData;
import com.alvalia.kt.ktandroid.epub.model.BookContent;
import com.alvalia.kt.ktandroid.epub.model.NoteChar;
import com.alvalia.kt.ktandroid.epub.model.TextBlock;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>内容切割与分页
 */
public class PageLayout {

    /**
     * Count of newlines seen by the current split; the first three end the placeholder lines, so a
     * gap line follows only later ones.
     */
    private int paragraphCount;

    /**
     * Width accumulated on the current line by splitTextWithMarkers; splitText uses
     * accumulatedWidth instead.
     */
    private float lineWidth;

    /**
     * Returns the page index that follows this chapter's last page and adds this chapter's page
     * count to settings.totalPages; when last is true it also sets the start offset.
     */
    public synchronized int paginate(String content, boolean last, int subCharIndex, String chapterName, int chapterIndex, List<ContentValues> currentChapterPageCache, String chapterPath, int pageIndex) {

        // One ζ anywhere in the content is enough to pick the image-aware pass, even without a
        // closing one.
        if (content.contains("ζ")) {
            return paginateWithMarkers(content, last, subCharIndex, chapterName, chapterIndex, currentChapterPageCache, chapterPath, pageIndex);
        } else {
            return paginateText(content, last, subCharIndex, chapterName, chapterIndex, currentChapterPageCache, chapterPath, pageIndex);
        }
    }


    private ChapterEndData settings;//缓存的章节信息

    /**
     * Alias of pageRuns after a split, read in step with the lines list; each pass clears it and
     * sets it to null at the end.
     */
    private List<TextBlock> lineRuns;
    /**
     * Per-line character runs from the latest content split; a split empties the old list through
     * clearSegments before replacing it.
     */
    List<TextBlock> pageRuns = new ArrayList<>();
    List<NoteChar> charCells;
    /**
     * Body paint metrics; ascent is negative on Android, so descent − ascent is the font's line
     * height.
     */
    private Paint.FontMetrics fontMetrics;

    public PageLayout(ChapterEndData settings) {
        this.settings = settings;
    }

    private float paragraphSpacingRatio;
    private int fontSize;
    private int baseFontSize;
    private int horizontalMargin;
    private int verticalMargin;
    private float lineHeight;
    private float contentHeight;
    private TextPaint textPaint;
    private float contentWidth;
    private float spaceHeight;
    private ArrayList<String> titleLines = null;
    private int chapterTitleCount;
    private Paint.FontMetrics headerMetrics;
    private Paint headerPaint;
    private float lineSpacingRatio;
    private TextPaint titleTextPaint;

    //得到默认的值
    public void initMetrics() {
        // Read once from the static EpubSettings; later changes there take effect only after
        // another initMetrics call.
        fontSize = EpubSettings.textSize;
        baseFontSize = EpubSettings.titleTextSize;
        lineSpacingRatio = EpubSettings.lineSpacingRatio;
        paragraphSpacingRatio = EpubSettings.paragraphSpacingRatio;
        horizontalMargin = EpubSettings.marginLeft;
        verticalMargin = EpubSettings.statusBarHeight;

        textPaint = new TextPaint();
        // Body size is fontSize scaled by settings.scaledDensity. For example, 16 × 2.0 gives 32.
        textPaint.setTextSize((float) fontSize * settings.scaledDensity);
        textPaint.setTypeface(PageTextUtils.getTypeface());
        fontMetrics = textPaint.getFontMetrics();
        // Usable page height is the view height less the vertical margin on both sides in pixels,
        // for example 1920 − 2 × 3 × 24 = 1776.
        contentHeight = (float) settings.viewHeight - settings.density * (float) verticalMargin * 2.0f;
        // Same for width, for example 1080 − 2 × 3 × 16 = 984.
        contentWidth = (float) settings.viewWidth - settings.density * (float) horizontalMargin * 2.0f;
        // A body line is the font's ascent-to-descent height plus lineSpacingRatio × scaled size. For
        // example, with a height of 38, ratio 0.5 and scaled size 32, that gives 38 + 16 = 54.
        lineHeight = (fontMetrics.descent - fontMetrics.ascent) + lineSpacingRatio * (float) fontSize * settings.scaledDensity;
        // Extra height of a blank paragraph-gap line. It is the difference of the two ratios times
        // the scaled size, so it goes negative when lineSpacingRatio is larger.
        spaceHeight = (paragraphSpacingRatio - lineSpacingRatio) * (float) fontSize * settings.scaledDensity;


        titleTextPaint = new TextPaint();
        // Title text is 1.33 × baseFontSize × scaledDensity. For example, 18 × 1.33 × 2.0 ≈ 47.9.
        titleTextPaint.setTextSize((float) baseFontSize * 1.33f * settings.scaledDensity);
        titleTextPaint.setTypeface(PageTextUtils.getTypeface());

        // headerPaint only supplies headerMetrics, from which lineHeightStart is built.
        headerPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        headerPaint.setTypeface(PageTextUtils.getTypeface());


        headerPaint.setTextSize((float) baseFontSize * 1.33f * settings.scaledDensity);
        // Margin and a fixed 20 are both scaled by scaledDensity; for example 24 and 2 give 48 +
        // 40 = 88.
        firstLineOffsetEnd = (float) verticalMargin * settings.scaledDensity + 20f * settings.scaledDensity;
        headerMetrics = headerPaint.getFontMetrics();


        // Step per title line is the header font height plus half the title size. For example,
        // height 56, baseFontSize 18 and scaledDensity 2 give 56 + 23.9 ≈ 79.9.
        lineHeightStart = (headerMetrics.descent - headerMetrics.ascent) + (float) baseFontSize * 0.5f * 1.33f * settings.scaledDensity;

    }


    /**
     * Places the wrapped lines by adding each line's height to currentY and starting a page when
     * it passes contentHeight. Every closed page adds a row to currentChapterPageCache and
     * increments pageIndex.
     */
    public int paginateText(String content, boolean last, int subCharIndex, String chapterName, int chapterIndex, List<ContentValues> currentChapterPageCache, String chapterPath, int pageIndex) {


        int segmentIndex = 0;
        chapterTitleCount = 0;
        // Titles are measured only when currentChapterIndex is not -1; otherwise chapterTitleCount
        // stays 0 and adds no title lines.
        if (settings.currentChapterIndex != -1) {
            if (!TextUtils.isEmpty(chapterName)) {
                // Wrapped with the title paint to the content width less 10 × density pixels.
                titleLines = wrapText(titleTextPaint, chapterName, contentWidth - settings.density * (float) 10);

                chapterTitleCount = titleLines.size();

            }

            // At most five title lines count; seven wrapped lines, for example, keep the first
            // five.
            if (chapterTitleCount > 5) {
                ArrayList<String> adjust = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    adjust.add(titleLines.get(i));
                }
                titleLines = adjust;
                chapterTitleCount = titleLines.size();
            }


        }
        //前三行为章节标题占位
        markedDownText = "[chapter_h]\n[chapter_h]\n[chapter_h]\n" + content;
        lines = splitText(textPaint, markedDownText, contentWidth, true);
        lineRuns = pageRuns;

        if (lines.size() > 1) {
            // Drops trailing lines that are blank after trim, or exactly two U+3000 spaces, which
            // trim keeps; the matching run goes too, so lines and lineRuns stay aligned.
            while (lines.get(lines.size() - 1).trim().length() == 0 || lines.get(lines.size() - 1).equals("\u3000\u3000")) {
                lines.remove(lines.size() - 1);
                lineRuns.remove(lineRuns.size() - 1);
            }
        }

        lineCount = lines.size();

        currentY = 0f;
        // The first page always starts at character index 1.
        currentSegment = new BookContent();
        currentSegment.firstCharIndex = 1;
        segments = new ArrayList<BookContent>();
        segments.add(currentSegment);


        // First body position sits below the title block. For example, 88, lineHeightStart 80, two
        // title lines, fontSize 16 and scaledDensity 2 give 88 + 80 + 40 + 1.78 ≈ 209.8. With no
        // title the count is 0, so one lineHeightStart is taken off.
        float baseline = firstLineOffsetEnd + lineHeightStart * ((float) chapterTitleCount - 1f) + (lineHeightStart / 2f + (fontSize * 4 * settings.scaledDensity) / (float) 36 / (float) 2);
        float correction = 1.0f;

        segmentStartY = baseline;

        // Adds the correction, two line-spacing gaps and one font height; with ratio 0.5, size 16,
        // scaledDensity 2 and height 38, that gives 209.8 + 1 + 32 + 38 ≈ 280.8.
        currentY = segmentStartY + correction + (lineSpacingRatio * 2 * (float) fontSize * settings.scaledDensity + fontMetrics.descent - fontMetrics.ascent);

        // Subtracts the top margin in pixels, for example 280.8 − 3 × 24 = 208.8.
        currentY = currentY - settings.density * verticalMargin;

        int totalLines = lineCount;

        for (int j = 0; j < totalLines; j++) {

            // Reset on every line, so each page gets the same limit.
            pageHeightTemp = contentHeight;
            // Records what this line added to currentY, so a line that overflows can open the next
            // page with its own height.
            paragraphDrop = 0f;

            currentLine = lines.get(j);
            currentChars = lineRuns.get(j);

            // A " " line is the gap splitText adds after each content paragraph and adds
            // spaceHeight, which can be negative. At index 3 it is an empty first content line and
            // adds nothing.
            if (currentLine.equals(" ")) {

                if (j != 3) {
                    currentY += spaceHeight;
                    paragraphDrop = spaceHeight;

                }
            } else {
                /**
                 * 保持在chapterTitleCount第四行开始写文字内容
                 */
                if (currentLine.startsWith("[chapter_h]")) {

                } else {
                    // The first content line adds only the font height without spacing, though
                    // paragraphDrop still records the full lineHeight.
                    if (j == 3) {
                        currentY += fontMetrics.descent - fontMetrics.ascent;
                    } else {
                        currentY += lineHeight;
                    }
                    paragraphDrop = lineHeight;
                }


            }

            // A line ending exactly at contentHeight still fits here; paginateWithMarkers uses a
            // strict test.
            if (currentY <= pageHeightTemp) {
                currentSegment.addTag(currentLine);
                currentSegment.addMark(currentChars);
            } else {

                // The closing page ends at its last counted character, and the new page starts one
                // after it.
                currentSegment.lastCharIndex = findLastHome(currentSegment.marks);
                nextHome = currentSegment.lastCharIndex + 1;

                currentChapterPageCache.add(buildValues(chapterName, chapterIndex, pageIndex,
                        chapterPath, currentSegment.firstCharIndex));

                pageIndex++;

                currentSegment = new BookContent();
                currentSegment.firstCharIndex = nextHome;

                // The new page starts at the overflowing line's height, truncated, so 54.7 becomes
                // 54; a placeholder line gives 0.
                currentY = (int) paragraphDrop;

                currentSegment.addTag(currentLine);
                currentSegment.addMark(currentChars);
                segments.add(currentSegment);
            }

            /**
             * 最后一行
             */
            if (j == totalLines - 1) {

                currentSegment.lastCharIndex = findLastHome(currentSegment.marks);

                currentChapterPageCache.add(buildValues(chapterName, chapterIndex, pageIndex,
                        chapterPath, currentSegment.firstCharIndex));

                pageIndex++;


                // If too little room is left below the last line, an extra page is added. For
                // example, endViewHeight 30 and scaledDensity 2 give a threshold of 30 + 74 + 20 = 124.
                // Front-matter chapters never get one.
                if (pageHeightTemp - currentY < settings.endViewHeight + settings.scaledDensity * 37.0f + 20.0f && !isFrontMatter(chapterName)) {
                    // The extra page holds one " " line whose single cell takes the index after
                    // the last counted character, used as its first and last index; a chapter
                    // ending at 5210 gets 5211.
                    currentSegment = new BookContent();
                    currentSegment.addTag(" ");
                    endRun = new TextBlock();//在最后一页添加一个空白页
                    endRun.lines = new ArrayList<>();
                    currentSegment.addMark(endRun);
                    emptyCell = new NoteChar();
                    // The last entry of segments is still the final text page, because the extra
                    // page is added only below.
                    emptyCell.index = findLastHome(segments.get(segments.size() - 1).marks) + 1;
                    emptyCell.character = ' ';
                    endRun.lines.add(emptyCell);
                    currentSegment.firstCharIndex = emptyCell.index;
                    currentSegment.lastCharIndex = emptyCell.index;

                    currentChapterPageCache.add(buildValues(chapterName, chapterIndex, pageIndex,
                            chapterPath, currentSegment.firstCharIndex));
                    pageIndex++;
                    segments.add(currentSegment);
                }
            }
        }


        if (last) {
            // subCharIndex is a character index. The start page is the first page whose end index
            // reaches it, counted 1-based after the pages of earlier chapters. For example,
            // totalPages 10 and a match on page index 2 give 13. No match selects this chapter's
            // last page, and 0 selects its first.
            if (subCharIndex != 0) {
                lastHome = 0;
                pageFound = false;
                for (; segmentIndex < segments.size(); segmentIndex++) {
                    BookContent lastBookContents = segments.get(segmentIndex);
                    lastHome = lastBookContents.lastCharIndex;
                    if (subCharIndex <= lastHome) {
                        settings.setStartOffset(settings.totalPages + segmentIndex + 1);
                        pageFound = true;
                        break;
                    }
                }
                if (!pageFound) {
                    settings.setStartOffset(settings.totalPages + segments.size());
                }
            } else {
                settings.setStartOffset(settings.totalPages + 1);
            }
        }
        // Runs after the start offset is set, since that offset is relative to the totalPages
        // before this chapter's pages are added.
        settings.setTotalPages(settings.totalPages += segments.size());
        // lineRuns is the same list as pageRuns, so clearing it also empties pageRuns.
        segments.clear();
        segments = null;
        lineRuns.clear();
        lineRuns = null;
        // pageIndex has grown by this chapter's page count, including any extra end page.
        return pageIndex;
    }

    private ArrayList<BookContent> segments;
    private List<TextBlock> runs;
    private ArrayList<String> lines;
    private String currentLine;
    private int lineCount;
    private TextBlock currentChars;
    /**
     * Running position of the bottom of the last placed line on the current page, in pixels.
     */
    private float currentY;
    private float pageHeightTemp;
    /**
     * Page being filled; firstCharIndex is set when it opens, lastCharIndex when it closes.
     */
    private BookContent currentSegment;
    private List<NoteChar> cells;
    private float firstLineOffsetEnd;
    private float segmentStartY;

    private float lineHeightStart;
    private float paragraphDrop;

    private ContentValues values;
    private TextBlock endRun;
    private NoteChar emptyCell;
    private int nextHome;
    private int lastHome;
    private boolean pageFound;

    /**
     * Same flow as paginateText, except that an image line adds its scaled bitmap height, a gap
     * line that overflows is dropped without a page break, and a two-space line that overflows
     * opens an empty page. Trailing blank lines are not trimmed here.
     */
    public int paginateWithMarkers(String content, boolean last, int subCharIndex, String chapterName, int chapterIndex, List<ContentValues> currentChapterPageCache, String chapterPath, int pageIndex) {


        float fontHeight = (fontMetrics.descent - fontMetrics.ascent);
        // The limit is contentHeight less one font height, for example 1776 − 38 = 1738, and with
        // pageWidth it is the box passed to BitmapCache.
        pageHeight = (float) settings.viewHeight - fontHeight - settings.density * (float) verticalMargin * 2.0f;
        pageWidth = (float) settings.viewWidth - settings.density * (float) horizontalMargin * 2.0f;
        chapterTitleCount = 0;


        if (settings.currentChapterIndex != -1) {
            /**
             * 计算章节标题的占用行数
             */
            if (!TextUtils.isEmpty(chapterName)) {
                titleLines = wrapText(titleTextPaint, chapterName, contentWidth - settings.density * (float) 10);

                chapterTitleCount = titleLines.size();

            }

            if (chapterTitleCount > 5) {
                ArrayList<String> adjust = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    adjust.add(titleLines.get(i));
                }
                titleLines = adjust;
                chapterTitleCount = titleLines.size();
            }
        }
        //前三行为章节标题占位
        markedDownText = "[chapter_h]\n[chapter_h]\n[chapter_h]\n" + content;
        lines = new ArrayList<>();
        lines = splitTextWithMarkers(textPaint, markedDownText, pageWidth);
        lineRuns = pageRuns;

        int totalLines = lines.size();
        currentY = 0f;
        currentSegment = new BookContent();
        currentSegment.firstCharIndex = 1;
        segments = new ArrayList<>();
        segments.add(currentSegment);


        float baseline = firstLineOffsetEnd + lineHeightStart * ((float) chapterTitleCount - 1f) + (lineHeightStart / 2f + (fontSize * 4 * settings.scaledDensity) / (float) 36 / (float) 2);
        float correction = 1.0f;

        segmentStartY = baseline;
        currentY = segmentStartY + correction + (lineSpacingRatio * 2 * (float) fontSize * settings.scaledDensity + fontMetrics.descent - fontMetrics.ascent);
        currentY = currentY - settings.density * verticalMargin;

        for (int j = 0; j < totalLines; j++) {
            paragraphDrop = 0f;
            // Marks a gap line so that an overflow can drop it.
            isNill = false;

            currentLine = lines.get(j);
            currentChars = lineRuns.get(j);

            // A line that starts and ends with ζ is an image whose name is what lies between; a
            // lone "ζ" has length 1 and adds nothing.
            if (currentLine.startsWith("ζ") && currentLine.endsWith("ζ")) {
                if (currentLine.length() > 1) {
                    markDownImgName = currentLine.substring(1, currentLine.length() - 1);

                    // A height of zero or less adds nothing to the page.
                    imageHeight = BitmapCache.getInstance().getScaledBitmapHeight(settings.epubPath, markDownImgName, pageWidth, pageHeight);
                    if (imageHeight > 0) {
                        currentY += imageHeight;
                        paragraphDrop = imageHeight;
                    }
                }
            } else {
                if (currentLine.equals(" ")) {
                    isNill = true;

                    currentY += spaceHeight;
                    paragraphDrop = spaceHeight;

                } else {
                    /**
                     * 保持在chapterTitleCount第四行开始写文字内容
                     */
                    if (currentLine.startsWith("[chapter_h]")) {

                    } else {
                        currentY += lineHeight;
                        paragraphDrop = lineHeight;
                    }

                }
            }


            if (currentY < pageHeight) {
                currentSegment.addTag(currentLine);
                currentSegment.addMark(currentChars);
            } else {
                // Taking back spaceHeight leaves currentY where it was before the gap, so no page
                // is closed and the gap is not placed.
                if (isNill) {
                    currentY -= spaceHeight;
                } else {

                    currentSegment.lastCharIndex = findLastHome(currentSegment.marks);
                    nextHome = currentSegment.lastCharIndex + 1;
                    values = new ContentValues();
                    currentChapterPageCache.add(buildValues(chapterName, chapterIndex, pageIndex,
                            chapterPath, currentSegment.firstCharIndex));

                    pageIndex++;

                    currentSegment = new BookContent();
                    currentSegment.firstCharIndex = nextHome;

                    // A line of two spaces, as splitTextWithMarkers adds after an image, opens the
                    // new page empty at 0 and is not placed; any other line goes at its top with
                    // its own height.
                    if (!currentLine.equals("  ")) {
                        currentY = (int) paragraphDrop;

                        currentSegment.addTag(currentLine);
                        currentSegment.addMark(currentChars);
                    } else {
                        currentY = 0f;
                    }


                    segments.add(currentSegment);

                }

            }

            if (j == totalLines - 1) {

                currentSegment.lastCharIndex = findLastHome(currentSegment.marks);
                currentChapterPageCache.add(buildValues(chapterName, chapterIndex, pageIndex,
                        chapterPath, currentSegment.firstCharIndex));
                pageIndex++;

                // End-of-chapter page test as in paginateText, measured against pageHeight.
                if (pageHeight - currentY < settings.endViewHeight + settings.scaledDensity * 37.0f + 20.0f && !isFrontMatter(chapterName)) {
                    currentSegment = new BookContent();
                    currentSegment.addTag(" ");
                    endRun = new TextBlock();//在最后一页添加一个空白页
                    endRun.lines = new ArrayList<>();
                    currentSegment.addMark(endRun);
                    emptyCell = new NoteChar();
                    emptyCell.index = findLastHome(segments.get(segments.size() - 1).marks) + 1;
                    emptyCell.character = ' ';
                    endRun.lines.add(emptyCell);
                    currentSegment.firstCharIndex = emptyCell.index;
                    currentSegment.lastCharIndex = emptyCell.index;

                    currentChapterPageCache.add(buildValues(chapterName, chapterIndex, pageIndex,
                            chapterPath, currentSegment.firstCharIndex));
                    pageIndex++;
                    segments.add(currentSegment);
                }

            }
        }


        if (last) {
            // Start-offset search matches paginateText.
            if (subCharIndex != 0) {
                boolean foundControlLine = false;
                lastHome = 0;
                for (int i = 0; i < segments.size(); i++) {
                    BookContent lastBookContents = segments.get(i);
                    lastHome = lastBookContents.lastCharIndex;
                    if (subCharIndex <= lastHome) {
                        settings.setStartOffset(settings.totalPages + i + 1);
                        foundControlLine = true;
                        break;
                    }
                }
                if (!foundControlLine) {
                    settings.setStartOffset(settings.totalPages + segments.size());
                }
            } else {
                settings.setStartOffset(settings.totalPages + 1);
            }
        }
        settings.setTotalPages(settings.totalPages += segments.size());

        segments.clear();
        segments = null;

        lineRuns.clear();
        lineRuns = null;
        return pageIndex;
    }

    /**
     * One-element arrays because TextPaint.getTextWidths writes into an array; spaceCharWidth
     * holds the width of 正, used for every CJK character.
     */
    private float charWidth[], spaceCharWidth[];
    private String markedDownText;
    private float pageWidth;
    private float pageHeight;
    private float imageHeight;
    private String markDownImgName;
    private ArrayList<String> wrappedLines;
    private boolean isNill;

    /**
     * Walks the runs and their cells from the end and returns the first index that is neither 0
     * nor -1, the last counted character on the page; returns 0 when there is none.
     */
    private int findLastHome(List<TextBlock> currentBlock) {
        for (int i = currentBlock.size() - 1; i >= 0; i--) {
            charCells = currentBlock.get(i).lines;
            for (int j = charCells.size() - 1; j >= 0; j--) {
                int home = charCells.get(j).index;
                if (home != 0 && home != -1) {
                    return home;
                }
            }
        }
        return 0;
    }

    private char currentChar;
    /**
     * Running character index given to cells; it grows by one per character past position 37 and
     * steps back wherever a character gets no index or is measured again.
     */
    private int indentDepth;
    private float accumulatedWidth;
    private int lineStart;
    NoteChar tempCell;
    TextBlock tempRun;

    /**
     * 按宽度把文本切分成行，并记录每行的字符信息
     *
     * @param isContent 为 true 时先清空并在结束后保存到 pageRuns
     */
    public ArrayList<String> splitText(TextPaint textPaint, String content, float maxWidth, boolean isContent) {
        runs = new ArrayList<>();
        cells = new ArrayList<>();

        if (isContent) {
            clearSegments();
        }
        wrappedLines = new ArrayList<>();
        // Null content returns an empty list; with isContent, pageRuns has then been emptied but
        // not replaced.
        if (content == null) return wrappedLines;

        charWidth = new float[1];
        spaceCharWidth = new float[1];
        // Every CJK character takes this one measured width, so only other characters are measured
        // one by one.
        textPaint.getTextWidths("正", spaceCharWidth);
        accumulatedWidth = 0;
        indentDepth = 0;
        lineStart = 0;
        paragraphCount = 0;

        for (int i = 0; i < content.length(); i++) {
            currentChar = content.charAt(i);
            if (currentChar == '\n') {
                charWidth[0] = 0;
            } else {

                // Only characters past position 37 advance indentDepth; earlier ones keep it at 0
                // and so get index -1 below.
                if (i > 37) {
                    ++indentDepth;
                }
                if (isChineseChar(currentChar)) {
                    charWidth[0] = spaceCharWidth[0];
                } else {
                    textPaint.getTextWidths(String.valueOf(currentChar), charWidth);
                }
            }


            if (currentChar == '\n') {
                ++paragraphCount;
                // The trailing space turns an empty paragraph into " ", the same text as a gap
                // line.
                wrappedLines.add(content.substring(lineStart, i) + " ");

                tempCell = new NoteChar();
                tempCell.width = 0;
                tempCell.character = '\n';
                cells.add(tempCell);
                tempRun = new TextBlock();
                tempRun.lines = cells;
                runs.add(tempRun);
                cells = new ArrayList<>();
                // After the third newline, which ends the placeholders, each newline also adds a "
                // " gap line with a one-cell run.
                if (paragraphCount > 3) {
                    wrappedLines.add(" ");
                    tempCell = new NoteChar();
                    tempCell.width = 0;
                    tempCell.character = ' ';
                    cells.add(tempCell);
                    tempRun = new TextBlock();
                    tempRun.lines = cells;
                    runs.add(tempRun);
                    cells = new ArrayList<>();
                }
                lineStart = i + 1;
                accumulatedWidth = 0;
            } else {
                accumulatedWidth += charWidth[0];

                // The line closes before the overflowing character; i-- measures it again as the
                // first character of the next line, and indentDepth-- cancels its second
                // increment. For example, with maxWidth 984 and CJK width 32, the 31st character
                // gives 992, so 30 fit.
                if (accumulatedWidth > maxWidth) {
                    wrappedLines.add(content.substring(lineStart, i));
                    tempRun = new TextBlock();
                    tempRun.lines = cells;
                    runs.add(tempRun);
                    cells = new ArrayList<>();
                    lineStart = i;
                    i--;
                    indentDepth--;
                    accumulatedWidth = 0;

                } else {
                    tempCell = new NoteChar();
                    tempCell.width = charWidth[0];
                    tempCell.character = currentChar;

                    // Uncounted characters, and up to two whitespace characters right after a
                    // newline, get -1, and the whitespace gives its count back. In "\n  A", both
                    // spaces get -1 and A takes the index the first space would have had.
                    if (indentDepth == 0) {
                        tempCell.index = -1;
                    } else if ((i > 37 && Character.isWhitespace(currentChar)) && (content.charAt(i - 1) == '\n')) {
                        tempCell.index = -1;
                        indentDepth--;
                    } else if ((i > 37 && Character.isWhitespace(currentChar)) && Character.isWhitespace(content.charAt(i - 1)) && content.charAt(i - 2) == '\n') {
                        tempCell.index = -1;
                        indentDepth--;
                    } else {
                        tempCell.index = indentDepth;
                    }

                    cells.add(tempCell);

                    //内容的最后一个字符
                    if (i == content.length() - 1) {
                        int endIndex = content.length();
                        wrappedLines.add(content.substring(lineStart, endIndex));
                        tempRun = new TextBlock();
                        tempRun.lines = cells;
                        runs.add(tempRun);
                        cells = new ArrayList<>();
                    }
                }
            }

        }

        // Only content splits replace pageRuns.
        if (isContent) {
            pageRuns = runs;
        }
        return wrappedLines;
    }

    /**
     * 按宽度把文本切分成行，ζ 包围的图片标记单独成行，结果同时保存到 pageRuns
     */
    public ArrayList<String> splitTextWithMarkers(TextPaint textPaint, String content, float maxWidth) {

        runs = new ArrayList<>();
        cells = new ArrayList<>();

        clearSegments();
        wrappedLines = new ArrayList<>();
        lineWidth = 0;
        lineStart = 0;
        charWidth = new float[1];
        spaceCharWidth = new float[1];
        textPaint.getTextWidths("正", spaceCharWidth);

        // Null content returns an empty list, with pageRuns already emptied.
        if (content == null) return wrappedLines;

        paragraphCount = 0;
        indentDepth = 0;

        for (int i = 0; i < content.length(); i++) {
            currentChar = content.charAt(i);
            if (currentChar == '\n') {
                charWidth[0] = 0;
            } else {

                if (i > 37) {
                    ++indentDepth;
                }
                if (PageTextUtils.isCjkChar(currentChar)) {
                    charWidth[0] = spaceCharWidth[0];
                } else {
                    textPaint.getTextWidths(String.valueOf(currentChar), charWidth);
                }
            }

            if (currentChar == '\n') {
                ++paragraphCount;
                wrappedLines.add(content.substring(lineStart, i) + " ");
                tempCell = new NoteChar();
                tempCell.width = 0;
                tempCell.character = '\n';
                cells.add(tempCell);
                tempRun = new TextBlock();
                tempRun.lines = cells;
                runs.add(tempRun);
                cells = new ArrayList<>();
                if (paragraphCount > 3) {
                    wrappedLines.add(" ");
                    tempCell = new NoteChar();
                    tempCell.width = 0;
                    tempCell.character = ' ';
                    cells.add(tempCell);
                    tempRun = new TextBlock();
                    tempRun.lines = cells;
                    runs.add(tempRun);
                    cells = new ArrayList<>();
                }
                lineStart = i + 1;
                lineWidth = 0;
            } else if (currentChar == 'ζ') {
                //图片标记到下一个 ζ 为止，整体作为一行
                int markerEnd = content.indexOf('ζ', i + 1);
                // With no closing ζ, the character is neither measured nor given a cell, though it
                // stays in the line text.
                if (markerEnd > 0) {
                    int nextStart = markerEnd + 1;
                    // The line keeps both ζ characters, for example "ζa.pngζ".
                    wrappedLines.add(content.substring(i, nextStart));
                    tempCell = new NoteChar();
                    tempCell.width = 0;
                    tempCell.character = '\n';
                    cells.add(tempCell);
                    tempRun = new TextBlock();
                    tempRun.lines = cells;
                    runs.add(tempRun);
                    cells = new ArrayList<>();
                    if (nextStart != content.length()) {
                        wrappedLines.add("  ");
                        tempCell = new NoteChar();
                        tempCell.width = 0;
                        tempCell.character = ' ';
                        cells.add(tempCell);
                        tempRun = new TextBlock();
                        tempRun.lines = cells;
                        runs.add(tempRun);
                        cells = new ArrayList<>();
                    }
                    cells.clear();
                    lineStart = nextStart;
                    lineWidth = 0;
                    // Gives back the count taken by the opening ζ, so the marker uses no index.
                    indentDepth--;
                    // The loop resumes just after the closing ζ.
                    i = markerEnd;
                }
            } else {
                lineWidth += charWidth[0];

                if (lineWidth > maxWidth) {

                    wrappedLines.add(content.substring(lineStart, i));
                    tempRun = new TextBlock();
                    tempRun.lines = cells;
                    runs.add(tempRun);
                    cells = new ArrayList<>();

                    lineStart = i;
                    indentDepth--;
                    i--;
                    lineWidth = 0;

                } else {

                    tempCell = new NoteChar();
                    tempCell.width = charWidth[0];
                    tempCell.character = currentChar;

                    if (indentDepth == 0) {
                        tempCell.index = -1;
                    } else if ((i > 37 && Character.isWhitespace(currentChar)) && (content.charAt(i - 1) == '\n')) {
                        tempCell.index = -1;
                        indentDepth--;
                    } else if ((i > 37 && Character.isWhitespace(currentChar)) && Character.isWhitespace(content.charAt(i - 1)) && content.charAt(i - 2) == '\n') {
                        tempCell.index = -1;
                        indentDepth--;
                    } else {
                        tempCell.index = indentDepth;
                    }

                    cells.add(tempCell);

                    //内容的最后一个字符
                    if (i == content.length() - 1 || currentChar == '\n') {
                        int endIndex = content.length();
                        wrappedLines.add(content.substring(lineStart, endIndex));
                        tempRun = new TextBlock();
                        tempRun.lines = cells;
                        runs.add(tempRun);
                        cells = new ArrayList<>();
                    }
                }
            }
        }
        pageRuns = runs;
        return wrappedLines;

    }

    /**
     * Empties the current pageRuns list in place, the same list object a previous pass held as
     * lineRuns.
     */
    public void clearSegments() {
        pageRuns.clear();
    }

    /**
     * Same wrapping rules as splitText but without cells or runs; it works on locals, so the split
     * fields stay untouched while titles are measured.
     */
    private ArrayList<String> wrapText(TextPaint textPaint, String content, float maxWidth) {
        ArrayList<String> wrappedLines = new ArrayList<String>();
        if (content == null) return wrappedLines;

        int paragraphCount;
        float charWidth[] = new float[1], lineWidth;
        float spaceCharWidth[] = new float[1];
        textPaint.getTextWidths("正", spaceCharWidth);

        paragraphCount = 0;
        int start = 0;
        lineWidth = 0;

        for (int i = 0; i < content.length(); i++) {
            char curChar = content.charAt(i);

            if (curChar == '\n') {
                charWidth[0] = 0;
            } else {
                if (PageTextUtils.isCjkChar(curChar)) {
                    charWidth[0] = spaceCharWidth[0];
                } else {
                    textPaint.getTextWidths(String.valueOf(curChar), charWidth);
                }
            }

            if (curChar == '\n') {
                ++paragraphCount;
                wrappedLines.add(content.substring(start, i) + " ");
                if (paragraphCount > 3) {
                    wrappedLines.add(" ");
                }
                start = i + 1;
                lineWidth = 0;
            } else {
                lineWidth += charWidth[0];

                if (lineWidth > maxWidth) {
                    wrappedLines.add(content.substring(start, i));
                    lineWidth = 0;
                    start = i;
                    i--;
                } else {
                    float width = charWidth[0];
                    if (i == content.length() - 1) {
                        int endIndex = content.length();
                        wrappedLines.add(content.substring(start, endIndex));
                    }
                }
            }
        }

        return wrappedLines;
    }

    /**
     * Exact, case-sensitive match against a fixed list of five titles, which is rebuilt on every
     * call.
     */
    public boolean isFrontMatter(String title) {
        List<String> fmTitles = new ArrayList<String>() {
            {
                add("封面页");
                add("封面");
                add("书名页");
                add("版权页");
                add("版权信息");
            }
        };
        for (String t : fmTitles) {
            if (title.equals(t)) return true;
        }
        return false;
    }


    /**
     * One row per page: page_size holds the page's own index and chapter_home_size its first
     * character index; the values field is replaced each time.
     */
    private ContentValues buildValues(String chapterName, int chapterIndex, int pageIndex, String chapterPath, int pageEnd) {
        values = new ContentValues();
        values.put("chapter_name", chapterName);
        values.put("sequence", Integer.valueOf(chapterIndex));
        values.put("page_size", Integer.valueOf(pageIndex));
        values.put("src", chapterPath);
        values.put("chapter_home_size", Integer.valueOf(pageEnd));
        return values;
    }

    /**
     * Tests the range U+4E00 to U+9FA5 of the CJK Unified Ideographs block; the widths of other
     * characters are measured one by one.
     */
    public boolean isChineseChar(char c) {
        return (c >= 0x4E00 && c <= 0x9FA5);// 根据字节码判断
    }
}
