/*
 * Binds lesson cards that show a cover, a title and a bought count, three cards to a screen width.
 * As a KnowledgeCallback, onDone cancels the cover loads of the visible cards and empties the
 * backing data.
 */
package com.alvalia.kt.ktandroid.aui.knowledge

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.task.knowledge.KnowledgeHeadResult
import com.alvalia.kt.util.util.DensityUtil2
import com.alvalia.kt.util.util.ScreenUtil

/**
 * 最新热门课程重用的适配器
 *
 */
class KnowledgeHotNewCourseAdapter(private val channelId: String, private val mRecycleView: RecyclerView): BaseQuickAdapter<KnowledgeHeadResult.DataBean.InformationBean.HomePageModelsBean.LessonListBean, BaseViewHolder>(R.layout.item_knowledge_child_hot_new_course), KnowledgeCallback {

    override fun convert(helper: BaseViewHolder, item: KnowledgeHeadResult.DataBean.InformationBean.HomePageModelsBean.LessonListBean) {
        helper.itemView.layoutParams = helper.itemView.layoutParams.apply {
            // Subtracts 32dp of margins and splits the rest three ways with integer division; a
            // 1080px screen at 3x density gives (1080 − 96) / 3 = 328px.
            width = (ScreenUtil.getScreenWidth() - DensityUtil2.dp2px(32f))/3
        }

        val coverImg = helper.getView<ImageView>(R.id.iv_cover)
        // The cover uses 4dp corners and falls back to the default picture when there is no image.
        ImageLoaderUtils.loadTransformed(
            coverImg.context,
            item.imageInList,
            R.drawable.default_pic_286_212,
            DensityUtil2.dp2px(4f),
            coverImg
        )
        helper.setText(R.id.tv_description, item.title)
        val tvAlreadyBuyCount = helper.getView<TextView>(R.id.tv_already_but_count)
        // The range 0 to buyCount's length covers only the number prefix, so "12人已购" marks the
        // first 2 characters.
        setBoldText("${item.buyCount}人已购", 0, item.buyCount?.length, tvAlreadyBuyCount)
    }

    override fun onDone() {
        if (data != null && data.size >= 1) {
            for (index in 0 until itemCount)  {
                // holders that are not laid out right now are skipped
                val holder = mRecycleView.findViewHolderForAdapterPosition(index) as? BaseViewHolder
                val imageView = holder?.getView<ImageView>(R.id.iv_cover)
                imageView?.run {
                    // Clearing the Glide request cancels a pending load and releases the image
                    // bound to this view.
                    Glide.with(this@run.context).clear(this@run)
                }
            }
            // Cleared only after the loop, because the loop bound itemCount depends on the data
            // still being there.
            data.clear()
        }
    }
}
