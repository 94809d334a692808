/*
 * BaseQuickAdapter that binds label entries to an image-only item layout. For each row, convert
 * loads the label image through Glide, with an error drawable, full disk caching and a cross-fade.
 * It then records a module exposure event for the label's id and sizes the image view from the
 * screen width and the column count given at construction.
 */
package com.alvalia.kt.ktandroid.aui.classification.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.homelabel.LabelBean;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.ScreenUtil;

public class ClassificationLabelAdapter extends BaseQuickAdapter<LabelBean, BaseViewHolder> {

    private String pageName;
    private String pageId;
    private String blockName;
    /**
     * Selects the sizing rule: exactly 4 uses 7 dp gaps and one aspect ratio, any other value uses
     * 10 dp gaps and another. It is also the divisor, so it must not be 0.
     */
    private int columnCount;

    public ClassificationLabelAdapter(String pageName, String pageId, int columnCount, String blockName) {
        super(R.layout.item_classification_label);
        this.pageName = pageName;
        this.pageId = pageId;
        this.columnCount = columnCount;
        this.blockName = blockName;
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelBean item) {

        ImageView labelImage = helper.getView(R.id.iv_label);

        Glide.with(getContext()).load(item.tagImage)
                .apply(new RequestOptions().error(R.drawable.default_pic_286_212)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.NORMAL))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(labelImage);

        // Recorded on every bind, including rebinds of the same label.
        EventReporter.getInstance(getContext()).saveModuleShowWithProduct(pageName, pageId, blockName, item.id);

        setItemSize(labelImage);
    }

    /**
     * 设置子标签的宽高
     */
    private void setItemSize(ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int width = 0;
        int height = 0;
        if (columnCount == 4) {
            // E.g. 1080 px screen at density 3: 40 dp = 120 px and 3 * 7 dp = 63 px, so width =
            // (1080 - 120 - 63) / 4 = 224 (integer division) and height = (int) (224 * 0.5921) =
            // 132.
            width = (ScreenUtil.getScreenWidth() - DensityUtil2.dpToPx(40.0F) - DensityUtil2.dpToPx((columnCount - 1) * 7)) / columnCount;
            height = (int) (width * 0.5921);
        } else {
            // E.g. 2 columns on the same screen: (1080 - 120 - 30) / 2 = 465 wide and (int) (465 *
            // 0.3592) = 167 high.
            width = (ScreenUtil.getScreenWidth() - DensityUtil2.dpToPx(40.0F) - DensityUtil2.dpToPx((columnCount - 1) * 10)) / columnCount;
            height = (int) (width * 0.3592);
        }
        AppLogger.logInfo("ClassificationLabelAdap", "width:" + width + ",height:" + height);
        layoutParams.width = width;
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);
    }
}
