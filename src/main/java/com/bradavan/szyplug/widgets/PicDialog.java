/*
 * Builds a title-less dialog whose content is a white vertical column of three text rows, pinned
 * full-width to the bottom of the window. Callers register an OnPicListener. Each row dismisses
 * the dialog first, then calls the listener method that its choice code selects; the cancel row
 * calls none.
 */
package com.bradavan.szyplug.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavan.szyplug.R;

/**
 * Bottom sheet with 从相册选择 / 拍照 / 取消. Every choice closes the dialog.
 */
public class PicDialog extends Dialog {

    /**
     * Callbacks for the two non-cancel rows: selPic answers choice 1 (the album row) and tvTake
     * answers choice 2 (the camera row).
     */
    public interface OnPicListener {
        void selPic();

        void tvTake();
    }

    /**
     * May stay null; a tap then only dismisses the dialog.
     */
    private OnPicListener listener;

    public PicDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(item(context, R.string.ui_pic_album, 1));
        root.addView(item(context, R.string.ui_pic_camera, 2));
        root.addView(item(context, R.string.cancel, 0));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A plain background drops the default dialog insets, so the sheet spans the width.
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnPicListener(OnPicListener l) {
        this.listener = l;
    }

    private TextView item(Context context, int text, int choice) {
        TextView tv = new TextView(context);
        // 16dp converted to pixels, for example 32 px at density 2.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(Color.DKGRAY);
        tv.setText(text);
        // dismiss runs before the callback, so a listener that opens another screen finds the
        // sheet already closing; choice 0 matches neither branch and calls nothing.
        tv.setOnClickListener(v -> {
            dismiss();
            if (listener == null) {
                return;
            }
            if (choice == 1) {
                listener.selPic();
            } else if (choice == 2) {
                listener.tvTake();
            }
        });
        return tv;
    }
}
