/*
 * Abstract activity that adds no members of its own and inherits everything from BaseActivity.
 */
package com.alvalia.kt.ktandroid.base.screenadapt;

import com.alvalia.kt.ktandroid.base.activity.BaseActivity;

public abstract class BaseScreenAdaptActivity extends BaseActivity {
}
