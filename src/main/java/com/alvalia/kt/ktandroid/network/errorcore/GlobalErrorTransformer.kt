/*
 * One transformer that can be passed to compose on Observable, Flowable, Single or Maybe and
 * applies the same error pipeline to each. Every value is first handed to the interceptor, which
 * returns an Observable that can pass the value on, replace it or fail. Errors from upstream or
 * from the interceptor then reach the resume function, which may recover. Any error still left
 * goes to retryWhen, which resubscribes the whole chain above it after a delay. Only the final
 * error reaches the consumer and then the subscriber. The interceptor, resume and consumer
 * defaults pass everything through unchanged.
 */
package com.alvalia.kt.ktandroid.network.errorcore

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

/**
 * 全局异常处理：先用 globalOnNextInterceptor 检查每个结果（业务失败转成异常），再用 globalOnErrorResume
 * 处理异常，然后按 retryConfigProvider 给出的配置重试，最后交给 globalDoOnErrorConsumer。
 */
class GlobalErrorTransformer<T>(
        private val globalOnNextInterceptor: (T) -> Observable<T> = { Observable.just(it) },
        private val globalOnErrorResume: (Throwable) -> Observable<T> = { Observable.error(it) },
        private val retryConfigProvider: (Throwable) -> RetryConfig = { RetryConfig.none() },
        private val globalDoOnErrorConsumer: (Throwable) -> Unit = { }
) : ObservableTransformer<T, T>, FlowableTransformer<T, T>, SingleTransformer<T, T>, MaybeTransformer<T, T> {

    // Observable form: flatMap lets one interceptor result emit zero, one or several values in
    // place of the original, and an interceptor error ends the stream just as an upstream error
    // does.
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream
                .flatMap { globalOnNextInterceptor(it) }
                .onErrorResumeNext(Function<Throwable, ObservableSource<T>> { globalOnErrorResume(it) })
                .retryWhen { errors ->
                    val handler = retryHandler()
                    // If the handler returns a timer that emits, retryWhen resubscribes; if it
                    // returns an error, the sequence ends with that error.
                    errors.flatMap { handler(it) }
                }
                .doOnError { globalDoOnErrorConsumer(it) }
    }

    // Flowable form: every Observable from the interceptor or resume function is converted with
    // BUFFER, so its values are held until downstream requests them instead of being dropped.
    override fun apply(upstream: Flowable<T>): Publisher<T> {
        return upstream
                .flatMap { globalOnNextInterceptor(it).toFlowable(BackpressureStrategy.BUFFER) }
                .onErrorResumeNext(Function<Throwable, Publisher<T>> {
                    globalOnErrorResume(it).toFlowable(BackpressureStrategy.BUFFER)
                })
                .retryWhen { errors ->
                    val handler = retryHandler()
                    errors.flatMap { handler(it).toFlowable(BackpressureStrategy.BUFFER) }
                }
                .doOnError { globalDoOnErrorConsumer(it) }
    }

    // Single form: firstOrError keeps only the first value of the interceptor or resume result,
    // and an empty result becomes a NoSuchElementException.
    override fun apply(upstream: Single<T>): Single<T> {
        return upstream
                .flatMap { globalOnNextInterceptor(it).firstOrError() }
                .onErrorResumeNext { globalOnErrorResume(it).firstOrError() }
                .retryWhen { errors ->
                    val handler = retryHandler()
                    // retryWhen on Single and Maybe works on a Flowable of errors, so the
                    // handler's Observable is converted with BUFFER here too.
                    errors.flatMap { handler(it).toFlowable(BackpressureStrategy.BUFFER) }
                }
                .doOnError { globalDoOnErrorConsumer(it) }
    }

    // Maybe form: firstElement turns an empty interceptor result into an empty Maybe, so the value
    // is dropped without raising an error.
    override fun apply(upstream: Maybe<T>): Maybe<T> {
        return upstream
                .flatMap { globalOnNextInterceptor(it).firstElement() }
                .onErrorResumeNext(Function<Throwable, Maybe<T>> { globalOnErrorResume(it).firstElement() })
                .retryWhen { errors ->
                    val handler = retryHandler()
                    errors.flatMap { handler(it).toFlowable(BackpressureStrategy.BUFFER) }
                }
                .doOnError { globalDoOnErrorConsumer(it) }
    }

    /**
     * One handler per subscription, so the retry count starts again for every request. A retry
     * happens only while the count is below maxRetries and condition answers true; otherwise the
     * error is passed on.
     */
    private fun retryHandler(): (Throwable) -> Observable<Long> {
        // Captured by the returned lambda and never reset, so errors that come after a successful
        // retry still count toward the same limit.
        var retryCount = 0
        return { error ->
            val config = retryConfigProvider(error)
            // With maxRetries 2, the first two errors each schedule a retry and the third is
            // passed on, so the source is subscribed at most three times. The config is looked up
            // again for every error, so different errors can get different limits and delays while
            // sharing this one count.
            if (retryCount < config.maxRetries) {
                retryCount++
                config.condition()
                        .toObservable()
                        .flatMap { retry ->
                            if (retry) {
                                // delay is read as milliseconds; for example, 1000 waits one
                                // second before resubscribing.
                                Observable.timer(config.delay.toLong(), TimeUnit.MILLISECONDS)
                            } else {
                                // A refusal passes on the original Throwable rather than a new
                                // one.
                                Observable.error<Long>(error)
                            }
                        }
            } else {
                // Past the limit, the original error goes on unchanged to the doOnError consumer
                // and then to the subscriber.
                Observable.error(error)
            }
        }
    }
}
