/*
 * Shows a list of users to follow, lets the user pick some of them, and then moves on to the main
 * screen. onCreate prepares the selection list and wires up the skip label and the go button.
 * initData then fetches the candidates with GetInterestFollowTask, and handleData copies them into
 * data and binds them to the RecyclerView through FollowAdapter, whose click callback refreshes
 * the button text. The go button joins the selected ids, sends them with PostInterestFollowTask
 * and calls toMain, which sets a preference flag, opens MainActivity and finishes this screen.
 */
package com.alvalia.kt.ktandroid.aui.character

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalia.kt.corelibrary.net.HttpResult
import com.alvalia.kt.corelibrary.net.TaskListener
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.character.adapter.FollowAdapter
import com.alvalia.kt.ktandroid.aui.main.MainActivity
import com.alvalia.kt.ktandroid.base.activity.BaseActivity
import com.alvalia.kt.ktandroid.task.character.GetInterestFollowTask
import com.alvalia.kt.ktandroid.task.character.InterestFollowResult
import com.alvalia.kt.ktandroid.task.character.InterestFollowResult.DataBean.InformationBean.FollowUserListBean
import com.alvalia.kt.ktandroid.task.character.PostInterestFollowTask
import com.alvalia.kt.util.util.PreferenceUtils
import android.widget.Button
import android.widget.TextView

class CharacterFollowActivity : BaseActivity() {
    /**
     * Each access calls findViewById again, so the view is not cached.
     */
    private val tv_jump get() = findViewById<TextView>(R.id.tv_jump) as TextView
    private val btn_go get() = findViewById<Button>(R.id.btn_go) as Button
    private val rv_item get() = findViewById<RecyclerView>(R.id.rv_item) as RecyclerView

    /**
     * getFollowIdList adds the selected items to this list. It is created in onCreate, so the !!
     * reads in getFollowIdList rely on onCreate having run first.
     */
    var followListArray :ArrayList<FollowUserListBean>? = null

    /**
     * This is assigned only in handleData, so it stays uninitialized until a fetch succeeds;
     * getFollowIdList checks isInitialized for that case.
     */
    lateinit var data:ArrayList<FollowUserListBean>

    lateinit var rvAdapter : FollowAdapter

    lateinit var followList:String

    companion object {
        fun launch(context: Context?) {
            if (context == null) {
                return
            }
            try {
                // Starting an activity from a non-Activity context, such as the application
                // context, requires FLAG_ACTIVITY_NEW_TASK; an Activity context can start it in
                // its own task.
                if (context !is Activity) {
                    val intent = Intent(context, CharacterFollowActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                } else {
                    val intent = Intent(context, CharacterFollowActivity::class.java)
                    context.startActivity(intent)
                }
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    override fun enableSliding() = false

    override fun getTitleText(): CharSequence = ""

    override fun getContentView(): Int = R.layout.activity_character_follow

    override fun isCheckPermissions() = true

    override fun showStandardToolBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        followListArray = arrayListOf()
        initView()

        initData()
    }

    private fun initView() {
        var skipString = SpannableStringBuilder("跳过")

        // The underline covers the whole label, from index 0 to its length.
        skipString.setSpan(UnderlineSpan(), 0, skipString.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        tv_jump?.text = skipString

        tv_jump?.setOnClickListener {
            toMain()
        }

        btn_go?.setOnClickListener {
            followList = getFollowIdList()
            // The listener is null, so the post result is never observed; toMain runs straight
            // after execute without waiting for the request.
            PostInterestFollowTask(this,null,HttpResult::class.java,followList).execute(false)
            toMain()
        }
    }

    private fun toMain(){
        // This stores true under "is_to_interest" on both the skip path and the go path, before
        // leaving the screen.
        PreferenceUtils.getInstance().putBoolean("is_to_interest", true)
        MainActivity.launchWithAlphaAnim(this)
        finish()
    }

    // Collects the selected users and joins their ids with commas
    private fun getFollowIdList():String{
        var builder = StringBuilder()
        // Before a successful fetch there is nothing to select, so an empty id string is returned.
        if (!::data.isInitialized){
            return ""
        }
        if (data != null && data.size>0){
            for (item in data){
                if (item.isSelected){
                    followListArray?.add(item)
                }
            }
        }
        // For example, selected items with userId 5 and 9 give "5,9", because no comma is added
        // before index 0. With nothing selected the result is an empty string.
        val size = followListArray!!.size
        for (i in 0 until size){
            var temp = followListArray!![i]
            if (i != 0) {
                builder.append(",")
            }
            builder.append(temp.userId)
        }
        return builder.toString()
    }

    private fun initData() {

        val task = GetInterestFollowTask(this,object : com.alvalia.kt.corelibrary.net.TaskListener<InterestFollowResult> {
            override fun onTaskStart(taskId: TaskListener<InterestFollowResult>?) {
                // The view helper's retry is called when the task starts, and onTaskComplete hides
                // the loading state again.
                vHelper?.retry()
            }

            override fun onTaskComplete(taskId: TaskListener<InterestFollowResult>?, result: InterestFollowResult?, e: Exception?) {
                vHelper?.hideLoading()
                // handleData runs only when the result reports success and every level from result
                // down to followUserList is non-null. Otherwise the list is never bound and data
                // stays uninitialized.
                if (result != null
                        && result.isSuccess
                        && result.data != null
                        && result.data.information != null
                        && result.data.information.followUserList != null) {
                    handleData(result)
                }
            }

            override fun onCancel() {
            }

        }, InterestFollowResult::class.java)
        task.execute(false)

    }

    private fun handleData(result:InterestFollowResult){
        // A new list is built, so the adapter and the selection logic work on this activity's own
        // list rather than on the result's list object.
        data = arrayListOf()
        data.addAll(result.data.information.followUserList)

        if (rv_item == null){
            return
        }

        rv_item.setHasFixedSize(true)
        rv_item.layoutManager = LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false)
        rvAdapter = FollowAdapter(this,data)
        rv_item.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        rv_item.isNestedScrollingEnabled = false

        rv_item.adapter = rvAdapter

        rvAdapter.setListener(object : FollowAdapter.FollowUserClickListener{
            override fun onFollowUserClick(position: Int, item: FollowUserListBean) {
                // The position and item are ignored; the text is recomputed from the selection
                // state of every item.
                updateButtonText()
            }
        })


    }

    private fun updateButtonText(){

        // For example, with three items where one is unselected, the loop returns early with the
        // first label. Only when all three are selected does it reach the second label. An empty
        // list leaves the text unchanged.
        if (data != null && data.size>0){
            for (item in data){
                if (!item.isSelected){
                    btn_go.text = "进入首页"
                    return
                }
            }
            btn_go.text = "一键关注，进入首页"
        }
    }
}
