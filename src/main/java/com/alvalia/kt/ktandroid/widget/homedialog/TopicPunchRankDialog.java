/*
 * Shows a rule image for a topic check-in ranking, sized from the screen width. A tap on the close
 * icon or the container, or the back key, closes it. newInstance sets the image URL and activity,
 * and onCreate fills either one from the arguments or getActivity() when it is null, so a
 * recreated instance can still load the image. onCreateView binds and sizes the views before
 * loading, since the load needs the bound ImageView.
 */
package com.alvalia.kt.ktandroid.widget.homedialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;

public class TopicPunchRankDialog extends DialogFragment {

    /**
     * May be null, and then no image is loaded.
     */
    private String ruleImgUrl;

    private ImageView popIv;
    private ImageView closeIv;
    /**
     * Used only by the image loader; onCreate replaces a null value with the host activity.
     */
    private Activity activity;

    public TopicPunchRankDialog() {
    }

    /**
     * The activity and URL are kept in plain fields, and the URL is also stored in the arguments.
     * The activity is later passed to the image loader.
     */
    public static TopicPunchRankDialog newInstance(Activity activity, String ruleImgUrl) {
        TopicPunchRankDialog fragment = new TopicPunchRankDialog();
        fragment.activity = activity;
        fragment.ruleImgUrl = ruleImgUrl;
        Bundle args = new Bundle();
        args.putString("ruleImgUrl", ruleImgUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a fresh instance on each call and adds it under the tag "TopicPunchRankDialog" with
     * commitAllowingStateLoss. The add can therefore run after state is saved, but it may then be
     * lost.
     */
    public static void show(FragmentActivity activity, String ruleUrl) {
        TopicPunchRankDialog dialog = newInstance(activity, ruleUrl);
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        if (!dialog.isAdded()) {
            fragmentTransaction.add(dialog, "TopicPunchRankDialog");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_topic_punch_rank, container, false);
        initViews(view);
        showViews();
        return view;
    }

    //set dialog theme
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.HomePopUpStyle);
        if (activity == null) {
            activity = getActivity();
        }
        // Only a null field is replaced, so a URL passed to newInstance takes precedence over the
        // arguments.
        if (ruleImgUrl == null && getArguments() != null) {
            ruleImgUrl = getArguments().getString("ruleImgUrl");
        }
    }


    private void initViews(View view) {
        popIv = view.findViewById(R.id.iv_popup);
        closeIv = view.findViewById(R.id.iv_close);


        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        // A tap that reaches the container itself, not consumed by a child view, also dismisses.
        view.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        // Lets the back key cancel the dialog.
        getDialog().setCancelable(true);

        ViewGroup.LayoutParams layoutParams = popIv.getLayoutParams();
        // Uses the same width as below, with the height at a ratio of 1.15.
        layoutParams.height = getHeight();
        layoutParams.width = getWidth();
        popIv.setLayoutParams(layoutParams);
    }

    private int getHeight() {
        // The cast truncates: an 870 px width gives about 1000.5, which becomes 1000 px.
        return (int) (getWidth() * 1.15);
    }

    private int getWidth() {
        // Screen width minus 35 dp on each side. On a 1080 px screen where dp2px(35.0) returns
        // 105, this gives 1080 − 210 = 870 px.
        return DensityUtils.getScreenWidth() - DensityUtils.dp2px(35.0) * 2;
    }

    private void showViews() {
        if (ruleImgUrl != null) {
            // Loads the rule image into popIv, showing the default drawable as a placeholder while
            // it loads.
            ImageLoaderUtils.loadTransformed(activity, ruleImgUrl, R.drawable.default_pic_630_800, 20, popIv);
        }
    }

}
