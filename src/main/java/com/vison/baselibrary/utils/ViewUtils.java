package com.vison.baselibrary.utils;

import android.view.View;

/** Small view helpers. */
public class ViewUtils {

    /** Enables or disables a view and shows which by its transparency. */
    public static void setEnabledByAlpha(View view, boolean enabled) {
        view.setEnabled(enabled);
        // Disabled views drop to 0.4 alpha; ETButton.setStatus uses the same two values.
        view.setAlpha(enabled ? 1f : 0.4f);
    }
}
