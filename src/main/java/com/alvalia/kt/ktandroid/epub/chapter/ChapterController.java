/*
 * Drives page-by-page and chapter-by-chapter reading of one EPUB book. open checks the local
 * chapter store; if it is empty, a dialog parses the book and calls back onParseSuccess, which
 * runs loadChapters. loadChapters picks the chapter named by the link, parses its HTML with SAX
 * into character positions and image sources, and posts it through ChapterHandler so
 * onChapterReady and updateView run on the handler's thread, paginate it through PageBuilder and
 * push the visible range to the ActNovel context and the listeners. nextPage and prevPage move
 * inside a chapter using the counters in the shared ChapterEndData, and switch chapters through
 * the prefetch and switch methods, which rotate the prev, current and next chapter fields.
 * saveState and restoreState snapshot and roll back that state around a page turn.
 */
package com.alvalia.kt.ktandroid.epub.chapter;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alvalia.kt.ktandroid.aui.ebook.ActNovel;
import com.alvalia.kt.ktandroid.epub.bitmap.PageBuilder;
import com.alvalia.kt.ktandroid.epub.cache.ChapterAllStore;
import com.alvalia.kt.ktandroid.epub.cache.ChapterEndData;
import com.alvalia.kt.ktandroid.epub.cache.LocalChapterStore;
import com.alvalia.kt.ktandroid.epub.cache.NoteStore;
import com.alvalia.kt.ktandroid.epub.cache.PageStore;
import com.alvalia.kt.ktandroid.epub.listener.PaginationListener;
import com.alvalia.kt.ktandroid.epub.view.ChapterEndView;
import com.alvalia.kt.ktandroid.epub.model.Anchor;
import com.alvalia.kt.ktandroid.epub.model.BookContent;
import com.alvalia.kt.ktandroid.epub.model.NoteChar;
import com.alvalia.kt.ktandroid.epub.model.NoteItem;
import com.alvalia.kt.ktandroid.epub.model.TextBlock;
import com.alvalia.kt.ktandroid.epub.parser.HtmlCharParser;
import com.alvalia.kt.ktandroid.epub.parser.NcxSimpleParser;
import com.alvalia.kt.ktandroid.epub.parser.NoteContentParser;
import com.alvalia.kt.ktandroid.epub.task.LoadTask;
import com.alvalia.kt.ktandroid.epub.task.PagingTask;
import com.alvalia.kt.ktandroid.epub.view2.PageView;
import com.alvalia.kt.ktandroid.epub.view2.ParserEpubChapterDialog;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import nl.siegmann.epublib.domain.Resource;
import nl.siegmann.epublib.epub.EpubReader;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ChapterController implements ParserEpubChapterDialog.ParseEpubSuccessListener {
    /**
     * When true, the next switchToPrevChapter lands on page 1 instead of the chapter's last page;
     * that method sets it back to false after every switch.
     */
    public boolean reverseSwitch;
    /**
     * Three-chapter window: nextChapter and prevChapter are filled lazily by the prefetch methods
     * and rotated into currentChapter by the switch methods.
     */
    public NoteItem nextChapter;
    public NoteItem currentChapter;
    public NoteItem prevChapter;
    public String ebookId;
    /**
     * Built in the field initializer, so the Handler binds to the looper of the thread that
     * constructs the controller; loadChapters posts to it.
     */
    protected ChapterHandler handler = new ChapterHandler(this);
    /**
     * Snapshot written by saveState before each page turn and written back by restoreState; list
     * and chapter fields keep references, not copies.
     */
    protected int savedPageInChapter;
    protected int savedCurrentPage;
    protected int savedChapterPageCount;
    protected int savedChapterIndex;
    protected int savedTotal;
    protected String savedChapterTitle;
    protected ArrayList<String> savedTitleLines;
    protected ArrayList<BookContent> savedChapterPages;
    protected NoteItem savedNextChapter;
    protected NoteItem savedCurrentChapter;
    protected NoteItem savedPrevChapter;
    /**
     * Full chapter list from the store, filled by loadChapters or by getChapterAt when it finds
     * the list empty.
     */
    public ArrayList<NoteItem> chapters;
    private EpubReader epubReader;
    private Context context;
    private ParserEpubChapterDialog chapterDialog;
    /**
     * The three SAX handlers are created on first use and reused for every later parse, which is
     * why each parse method calls reset on its handler once the results are read.
     */
    private HtmlCharParser chapterHandler;
    private NoteContentParser notesHandler;
    private NcxSimpleParser metadataHandler;
    private ChapterEndView measureView;
    private LoadTask loadTask;
    private ChapterAllStore chapterSource;
    /**
     * The Message.what code posted by loadChapters; 0 routes to onChapterReady in ChapterHandler.
     */
    private int messageType;
    /**
     * Link of the chapter to open; loadChapters replaces it with the part before any '#'.
     */
    private String anchor;
    private ChapterEndData endData;
    private PageView pageView;
    private List<PaginationListener> pageListeners = new ArrayList<>();
    private PageStore paginator;
    private LocalChapterStore chapterStore;
    private PagingTask paginationTask;
    private List<ContentValues> notes;
    private PageBuilder pageBuilder;
    private String epubPath = "";

    public ChapterController(Context context, String epubPath, ChapterEndData data, PageBuilder pageBuilder) {
        this.context = context;
        this.epubPath = epubPath;
        endData = data;
        this.pageBuilder = pageBuilder;
    }

    /**
     * Must run before the methods that read chapterStore, since it creates it. With stored
     * chapters the chapter load happens synchronously here; otherwise it happens later, when the
     * dialog reports success through onParseSuccess.
     */
    public void open(int type, String ebookId, String link) {
        messageType = type;
        anchor = link;
        this.ebookId = ebookId;

        chapterStore = new LocalChapterStore(context, ebookId);

        if (chapterStore.getChapterCount() <= 0) {
            // The dialog is created once and reused on later opens, with this controller as its
            // success listener.
            if (chapterDialog == null) {
                chapterDialog = new ParserEpubChapterDialog(context, epubPath);
                chapterDialog.setParseEpubSuccessListener(this);
            }
            chapterDialog.loadEpub(ebookId);
        } else {
            onParseSuccess();
        }
    }

    public void setPageView(PageView view) {
        pageView = view;
    }

    public void addPageListener(PaginationListener listener) {
        if (listener != null && !pageListeners.contains(listener)) {
            pageListeners.add(listener);
        }
    }

    /**
     * Throws if called before open, because chapterStore is still null; getChapterPath is the
     * null-checked variant.
     */
    public String getCurrentPath() {
        return chapterStore.getChapterSrc(endData.currentChapterIndex);
    }

    public void removePageListener(PaginationListener listener) {
        if (listener != null && pageListeners.contains(listener)) {
            pageListeners.remove(listener);
        }
    }

    @Override
    public void onParseSuccess() {
        loadChapters();
    }

    /**
     * Returns early if the store still has no chapters, so nothing is posted and onChapterReady
     * never runs.
     */
    public void loadChapters() {
        if (chapterStore.getChapterCount() <= 0) {
            return;
        }
        endData.epubPath = epubPath;

        chapters = chapterStore.getAllChapters();

        NoteItem item;

        if (anchor == null || anchor.equals("")) {
            item = chapters.get(0);
        } else {
            // Example: "text/ch3.xhtml#sec2" becomes "text/ch3.xhtml", which is then looked up by
            // source.
            if (anchor.contains("#")) {
                // drop the fragment part of the link
                String[] sres = anchor.split("#");
                anchor = sres[0];
            }
            item = chapterStore.getChapterBySrc(anchor);
            // An unknown source falls back to the first chapter instead of failing.
            if (item == null) {
                item = chapters.get(0);
            }
        }

        parseChapterText(item);
        // parentId 1 is written to the store through updateReadState; every path that brings a
        // chapter into view does the same.
        item.parentId = 1;
        chapterStore.updateReadState(item);

        // Posting through the handler instead of calling onChapterReady directly defers the view
        // update to the handler's looper.
        handler.obtainMessage(messageType, item).sendToTarget();
    }

    /**
     * Fills chapter.positions and chapter.keywords from the chapter's HTML, located in the EPUB by
     * uniqueId; an empty uniqueId leaves the chapter untouched.
     */
    public void parseChapterText(NoteItem chapter) {
        String href = chapter.uniqueId;

        if (TextUtils.isEmpty(href)) {
            return;
        }

        try {
            try {
                if (epubReader == null) {
                    epubReader = new EpubReader();
                }
                Resource resource = epubReader.readResource(epubPath, href, "UTF-8");
                // The resource is read as UTF-8, but the bytes are decoded here with the platform
                // default charset.
                String content = new String(resource.getData());
                SAXParser saxParser =
                        SAXParserFactory.newInstance()
                                .newSAXParser();
                XMLReader xmlReader = saxParser.getXMLReader();

                if (chapterHandler == null) {
                    chapterHandler = new HtmlCharParser();
                }
                xmlReader.setContentHandler(chapterHandler);
                InputSource is = new InputSource(new StringReader(content));
                xmlReader.parse(is);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        } finally {
        }

        List<Anchor> textLocations = null;
        if (chapterHandler != null && chapterHandler.charList != null) {
            textLocations = chapterHandler.charList;
        }

        // Only a non-empty result overwrites the chapter's fields, so a chapter keeps earlier
        // positions or images when this parse yields none.
        if (textLocations != null && textLocations.size() > 0) {
            chapter.positions = textLocations;
        }

        List<String> imgs = null;
        if (chapterHandler != null && chapterHandler.imageSrcs != null) {
            imgs = chapterHandler.imageSrcs;
        }

        if (imgs != null && imgs.size() > 0) {
            chapter.keywords = imgs;
        }

        if (chapterHandler != null) {
            chapterHandler.reset();
        }
    }

    /**
     * Same read-and-parse pattern as parseChapterText, but with NoteContentParser; extracted notes
     * go into the given list and the collected text becomes chapter.noteText when not empty.
     */
    public void parseChapterNotes(NoteItem chapter, List<ContentValues> content) {
        String href = chapter.uniqueId;

        if (TextUtils.isEmpty(href)) {
            return;
        }

        try {
            try {
                if (epubReader == null) {
                    epubReader = new EpubReader();
                }
                Resource resource = epubReader.readResource(epubPath, href, "UTF-8");
                String html = new String(resource.getData());
                SAXParser parser =
                        SAXParserFactory.newInstance()
                                .newSAXParser();
                XMLReader xmlReader = parser.getXMLReader();

                if (notesHandler == null) {
                    notesHandler = new NoteContentParser(content);
                }

                // The chapter's sortKey is handed to the parser before each parse, so the entries
                // it produces are tied to this chapter.
                notesHandler.setSequence(chapter.sortKey);

                xmlReader.setContentHandler(notesHandler);
                InputSource input = new InputSource(new StringReader(html));
                xmlReader.parse(input);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        } finally {
        }

        String text = null;

        if (notesHandler != null && notesHandler.text != null) {
            text = notesHandler.text.toString();
        }

        if (!TextUtils.isEmpty(text)) {
            chapter.noteText = text;
        }

        if (notesHandler != null) {
            notesHandler.reset();
        }
    }

    /**
     * Parses the notes of every stored chapter in order and returns a fresh list from the store,
     * not the chapters field.
     */
    public ArrayList<NoteItem> loadAllChapters() {
        ArrayList<NoteItem> chapters = chapterStore.getAllChapters();

        NoteStore storeNotes = NoteStore.getInstance(context, ebookId);

        // When the note store already has notes, the list is null, so nothing is saved again;
        // otherwise notes from all chapters are gathered and saved in one call after the loop.
        if (storeNotes.getNoteCount() > 0) {
            notes = null;
        } else {
            notes = new ArrayList<>();
        }

        for (int i = 0; i < chapters.size(); i++) {
            parseChapterNotes(chapters.get(i), notes);
        }

        if (notes != null && notes.size() > 0) {
            storeNotes.saveNotes(notes);
        }

        return chapters;
    }

    /**
     * Runs on the handler thread for what == 0. A null chapter or sortKey of -1 skips the index
     * update but still refreshes the view; otherwise sortKey becomes the current chapter index.
     */
    private void onChapterReady(Message msg) {
        currentChapter = (NoteItem) msg.obj;

        if (currentChapter == null || currentChapter.sortKey == -1) {
        } else {
            currentChapter.parentId = 1;
            endData.setCurrentChapterIndex(currentChapter.sortKey);
        }

        updateView();
    }

    private void onStatusMessage(Message msg) {
    }

    private void onNotesMessage(Message msg) {
    }

    /**
     * Does nothing until loadChapters has filled chapters. Order matters: the chapter is paginated
     * first, so that refreshChapterUi and the page view read segments of the new chapter.
     */
    private void updateView() {
        if (chapters == null) {
            return;
        }

        if (chapters != null && !chapters.isEmpty()) {
            endData.chapterCount = chapters.size();
        }

        // The end-view height is measured only once and cached in endData; 0 means not measured
        // yet.
        if (endData.endViewHeight == 0) {
            endData.endViewHeight = measurePageHeight();
        }

        pageBuilder.paginate(currentChapter);

        refreshChapterUi();

        if (pageView != null) {
            pageView.loadCurrentPageContent();
            pageView.loadNextPageContent();
            pageView.redraw();
        }

        for (PaginationListener listener : pageListeners) {
            listener.getCurrentChapterState(getPageState());
        }

        // When liked is set, background pagination starts, using endData.totalCount read after
        // resetToFirstPage has called setTotalCount.
        if (endData.liked) {
            resetToFirstPage();
            startPagination(endData.totalCount);
        }
    }

    /**
     * Sets the reading chapter to the current one and the total count to the builder's line start.
     */
    private void resetToFirstPage() {
        endData.setReadingChapterIndex(endData.currentChapterIndex);
        endData.setTotalCount(pageBuilder.getLineStart());
    }

    /**
     * Requires the context to be an ActNovel, since it is cast without a check. The first and last
     * readable character indexes of the visible segments are sent with the chapter source and the
     * page text.
     */
    private void refreshChapterUi() {
        List<TextBlock> blocks = pageBuilder.getPageSegments();

        int firstPosition = findFirstPosition(blocks);
        int lastPosition = findLastPosition(blocks);

        String source = chapterStore.getChapterSrc(endData.currentChapterIndex);

        ActNovel reader = (ActNovel) context;

        reader.switchChpter(source, endData.currentChapterIndex, firstPosition, lastPosition);

        String content = buildPageText(blocks);

        reader.switchPage(firstPosition, lastPosition, endData.currentPage, content, false);
    }

    /**
     * Concatenates the characters of every line in the visible segments, skipping entries whose
     * index is 0 or -1, the same entries the position finders ignore.
     */
    private synchronized String buildPageText(List<TextBlock> blocks) {
        StringBuilder builder = new StringBuilder();

        for (int n = 0; n < blocks.size(); n++) {
            List<NoteChar> località = blocks.get(n).lines;
            for (int i = 0; i < località.size(); i++) {
                NoteChar character = località.get(i);

                if (character.index == 0 || character.index == -1) {
                    continue;
                }

                builder.append(character.character);
            }
        }

        return builder.toString();
    }

    /**
     * Returns 1 on the first chapter, 2 on the last and 3 otherwise; a one-chapter book returns 1
     * because the first test wins.
     */
    private int getPageState() {
        if (endData.currentChapterIndex == 0) {
            return 1;
        } else if (endData.currentChapterIndex == endData.chapterCount - 1) {
            return 2;
        }

        return 3;
    }

    /**
     * Re-paginates the current chapter without touching the UI or the listeners; a null chapter is
     * ignored.
     */
    public void syncCurrentChapter() {
        if (currentChapter == null) {
            return;
        }
        pageBuilder.paginate(currentChapter);
    }

    /**
     * A running task is cancelled with interruption first. resetPagination must run before the
     * task is built, because it assigns and clears the paginator the task receives.
     */
    public void startPagination(int readCharIndex) {
        if (paginationTask != null && paginationTask.getStatus() == AsyncTask.Status.RUNNING) {
            paginationTask.cancel(true);
        }
        resetPagination();
        paginationTask = new PagingTask(this, endData, readCharIndex, paginator);
        paginationTask.execute();
    }

    /**
     * Listeners are told pagination is starting, the shared page store for this book is cleared,
     * and the page counters are set to 0.
     */
    public void resetPagination() {
        for (PaginationListener listener : pageListeners) {
            listener.startPagination();
        }

        paginator = PageStore.getInstance(context, ebookId);
        paginator.clearPages();

        endData.setTotalPages(0);
        endData.setCurrentPage(0);
        endData.setStartOffset(0);
    }

    /**
     * Shifts the current page by the start offset, e.g. page 3 with offset 10 becomes 13, then
     * reports the current and total pages. Clearing paginationTask means the next startPagination
     * has nothing to cancel.
     */
    public void finishPagination() {
        endData.setTotalCount(0);
        endData.setReadingChapterIndex(0);
        endData.setCurrentPage(endData.currentPage + endData.startOffset);
        for (PaginationListener listener : pageListeners) {
            listener.allPage(endData.currentPage, endData.totalPages);
        }
        paginationTask = null;
    }

    /**
     * Any earlier measuring view's snapshot is recycled before a new view is inflated and
     * captured; the result is the snapshot's height.
     */
    private float measurePageHeight() {
        if (measureView != null) {
            measureView.recycleSnapshot();
            measureView = null;
        }

        measureView = new ChapterEndView(context);

        measureView.inflateViews();
        measureView.captureSnapshot();

        return measureView.getSnapshot().getHeight();
    }

    /**
     * State is saved first so restoreState can roll the turn back. pageInChapter runs from 1 to
     * chapterPageCount: page 5 of 5 moves to the next chapter, and on the last chapter the call
     * returns false without changing anything.
     */
    public boolean nextPage(Boolean isCacheAll) {
        saveState();

        boolean result = true;

        if (endData.pageInChapter < endData.chapterPageCount) {
            endData.setPageInChapter(endData.pageInChapter + 1);
        } else if (endData.currentChapterIndex >= endData.chapterCount - 1) {
            result = false;
        } else {
            // A failed prefetch returns false and leaves the current chapter in place.
            NoteItem next = prefetchNextChapter();

            if (next == null) {
                result = false;
            }

            if (result) {
                switchToNextChapter(isCacheAll);
            }
        }

        return result;
    }

    /**
     * Returns the cached next chapter if there is one; otherwise loads index + 1, but only when
     * the current chapter is not the last. Whatever is returned is marked with parentId 1 and
     * stored.
     */
    public NoteItem prefetchNextChapter() {
        if (nextChapter == null) {
            if (endData.currentChapterIndex < endData.chapterCount - 1) {
                nextChapter = getChapterAt(endData.currentChapterIndex + 1);
            }
        }

        if (nextChapter != null) {
            nextChapter.parentId = 1;
            chapterStore.updateReadState(nextChapter);
        }

        return nextChapter;
    }

    /**
     * Clamps the offset into the list, e.g. 12 with 10 chapters reads index 9, and parses the
     * chapter's text before returning it. With no chapters in memory it reloads the list and
     * returns null, so that call counts as a failure and a later one can succeed.
     */
    protected NoteItem getChapterAt(int offset) {
        NoteItem next = null;

        if (chapters != null && !chapters.isEmpty()) {
            int searchOffset = offset;

            if (searchOffset < 0) {
                searchOffset = 0;
            } else if (searchOffset >= chapters.size()) {
                searchOffset = chapters.size() - 1;
            }

            NoteItem item = chapters.get(searchOffset);
            parseChapterText(item);
            next = item;
        } else {
            LocalChapterStore store = new LocalChapterStore(context, ebookId);
            chapters = store.getAllChapters();
            return null;
        }

        next.parentId = 1;
        chapterStore.updateReadState(next);

        return next;
    }

    /**
     * Rotates the window forward and clears nextChapter so the following prefetch loads a new one.
     * The index steps by one only when it differs from the new chapter's sortKey, avoiding a
     * double step when it is already in sync.
     */
    protected void switchToNextChapter(boolean isCacheAll) {
        prevChapter = currentChapter;

        currentChapter = nextChapter;
        nextChapter = null;

        if (currentChapter != null && endData.currentChapterIndex != currentChapter.sortKey) {
            endData.setCurrentChapterIndex(endData.currentChapterIndex + 1);
        }

        endData.setDianzanSize(0);

        if (currentChapter != null) {
            currentChapter.parentId = 1;
            pageBuilder.paginate(currentChapter);
        }

        // After a forward chapter switch reading always starts on page 1.
        endData.setPageInChapter(1);

        if (pageView != null) {
            pageView.redraw();
        }

        // With a page view, listeners hear of the switch only when isCacheAll is set; without one
        // they always do.
        if (pageView != null) {
            pageView.turnState = PageView.TurnDirection.k_chapterChange;

            if (isCacheAll) {
                notifyChapterSwitched();
            }
        } else {
            notifyChapterSwitched();
        }
    }

    /**
     * Null-checked form of getCurrentPath: returns null before open instead of throwing.
     */
    public String getChapterPath() {
        String path = null;

        if (chapterStore != null) {
            path = chapterStore.getChapterSrc(endData.currentChapterIndex);
        }

        return path;
    }

    /**
     * Returns the index of the first character, scanning forward, whose index is neither 0 nor -1;
     * 0 means none was found, which is also why the outer loop stops as soon as the result is
     * nonzero.
     */
    private int findFirstPosition(List<TextBlock> list) {
        int position = 0;

        for (int k = 0; k < list.size(); k++) {
            TextBlock block = list.get(k);

            List<NoteChar> locations = block.lines;
            for (int i = 0; i < locations.size(); i++) {
                NoteChar loc = locations.get(i);

                if (loc.index == 0 || loc.index == -1) {
                    continue;
                }

                position = loc.index;
                break;
            }

            if (position != 0) {
                break;
            }
        }

        return position;
    }

    /**
     * Mirror of findFirstPosition, scanning segments and lines from the end; 0 again means no
     * readable character.
     */
    private int findLastPosition(List<TextBlock> list) {
        int position = 0;

        for (int k = list.size() - 1; k >= 0; k--) {
            TextBlock block = list.get(k);

            List<NoteChar> locations = block.lines;

            for (int i = locations.size() - 1; i >= 0; i--) {
                NoteChar loc = locations.get(i);

                if (loc.index == 0 || loc.index == -1) {
                    continue;
                }

                position = loc.index;
                break;
            }

            if (position != 0) {
                break;
            }
        }

        return position;
    }

    /**
     * Rotates the window backward: the old current chapter becomes next and prevChapter is
     * cleared, so the following backward switch loads a new one.
     */
    protected void switchToPrevChapter(boolean evt) {
        nextChapter = currentChapter;

        currentChapter = prevChapter;
        prevChapter = null;

        if (currentChapter != null && endData.currentChapterIndex != currentChapter.sortKey) {
            endData.setCurrentChapterIndex(endData.currentChapterIndex - 1);
        }

        endData.setDianzanSize(0);

        if (currentChapter != null) {
            currentChapter.parentId = 1;
        }

        pageBuilder.paginate(currentChapter);

        // Going back normally lands on the last page of the previous chapter, using the count left
        // by paginate; reverseSwitch overrides this to page 1.
        if (reverseSwitch) {
            endData.setPageInChapter(1);
        } else {
            endData.setPageInChapter(endData.chapterPageCount);
        }

        reverseSwitch = false;

        if (pageView != null) {
            pageView.redraw();
        }

        if (pageView != null) {
            pageView.turnState = PageView.TurnDirection.k_chapterChange;

            if (evt) {
                notifyChapterSwitched();
            }
        } else {
            notifyChapterSwitched();
        }
    }

    /**
     * Sends the current chapter's source, index and first and last readable character indexes to
     * every listener.
     */
    public void notifyChapterSwitched() {
        List<TextBlock> blocks = pageBuilder.getPageSegments();

        int begin = findFirstPosition(blocks);
        int end = findLastPosition(blocks);

        String source = chapterStore.getChapterSrc(endData.currentChapterIndex);

        for (PaginationListener listener : pageListeners) {
            listener.switchChpter(source, endData.currentChapterIndex, begin, end);
        }
    }

    /**
     * Mirrors nextPage: saves state, steps back a page when past page 1, returns false on page 1
     * of the first chapter, and otherwise loads and switches to the previous chapter.
     */
    public boolean prevPage(boolean evt) {
        saveState();

        boolean result = true;

        if (endData.pageInChapter > 1) {
            endData.setPageInChapter(endData.pageInChapter - 1);
        } else if (endData.currentChapterIndex == 0) {
            result = false;
        } else {
            // Clearing prevChapter forces prefetchPrevChapter to load the previous chapter again
            // instead of reusing a cached one.
            prevChapter = null;

            NoteItem prev = prefetchPrevChapter();

            if (prev == null) {
                result = false;
            }

            if (result) {
                switchToPrevChapter(evt);
            }
        }

        return result;
    }

    /**
     * Captures the page counters, titles, page list and chapter window so a turn can be undone by
     * restoreState.
     */
    public void saveState() {
        savedPageInChapter = endData.pageInChapter;
        savedCurrentPage = endData.currentPage;
        savedChapterPageCount = endData.chapterPageCount;
        savedChapterIndex = endData.currentChapterIndex;
        savedTotal = endData.dianzanSize;
        savedChapterTitle = endData.chapterTitle;
        savedTitleLines = endData.titleLines;
        savedNextChapter = nextChapter;
        savedCurrentChapter = currentChapter;
        savedPrevChapter = prevChapter;
        savedChapterPages = endData.chapterPages;
    }

    /**
     * On the first chapter it returns a blank chapter with no positions and empty text and id,
     * instead of null; otherwise it loads index - 1 when nothing is cached. Any result is marked
     * with parentId 1 and stored.
     */
    public NoteItem prefetchPrevChapter() {
        if (endData.currentChapterIndex == 0) {
            prevChapter = new NoteItem();
            prevChapter.positions = null;
            prevChapter.noteText = "";
            prevChapter.chapterId = "";
        } else if (prevChapter == null) {
            if (endData.currentChapterIndex > 0) {
                prevChapter = getChapterAt(endData.currentChapterIndex - 1);
            }
        }

        if (prevChapter != null) {
            prevChapter.parentId = 1;
            chapterStore.updateReadState(prevChapter);
        }

        return prevChapter;
    }

    /**
     * Writes every value captured by saveState back into endData and the chapter window; without
     * an earlier saveState it writes the fields' defaults.
     */
    public void restoreState() {
        endData.setPageInChapter(savedPageInChapter);
        endData.setCurrentPage(savedCurrentPage);
        endData.setChapterPageCount(savedChapterPageCount);
        endData.setCurrentChapterIndex(savedChapterIndex);
        endData.setDianzanSize(savedTotal);
        endData.chapterTitle = savedChapterTitle;
        endData.titleLines = savedTitleLines;
        nextChapter = savedNextChapter;
        currentChapter = savedCurrentChapter;
        prevChapter = savedPrevChapter;
        endData.chapterPages = savedChapterPages;
    }

    /**
     * If the full-chapter store already has entries, listeners are told at once; otherwise a
     * LoadTask is started with this controller.
     */
    public void startFullLoad() {
        if (chapterSource == null) {
            chapterSource = new ChapterAllStore(context, ebookId);
        }

        int all = chapterSource.getChapterAllCount();

        if (all > 0) {
            for (PaginationListener listener : pageListeners) {
                listener.getChapterAll();
            }
        } else {
            loadTask = new LoadTask(this);
            loadTask.execute();
        }
    }

    /**
     * Parses the book's NCX with a reused NcxSimpleParser built for this book; returns true only
     * when reading and parsing finish without an exception.
     */
    public boolean parseBookMetadata() {
        if (metadataHandler == null) {
            metadataHandler = new NcxSimpleParser(context, ebookId);
        }

        boolean result = false;

        try {
            EpubReader reader = new EpubReader();
            Resource resource = reader.readNcx(epubPath, "UTF-8");
            String content = new String(resource.getData());
            SAXParser parser = SAXParserFactory.newInstance().newSAXParser();

            XMLReader xmlReader = parser.getXMLReader();
            xmlReader.setContentHandler(metadataHandler);
            InputSource input = new InputSource(new StringReader(content));
            xmlReader.parse(input);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Must follow startFullLoad, because chapterSource is read without a null check. It only drops
     * the references to the store and task, so the next startFullLoad creates fresh ones; cancel
     * is not called on the task.
     */
    public void cancelFullLoad() {
        int all = chapterSource.getChapterAllCount();

        if (all > 0) {
            for (PaginationListener listener : pageListeners) {
                listener.getChapterAll();
            }
        }

        chapterSource = null;
        loadTask = null;
    }

    /**
     * Holds the controller through a WeakReference, so a pending message does not keep it alive; a
     * message arriving after collection is ignored.
     */
    protected static class ChapterHandler extends Handler {
        private WeakReference<ChapterController> activity;

        ChapterHandler(ChapterController refrence) {
            activity = new WeakReference<>(refrence);
        }

        @Override
        public void handleMessage(Message msg) {
            ChapterController ref = activity.get();

            if (ref == null) {
                return;
            }

            // Code 0 delivers a loaded chapter; codes 1 and 2 go to handlers with empty bodies,
            // and any other code is ignored.
            switch (msg.what) {
                case 0:
                    ref.onChapterReady(msg);
                    break;
                case 1:
                    ref.onStatusMessage(msg);
                    break;
                case 2:
                    ref.onNotesMessage(msg);
                    break;
                default:
                    break;
            }
        }
    }
}
