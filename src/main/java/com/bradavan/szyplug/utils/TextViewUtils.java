/*
 * Small TextView and EditText helpers that move the cursor to the end, test for empty text, and
 * cap input length.
 */
package com.bradavan.szyplug.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

public class TextViewUtils {
    
    public static void moveCursorToEnd(EditText et){
        Editable text = et.getText();
        Selection.setSelection(text, text.length()); 
    }

    public static boolean TextViewIsNull(TextView tv){
        return TextUtils.isEmpty(tv.getText().toString());
    }
    
    /**
     * 
     * @param tv   需要设置限制字数的textview
     * @param length  要限制的字数个数
     */
    public static void setTextMaxLength(TextView tv,int length){
        // Replaces all existing input filters with a single length filter.
        tv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }
}
