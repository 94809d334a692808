/*
 * Compound view that shows an audiobook list as up to three cover images, plus the list's name and
 * book count. Every constructor inflates the layout into this view and caches its children in
 * initViews, so setDataAndShow and setFullWidth can be called any time after construction.
 * setDataAndShow maps the first three entries of audioBookList onto the large, medium and small
 * images and hides any slot whose entry is missing.
 */
package com.alvalia.kt.ktandroid.aui.listenaudiobook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.homelabel.BookListsBean;
import com.alvalia.kt.util.util.DensityUtil2;

public class ListenAbCBookListView extends RelativeLayout {

    //    音频书
    private ImageView smallIv;
    private ImageView mediumIv;
    private ImageView largeIv;

    private TextView bookListNameTv;
    private TextView bookListNumTv;

    /**
     * Companion views of the small and medium images, shown, hidden and given alpha together with
     * them.
     */
    private View smallIvCover;
    private View mediumIvCover;

    RelativeLayout parentLayout;

    public ListenAbCBookListView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public ListenAbCBookListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ListenAbCBookListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setDataAndShow(BookListsBean model) {
        // A null model leaves every view as it was last shown.
        if (model == null) {
            return;
        }

        // With a null list the images keep their earlier visibility, and only the two texts below
        // are updated.
        if (model.audioBookList != null) {
            // Example: a list of two entries shows the large and medium images and hides the small
            // image with its cover. A null entry hides its slot even when the list is long enough.
            if (model.audioBookList.size() > 0 && model.audioBookList.get(0) != null) {
                largeIv.setVisibility(VISIBLE);
                // Corners are rounded by 6 dp converted to pixels for the current screen.
                ImageLoaderUtils.loadTransformedRounded(getContext(), model.audioBookList.get(0).imgUrl, DensityUtil2.dp2px(6.0f), largeIv);
            } else {
                largeIv.setVisibility(GONE);
            }
            if (model.audioBookList.size() > 1 && model.audioBookList.get(1) != null) {
                mediumIv.setVisibility(VISIBLE);
                mediumIvCover.setVisibility(VISIBLE);
                ImageLoaderUtils.loadTransformedRounded(getContext(), model.audioBookList.get(1).imgUrl, DensityUtil2.dp2px(6.0f), mediumIv);
                // The medium cover gets alpha 0.8 and the small cover 0.7, so the two overlays
                // differ in opacity.
                mediumIvCover.setAlpha(0.8f);
            } else {
                mediumIv.setVisibility(GONE);
                mediumIvCover.setVisibility(GONE);
            }
            if (model.audioBookList.size() > 2 && model.audioBookList.get(2) != null) {
                smallIv.setVisibility(VISIBLE);
                smallIvCover.setVisibility(VISIBLE);
                ImageLoaderUtils.loadTransformedRounded(getContext(), model.audioBookList.get(2).imgUrl, DensityUtil2.dp2px(6.0f), smallIv);
                smallIvCover.setAlpha(0.7f);
            } else {
                smallIv.setVisibility(GONE);
                smallIvCover.setVisibility(GONE);
            }
        }
        // A bookCount of 12 gives the label 共12本.
        bookListNumTv.setText("共" + model.bookCount + "本");
        bookListNameTv.setText(model.listTitle);
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the layout is added to this view and inflate returns this view,
        // so the lookups below search the new children.
        View parent = inflater.inflate(R.layout.layout_listen_ab_booklist, this, true);
        parentLayout = parent.findViewById(R.id.ll_parent);

        smallIv = parent.findViewById(R.id.small_iv);
        smallIvCover = parent.findViewById(R.id.small_iv_cover);
        mediumIv = parent.findViewById(R.id.medium_iv);
        mediumIvCover = parent.findViewById(R.id.medium_iv_cover);
        largeIv = parent.findViewById(R.id.large_iv);

        bookListNameTv = parent.findViewById(R.id.book_list_name_tv);
        bookListNumTv = parent.findViewById(R.id.book_list_num_tv);
    }

    /**
     * Depends on parentLayout having been found in initViews. Only the width changes, to
     * MATCH_PARENT, and the other layout params are kept.
     */
    public void setFullWidth() {
        ViewGroup.LayoutParams layoutParams = parentLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        parentLayout.setLayoutParams(layoutParams);
    }
}
