/*
 * Shows the course home screen by hosting a knowledge fragment that is built from a label id
 * carried in the launch intent. Callers start it through the companion launcher. The base activity
 * then uses the layout, title and music-bar hooks. onCreate reads the id and places the fragment
 * into the layout's container.
 */
package com.alvalia.kt.ktandroid.aui.knowledge

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.base.activity.BaseActivity

/**
 * 知识主页
 */
class KnowledgeActivity : BaseActivity() {


    companion object {

        /**
         * Intent extra key shared by launch and onCreate; both must use the same key for the label
         * id to arrive.
         */
        private const val LABEL_ID = "label_id"

        @JvmStatic
        fun launch(
            context: Context,
            labelId: String?
        ) {
            val intent = Intent(context, KnowledgeActivity::class.java)
            intent.putExtra(LABEL_ID, labelId)
            // An Application context has no task of its own, and Android requires
            // FLAG_ACTIVITY_NEW_TASK when starting an activity from outside an activity context.
            if (context is Application) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    private var labelId: String? = null

    override fun getTitleText(): CharSequence {
        return "课程"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // May be null, either because the caller passed null or because the extra is absent; the
        // null is handed on to the fragment unchanged.
        labelId = intent.getStringExtra(LABEL_ID)


        val mFm = supportFragmentManager
        val transaction = mFm.beginTransaction()
        // After recreation the fragment manager restores the earlier fragment, so adding another
        // only on first creation avoids stacked duplicates; the commit then runs with an empty
        // transaction.
        if (savedInstanceState == null) {
            transaction.add(R.id.fragment_container_knowledge, KnowledgeFragment.newInstance(labelId))
        }


        transaction.commit()

    }

    override fun getContentView(): Int {
        return R.layout.activity_knowledge
    }

    override fun needMusicBar(): Boolean {
        return true
    }
}
