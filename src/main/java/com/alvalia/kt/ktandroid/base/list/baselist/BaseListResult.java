package com.alvalia.kt.ktandroid.base.list.baselist;

/**
 * Result of a paged list request; convert() turns the response into the rows of one page.
 */
public abstract class BaseListResult extends ListHttpResult {
}
