/*
 * Connects the e-book reading screen to its network requests, local caches and downloader. Most
 * public methods build a request from their arguments or from the shared EbookState and hand it to
 * the EbookRequests made in the constructor. They then relay start, completion, failure and cancel
 * to the TaskCallback under a fixed tag string, so the view must switch on those tags. The other
 * methods turn a SafeEBookDetail into catalogue, like and bookshelf models, filter ideas by
 * chapter and store like counts in a per-book LocalIdeaDb. They also download and unpack the book,
 * driving the ActNovel's loading, error and content views as they go.
 */
package com.alvalia.kt.ktandroid.aui.ebook.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.aui.bookshelf.BookShelfItem;
import com.alvalia.kt.ktandroid.aui.ebook.ActNovel;
import com.alvalia.kt.ktandroid.aui.ebook.EbookState;
import com.alvalia.kt.ktandroid.aui.ebook.api.EbookRequests;
import com.alvalia.kt.ktandroid.aui.ebook.idea.IdeaItem;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.epub.act.EbookProgressModel;
import com.alvalia.kt.ktandroid.epub.cache.ChapterAllStore;
import com.alvalia.kt.ktandroid.epub.cache.LocalIdeaDb;
import com.alvalia.kt.ktandroid.epub.model.ReadConfig;
import com.alvalia.kt.ktandroid.helper.NetworkHelper;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.unzip.MediaFileRenamer;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;
import com.alvalia.kt.ktandroid.model.ebook.EbookLikeModel;
import com.alvalia.kt.ktandroid.model.ebook.catalog.EBookCatalogInfo;
import com.alvalia.kt.ktandroid.model.ebook.catalog.EbookDetailInfo;
import com.alvalia.kt.ktandroid.service.downloader.DownloadManager;
import com.alvalia.kt.ktandroid.service.downloader.listener.DownloadListener;
import com.alvalia.kt.ktandroid.service.downloader.event.DownloadError;
import com.alvalia.kt.ktandroid.service.downloader.event.DownloadTask;
import com.alvalia.kt.ktandroid.task.ebook.addidea.EBookAddNewIdeaResult;
import com.alvalia.kt.ktandroid.task.ebook.chapterthought.ChapterThoughtListResult;
import com.alvalia.kt.ktandroid.task.ebook.detail.EBookDetailResult;
import com.alvalia.kt.ktandroid.task.ebook.detail.SafeEBookDetail;
import com.alvalia.kt.ktandroid.task.ebook.ideaornoticelist.EbookIdOrNoticeListResult;
import com.alvalia.kt.ktandroid.task.ebook.like.EbookLikeResult;
import com.alvalia.kt.ktandroid.task.ebook.removeidea.EbookRemoveIdeaResult;
import com.alvalia.kt.util.util.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state of its own beyond the three references set in the constructor. Reading position
 * and report timing live in the EbookState passed in by the caller, which reportReadProgress also
 * updates.
 */
public class EbookPresenter {

    /**
     * Receives every relayed callback. The first argument is a tag naming the operation, and it is
     * not always the method name: loadDetail reports as "getDataAndShow".
     */
    private TaskCallback view;
    /**
     * Created once per presenter and shared by all the request methods.
     */
    private EbookRequests model;
    /**
     * Drives the loading, error and content views during a download. Its safeEBookDetail supplies
     * the urlCompress and code that resolveEbookPath needs.
     */
    private ActNovel novelActivity;

    public EbookPresenter(TaskCallback view, ActNovel context) {
        this.view = view;
        model = new EbookRequests();
        novelActivity = context;
    }

    /**
     * The map is passed to the request unchanged, and results reach the view tagged
     * "getDataAndShow". As in the other relays here, onTaskComplete passes on only the result, not
     * its Exception argument.
     */
    public void loadDetail(Context context, Map<String, String> map) {
        model.getEBookDetail(context, map, new TaskListener3<EBookDetailResult>() {
            @Override
            public void onTaskStart(TaskListener<EBookDetailResult> task) {
                view.onTaskStart("getDataAndShow");
            }

            @Override
            public void onTaskComplete(TaskListener<EBookDetailResult> task, EBookDetailResult result, Exception e) {
                view.onTaskComplete("getDataAndShow", result);
            }

            @Override
            public void onTaskFailure(String errorMsg) {
                view.onTaskFailure("getDataAndShow", errorMsg);
            }

            @Override
            public void onCancel() {
                view.onCancel("getDataAndShow");
            }
        });
    }

    /**
     * Relays all four callbacks under "updateLastReadTime". The product id and type go to the
     * request as given.
     */
    public void updateLastReadTime(Context context, String productId, String type) {
        model.updateLastReadTime(context, productId, type, new TaskListener3<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener<HttpResult> task) {
                view.onTaskStart("updateLastReadTime");
            }

            @Override
            public void onTaskComplete(TaskListener<HttpResult> task, HttpResult result, Exception e) {
                view.onTaskComplete("updateLastReadTime", result);
            }

            @Override
            public void onTaskFailure(String errorMsg) {
                view.onTaskFailure("updateLastReadTime", errorMsg);
            }

            @Override
            public void onCancel() {
                view.onCancel("updateLastReadTime");
            }
        });
    }

    /**
     * Calls addBookRack and relays all four callbacks under "requestAddToShelf".
     */
    public void requestAddToShelf(Context context, String productId, String type) {
        model.addBookRack(context, productId, type, new TaskListener3<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener<HttpResult> task) {
                view.onTaskStart("requestAddToShelf");
            }

            @Override
            public void onTaskComplete(TaskListener<HttpResult> task, HttpResult result, Exception e) {
                view.onTaskComplete("requestAddToShelf", result);
            }

            @Override
            public void onTaskFailure(String errorMsg) {
                view.onTaskFailure("requestAddToShelf", errorMsg);
            }

            @Override
            public void onCancel() {
                view.onCancel("requestAddToShelf");
            }
        });
    }

    /**
     * Only completion reaches the view, tagged "submitChapterLike". Start, failure and cancel are
     * ignored, so a failed or cancelled like produces no view callback.
     */
    public void submitChapterLike(Context context, String bookId, String chapterId, int dianzanType) {
        model.likeEbook(context, bookId, chapterId, dianzanType, new TaskListener3<EbookLikeResult>() {
            @Override
            public void onTaskStart(TaskListener<EbookLikeResult> task) {

            }

            @Override
            public void onTaskComplete(TaskListener<EbookLikeResult> task, EbookLikeResult result, Exception e) {
                view.onTaskComplete("submitChapterLike", result);
            }

            @Override
            public void onTaskFailure(String errorMsg) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Removes the idea by id through removeIdea and relays under "deleteBookmark".
     */
    public void deleteBookmark(Context context, String ideaId) {
        model.removeIdea(context, ideaId, new TaskListener3<EbookRemoveIdeaResult>() {
            @Override
            public void onTaskStart(TaskListener<EbookRemoveIdeaResult> task) {
                view.onTaskStart("deleteBookmark");
            }

            @Override
            public void onTaskComplete(TaskListener<EbookRemoveIdeaResult> task, EbookRemoveIdeaResult result, Exception e) {
                view.onTaskComplete("deleteBookmark", result);
            }

            @Override
            public void onTaskFailure(String errorMsg) {
                view.onTaskFailure("deleteBookmark", errorMsg);
            }

            @Override
            public void onCancel() {
                view.onCancel("deleteBookmark");
            }
        });
    }

    /**
     * Reports under "getMyBookmarkList", a tag that differs from the method name.
     */
    public void loadBookmarkList(Context context, EbookState ebookState) {
        Map<String, Object> map = new HashMap<>();
        // The state's ebookId is sent as the ebookId here and in every other request that needs a
        // book id.
        map.put("ebookId", ebookState.ebookId);
        // Uses the same annType value, "3", that addBookmark sends when it creates a bookmark.
        map.put("annType", "3");
        model.listIdeasOrNotices(context, map, new TaskListener3<EbookIdOrNoticeListResult>() {
            @Override
            public void onTaskStart(TaskListener<EbookIdOrNoticeListResult> task) {
                view.onTaskStart("getMyBookmarkList");
            }

            @Override
            public void onTaskComplete(TaskListener<EbookIdOrNoticeListResult> task, EbookIdOrNoticeListResult result, Exception e) {
                view.onTaskComplete("getMyBookmarkList", result);
            }

            @Override
            public void onTaskFailure(String errorMsg) {
                view.onTaskFailure("getMyBookmarkList", errorMsg);
            }

            @Override
            public void onCancel() {
                view.onCancel("getMyBookmarkList");
            }
        });
    }

    /**
     * Builds a one-page range from the state and relays under "addBookMark" with a capital M,
     * which the view must match exactly.
     */
    public void addBookmark(Context context, EbookState ebookState) {
        Map<String, String> obj = new HashMap<>();
        obj.put("ebookId", ebookState.ebookId);
        // Start and end chapter are both the current chapter. The start position is pageStartPosition
        // and the end position is pageEndPosition.
        obj.put("startChapter", ebookState.epubHref + "");
        // Appending "" turns each value into its string form, so a null epubHref would be sent as
        // the text "null".
        obj.put("startChapterPos", ebookState.pageStartPosition + "");
        obj.put("endChapter", ebookState.epubHref + "");
        obj.put("endChapterPos", ebookState.pageEndPosition + "");
        obj.put("annType", "3");
        // refContent carries the chapter title, not any selected text.
        obj.put("refContent", ebookState.chapterTitle);
        model.addNewIdea(context, obj, new TaskListener3<EBookAddNewIdeaResult>() {
            @Override
            public void onTaskStart(TaskListener<EBookAddNewIdeaResult> task) {
                view.onTaskStart("addBookMark");
            }

            @Override
            public void onTaskComplete(TaskListener<EBookAddNewIdeaResult> task, EBookAddNewIdeaResult result, Exception e) {
                view.onTaskComplete("addBookMark", result);
            }

            @Override
            public void onTaskFailure(String errorMsg) {
                view.onTaskFailure("addBookMark", errorMsg);
            }

            @Override
            public void onCancel() {
                view.onCancel("addBookMark");
            }
        });
    }

    /**
     * Relays under "refreshThoughtList" for the given product and chapter ids.
     */
    public void refreshThoughtList(Context context, String productId, String chapterId) {
        model.listChapterThoughts(context, productId, chapterId, new TaskListener3<ChapterThoughtListResult>() {
            @Override
            public void onTaskStart(TaskListener<ChapterThoughtListResult> task) {

                view.onTaskStart("refreshThoughtList");
            }

            @Override
            public void onTaskComplete(TaskListener<ChapterThoughtListResult> task, ChapterThoughtListResult result, Exception e) {
                view.onTaskComplete("refreshThoughtList", result);
            }

            @Override
            public void onTaskFailure(String errorMsg) {
                view.onTaskFailure("refreshThoughtList", errorMsg);
            }

            @Override
            public void onCancel() {
                view.onCancel("refreshThoughtList");
            }
        });
    }

    /**
     * Sends the progress model exactly as the caller built it. reportReadProgress is the method
     * here that fills one from the state before calling this.
     */
    public void uploadReadProgress(Context context, EbookProgressModel progress) {
        model.reportProgress(context, progress, new TaskListener3<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener<HttpResult> task) {
                view.onTaskStart("uploadReadProgress");
            }

            @Override
            public void onTaskComplete(TaskListener<HttpResult> task, HttpResult result, Exception e) {
                view.onTaskComplete("uploadReadProgress", result);
            }

            @Override
            public void onTaskFailure(String errorMsg) {
                view.onTaskFailure("uploadReadProgress", errorMsg);
            }

            @Override
            public void onCancel() {
                view.onCancel("uploadReadProgress");
            }
        });
    }

    /**
     * Uses reportProgressIfSet instead of reportProgress and relays under its own tag, so the view
     * can tell this upload apart from uploadReadProgress.
     */
    public void getLocalProgressAndUpdate(Context context, EbookProgressModel progress) {
        model.reportProgressIfSet(context, progress, new TaskListener3<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener<HttpResult> task) {
                view.onTaskStart("getLocalProgressAndUpdate");
            }

            @Override
            public void onTaskComplete(TaskListener<HttpResult> task, HttpResult result, Exception e) {
                view.onTaskComplete("getLocalProgressAndUpdate", result);
            }

            @Override
            public void onTaskFailure(String errorMsg) {
                view.onTaskFailure("getLocalProgressAndUpdate", errorMsg);
            }

            @Override
            public void onCancel() {
                view.onCancel("getLocalProgressAndUpdate");
            }
        });
    }

    /**
     * Produces one EbookLikeModel per catalogue entry, in catalogue order, with chapterIndex set
     * to its position: three catalogues give indexes 0, 1 and 2. It returns null, not an empty
     * list, when the detail or its catalogues are null or empty, so callers must check for null.
     */
    public List<EbookLikeModel> buildLikeModels(SafeEBookDetail safeData) {
        if (safeData != null && safeData.catalogues != null
                && !safeData.catalogues.isEmpty()) {
            List<EbookLikeModel> likeModels = new ArrayList<>();
            for (int i = 0; i < safeData.catalogues.size(); i++) {
                EbookLikeModel model = new EbookLikeModel();
                model.chapterIndex = i;
                model.isLike = safeData.catalogues.get(i).liked;
                model.likeCount = safeData.catalogues.get(i).likeCount;
                likeModels.add(model);
            }
            return likeModels;
        } else {
            return null;
        }
    }

    /**
     * Returns null for a null detail. An empty but non-null catalogue list still takes the direct
     * conversion branch.
     */
    public EbookDetailInfo buildDetailInfo(Context context, EbookState state, SafeEBookDetail detail) {
        if (detail != null) {
            EbookDetailInfo detailInfo;

            // With a server catalogue present it is converted directly. Otherwise the catalogue is
            // rebuilt from the chapter list cached locally under ebookId.
            if (detail.catalogues != null) {
                detailInfo = detail.trans2EbookDetailInfo();
            } else {
                //兼容旧的结构
                detailInfo = new EbookDetailInfo();
                List<EBookCatalogInfo> eBookCatalogInfoList = new ArrayList<>();
                ChapterAllStore chapterAllStore = new ChapterAllStore(context, state.ebookId);
                List<ReadConfig> chapterAlls = chapterAllStore.getChapterAllList();
                int index = 0;

                // Each cached chapter becomes one catalogue entry. getBookId gives the title,
                // getBookPath the href and getPageStyle the level, and each of these is also
                // written to the error log.
                for (ReadConfig chapter : chapterAlls) {
                    AppLogger.logError("chaptername", chapter.getBookId());
                    AppLogger.logError("href", chapter.getBookPath());
                    AppLogger.logError("level", chapter.getPageStyle() + "");
                    EBookCatalogInfo bookCatalogInfo = new EBookCatalogInfo();
                    bookCatalogInfo.setTitleName(chapter.getBookId());
                    bookCatalogInfo.setEpubHref(chapter.getBookPath());
                    bookCatalogInfo.setCatalogLevel(chapter.getPageStyle());
                    // A purchased book marks every chapter purchased and leaves the try flag
                    // unset. Otherwise the chapters before shouldBuyChapterIndex are try chapters:
                    // with shouldBuyChapterIndex 3, indexes 0 to 2 are try and index 3 onward are
                    // not.
                    if (detail.isPurchase) {
                        bookCatalogInfo.setPurchased(true);
                    } else {
                        bookCatalogInfo.setPurchased(false);
                        if (index < detail.shouldBuyChapterIndex) {
                            bookCatalogInfo.setTry(true);
                        } else {
                            bookCatalogInfo.setTry(false);
                        }
                    }

                    eBookCatalogInfoList.add(bookCatalogInfo);
                    // index counts entries in cache order, so it equals each entry's position in
                    // the list built here.
                    index += 1;
                }

                // Only the catalogue list and the book name are set in this branch.
                detailInfo.setCatalogInfoList(eBookCatalogInfoList);
                detailInfo.setBookName(detail.title);
            }

            return detailInfo;
        } else {
            return null;
        }
    }

    /**
     * Fills the given progress model, or a new one when it is null, from the state and uploads it
     * through uploadReadProgress. It then tracks the same interval with SensorsEventTracker.
     */
    public void reportReadProgress(Context context, EbookState state, EbookProgressModel progress) {
        // Integer division drops the milliseconds, so two reports within the same second send an
        // interval of 0.
        long now = System.currentTimeMillis() / 1000;
        // Only a page total of 0 returns here (it starts at -1, so reports go out before allPage first
        // sets it); lastReportTime is left untouched, so that time is carried into the next report.
        if (state.totalPages == 0) {
            return;
        }
        // lastReportTime holds the last report time in seconds, and the interval is the seconds
        // since then. For example, last report at 1000 and now at 1090 sends readTime "90".
        // Resetting the clock here means each report covers only its own span.
        long interval = now - state.lastReportTime; //this is the time IN SECONDS to use
        state.lastReportTime = now;
        EbookProgressModel progressModel = progress == null ? new EbookProgressModel() : progress;
        progressModel.lessonId = state.ebookId;
        // The clock has already been reset by this point. An empty epubHref therefore drops this
        // interval without uploading it.
        if (TextUtils.isEmpty(state.epubHref)) {
            return;
        }
        progressModel.epubHref = state.epubHref;
        // word carries the page start position, the same value addBookmark sends as
        // startChapterPos.
        progressModel.word = String.valueOf(state.pageStartPosition);
        progressModel.readTimeLength = String.valueOf(interval);
        uploadReadProgress(context, progressModel);
        // Tracking runs after the upload has been started, and only when the detail and its
        // shenceDataInfo exist. The duration it sends is the same interval in seconds.
        if (state != null && state.detail != null && state.detail.shenceDataInfo != null) {
            ShenceDataInfo shenceDataInfo = state.detail.shenceDataInfo;
            SensorsEventTracker.trackReadEbook(shenceDataInfo.whaleId, state.detail.title, "电子书", shenceDataInfo.secondTagNames, interval);
        }
    }

    /**
     * Needs a non-empty urlCompress. With a null detail or no urlCompress, only the network-broken
     * view is shown and nothing is downloaded.
     */
    public void downloadEbook(SafeEBookDetail detail, EbookState state) {

        if (detail != null && detail.urlCompress != null && !detail.urlCompress.isEmpty()) {
            // The shelf item copies the detail's cover, title, size, url, code, purchase data and
            // author. imgUrl fills both the image and cover urls, and title fills both title
            // fields.
            BookShelfItem bookShelfItem = new BookShelfItem();
            bookShelfItem.setImgUrl(detail.imgUrl);
            bookShelfItem.setTitle(detail.title);
            // Both the id and the productId are the state's ebookId.
            bookShelfItem.setId(state.ebookId);
            bookShelfItem.setSize(detail.fileSizeByte);
            bookShelfItem.setCoverUrl(detail.imgUrl);
            bookShelfItem.setTitleAlt(detail.title);
            bookShelfItem.setProductId(state.ebookId);
            bookShelfItem.setUrl(detail.urlCompress);
            bookShelfItem.setCode(detail.code);
            bookShelfItem.setShouldBuyChapterIndex(detail.shouldBuyChapterIndex);
            bookShelfItem.setPurchased(detail.isPurchase);
            // lessonPrice is parsed into the product type through parseIntSafe.
            bookShelfItem.setProductType(StringUtils.parseIntSafe(detail.lessonPrice));
            bookShelfItem.setAuthor(detail.author);


            DownloadModel downloadModel = DownloadModel.ebookDownloadInfoConverToDownloadModel(bookShelfItem, true, true);

            // The loading view stays up until onPrepare or onError dismisses it; onStop and
            // onPause do not touch it.
            novelActivity.getViewHelper().showLoading();
            // This sets the mobile-data flag before the checked start. The user's own setting is
            // put back once the book is downloaded or the download fails.
            final boolean mobileDataAllowed = NetworkHelper.isMobileDataAllowed();
            NetworkHelper.setMobileDataAllowed(true);

            DownloadManager.getInstance().startDownloadChecked(downloadModel, new DownloadListener() {
                // Once the download is prepared, the file is located or unpacked through
                // resolveEbookPath. The reader opens that path, or the network-broken view shows
                // when no path comes back.
                @Override
                public void onPrepare(DownloadTask downloadTask) {
                    NetworkHelper.setMobileDataAllowed(mobileDataAllowed);
                    novelActivity.getViewHelper().dismissLoading();
                    novelActivity.getViewHelper().hideAllStates();

                    String localUrl = resolveEbookPath(downloadTask.getUrl());
                    if (localUrl != null) {
                        novelActivity.showViews(localUrl);
                    } else {
                        novelActivity.getViewHelper().showNetworkBroken();
                    }
                }

                @Override
                public void onProgress(DownloadTask downloadTask, float v) {

                }

                @Override
                public void onStop(DownloadTask downloadTask, float v, StopReason stopReason) {

                }

                @Override
                public void onPause(DownloadTask downloadTask, float v) {

                }

                // Restores the saved mobile-data setting before showing the error view.
                @Override
                public void onError(DownloadTask downloadTask, DownloadError downloadError) {
                    NetworkHelper.setMobileDataAllowed(mobileDataAllowed);
                    novelActivity.getViewHelper().dismissLoading();
                    novelActivity.getViewHelper().showNetworkBroken();
                }
            });

        } else {
            novelActivity.getViewHelper().showNetworkBroken();
        }
    }

    /**
     * Maps the download url to the archive path and the unpacked epub path, and returns the epub
     * path only when that file exists. When the archive exists but the epub does not,
     * MediaFileRenamer processes the archive with the activity's urlCompress and code, and the
     * epub path is checked again. Returns null when the archive is missing or that step throws.
     */
    public String resolveEbookPath(String url) {
        String savePath = DownloadTask.getStoragePath(url);
        String localUrl = DownloadTask.getEpubPath(url);
        if (savePath != null && savePath.length() > 0 && FileUtils.isFileExists(savePath)) {
            if (localUrl != null && localUrl.length() > 0 && FileUtils.isFileExists(localUrl)) {
                return localUrl;
            } else {
                String zipFilePath = savePath;
                try {
                    boolean istrue = MediaFileRenamer.renameFiles(zipFilePath, novelActivity.safeEBookDetail.urlCompress, novelActivity.safeEBookDetail.code);
                    // A false result shows the network-broken view, yet the epub path is still
                    // checked below and may be returned.
                    if (!istrue) {
                        novelActivity.getViewHelper().showNetworkBroken();
                    }
                } catch (Exception e) {
                    novelActivity.getViewHelper().showNetworkBroken();
                    // Clearing localUrl makes the check below fail, so null is returned.
                    localUrl = null;
                }

                if (localUrl != null && localUrl.length() > 0 && FileUtils.isFileExists(localUrl)) {
                    return localUrl;
                }
            }
        }

        return null;
    }

    /**
     * ideas must be non-null. An idea with no author or no chapterId is left out. Ideas match when
     * their chapterId equals the state's epubHref.
     */
    public List<IdeaItem> filterIdeasByChapter(List<IdeaItem> ideas, EbookState state) {
        List<IdeaItem> result = new ArrayList<>();
        for (IdeaItem idea : ideas) {
            // equals is called on the idea's chapterId, so a null epubHref matches no idea. Kept
            // ideas stay in their input order.
            if (idea.author != null && idea.author.chapterId != null && idea.author.chapterId.equals(state.epubHref)) {
                result.add(idea);
            }
        }

        return result;
    }

    /*
     * 点赞小标模型
     */
    public void saveLikeStatus(Context context, LocalIdeaDb ideaDb, EbookState state, SafeEBookDetail detail) {
        // The database for this book is looked up by ebookId, and all its rows are cleared first.
        // The table is therefore replaced as a whole, and it is left empty when there is no like
        // data.
        LocalIdeaDb likeDb = LocalIdeaDb.getInstance(context, state.ebookId);
        likeDb.clearIdeas();

        int likeState;
        List<EbookLikeModel> likeModels = buildLikeModels(detail);
        List<ContentValues> valuesList = new ArrayList<>();
        // Each chapter becomes one row: the like flag is stored as 1 or 0, the idea count as 0,
        // and sequence is the chapter's index.
        if (likeModels != null && likeModels.size() > 0) {
            for (int j = 0; j < likeModels.size(); j++) {
                if (likeModels.get(j).isLike) {
                    likeState = 1;
                } else {
                    likeState = 0;
                }
                ContentValues values = buildLikeValues(likeModels.get(j).likeCount, likeState,
                        0,
                        likeModels.get(j).chapterIndex);
                valuesList.add(values);
            }
        }

        if (likeDb.insertIdeas(valuesList)) {
            valuesList.clear();
        }
    }

    /**
     * Maps the arguments to the columns dianzan_size, dianzan_state, idea_size and sequence. size
     * is the like count and state is the 1 or 0 like flag from saveLikeStatus.
     */
    private ContentValues buildLikeValues(int size, int state, int ideaSize, int index) {
        ContentValues values = new ContentValues();
        values.put("dianzan_size", size);
        values.put("dianzan_state", state);
        values.put("idea_size", ideaSize);
        values.put("sequence", index);
        return values;
    }

}
