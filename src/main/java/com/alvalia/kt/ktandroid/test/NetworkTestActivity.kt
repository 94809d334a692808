package com.alvalia.kt.ktandroid.test

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.alvalia.kt.corelibrary.util.AppLogger
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.base.activity.BaseActivity
import io.a.b.b_2
import io.a.n
import io.a.r
import java.util.concurrent.TimeUnit

class NetworkTestActivity : BaseActivity() {
    var TAG = "NetworkTestActivity"
    override fun getTitleText(): CharSequence {
        return "测试"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val btMerge = findViewById<Button>(R.id.bt_merge)
        // Each click builds new sources and a new subscriber; nothing from an earlier click is
        // kept.
        btMerge.setOnClickListener {
            var first = n.a<Any>(Exception("错误"))
                .b(io.a.i.a_2.b())
                .a(io.a.a.b.a_2.a())
            var secend = n.a("123")
                .b(io.a.i.a_2.b())
                .c(3, TimeUnit.SECONDS)
                .a(io.a.a.b.a_2.a())
            // Every callback below only logs its own name through logError under TAG, whatever the
            // event, so results appear only as log lines.
            n.a(first,secend).a(object :r<Any>{
                override fun onComplete() {
                    AppLogger.logError(TAG, "onComplete")
                }

                // d is only received here; nothing keeps it.
                override fun onSubscribe(d: b_2) {
                    AppLogger.logError(TAG, "onSubscribe")
                }

                override fun onNext(t: Any) {
                    AppLogger.logError(TAG, "onNext")
                }

                override fun onError(e: Throwable) {
                    AppLogger.logError(TAG, "onError")
                }
            })

        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_network_test
    }

    companion object {

        fun launch(context: Context) {
            val starter = Intent(context, NetworkTestActivity::class.java)
            context.startActivity(starter)
        }
    }
}
