/*
 * Renders a master's introduction page as a list of mixed sections, each drawn with its own layout
 * according to the entry's item type. The constructor registers one layout for each of the five
 * types, and the eBook and physical-product types share the horizontal layout. convert() sends
 * each entry to the handler for its type. The HTML and image handlers fill their views directly.
 * The eBook, physical-product and recommendation handlers build a nested RecyclerView with a fresh
 * child adapter, and each child click is forwarded to the supplied listener with the matching
 * element of the section's list.
 */
package com.alvalia.kt.ktandroid.aui.master.adapter

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.master.action.IMasterIntroduceListener as MasterIntroduceListener
import com.alvalia.kt.ktandroid.listener.PositionClickListener
import com.alvalia.kt.ktandroid.model.master.MasterIntroHtmlModel
import com.alvalia.kt.ktandroid.model.master.MasterIntroImageModel
import com.alvalia.kt.ktandroid.model.master.MasterIntroduceEntry
import com.alvalia.kt.ktandroid.model.master.MasterIntroduceType
import com.alvalia.kt.ktandroid.model.master.MasterRelationAudioBook
import com.alvalia.kt.ktandroid.model.master.MasterRelationEBook
import com.alvalia.kt.ktandroid.model.master.MasterRelationProduct
import com.alvalia.kt.ktandroid.share.adapter.GridItemDecoration
import com.alvalia.kt.ktandroid.widget.ItemDecoration
import com.alvalia.kt.ktandroid.widget.LocalWebView
import com.alvalia.kt.util.util.DensityUtil

/**
 * The listener receives every user action from the sections: enlarging an image and opening the
 * eBook, physical-product or recommendation detail.
 */
class MasterIntroduceAdapter(private val listener: MasterIntroduceListener) : BaseMultiItemQuickAdapter<MasterIntroduceEntry, BaseViewHolder>() {

    /**
     * The base multi-item adapter looks up the layout by the entry's itemType, so every type that
     * convert() handles needs a registration here.
     */
    init {
        addItemType(MasterIntroduceType.getMasterHtml(), R.layout.item_mater_intro_html)
        addItemType(MasterIntroduceType.getMasterImg(), R.layout.item_mater_intro_image)
        addItemType(MasterIntroduceType.getMasterEBook(), R.layout.item_mater_intro_horizontal)
        addItemType(MasterIntroduceType.getMasterPhysical(), R.layout.item_mater_intro_horizontal)
        addItemType(MasterIntroduceType.getMasterRecommend(), R.layout.item_mater_intro_grid)
    }

    /**
     * An entry whose type matches none of the branches is left bound to whatever its view already
     * shows.
     */
    override fun convert(helper: BaseViewHolder, item: MasterIntroduceEntry) {
        //处理不同item项
        val itemType = item.itemType
        if (itemType == MasterIntroduceType.getMasterHtml()) {
            handleHtmlItem(helper, item.title, item.htmlModel)
        } else if (itemType == MasterIntroduceType.getMasterImg()) {
            handleImageItem(helper, item.title, item.imgModel)
        } else if (itemType == MasterIntroduceType.getMasterEBook()) {
            handleEBookItem(helper, item.title, item.relationEbooks)

        } else if (itemType == MasterIntroduceType.getMasterPhysical()) {
            handlePhysicalItem(helper, item.title, item.relationProducts)

        } else if (itemType == MasterIntroduceType.getMasterRecommend()) {
            handleRecommendItem(helper, item.title, item.relationAudioBooks)
        }
    }

    /**
     * The title is not used here, so HTML sections show no heading from this method.
     */
    private fun handleHtmlItem(helper: BaseViewHolder, title: String?, model: MasterIntroHtmlModel?) {
        if (model == null) return
        val webView: LocalWebView = helper.getView(R.id.local_web_view)
        webView.showHtml(model.data)
    }

    /**
     * When the model is null, the method returns before setting the title, so a recycled view
     * keeps its previous text and image.
     */
    private fun handleImageItem(helper: BaseViewHolder, title: String?, model: MasterIntroImageModel?) {
        if (model == null) return
        helper.setText(R.id.title_text, title)

        ImageLoaderUtils.loadIfValid(helper.itemView.context, model.imgUrl, helper.getView<ImageView>(R.id.image_view))
        // The click lambda captures this entry's model, and the listener is passed the URL current
        // at bind time.
        helper.getView<TextView>(R.id.big_image_text).setOnClickListener {
            listener.largeImage(model.imgUrl)
        }
    }

    /**
     * A new child adapter is built on every bind, so scroll position inside the row is not kept
     * when the row is rebound.
     */
    private fun handleEBookItem(helper: BaseViewHolder, title: String?, list: List<MasterRelationEBook>?) {
        if (list == null) return
        helper.setText(R.id.title_text, title)

        val recyclerView: RecyclerView = helper.getView(R.id.recycler_view)
        // The list passed to the child adapter is a mutable copy, while clicks index the original
        // list; both have the same order, so a position maps to the same book.
        val adapter = MasterEbookAdapter(R.layout.item_master_ebook, list.toMutableList(), object : PositionClickListener {
            override fun onClick(position: Int) {
                listener.gotoEBookDetail(list[position])
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        // Rows are recycled, so a decoration is added only when the view has none; otherwise each
        // rebind would stack another 16dp spacing.
        if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(
                ItemDecoration(DensityUtil.dp2px(16f), DensityUtil.dp2px(16f),
                        DensityUtil.dp2px(16f))
        )
        recyclerView.adapter = adapter
    }


    /**
     * Uses the same horizontal row layout as the eBook section, but the child adapter receives its
     * data through setList after it is attached.
     */
    private fun handlePhysicalItem(helper: BaseViewHolder, title: String?, list: List<MasterRelationProduct>?) {
        if (list == null) return
        helper.setText(R.id.title_text, title)

        val recyclerView: RecyclerView = helper.getView(R.id.recycler_view)


        // The click handler reads list[position] when the click happens, so it relies on the child
        // adapter's data staying in the same order as this list.
        val adapter = MasterPhysicalAdapter(R.layout.item_master_physical, object : PositionClickListener {
            override fun onClick(position: Int) {
                listener.gotoPhysicalDetail(list[position])
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(
                ItemDecoration(DensityUtil.dp2px(16f), DensityUtil.dp2px(16f),
                        DensityUtil.dp2px(16f))
        )

        recyclerView.adapter = adapter
        // With more than one product, MasterPhysicalAdapter narrows each card, so the size of this
        // list controls the card width.
        adapter.setList(list)
    }


    /**
     * Recommendations are audio books laid out in a three-column grid instead of a horizontal row.
     */
    private fun handleRecommendItem(helper: BaseViewHolder, title: String?, list: List<MasterRelationAudioBook>?) {
        if (list == null) return
        helper.setText(R.id.title_text, title)

        val recyclerView: RecyclerView = helper.getView(R.id.recycler_view)


        val adapter = MasterRecommendAdapter(R.layout.item_master_recommend, object : PositionClickListener {
            override fun onClick(position: Int) {
                listener.gotoRecommendDetail(list[position])
            }
        })
        // With three columns, seven books take three rows: 3, 3 and 1.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)

        // The column count passed to the decoration must match the GridLayoutManager span of 3, or
        // the spacing is computed for the wrong number of columns.
        if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(GridItemDecoration(3, DensityUtil.dp2px(16f), 0))

        recyclerView.adapter = adapter
        adapter.setList(list)
    }

}
