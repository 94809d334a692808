/*
 * Loads interest tags from the server, shows them in a three-column grid and submits the chosen
 * tag ids. loadData starts GetInterestBeginTask; on a usable result bindData copies the tags into
 * data and setupRcList builds the adapter. Each tag click recounts the selected tags and enables
 * the submit button only once three or more are chosen. A click on the button joins the selected
 * tagIds with commas, starts PostInterestBeginTask and then launches CharacterFollowActivity. An
 * InterestSelectedEvent arriving on the main thread closes this screen.
 */
package com.alvalia.kt.ktandroid.aui.character

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alvalia.kt.corelibrary.net.HttpResult
import com.alvalia.kt.corelibrary.net.TaskListener
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.character.adapter.InterestAdapter
import com.alvalia.kt.ktandroid.event.InterestSelectedEvent
import com.alvalia.kt.ktandroid.base.activity.BaseActivity
import com.alvalia.kt.ktandroid.task.character.GetInterestBeginTask
import com.alvalia.kt.ktandroid.task.character.InterestBeginResult
import com.alvalia.kt.ktandroid.task.character.PostInterestBeginTask
import com.alvalia.kt.corelibrary.util.ToastUtil
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CharacterInterestActivity : BaseActivity() {
    /**
     * Both getters call findViewById on every access, so each use looks the view up again.
     */
    private val btn_go get() = findViewById<Button>(R.id.btn_go) as Button
    private val rv_item get() = findViewById<RecyclerView>(R.id.rv_item) as RecyclerView

    companion object {}

    // 标签数据集合
    lateinit var data: ArrayList<InterestBeginResult.DataBean.InformationBean.TagListBean>
    lateinit var rvAdapter: InterestAdapter
    /**
     * Assigned only in the button click handler, so reading it before the first submit throws.
     */
    lateinit var tagList: String
    // 选中的标签
    lateinit var tagListForData: ArrayList<InterestBeginResult.DataBean.InformationBean.TagListBean>

    override fun getTitleText(): CharSequence {
        return ""
    }

    override fun showStandardToolBar(): Boolean {
        return false
    }

    override fun enableSliding(): Boolean {
        return false
    }

    override fun isCheckPermissions(): Boolean {
        return true
    }

    override fun enablePageTrace(): Boolean {
        return false
    }

    override fun isEnableEventBus(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initViews runs first so the button starts disabled before any tags arrive.
        initViews()
        loadData()
    }

    override fun getContentView(): Int {
        return R.layout.activity_character_interest
    }

    private fun initViews() {
        btn_go.text = "请至少选择3个兴趣分类"
        btn_go.isEnabled = false
        btn_go.isClickable = false
        btn_go.setOnClickListener {
            // For selected tags with tagId 4, 9 and 12 this yields "4,9,12".
            tagList = getSelectedTagIds()
            // 兴趣分类提交
            PostInterestBeginTask(this, null, HttpResult::class.java, tagList).execute(false)
            // 进入关注页面
            CharacterFollowActivity.launch(this)
        }
    }

    private fun getSelectedTagIds(): String {
        var tagConvertIds = StringBuilder()
        // Rebuilt on every call so tags selected in earlier submits are not added twice.
        tagListForData = arrayListOf()
        for (item in data) {
            if (item.isSelected) {
                tagListForData.add(item)
            }
        }

        for (i in 0 until tagListForData.size) {
            val item = tagListForData[i]
            // A comma goes before every id except the first, so there is no leading or trailing
            // comma. With no selection the result is an empty string.
            if (i != 0) {
                tagConvertIds.append(",")
            }
            tagConvertIds.append(item.tagId)
        }

        return tagConvertIds.toString()
    }

    override fun reloadData() {
        super.reloadData()
        // A reload fetches the tag list again from the server.
        loadData()
    }

    private fun loadData() {
        // data is set before the request starts, so the click and count code can read it even if
        // the request fails.
        data = arrayListOf()
        // 兴趣分类信息获取
        GetInterestBeginTask(this, object : TaskListener<InterestBeginResult> {
            override fun onTaskComplete(
                task: TaskListener<InterestBeginResult>,
                result: InterestBeginResult?,
                e: Exception?
            ) {
                var interestResult = result
                handResult(task, interestResult, e)
            }

            override fun onTaskStart(task: TaskListener<InterestBeginResult>) {
                // The loading view is hidden again in handResult.
                vHelper?.showLoading()
            }

            override fun onCancel() {

            }

            private fun handResult(
                task: TaskListener<InterestBeginResult>,
                result: InterestBeginResult?,
                e: Exception?
            ) {
                vHelper?.hideLoading()
                if (result != null) {
                    // Only a non-null, successful result with non-null data and information is
                    // bound. Anything else, including a null result from an exception, shows the
                    // error view and a toast.
                    if (result.isSuccess && result.data != null && result.data.information != null) {
                        bindData(result)
                        return
                    }
                }

                vHelper?.showErrorView()
                ToastUtil.show(R.string.network_error_tips)
            }

        }, InterestBeginResult::class.java).execute(false)
    }

    private fun bindData(result: InterestBeginResult) {
        val tagResult = result.data.information
        val tagList = tagResult.tagList
        // A fresh list replaces the old one, so a reload does not append the same tags again.
        data = arrayListOf()

        for (item in tagList) {
            data.add(item)
        }

        setupRcList()
    }

    private fun setupRcList() {
        if (rv_item == null) {
            return
        }
        rv_item.setHasFixedSize(true)
        // Three tags per row.
        rv_item.layoutManager = GridLayoutManager(this, 3)
        rvAdapter = InterestAdapter(this, data)
        rv_item.overScrollMode = View.OVER_SCROLL_NEVER
        rv_item.isNestedScrollingEnabled = false
        rv_item.setAdapter(rvAdapter)
        rvAdapter.setListener(object : InterestAdapter.InterestTagClickListener {
            override fun onTagClick(
                position: Int,
                tagListBean: InterestBeginResult.DataBean.InformationBean.TagListBean
            ) {
                // The count is taken again from the isSelected flags across all of data, not kept
                // as a running total.
                updateSubmitButtonState()
            }
        })
    }

    private fun updateSubmitButtonState() {
        var count = 0
        for (item in data) {
            if (item.isSelected) {
                count++
            }
        }

        // With 2 tags selected the text reads "(2/3)" and the button stays disabled. With 3 or
        // more it reads "下一步" and becomes clickable.
        if (count == 0) {
            btn_go.text = "请至少选择3个兴趣分类"
            btn_go.isEnabled = false
            btn_go.isClickable = false
        } else if (count < 3) {
            // 未选够3个时显示已选数量
            btn_go.text = "请至少选择 (${count}/3) 个兴趣分类"
            btn_go.isEnabled = false
            btn_go.isClickable = false
        } else if (count >= 3) {
            // 选够3个后，按钮文字显示“下一步”
            btn_go.text = "下一步"
            btn_go.isEnabled = true
            btn_go.isClickable = true
        } else {
            btn_go.text = "请至少选择3个兴趣分类"
            btn_go.isEnabled = false
            btn_go.isClickable = false
        }
    }

    /**
     * Delivered only because isEnableEventBus returns true. It finishes this activity whenever
     * another screen posts InterestSelectedEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectInterestFinish(selected: InterestSelectedEvent) {
        finish()
    }
}
