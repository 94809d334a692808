package com.alvalia.kt.ktandroid.journey;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.home.listenmember.adapter.HomeListenMemberTopAdapter;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo;

import java.util.List;

import static org.junit.Assert.assertNotNull;

/** Finds the views of the Home tab that the journeys tap. */
final class HomeViews {

    private HomeViews() {
    }

    /** The block list of the Home tab's first channel, once its adapter is set. */
    static RecyclerView homeList(MainActivity main) throws InterruptedException {
        Journey.waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.rv_content);
            return list != null && list.getAdapter() instanceof HomeListenMemberTopAdapter;
        });
        return main.findViewById(R.id.rv_content);
    }

    /** The view of the first block of that type, scrolled into the list. */
    static View block(RecyclerView list, String type) throws InterruptedException {
        List<NewHomeInfo> data = ((HomeListenMemberTopAdapter) list.getAdapter()).getData();
        int position = -1;
        for (int i = 0; i < data.size() && position < 0; i++) {
            if (type.equals(data.get(i).type)) {
                position = i;
            }
        }
        list.scrollToPosition(position);
        final int at = position;
        Journey.waitFor(() -> list.findViewHolderForAdapterPosition(at) != null);
        View view = list.findViewHolderForAdapterPosition(at).itemView;
        assertNotNull(view);
        return view;
    }
}
