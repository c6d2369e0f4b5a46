package com.bradavan.szyplug.widgets;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span whose colour and underline can be set. A colour of -1 (Color.WHITE) keeps the
 * TextView's link colour.
 */
public abstract class TextClickable extends ClickableSpan {

    private int dscolor = -1;
    private boolean underline = true;

    public void setDscolor(int color) {
        this.dscolor = color;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (dscolor != -1) {
            ds.setColor(dscolor);
        }
        ds.setUnderlineText(underline);
    }
}
