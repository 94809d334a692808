/*
 * Declares an abstract fragment type extending BaseFragment without adding any members.
 */
package com.alvalia.kt.ktandroid.base.fragment;

import com.hazz.kotlinmvp.base.BaseFragment;

public abstract class BaseRefreshFragment extends BaseFragment {
}
