/*
 * Builds two reusable error transformers for response streams, one for SDResponse types and one
 * for SDPassPortResponse types. Each passes GlobalErrorTransformer four lambdas: a response check
 * that passes successful responses on and turns the others into errors, a network step that
 * re-emits errors unchanged, a retry rule that shows a login dialog only for login errors and only
 * when an activity is given, and a debug log. The retry rule matches the error types the response
 * check emits, so change the two together.
 */
package com.alvalia.kt.ktandroid.network

import androidx.fragment.app.FragmentActivity

import com.alvalia.kt.corelibrary.util.AppLogger
import com.alvalia.kt.ktandroid.network.errorcore.GlobalErrorTransformer
import com.alvalia.kt.ktandroid.network.errorcore.RetryConfig.Extension.none
import com.alvalia.kt.ktandroid.network.errorcore.RetryConfig.Extension.simpleInstance

import io.reactivex.Observable

object RxStreamHelper {
    var TAG = "RxStreamHelper"

    /**
     * SDResponse接口的全局处理器
     */
    @JvmStatic
    fun <T : SDResponse<*>> processGlobalError(context: FragmentActivity?): GlobalErrorTransformer<T> {
        // The transformer is typed to the caller's own response type T, so successful responses
        // reach the subscriber unchanged.
        return GlobalErrorTransformer({ response: T ->
            //业务处理
            if (response.isSuccess) {
                Observable.just(response)
            } else if (response.isLoginFail) {
                // Only this branch carries the response state as an error code, and the retry rule
                // reads that code to pick a dialog; the other failures are plain Throwables that
                // fall through to none().
                Observable.error(Errors.SDError(response.state, response.message))
            } else if (response.isP100010) {
                Observable.error(Throwable("P100010"))
            } else if (response.isG000003) {
                Observable.error(Throwable("G000003"))
            } else {
                Observable.error(Throwable(response.message))
            }
        }, //网络请求异常处理
                { error: Throwable -> Observable.error(error) },
                //异常重试处理
                { error ->
                    if (error is Errors.SDError) {
                        // Without an activity no dialog can be shown, so even a login error gets
                        // none().
                        if (context == null) {
                            none()
                        } else {
                            // For example, state "B00003" shows the B3 dialog with the message, or
                            // with an empty string when the message is null; any unlisted code
                            // shows the generic dialog.
                            when (error.code) {
                                "B00002" -> simpleInstance {
                                    RxLoginFailDialog.showErrorB2(context)
                                }

                                "B00003" -> simpleInstance {
                                    RxLoginFailDialog.showErrorB3(
                                            context,
                                            error.msg ?: ""
                                    )
                                }

                                else -> simpleInstance {
                                    RxLoginFailDialog.showErrorDialog(context, "")
                                }
                            }
                        }
                    } else {
                        none()
                    }
                },
                //扩展操作
                { error: Throwable ->
                    AppLogger.logDebug(TAG, "异常 ---> processGlobalError:${error.message}")
                })
    }

    /**
     * passport接口的全局处理器
     */
    @JvmStatic
    fun <T : SDPassPortResponse<*>> processPassPortError(context: FragmentActivity?): GlobalErrorTransformer<T> {
        // Same flow as processGlobalError, except that a login failure becomes the single shared
        // Errors.LoginFailError object, not a coded error.
        return GlobalErrorTransformer({ response: T ->
            //业务处理
            when {
                response.isSuccess -> Observable.just(response)
                response.isLoginFail -> Observable.error(Errors.LoginFailError)
                response.isP100010 -> Observable.error(Throwable("P100010"))
                response.isG000003 -> Observable.error(Throwable("G000003"))
                else -> Observable.error(Throwable(response.message))
            }
        }, //网络请求异常处理
                { error: Throwable -> Observable.error(error) },
                //异常重试处理
                { error ->
                    if (error == Errors.LoginFailError) {
                        // The check above matches by equality against that one object, so every
                        // passport login failure gets the same generic dialog.
                        if (context == null) {
                            none()
                        } else {
                            simpleInstance {
                                RxLoginFailDialog.showErrorDialog(context, "")
                            }
                        }
                    } else {
                        none()
                    }
                },
                //扩展操作
                { error: Throwable ->
                    AppLogger.logDebug(TAG, "异常 ---> processPassPortError:${error.message}")
                })

    }

}
