/*
 * Shows a ranking list in a vertical RecyclerView inside a lazily loaded fragment. The entries
 * arrive as a parcelable list in the arguments under "param1" and are kept by onCreate. They are
 * handed to the adapter once init has found and set up the list view.
 */
package com.alvalia.kt.ktandroid.aui.home.listenmember.holder

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.home.listenmember.adapter.HotRankChildAdapter
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment
import com.alvalia.kt.ktandroid.task.homelabel.RankingListBean

class HomeRankFragment : LazyFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var rankAdapter: HotRankChildAdapter

    private var list: MutableList<RankingListBean>? = null

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // Without arguments, or without the "param1" key, list stays null.
            list = it.getParcelableArrayList("param1")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_rank
    }

    override fun init(savedInstanceState: Bundle?, view: View?) {
        // The cast requires the rv_content view in fragment_home_rank to be a RecyclerView.
        recyclerView = findViewById(R.id.rv_content) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(activity)
        rankAdapter = HotRankChildAdapter()
        recyclerView.adapter = rankAdapter

        // list may still be null here, and a null list leaves the adapter empty.
        rankAdapter.setList(list)
    }
}
