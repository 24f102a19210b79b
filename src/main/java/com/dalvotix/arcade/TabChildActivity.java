package com.dalvotix.arcade;

import android.app.Activity;

/** The base class for the child activities of IndexTabActivity */
public class TabChildActivity extends Activity {
    public IndexTabActivity getTabParent() {
        // Returns null without a parent; a parent of another type throws ClassCastException.
        return (IndexTabActivity)getParent();
    }
}
