/*
 * Splits a catalog list into pages of fixed-height rows and draws one page at a time onto a
 * Canvas. Calling setCatalogList or setPageSize rebuilds the pages through paginate, which keeps
 * currentPage in range and notifies the listener. There are no pages until both a positive size
 * and a non-empty list are set. drawPage records each row's tap area on its CatalogInfo only while
 * drawing the current page, so findCatalog hit-tests against the last drawing of that page.
 */
package com.alvalia.kt.ktandroid.aui.simulationpage.loader;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;

import com.alvalia.kt.ktandroid.model.audiobook.CatalogInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 把目录排成一页一页：每个目录项占一行（序号、章节名、时长），按页面高度决定每页行数。
 * 画出一页时会把每一行所占的区域记到对应 CatalogInfo 的 rectF 里，供点击判断。
 */
public class PageLoader {

    /**
     * 页数或内容变化时回调，页面据此重画
     */
    public interface OnPageChangeListener {
        void onPagesChanged();
    }

    private final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint infoPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds a copy of the list passed to setCatalogList; each entry in pages is a copied slice of
     * it.
     */
    private final List<CatalogInfo> catalogList = new ArrayList<>();
    private final List<List<CatalogInfo>> pages = new ArrayList<>();
    private final float density;
    private OnPageChangeListener listener;
    private int width;
    private int height;
    private int currentPage;

    public PageLoader(float density) {
        this.density = density;
        titlePaint.setTextSize(16 * density);
        titlePaint.setColor(Color.parseColor("#333333"));
        infoPaint.setTextSize(12 * density);
        infoPaint.setColor(Color.parseColor("#999999"));
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setCatalogList(List<CatalogInfo> catalogs) {
        catalogList.clear();
        if (catalogs != null) {
            catalogList.addAll(catalogs);
        }
        // A new list always starts on its first page; paginate then clamps this value if there are
        // no pages.
        currentPage = 0;
        paginate();
    }

    /**
     * 页面尺寸确定或改变后重新分页
     */
    public void setPageSize(int width, int height) {
        this.width = width;
        this.height = height;
        paginate();
    }

    public int getPageCount() {
        return pages.size();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean hasPrev() {
        return currentPage > 0;
    }

    public boolean hasNext() {
        // With no pages this compares against -1, so it returns false.
        return currentPage < pages.size() - 1;
    }

    public void turnToPrev() {
        if (hasPrev()) {
            currentPage--;
        }
    }

    public void turnToNext() {
        if (hasNext()) {
            currentPage++;
        }
    }

    /**
     * 点击位置所在的目录项（只在当前页里找），没有时返回 null
     */
    public CatalogInfo findCatalog(float x, float y) {
        // Also covers the empty case, where currentPage is 0 and there are no pages.
        if (currentPage >= pages.size()) {
            return null;
        }
        for (CatalogInfo info : pages.get(currentPage)) {
            RectF rect = info.getRectF();
            // A row has a rectangle only after drawPage has drawn it as part of the current page.
            if (rect != null && rect.contains(x, y)) {
                return info;
            }
        }
        return null;
    }

    /**
     * 在 canvas 上画第 page 页（背景、各行、页码）
     */
    public void drawPage(Canvas canvas, int page) {
        // The background is painted even for an out-of-range page, so an empty catalog still shows
        // a blank page.
        canvas.drawColor(Color.parseColor("#F7F3EA"));
        if (page < 0 || page >= pages.size()) {
            return;
        }
        float padding = 20 * density;
        // Example with density 2: title 32px + info 24px + 48px gap gives rows 104px high,
        // starting 40px from the top.
        float rowHeight = rowHeight();
        float top = padding;
        for (CatalogInfo info : pages.get(page)) {
            // The shared paint is recoloured for every row, so playing rows show in the highlight
            // colour and all other rows revert.
            titlePaint.setColor(info.isPlaying() ? Color.parseColor("#3C8EE7") : Color.parseColor("#333333"));
            String name = info.getIndex() + "  " + (info.getArticleName() == null ? "" : info.getArticleName());
            // Truncates with an ellipsis to the width between the two side paddings.
            CharSequence shown = TextUtils.ellipsize(name, titlePaint, width - 2 * padding, TextUtils.TruncateAt.END);
            canvas.drawText(shown, 0, shown.length(), padding, top + titlePaint.getTextSize(), titlePaint);
            String duration = info.getAudioDurationString();
            if (duration != null) {
                canvas.drawText(duration, padding, top + titlePaint.getTextSize() + infoPaint.getTextSize() + 6 * density, infoPaint);
            }
            // Drawing any other page leaves the stored tap areas of the current page unchanged.
            if (page == currentPage) {
                info.setRectF(new RectF(0, top, width, top + rowHeight));
            }
            top += rowHeight;
        }
        String pageText = (page + 1) + "/" + pages.size();
        // The page label is right-aligned by subtracting its measured width, with its baseline
        // half a padding above the bottom.
        canvas.drawText(pageText, width - padding - infoPaint.measureText(pageText), height - padding / 2, infoPaint);
    }

    private float rowHeight() {
        return titlePaint.getTextSize() + infoPaint.getTextSize() + 24 * density;
    }

    private void paginate() {
        pages.clear();
        if (width > 0 && height > 0 && !catalogList.isEmpty()) {
            // Example: height 1000, density 2 gives (1000 - 120) / 104 = 8.46, so 8 rows per page.
            // The minimum of 1 keeps the loop step above zero when the view is too short.
            int rowsPerPage = Math.max(1, (int) ((height - 60 * density) / rowHeight()));
            for (int i = 0; i < catalogList.size(); i += rowsPerPage) {
                // Copies each subList, because a subList view becomes invalid once setCatalogList
                // clears catalogList.
                pages.add(new ArrayList<>(catalogList.subList(i, Math.min(catalogList.size(), i + rowsPerPage))));
            }
        }
        // If the pages shrink, for example after a resize, this moves to the last page. With no
        // pages it moves to 0.
        if (currentPage >= pages.size()) {
            currentPage = Math.max(0, pages.size() - 1);
        }
        // Fires on every repagination, even when the page count did not change.
        if (listener != null) {
            listener.onPagesChanged();
        }
    }
}
