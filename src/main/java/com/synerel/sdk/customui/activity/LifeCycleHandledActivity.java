package com.synerel.sdk.customui.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Root of the SDK screens: a support FragmentActivity, so subclasses can use getSupportFragmentManager.
 */
public abstract class LifeCycleHandledActivity extends FragmentActivity {
}
