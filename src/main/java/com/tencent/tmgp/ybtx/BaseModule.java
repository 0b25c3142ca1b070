/*
 * Base type for named modules that fill a given layout for the activity.
 */
package com.tencent.tmgp.ybtx;

import android.widget.LinearLayout;

public abstract class BaseModule {
    public String name;
    protected Pangolin mMainActivity;

    public abstract void init(LinearLayout layout, Pangolin activity);
}
