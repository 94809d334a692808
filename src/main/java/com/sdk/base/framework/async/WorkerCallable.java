/*
 * A Callable that carries an array of params alongside its call.
 */
package com.sdk.base.framework.async;

import java.util.concurrent.Callable;

/**
 * 带执行参数的 Callable
 */
abstract class WorkerCallable<Params, Result> implements Callable<Result> {

    Params[] params;

    WorkerCallable(byte unused) {
    }
}
