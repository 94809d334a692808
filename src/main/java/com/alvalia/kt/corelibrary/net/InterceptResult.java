/*
 * Carries an interception decision: status NO_INTERCEPT means none, any other value marks the
 * result intercepted, with reason text.
 */
package com.alvalia.kt.corelibrary.net;

/**
 * 拦截结果
 *
 **/
public class InterceptResult {

    public static final int NO_INTERCEPT = -1;

    /**
     * 拦截后的处理
     */
    public int status = NO_INTERCEPT;

    /**
     * 拦截原因
     */
    public String reason = "没有进行拦截";

    public static InterceptResult createNoInterceptResult(){
        return new InterceptResult();
    }

    public boolean isIntercepted(){
        return status != NO_INTERCEPT;
    }
}
