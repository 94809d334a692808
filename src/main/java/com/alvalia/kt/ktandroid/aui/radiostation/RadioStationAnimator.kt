/*
 * Drives a looping ripple over three views, each growing to 1.67 times its size while fading from
 * a starting alpha to transparent, staggered by 0, 400 and 800 ms. setViews must be called before
 * any other method, because the views are lateinit and read directly. startAnimation builds a
 * fresh AnimatorSet on each call. When a set ends, its listener posts action on the first view,
 * and action restarts the set 500 ms later, so the loop keeps going until stopAnimation removes
 * the pending callback. setNightMode swaps the backgrounds and rebuilds a playing set so the new
 * peak alpha takes effect.
 */
package com.alvalia.kt.ktandroid.aui.radiostation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.alvalia.kt.ktandroid.R

class RadioStationAnimator {
    private lateinit var firstView: View
    private lateinit var secondView: View
    private lateinit var thirdView: View
    /**
     * Selects the starting alpha in startAnimation: 0.20 at night, 0.25 by day.
     */
    private var nightMode = false
    private var animatorSet: AnimatorSet? = null
    /**
     * Set by startAnimation and cleared by stopAnimation; setNightMode reads it to decide whether
     * to rebuild.
     */
    private var playing = false
    /**
     * Gap between the end of one cycle and its restart.
     */
    private val startDelay = 500L

    fun setViews(view1: View, view2: View, view3: View) {
        firstView = view1
        secondView = view2
        thirdView = view3
    }

    fun setNightMode(nightMode: Boolean) {
        this.nightMode = nightMode
        if (nightMode) {
            firstView.setBackgroundResource(R.drawable.bg_circle_new_radio_station_night_model)
            secondView.setBackgroundResource(R.drawable.bg_circle_new_radio_station_night_model)
            thirdView.setBackgroundResource(R.drawable.bg_circle_new_radio_station_night_model)
        } else {
            firstView.setBackgroundResource(R.drawable.bg_circle_new_radio_station_day_model)
            secondView.setBackgroundResource(R.drawable.bg_circle_new_radio_station_day_model)
            thirdView.setBackgroundResource(R.drawable.bg_circle_new_radio_station_day_model)
        }
        // The peak alpha is fixed only when a set is built, so a playing ripple must be rebuilt to
        // pick up the new mode.
        if (playing) {
            stopAnimation()
            startAnimation()
        }
    }

    @SuppressLint("WrongConstant")
    fun startAnimation() {
        // A running set is paused so it stops driving the same views before the new set starts.
        if (animatorSet?.isRunning == true) {
            animatorSet?.pause()
        }
        // action always starts the current set, so a restart queued by the previous cycle could
        // otherwise restart the new set partway through.
        firstView.removeCallbacks(action)
        playing = true
        animatorSet = AnimatorSet()
        val max = if (nightMode) 0.20F else 0.25F

        // The first view runs 0–2200 ms, the second 400–2900 ms and the third 800–3600 ms, so with
        // the 500 ms gap one cycle lasts about 4.1 s.
        val firstAnimatorX = createScaleAnimator(firstView, "scaleX", 1.00F, 1.67F, 0, 2200)
        val firstAnimatorY = createScaleAnimator(firstView, "scaleY", 1.00F, 1.67F, 0, 2200)
        val firstAlphaAnimator = createAlphaAnimator(firstView, "alpha", max, 0.0F, 0, 2200)

        val secondAnimatorX = createScaleAnimator(secondView, "scaleX", 1.00F, 1.67F, 400, 2500)
        val secondAnimatorY = createScaleAnimator(secondView, "scaleY", 1.00F, 1.67F, 400, 2500)
        val secondAlphaAnimator = createAlphaAnimator(secondView, "alpha", max, 0.0F, 400, 2500)

        val thirdAnimatorX = createScaleAnimator(thirdView, "scaleX", 1.00F, 1.67F, 800, 2800)
        val thirdAnimatorY = createScaleAnimator(thirdView, "scaleY", 1.00F, 1.67F, 800, 2800)
        val thirdAlphaAnimator = createAlphaAnimator(thirdView, "alpha", max, 0.0F, 800, 2800)

        // All nine animators begin together, and the stagger comes only from each animator's own
        // start delay.
        animatorSet?.play(firstAnimatorX)?.with(firstAnimatorY)?.with(firstAlphaAnimator)
                ?.with(secondAnimatorX)?.with(secondAnimatorY)?.with(secondAlphaAnimator)
                ?.with(thirdAnimatorX)?.with(thirdAnimatorY)?.with(thirdAlphaAnimator)

        animatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator?) {
            }

            // restart the whole set after a short pause, so the ripple loops
            override fun onAnimationEnd(animator: Animator?) {
                firstView.postDelayed(action, startDelay)
            }

            override fun onAnimationCancel(animator: Animator?) {
            }

            override fun onAnimationStart(animator: Animator?) {
            }
        })
        animatorSet?.start()
    }

    /**
     * Pausing leaves the views at their mid-cycle values, and removing the callback stops a queued
     * restart.
     */
    fun stopAnimation() {
        if (animatorSet?.isRunning == true) {
            animatorSet?.pause()
        }
        firstView.removeCallbacks(action)
        playing = false
    }

    /**
     * Reads animatorSet when it runs, so it starts whichever set is current at that moment.
     */
    val action = Runnable { animatorSet?.start() }

    /**
     * DecelerateInterpolator(1.2F) makes the change fast at first and slows it toward the end, a
     * little more sharply than the default factor of 1.
     */
    private fun createScaleAnimator(view: View, propertyName: String, startValue: Float, endValue: Float, startDelay: Long, duration: Long) : ObjectAnimator {
        val objectAnimator = ObjectAnimator.ofFloat(view, propertyName, startValue, endValue)
        objectAnimator.duration = duration
        objectAnimator.startDelay = startDelay
        objectAnimator.interpolator = DecelerateInterpolator(1.2F)
        return objectAnimator
    }

    private fun createAlphaAnimator(view: View, propertyName: String, startValue: Float, endValue: Float, startDelay: Long, duration: Long) : ObjectAnimator {
        val objectAnimator = ObjectAnimator.ofFloat(view, propertyName, startValue, endValue)
        objectAnimator.duration = duration
        objectAnimator.startDelay = startDelay
        objectAnimator.interpolator = DecelerateInterpolator(1.2F)
        return objectAnimator
    }
}
