/*
 * Test screen showing how RxJava merge reacts when one source fails. Tapping the button merges an
 * observable that errors at once with one that emits a string after three seconds. Each Observer
 * callback only writes a log line under TAG, so the outcome is read from the log.
 */
package com.alvalia.kt.ktandroid.test

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.alvalia.kt.corelibrary.util.AppLogger
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.base.activity.BaseActivity
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class NetworkTestActivity : BaseActivity() {
    var TAG = "NetworkTestActivity"
    override fun getTitleText(): CharSequence {
        return "测试"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val btMerge = findViewById<Button>(R.id.bt_merge)
        btMerge.setOnClickListener {
            var first = Observable.error<Any>(Exception("错误"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            var secend = Observable.just("123")
                .subscribeOn(Schedulers.io())
                .delay(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
            // Merge without delayError ends with onError as soon as the first source fails and
            // disposes the other, so the delayed string never reaches onNext and onComplete is not
            // logged.
            Observable.merge(first,secend).subscribe(object :Observer<Any>{
                override fun onComplete() {
                    AppLogger.logError(TAG, "onComplete")
                }

                override fun onSubscribe(d: Disposable) {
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

        /**
         * Starts this screen from any Context with an explicit Intent carrying no extras.
         */
        fun launch(context: Context) {
            val starter = Intent(context, NetworkTestActivity::class.java)
            context.startActivity(starter)
        }
    }
}
