/*
 * Displays one text label whose value is passed in through the fragment's arguments. newInstance
 * stores the title in the argument bundle, and onCreateView inflates the layout. onActivityCreated
 * then reads the title back and writes it into the label, which relies on the view already
 * existing at that point.
 */
package com.alvalia.kt.ktandroid.aui.testviewpager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alvalia.kt.ktandroid.R;

public class TestFragment extends Fragment {

    public static TestFragment newInstance(String title) {
        TestFragment testFragment = new TestFragment();

        Bundle args = new Bundle();
        args.putString("EXTRA_TITLE", title);
        testFragment.setArguments(args);

        return testFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_test, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        TextView tvTitle = getView().findViewById(R.id.tv);
        Bundle bundle = getArguments();
        // Without the key the label keeps the text the layout gives it.
        if (bundle.containsKey("EXTRA_TITLE")) {
            tvTitle.setText(bundle.getString("EXTRA_TITLE"));
        }
    }
}
