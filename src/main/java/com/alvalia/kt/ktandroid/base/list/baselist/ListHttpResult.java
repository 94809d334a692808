/*
 * Base for list results: an HttpResult that also offers convert().
 */
package com.alvalia.kt.ktandroid.base.list.baselist;

import com.alvalia.kt.corelibrary.net.HttpResult;

public abstract class ListHttpResult extends HttpResult implements ResultConverter2 {
}
