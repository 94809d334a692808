/*
 * Runs a one-time, five-step spotlight tour over the home screen and reports taps on each step
 * through SensorsEventTracker. show() returns at once when the "beginner_guid" preference is true.
 * Otherwise it builds the targets in display order, starts the spotlight and logs a guide view.
 * Each create method reads a view's window position and size, places a highlight shape there,
 * moves the overlay's content_layout just below or above it, and hooks a touch handler onto the
 * overlay. The five handlers share the debounce time and press coordinates; four advance with
 * next(), the last ends the tour, and onEnded runs the caller's callback and clears the spotlight
 * reference.
 */
package com.alvalia.kt.ktandroid.aui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.SpHelper;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.ScreenUtil;
import com.takusemba.spotlight.OnSpotlightListener;
import com.takusemba.spotlight.Spotlight;
import com.takusemba.spotlight.Target;
import com.takusemba.spotlight.shape.Circle;
import com.takusemba.spotlight.shape.RoundedRectangle;

public class HomeSpotlightGuide {

    /**
     * The running tour, set in show() and cleared in onEnded(); every handler checks it for null,
     * so a touch that arrives after the tour has ended advances nothing.
     */
    private Spotlight spotlight = null;
    /**
     * Time of the last accepted press in milliseconds, shared by all five handlers. It starts at
     * 0, so the first press always passes the 500 ms check, and because it spans steps a quick
     * double tap advances only one step.
     */
    private double lastTouchTime ;
    /**
     * Largest movement on either axis, in pixels, between press and release that still counts as a
     * tap.
     */
    private double touchSlop = 48 ;
    /**
     * Press position from the last accepted ACTION_DOWN; ACTION_UP measures movement from here.
     */
    private float touchDownX;
    private float touchDownY;

    /**
     * The four views must already be laid out. Their sizes and window positions are read once
     * here, and an unmeasured view reports 0 for both, which anchors its step at the window
     * origin. onFinish must be non-null, since the listener's onEnded() runs it.
     */
    public void show(Activity activity , TabLayout tabLayout , View memberImgContainer , View experienceVideoLl , View homeBookList , final Runnable onFinish){
        // When the flag is already set, nothing is built and onFinish is not run either, so the
        // caller's callback never fires on this path.
        boolean hasOpen = SpHelper.getBoolean("beginner_guid" , false) ;
        if(hasOpen){
            return;
        }

        // Targets appear in the order listed; the handler attached in each create method decides
        // whether its step calls next() or finish().
        spotlight = new Spotlight.Builder(activity)
                .setTargets(
                        createHomeTarget(activity , memberImgContainer) ,
                        createVipTarget(activity, memberImgContainer),
                        createAllAudioTarget(activity , experienceVideoLl),
                        createBookListTarget(activity , homeBookList),
                        createExperienceTarget(activity)
                )
                .setBackgroundColorRes(R.color.black_alpha_80)
                .setAnimation(new DecelerateInterpolator(1f))
                .setOnSpotlightListener(new OnSpotlightListener() {
                    @Override
                    public void onStarted() {
                    }

                    @Override
                    public void onEnded() {
                        // The callback runs first, then the field is cleared so that stray touches
                        // on an overlay find no spotlight to advance.
                        onFinish.run();
                        spotlight = null;
                    }
                })
                .build();
        // The view event is logged only after the tour starts, never on the early-return path
        // above.
        spotlight.start();
        SensorsEventTracker.trackGuideView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private Target createHomeTarget(Activity activity , View memberImgContainer){
        // 48dp is the rectangle's height, not a coordinate; half of it is the distance from the
        // anchor to the highlight's lower edge.
        int cx = DensityUtil2.dp2px(48f) ;

        int[] outLocation = new int[2] ;
        memberImgContainer.getLocationInWindow(outLocation);

        int screenWidth = ScreenUtil.getScreenWidth();
        // The highlight is centred horizontally on the screen, while its vertical centre comes
        // from memberImgContainer.
        int cv = screenWidth / 2;
        int anchorY = outLocation[1] + memberImgContainer.getHeight() / 2;


        FrameLayout container = new FrameLayout(activity);
        // With a non-null root, inflate() attaches the layout to container and returns container,
        // so overlay is the same view that gets the touch listener below.
        View overlay = LayoutInflater.from(activity).inflate(R.layout.layout_spotlight_home, container);
        ConstraintLayout contentLl = overlay.findViewById(R.id.content_layout) ;
        ConstraintLayout.LayoutParams contentLp = (ConstraintLayout.LayoutParams) contentLl.getLayoutParams();
        // Places the content at the highlight's lower edge: at density 3, 48dp is 144 px, so an
        // anchorY of 400 gives a topMargin of 472.
        contentLp.topMargin = anchorY + cx / 2;
        contentLl.setLayoutParams(contentLp);

        container.setOnTouchListener(this::onHomeTouch);

        // The width spans the screen less 6dp on each side; at density 3 on a 1080 px wide screen
        // that is 1080 - 36 = 1044.
        int circleWidth = screenWidth - (DensityUtil2.dp2px(6f) * 2)  ;
        int circleCorner = DensityUtil2.dp2px(10f) ;
        return new Target.Builder()
                .setAnchor(cv, anchorY)
                .setOverlay(overlay)
                .setShape(new RoundedRectangle(cx, circleWidth,circleCorner))
                .build();

    }


    private boolean onHomeTouch(View v , MotionEvent event){
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false leaves the gesture unclaimed, so the matching ACTION_UP does not
                // reach this handler and the whole tap is dropped.
                if(System.currentTimeMillis() - lastTouchTime < 500){
                    // Ignore touches within 0.5s of the previous one.
                    return false;
                }
                lastTouchTime = System.currentTimeMillis();
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = Math.abs(touchDownX - event.getX());
                float dy = Math.abs(touchDownY - event.getY());
                // Movement on both axes must stay under touchSlop: a press at (100,200) released
                // at (130,240) moves 30 and 40 and advances, but a release at (160,200) moves 60
                // on x and counts as a drag.
                if( (dx < touchSlop && dy < touchSlop)) {
                    if(spotlight != null)
                        spotlight.next();
                    // The first argument is a fixed label; the second is this step's number, 1 to
                    // 5 in display order.
                    SensorsEventTracker.trackGuideClick("\u6211\u77e5\u9053\u5566" , "1") ;
                }
                break;
            default:
                break;
        }

        // Returning true consumes every event that gets this far, so no other view receives the
        // gesture.
        return true;
    }


    @SuppressLint("ClickableViewAccessibility")
    private Target createVipTarget(Activity activity , View memberImgContainer) {
        int cx = DensityUtil2.dp2px(48f) ;
        int[] outLocation = new int[2] ;
        memberImgContainer.getLocationInWindow(outLocation);

        // Unlike the home step, this highlight is centred on memberImgContainer itself on both
        // axes.
        int cv = outLocation[0] + (memberImgContainer.getWidth() / 2);
        int anchorY = outLocation[1] + memberImgContainer.getHeight() / 2;

        FrameLayout container = new FrameLayout(activity);
        View overlay = LayoutInflater.from(activity).inflate(R.layout.layout_spotlight_vip, container);

        ConstraintLayout contentLl = overlay.findViewById(R.id.content_layout) ;
        ConstraintLayout.LayoutParams contentLp = (ConstraintLayout.LayoutParams) contentLl.getLayoutParams();
        contentLp.topMargin = anchorY + cx / 2;
        contentLl.setLayoutParams(contentLp);

        container.setOnTouchListener(this::onVipTouch);

        // The rectangle is 8dp wider than the view on each side and keeps the same 48dp height as
        // the home step.
        int circleWidth = memberImgContainer.getWidth() + DensityUtil2.dp2px(16f) ;
        int circleCorner = DensityUtil2.dp2px(10f) ;
        return new Target.Builder()
                .setAnchor(cv, anchorY)
                .setOverlay(overlay)
                .setShape(new RoundedRectangle(cx, circleWidth , circleCorner))
                .build();
    }


    private boolean onVipTouch(View v , MotionEvent event){
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(System.currentTimeMillis() - lastTouchTime < 500){
                    // Ignore touches within 0.5s of the previous one.
                    return false;
                }
                lastTouchTime = System.currentTimeMillis();
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = Math.abs(touchDownX - event.getX());
                float dy = Math.abs(touchDownY - event.getY());
                if( (dx < touchSlop && dy < touchSlop)) {
                    if(spotlight != null)
                        spotlight.next();
                    SensorsEventTracker.trackGuideClick("\u6211\u77e5\u9053\u5566" , "2") ;
                }
                break;
            default:
                break;
        }

        return true;
    }


    @SuppressLint("ClickableViewAccessibility")
    private Target createAllAudioTarget(Activity activity , View experienceVideoLl){
        int circleWidth = experienceVideoLl.getWidth() ;
        // Half the view width is both the argument to Circle and the content's drop below the anchor.
        // A width of 300 with anchorY 800 gives a content topMargin of 950.
        int cx = circleWidth / 2 ;
        int[] outLocation = new int[2] ;
        experienceVideoLl.getLocationInWindow(outLocation);

        int cv = outLocation[0] + (experienceVideoLl.getWidth() / 2);
        int anchorY = outLocation[1] + experienceVideoLl.getHeight() / 2;

        FrameLayout container = new FrameLayout(activity);
        View overlay = LayoutInflater.from(activity).inflate(R.layout.layout_spotlight_all_audio, container);
        ConstraintLayout contentLl = overlay.findViewById(R.id.content_layout) ;
        ConstraintLayout.LayoutParams contentLp = (ConstraintLayout.LayoutParams) contentLl.getLayoutParams();
        contentLp.topMargin = anchorY + cx ;
        contentLl.setLayoutParams(contentLp);

        container.setOnTouchListener(this::onAllAudioTouch);

        // Circle's argument is a radius, so the highlight is as wide as experienceVideoLl and the
        // content starts at the circle's lower edge.
        return new Target.Builder()
                .setAnchor(cv, anchorY)
                .setOverlay(overlay)
                .setShape(new Circle(cx))
                .build();

    }


    private boolean onAllAudioTouch(View v , MotionEvent event){
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(System.currentTimeMillis() - lastTouchTime < 500){
                    // Ignore touches within 0.5s of the previous one.
                    return false;
                }
                lastTouchTime = System.currentTimeMillis();
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = Math.abs(touchDownX - event.getX());
                float dy = Math.abs(touchDownY - event.getY());
                if( (dx < touchSlop && dy < touchSlop)) {
                    if(spotlight != null)
                        spotlight.next();
                    SensorsEventTracker.trackGuideClick("\u6211\u77e5\u9053\u5566" , "3") ;
                }
                break;
            default:
                break;
        }

        return true;
    }


    @SuppressLint("ClickableViewAccessibility")
    private Target createBookListTarget(Activity activity , View homeBookList){
        // 32dp serves as the circle's radius, not its width.
        int circleWidth = DensityUtil2.dp2px(32f) ;
        int[] outLocation = new int[2] ;
        homeBookList.getLocationInWindow(outLocation);

        int cv = outLocation[0] + (homeBookList.getWidth() / 2);
        // Raises the centre by one radius from the view's bottom, so the circle's lower edge lies
        // on the view's bottom edge.
        int anchorY = outLocation[1] + homeBookList.getHeight() - circleWidth ;

        FrameLayout container = new FrameLayout(activity);
        View overlay = LayoutInflater.from(activity).inflate(R.layout.layout_spotlight_book_list, container);
        ConstraintLayout contentLl = overlay.findViewById(R.id.content_layout) ;
        ConstraintLayout.LayoutParams contentLp = (ConstraintLayout.LayoutParams) contentLl.getLayoutParams();
        // The content sits 196dp above the circle's top edge. At density 2, with the view at y
        // 1000 and 300 tall, the radius is 64, anchorY is 1236 and topMargin is 1236 - 64 - 392 =
        // 780.
        contentLp.topMargin = anchorY - circleWidth - DensityUtil2.dp2px(196f) ;
        contentLl.setLayoutParams(contentLp);

        container.setOnTouchListener(this::onBookListTouch);
        return new Target.Builder()
                .setAnchor(cv, anchorY)
                .setOverlay(overlay)
                .setShape(new Circle(circleWidth))
                .build();
    }

    private boolean onBookListTouch(View v , MotionEvent event){
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(System.currentTimeMillis() - lastTouchTime < 500){
                    // Ignore touches within 0.5s of the previous one.
                    return false;
                }
                lastTouchTime = System.currentTimeMillis();
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = Math.abs(touchDownX - event.getX());
                float dy = Math.abs(touchDownY - event.getY());
                if( (dx < touchSlop && dy < touchSlop)) {
                    if(spotlight != null)
                        spotlight.next();
                    SensorsEventTracker.trackGuideClick("\u6211\u77e5\u9053\u5566" , "4") ;
                }
                break;
            default:
                break;
        }

        return true;
    }


    @SuppressLint("ClickableViewAccessibility")
    private Target createExperienceTarget(Activity activity){
        // Not tied to any view, so this step does not depend on layout. It uses the screen centre
        // and Circle(0).
        int cv = ScreenUtil.getScreenWidth() / 2 ;
        int anchorY = ScreenUtil.getScreenHeight() / 2;
        FrameLayout container = new FrameLayout(activity);
        View overlay = LayoutInflater.from(activity).inflate(R.layout.layout_spotlight_experience, container);
        container.setOnTouchListener(this::onExperienceTouch);
        return new Target.Builder()
                .setAnchor(cv, anchorY)
                .setOverlay(overlay)
                .setShape(new Circle(0))
                .build();
    }


    /**
     * Handler for the final step: finish() ends the tour, which reaches onEnded() and so runs
     * onFinish.
     */
    private boolean onExperienceTouch(View v , MotionEvent event){
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(System.currentTimeMillis() - lastTouchTime < 500){
                    // Ignore touches within 0.5s of the previous one.
                    return false;
                }
                lastTouchTime = System.currentTimeMillis();
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = Math.abs(touchDownX - event.getX());
                float dy = Math.abs(touchDownY - event.getY());
                if( (dx < touchSlop && dy < touchSlop)) {
                    // Only this last handler calls finish(); the other four call next().
                    if(spotlight != null)
                        spotlight.finish();
                    SensorsEventTracker.trackGuideClick("\u6211\u77e5\u9053\u5566" , "5") ;
                }
                break;
            default:
                break;
        }

        return true;
    }

}
