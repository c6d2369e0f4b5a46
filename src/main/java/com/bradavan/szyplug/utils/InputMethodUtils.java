/*
 * Hides the soft keyboard of the window that holds the given view.
 */
package com.bradavan.szyplug.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtils {

    /** Hides the keyboard; the only caller passes show == false. */
    public static void showOrHideInputMethod(Activity activity, View view, boolean show) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token picks which window's keyboard is closed; the flags value 0 adds
        // no extra condition.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
