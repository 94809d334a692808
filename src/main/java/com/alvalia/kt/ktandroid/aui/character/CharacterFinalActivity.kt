/*
 * Plays a short animated screen of three images and then hands off to the main screen. onCreate
 * reads a tag list and a followed-user list from the intent, builds three image items from them
 * and binds them to a horizontal RecyclerView. The items are hidden, then faded in one after
 * another while the list slides into place. Each pass of fades starts the next pass through a
 * shared per-item counter and a round counter, and followed-user images are swapped in before the
 * second fade-in. When the fourth pass ends it saves a flag, posts an event and opens the main
 * screen.
 */
package com.alvalia.kt.ktandroid.aui.character

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import com.alvalia.kt.corelibrary.util.Logger
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.character.model.InterestImageItem as ImageItem
import com.alvalia.kt.ktandroid.aui.character.adapter.FinalImgsAdapter
import com.alvalia.kt.ktandroid.aui.main.MainActivity
import com.alvalia.kt.ktandroid.event.InterestSelectedEvent
import com.alvalia.kt.ktandroid.base.activity.BaseActivity
import com.alvalia.kt.ktandroid.task.character.InterestBeginResult
import com.alvalia.kt.ktandroid.task.character.InterestFollowResult
import com.alvalia.kt.util.util.PreferenceUtils as SharedPrefs
import com.alvalia.kt.util.util.SizeUtils
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

class CharacterFinalActivity : BaseActivity() {
    /**
     * Looks the view up again on every access instead of keeping a reference.
     */
    private val rv_item get() = findViewById<RecyclerView>(R.id.rv_item) as RecyclerView

    /**
     * Built by initList and cleared and refilled by populateImages; it is passed to the adapter at
     * creation, and populateImages notifies the adapter after changing it.
     */
    lateinit var imageItems: ArrayList<ImageItem>

    lateinit var adapter: FinalImgsAdapter

    private val animDuration: Long = 800

    /**
     * 200 ms between the starts of neighbouring items' fades.
     */
    private val animStagger: Long = animDuration / 4

    /**
     * Reassigned by every animateView call, so it only refers to the item animation started most
     * recently.
     */
    lateinit var hideBarAnim: AnimatorSet

    /**
     * Null when the intent carries no such extra.
     */
    private var tagList: ArrayList<InterestBeginResult.DataBean.InformationBean.TagListBean>? = null

    private var followList: ArrayList<InterestFollowResult.DataBean.InformationBean.FollowUserListBean>? = null

    /**
     * Counts finished item animations in the current pass and goes back to 0 after the third one.
     */
    var animIndex: Int = 0

    /**
     * Counts completed passes; the fourth one ends the screen.
     */
    var animRound: Int = 0


    override fun getContentView(): Int {
        return R.layout.activity_character_final
    }

    companion object {
        /**
         * Intent extra keys for the two parcelable lists.
         */
        private val tagListKey = "tag_list"
        private val followListKey = "follow_list"
    }

    override fun getTitleText(): CharSequence {
        return ""
    }

    override fun onSafeBack() {

    }

    override fun enableSliding(): Boolean {
        return false
    }

    override fun showStandardToolBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tagList = intent.getParcelableArrayListExtra(tagListKey)
        followList = intent.getParcelableArrayListExtra(followListKey)
        Logger.log("tagListForData = $tagList")
        Logger.log("followData = $followList")
        // With neither list there is nothing to show, so the screen leaves at once; the return
        // keeps initList and setupRecycler from running.
        if (tagList == null && followList == null) {
            goToMain()
            return
        }
        initList()
        setupRecycler()
    }

    private fun initList() {
        imageItems = ArrayList()
        fillTagImages()
    }

    private fun fillTagImages() {
        // Tag images are used for the first pass only when at least three exist; with two tags,
        // for example, the follow-list rules in populateImages decide the items.
        if (tagList != null && tagList!!.size >= 3) {
            for (index in 0 until 3) {
                val tag = tagList!!.get(index)
                val item = ImageItem()
                item.image = tag.tagImg
                imageItems.add(item)
            }
        } else {
            populateImages()
        }
    }

    /**
     * Fills three images from the followed users, topping up with tag images or repeats.
     */
    private fun populateImages() {
        // Clears first because this also runs after a fade-out pass to swap in new images.
        imageItems.clear()
        if (followList == null || followList!!.size <= 0) {
            // With no followed users this falls back to three tag images, or leaves the list empty
            // when there are fewer than three tags.
            if (tagList != null && tagList!!.size >= 3) fillTagImages()
        } else {
            val tagCount: Int = followList!!.size
            if (tagCount >= 3) {
                for (index in 0 until 3) {
                    val tag = followList!!.get(index)
                    val item = ImageItem()
                    // A null headImg leaves the item's image at its default.
                    if (tag.headImg != null) item.image = tag.headImg
                    imageItems.add(item)
                }
            } else if (tagCount == 1) {
                val tag = followList!!.get(0)
                val item = ImageItem()
                if (tag.headImg != null) item.image = tag.headImg
                imageItems.add(item)
                // With one followed user and no tags, the same item object fills all three slots.
                if (tagList == null || tagList!!.size <= 0) {
                    imageItems.add(item)
                    imageItems.add(item)
                } else {
                    val item1 = ImageItem()
                    val item2 = ImageItem()
                    val tag1 = tagList!!.get(0)
                    // A single tag is repeated, so one user plus one tag gives user, tag, tag.
                    val tag2 = tagList!!.getOrElse(1) { tag1 }
                    item1.image = tag1.tagImg
                    item2.image = tag2.tagImg
                    imageItems.add(item1)
                    imageItems.add(item2)
                }
            } else if (tagCount == 2) {
                val tag = followList!!.get(0)
                val tag1 = followList!!.get(1)
                val item = ImageItem()
                val item1 = ImageItem()
                if (tag.headImg != null) item.image = tag.headImg
                if (tag1.headImg != null) item1.image = tag1.headImg
                imageItems.add(item)
                imageItems.add(item1)
                // Two users show as first, second, first, with the first item object added twice.
                imageItems.add(item)
            }
        }
        // Skips the notify on the first call from onCreate, before setupRecycler has created the
        // adapter.
        if (this::adapter.isInitialized) adapter.notifyDataSetChanged()
    }

    private fun setupRecycler() {
        rv_item ?: return
        rv_item.setHasFixedSize(true)
        rv_item.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        adapter = FinalImgsAdapter(this, imageItems)
        rv_item.overScrollMode = View.OVER_SCROLL_NEVER
        rv_item.isNestedScrollingEnabled = false
        rv_item.adapter = adapter

        // Hide the items first, then start fading them in a second later.
        window.decorView.post { hideItems() }
        // Both callbacks are queued on the decor view. The post above defers hiding until the
        // RecyclerView has laid out its children, and the delay here counts from setup, not from
        // the hide.
        window.decorView.postDelayed({ showItems() }, 1000)
    }

    private fun hideItems() {
        // Uses the attached child count as the range of adapter positions; findViewByPosition
        // gives null for any position without a view, and that item is skipped.
        val itemCount = rv_item.childCount
        for (i in 0 until itemCount) {
            val vh = rv_item.layoutManager?.findViewByPosition(i)
            vh?.alpha = 0f
        }
    }

    private fun showItems() {
        animateItems(true)
    }

    /**
     * Fades the items in or out one after another, starting with the last one.
     */
    private fun animateItems(show: Boolean) {
        // Starts one stagger below zero so the first item handled gets a delay of 0. With three
        // children the delays are 0, 200 and 400 ms, and the last item goes first.
        var delay: Long = -animStagger
        for (i in rv_item.childCount - 1 downTo 0) {
            val vh = rv_item.layoutManager?.findViewByPosition(i)
            delay += animStagger
            vh?.let { animateView(it, delay, show) }
        }
        // Each fade-in pass also replays the slide of the whole list.
        if (show) slideInRecycler()
    }


    private fun animateView(view: View, delay: Long, show: Boolean) {
        var alphaAnim: ObjectAnimator
        if (show) {
            alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, *floatArrayOf(0f, 1f))
        } else {
            alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, *floatArrayOf(1f, 0f))
        }
        hideBarAnim = AnimatorSet()
        hideBarAnim.playTogether(alphaAnim)
        hideBarAnim.startDelay = delay
        hideBarAnim.duration = animDuration
        hideBarAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Each item's end raises the shared counter, and only the third end in a pass
                // advances the round.
                animIndex++
                if (animIndex == 3) {
                    animIndex = 0
                    animRound++
                    if (animRound == 4) {
                        goToInterest()
                    } else {
                        // After a fade-out the items are invisible, so the images are switched to
                        // the follow-based set and the views are set to alpha 0 before they fade
                        // in.
                        if (!show) {
                            populateImages()
                            hideItems()
                        }
                        // Reverses direction for the next pass; a fade-in also starts
                        // slideInRecycler again.
                        animateItems(!show)
                    }
                }
            }
        })
        if (!hideBarAnim.isRunning) hideBarAnim.start()
    }

    private fun slideInRecycler() {
        // Starts the list 40 dp to the right of its place and decelerates it back over 800 ms.
        val slideAnim: ObjectAnimator = ObjectAnimator.ofFloat(rv_item, View.TRANSLATION_X, *floatArrayOf(SizeUtils.dp2px(40f) + 0f, 0f))
        val slide = AnimatorSet()
        slide.playTogether(slideAnim)
        slide.interpolator = DecelerateInterpolator()
        slide.duration = 800
        slide.addListener(AnimationEndListener())
        if (!slide.isRunning) slide.start()
    }

    private fun goToInterest() {
        // The flag and the event are set before goToMain finishes this activity.
        SharedPrefs.getInstance().put("is_to_interest", true)
        EventBus.getDefault().post(InterestSelectedEvent())
        goToMain()
    }

    private fun goToMain() {
        // Finishes after launching, so this screen is removed once the main screen opens.
        MainActivity.launchWithAlphaAnim(this)
        finish()
    }

    /**
     * Only forwards onAnimationEnd to the base adapter and adds no behavior of its own.
     */
    class AnimationEndListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
        }
    }
}
