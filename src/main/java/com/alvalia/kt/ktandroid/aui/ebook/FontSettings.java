/*
 * Keeps the reader's font choices in a lazily created singleton and writes them into the static
 * EpubSettings fields that page rendering reads. The constructor restores the saved typeface from
 * preferences. loadSettings applies the saved size index and the typeface path. loadTypeFaces
 * builds the picker list from two built-in fonts, the book's own fonts and the saved font, then
 * marks exactly one of them as selected. changeFontSize applies and saves a new size, then
 * re-syncs the current chapter and repaginates it from the same line start so the reader keeps
 * their place. release drops the singleton, so the next getInstance reads preferences again.
 */
package com.alvalia.kt.ktandroid.aui.ebook;

import android.content.Context;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.epub.EpubSettings;
import com.alvalia.kt.ktandroid.epub.bitmap.PageBuilder;
import com.alvalia.kt.ktandroid.epub.cache.ChapterEndData;
import com.alvalia.kt.ktandroid.epub.chapter.ChapterController;
import com.alvalia.kt.ktandroid.epub.view2.PageView;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.download.DownloadManager;
import com.alvalia.kt.ktandroid.task.ebook.detail.SafeEBookDetail;
import com.alvalia.kt.ktandroid.widget.ebook.TypeFaceItem;

import java.util.ArrayList;
import java.util.List;

public class FontSettings {

    /**
     * This is null until the first getInstance call, and null again after release.
     */
    private static FontSettings instance;

    /**
     * loadTypeFaces fills this list in order: the system font, the built-in serif font, the book's
     * fonts, and then the saved font if it was not already present. The method only appends, and
     * the list starts empty for each instance.
     */
    public List<TypeFaceItem> typeFaces = new ArrayList<>();
    /**
     * This holds the saved choice. A null value means nothing was saved, and the methods below
     * then fall back to the system font.
     */
    public TypeFaceItem currentTypeFace;

    private FontSettings() {
        // The choice is read from the "ebook_type_face" key. Both loadTypeFaces and
        // applyTypeFacePath read this field.
        currentTypeFace = (TypeFaceItem) PrefUtils.getObject("ebook_type_face", TypeFaceItem.class);
    }

    /**
     * A new instance is created on the first call, or on the first call after release.
     */
    public static FontSettings getInstance() {
        if (instance == null) {
            instance = new FontSettings();
        }
        return instance;
    }

    public void release() {
        // Only the static reference is cleared. A caller that still holds the old instance keeps
        // using its lists.
        instance = null;
    }

    /**
     * If there is no saved choice, fontPath is left as it was. A choice with no path, such as the
     * system font entry, sets fontPath to an empty string.
     */
    public void applyTypeFacePath() {
        if (null != currentTypeFace) {
            if (currentTypeFace.typefacePath == null) {
                EpubSettings.fontPath = "";
            } else {
                EpubSettings.fontPath = currentTypeFace.typefacePath;
            }
        }
    }

    public void loadSettings() {
        // The stored value is an index from 0 to 8 into the nine size options. The default of 4
        // selects fontSizeOption5.
        int fontSize = PrefUtils.getInt("ebook_font_size", 4);
        // These calls go through getInstance rather than this. After release, they therefore act
        // on a new instance.
        getInstance().applyFontSize(fontSize);
        getInstance().applyTypeFacePath();
    }

    public void loadTypeFaces(SafeEBookDetail bookDetail, Context context) {
        // 系统字体
        TypeFaceItem typeFaceItemSystem = new TypeFaceItem();
        typeFaceItemSystem.downloadUrl = "";
        typeFaceItemSystem.fileSize = "0";
        // The id -1 marks the system font. The selection code below and applyTypeFacePath rely on
        // this, because this entry has no path.
        typeFaceItemSystem.typeFaceId = -1;
        typeFaceItemSystem.typefaceName = "系统字体";
        typeFaceItemSystem.downloadStatus = TypeFaceItem.DownloadStatus.DOWNLOADED;

        // 思源宋体
        TypeFaceItem typeFaceItemSourceHanSerifCN = new TypeFaceItem();
        typeFaceItemSourceHanSerifCN.downloadUrl = "";
        typeFaceItemSourceHanSerifCN.fileSize = "0";
        // The id 2 marks the bundled serif font. It is matched by id below both when filtering the
        // book's fonts and when restoring the selection.
        typeFaceItemSourceHanSerifCN.typeFaceId = 2;
        typeFaceItemSourceHanSerifCN.typefaceName = "思源宋体";
        typeFaceItemSourceHanSerifCN.downloadStatus = TypeFaceItem.DownloadStatus.DOWNLOADED;
        // The path comes from a string resource, so this font needs no download.
        typeFaceItemSourceHanSerifCN.typefacePath = context.getResources().getString(R.string.font_path_sourcehanserifcn);

        typeFaces.add(typeFaceItemSystem);
        typeFaces.add(typeFaceItemSourceHanSerifCN);

        if (null != bookDetail && null != bookDetail.ebookFonts) {
            for (SafeEBookDetail.EbookFont font : bookDetail.ebookFonts) {
                // Book fonts with id -1 or 2 are skipped so that the built-in entries are not
                // listed twice.
                if (font.id != -1 && font.id != 2) {
                    TypeFaceItem typeFaceItem = new TypeFaceItem();
                    typeFaceItem.downloadUrl = font.downloadUrl;
                    typeFaceItem.fileSize = font.fileSize;
                    typeFaceItem.typeFaceId = font.id;
                    typeFaceItem.typefaceName = font.fontName;
                    typeFaceItem.preViewImgUrl = font.preViewImgUrl;
                    // A font that is already downloaded gets its local file path. Otherwise
                    // typefacePath stays null and the item is marked UN_DOWNLOAD.
                    if (null != typeFaceItem.downloadUrl && DownloadManager.isDownloaded(typeFaceItem.downloadUrl)) {
                        typeFaceItem.downloadStatus = TypeFaceItem.DownloadStatus.DOWNLOADED;
                        typeFaceItem.typefacePath = DownloadManager.getFilePath(typeFaceItem.downloadUrl);
                    } else {
                        typeFaceItem.downloadStatus = TypeFaceItem.DownloadStatus.UN_DOWNLOAD;
                    }
                    typeFaces.add(typeFaceItem);
                }
            }
        }

        // The saved font is appended if its id is not in the list, for example a font that came
        // from a different book.
        if (null != currentTypeFace) {
            boolean isExist = false;
            for (TypeFaceItem typeFaceItem : typeFaces) {
                if (typeFaceItem.typeFaceId == currentTypeFace.typeFaceId) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                typeFaces.add(currentTypeFace);
            }
        }
        // Id 2 selects the built-in serif entry. Any other non-system id selects only an item with
        // the same id, and only if the saved font's URL is downloaded. Every other item is
        // explicitly set to false.
        if (null != currentTypeFace && currentTypeFace.typeFaceId != -1) {
            if (currentTypeFace.typeFaceId == 2) {
                typeFaceItemSourceHanSerifCN.isSelected = true;
            } else {
                for (TypeFaceItem typeFaceItem : typeFaces) {
                    if (typeFaceItem.typeFaceId == currentTypeFace.typeFaceId && null != currentTypeFace.downloadUrl
                            && DownloadManager.isDownloaded(currentTypeFace.downloadUrl)) {
                        typeFaceItem.isSelected = true;
                    } else {
                        typeFaceItem.isSelected = false;
                    }
                }
            }
        } else {
            typeFaceItemSystem.isSelected = true;
        }

        // If nothing ended up selected, the system font is selected as a fallback. This happens,
        // for example, when the saved font's file is not downloaded.
        boolean isSelected = false;
        for (TypeFaceItem typeFaceItem : typeFaces) {
            if (typeFaceItem.isSelected) {
                isSelected = true;
                break;
            }
        }
        if (!isSelected) {
            typeFaceItemSystem.isSelected = true;
        }
    }

    /**
     * 设置字体大小
     *
     */
    public void applyFontSize(int fontSizeSelected) {
        switch (fontSizeSelected) {
            case 0:
                EpubSettings.textSize = EpubSettings.fontSizeOption1;
                EpubSettings.titleTextSize = EpubSettings.fontSizeOption1;
                break;
            case 1:
                EpubSettings.textSize = EpubSettings.fontSizeOption2;
                EpubSettings.titleTextSize = EpubSettings.fontSizeOption2;
                break;
            case 2:
                EpubSettings.textSize = EpubSettings.fontSizeOption3;
                EpubSettings.titleTextSize = EpubSettings.fontSizeOption3;
                break;
            case 3:
                EpubSettings.textSize = EpubSettings.fontSizeOption4;
                EpubSettings.titleTextSize = EpubSettings.fontSizeOption4;
                break;
            case 4:
                EpubSettings.textSize = EpubSettings.fontSizeOption5;
                EpubSettings.titleTextSize = EpubSettings.fontSizeOption5;
                break;
            case 5:
                EpubSettings.textSize = EpubSettings.fontSizeOption6;
                EpubSettings.titleTextSize = EpubSettings.fontSizeOption6;
                break;
            case 6:
                EpubSettings.textSize = EpubSettings.fontSizeOption7;
                EpubSettings.titleTextSize = EpubSettings.fontSizeOption7;
                break;
            case 7:
                EpubSettings.textSize = EpubSettings.fontSizeOption8;
                EpubSettings.titleTextSize = EpubSettings.fontSizeOption8;
                break;
            case 8:
                EpubSettings.textSize = EpubSettings.fontSizeOption9;
                EpubSettings.titleTextSize = EpubSettings.fontSizeOption9;
                break;
        }
    }

    /**
     * The size mapping is the same as in applyFontSize. This method also saves the index and
     * repaginates the chapter that is open.
     */
    public void changeFontSize(int fontSizeSelected, PageBuilder builder, ChapterEndData currentChapter, ChapterController chapterCtrl, PageView pageView) {
        switch (fontSizeSelected) {
            case 0:
                EpubSettings.textSize = EpubSettings.fontSizeOption1;
                EpubSettings.titleTextSize = EpubSettings.fontSizeOption1;
                break;
            case 1:
                EpubSettings.textSize = EpubSettings.fontSizeOption2;
                EpubSettings.titleTextSize = EpubSettings.fontSizeOption2;
                break;
            case 2:
                EpubSettings.textSize = EpubSettings.fontSizeOption3;
                EpubSettings.titleTextSize = EpubSettings.fontSizeOption3;
                break;
            case 3:
                EpubSettings.textSize = EpubSettings.fontSizeOption4;
                EpubSettings.titleTextSize = EpubSettings.fontSizeOption4;
                break;
            case 4:
                EpubSettings.textSize = EpubSettings.fontSizeOption5;
                EpubSettings.titleTextSize = EpubSettings.fontSizeOption5;
                break;
            case 5:
                EpubSettings.textSize = EpubSettings.fontSizeOption6;
                EpubSettings.titleTextSize = EpubSettings.fontSizeOption6;
                break;
            case 6:
                EpubSettings.textSize = EpubSettings.fontSizeOption7;
                EpubSettings.titleTextSize = EpubSettings.fontSizeOption7;
                break;
            case 7:
                EpubSettings.textSize = EpubSettings.fontSizeOption8;
                EpubSettings.titleTextSize = EpubSettings.fontSizeOption8;
                break;
            case 8:
                EpubSettings.textSize = EpubSettings.fontSizeOption9;
                EpubSettings.titleTextSize = EpubSettings.fontSizeOption9;
                break;
        }
        // The index is saved even when it falls outside 0 to 8 and no size was applied.
        PrefUtils.putValue("ebook_font_size", Integer.valueOf(fontSizeSelected));

        // The line start is taken before the sync, so the same text position can be found again in
        // the new pagination.
        int pageStartIdx = builder.getLineStart();

        // In the first chapter (currentChapterIndex 0) the page number in pageInChapter (1 or 2) is set
        // back to its old value after the sync instead of being recomputed from the line start.
        if (currentChapter.currentChapterIndex == 0 && (currentChapter.pageInChapter == 1 || currentChapter.pageInChapter == 2)) {
            // 第一章的第一页和第二页比较特殊，需要特殊处理
            if (currentChapter.pageInChapter == 1) {
                chapterCtrl.syncCurrentChapter();
                currentChapter.setPageInChapter(1);
            } else {
                chapterCtrl.syncCurrentChapter();
                currentChapter.setPageInChapter(2);
            }
        } else {
            // After the re-sync, the page index is recomputed as the page that now contains the
            // saved line start.
            chapterCtrl.syncCurrentChapter();
            EBookViewHelper.updatePageIndex(pageStartIdx, currentChapter);
        }

        // The current and next pages are reloaded before the redraw, so both pages show the new
        // size.
        pageView.loadCurrentPageContent();
        pageView.loadNextPageContent();
        pageView.redraw();
        currentChapter.setReadingChapterIndex(currentChapter.currentChapterIndex);
        // Background pagination starts from the line start captured before the size change.
        chapterCtrl.startPagination(pageStartIdx);
    }
}
