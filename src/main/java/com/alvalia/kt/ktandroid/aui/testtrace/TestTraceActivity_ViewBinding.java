/*
 * Connects TestTraceActivity's fields and click handlers to the views of its layout, and undoes
 * that link in unbind. The constructor looks up each id in the source view and assigns the
 * matching TextView field where one exists. It keeps each view in a private field and installs a
 * DebouncingOnClickListener that forwards to onViewClicked, onClicked or onViewClickedv3. unbind
 * may run only once; it clears the activity's fields and every listener. The ids, fields and
 * handlers here must stay in step with the annotations in TestTraceActivity.
 */
package com.alvalia.kt.ktandroid.aui.testtrace;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class TestTraceActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; the null left behind is how a second unbind is
     * detected.
     */
    private TestTraceActivity target;

    /**
     * ButterKnife.bind(this) in TestTraceActivity finds this class by its name and calls this
     * constructor on the main thread, passing the activity's window decor view as source.
     */
    @UiThread
    public TestTraceActivity_ViewBinding(TestTraceActivity target, View source) {
        this.target = target;

        // Reused for each lookup in turn; the per-id fields at the end of the class keep each view
        // for unbind.
        View view;
        // findRequiredView throws if the id is absent from source; the description string only
        // feeds that error message.
        view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onViewClicked'");
        // castView checks that the view is a TextView and throws otherwise, naming the field in
        // the message.
        target.register = Utils.castView(view, R.id.register, "field 'register'", TextView.class);
        registerView = view;
        // DebouncingOnClickListener drops further clicks until its posted reset runs on the main
        // thread, so a quick double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the tapped view on so onViewClicked can switch on its id.
                target.onViewClicked(v);
            }
        });
        // The lookup, cast, store and listener steps repeat for each id; the handler each one
        // forwards to matches the @OnClick group that lists that id.
        view = Utils.findRequiredView(source, R.id.active, "field 'active' and method 'onViewClicked'");
        target.active = Utils.castView(view, R.id.active, "field 'active'", TextView.class);
        activeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // start has a field and a listener but no case in onViewClicked, so its taps reach the
        // handler and do nothing; use, follow, unfollow, view, read, praise and share behave the
        // same way.
        view = Utils.findRequiredView(source, R.id.start, "field 'start' and method 'onViewClicked'");
        target.start = Utils.castView(view, R.id.start, "field 'start'", TextView.class);
        startView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.use, "field 'use' and method 'onViewClicked'");
        target.use = Utils.castView(view, R.id.use, "field 'use'", TextView.class);
        useView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.follow, "field 'follow' and method 'onViewClicked'");
        target.follow = Utils.castView(view, R.id.follow, "field 'follow'", TextView.class);
        followView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.unfollow, "field 'unfollow' and method 'onViewClicked'");
        target.unfollow = Utils.castView(view, R.id.unfollow, "field 'unfollow'", TextView.class);
        unfollowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The activity field is named view, so this block assigns target.view while the local
        // variable also named view holds the looked-up View; the stored copy is viewView.
        view = Utils.findRequiredView(source, R.id.view, "field 'view' and method 'onViewClicked'");
        target.view = Utils.castView(view, R.id.view, "field 'view'", TextView.class);
        viewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.read, "field 'read' and method 'onViewClicked'");
        target.read = Utils.castView(view, R.id.read, "field 'read'", TextView.class);
        readView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.praise, "field 'praise' and method 'onViewClicked'");
        target.praise = Utils.castView(view, R.id.praise, "field 'praise'", TextView.class);
        praiseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
        target.share = Utils.castView(view, R.id.share, "field 'share'", TextView.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.comment, "field 'comment' and method 'onViewClicked'");
        target.comment = Utils.castView(view, R.id.comment, "field 'comment'", TextView.class);
        commentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // From here on, the ids belong to the second @OnClick group and forward to onClicked.
        view = Utils.findRequiredView(source, R.id.partake, "field 'partake' and method 'onClicked'");
        target.partake = Utils.castView(view, R.id.partake, "field 'partake'", TextView.class);
        partakeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.punch, "field 'punch' and method 'onClicked'");
        target.punch = Utils.castView(view, R.id.punch, "field 'punch'", TextView.class);
        punchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.play, "field 'play' and method 'onClicked'");
        target.play = Utils.castView(view, R.id.play, "field 'play'", TextView.class);
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_count, "field 'shareCount' and method 'onClicked'");
        target.shareCount = Utils.castView(view, R.id.share_count, "field 'shareCount'", TextView.class);
        shareCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.punch_finish, "field 'punchFinish' and method 'onClicked'");
        target.punchFinish = Utils.castView(view, R.id.punch_finish, "field 'punchFinish'", TextView.class);
        punchFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        // delete_all has a click method but no field in the activity, so nothing is cast or
        // assigned; only the view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.delete_all, "method 'onClicked'");
        deleteAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked(v);
            }
        });
        // new_trace likewise has only a method binding, routed to onViewClickedv3.
        view = Utils.findRequiredView(source, R.id.new_trace, "method 'onViewClickedv3'");
        newTraceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickedv3(v);
            }
        });
    }

    /**
     * CallSuper requires any overriding subclass to call this, so every listener is still removed.
     */
    @Override
    @CallSuper
    public void unbind() {
        TestTraceActivity target = this.target;
        // A second unbind fails here rather than touching fields and views that are already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this.target marks the binding as spent; the rest of the method works through
        // the local copy.
        this.target = null;

        // Nulls each field the constructor assigned; delete_all and new_trace had none.
        target.register = null;
        target.active = null;
        target.start = null;
        target.use = null;
        target.follow = null;
        target.unfollow = null;
        target.view = null;
        target.read = null;
        target.praise = null;
        target.share = null;
        target.comment = null;
        target.partake = null;
        target.punch = null;
        target.play = null;
        target.shareCount = null;
        target.punchFinish = null;

        // Each listener captures target, so removing it stops the view from referring to the
        // activity; the stored view is then dropped as well.
        registerView.setOnClickListener(null);
        registerView = null;
        activeView.setOnClickListener(null);
        activeView = null;
        startView.setOnClickListener(null);
        startView = null;
        useView.setOnClickListener(null);
        useView = null;
        followView.setOnClickListener(null);
        followView = null;
        unfollowView.setOnClickListener(null);
        unfollowView = null;
        viewView.setOnClickListener(null);
        viewView = null;
        readView.setOnClickListener(null);
        readView = null;
        praiseView.setOnClickListener(null);
        praiseView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        commentView.setOnClickListener(null);
        commentView = null;
        partakeView.setOnClickListener(null);
        partakeView = null;
        punchView.setOnClickListener(null);
        punchView = null;
        playView.setOnClickListener(null);
        playView = null;
        shareCountView.setOnClickListener(null);
        shareCountView = null;
        punchFinishView.setOnClickListener(null);
        punchFinishView = null;
        deleteAllView.setOnClickListener(null);
        deleteAllView = null;
        newTraceView.setOnClickListener(null);
        newTraceView = null;
    }

    /**
     * One per bound id, eighteen in all including delete_all and new_trace; they are kept only so
     * unbind can remove the listeners.
     */
    private View registerView;
    private View activeView;
    private View startView;
    private View useView;
    private View followView;
    private View unfollowView;
    private View viewView;
    private View readView;
    private View praiseView;
    private View shareView;
    private View commentView;
    private View partakeView;
    private View punchView;
    private View playView;
    private View shareCountView;
    private View punchFinishView;
    private View deleteAllView;
    private View newTraceView;
}
