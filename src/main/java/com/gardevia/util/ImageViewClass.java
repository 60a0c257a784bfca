/*
 * An ImageView that carries two values set by callers, a string in card and an integer in grpInd
 * that stays -1 until setGrpInd is called; nothing in this class reads them.
 */
package com.gardevia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewClass extends ImageView {
    public String card;
    public int grpInd = -1;

    public ImageViewClass(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewClass(Context context) {
        super(context);
    }

    public String getCard() {
        return this.card;
    }

    public int getGrpInd() {
        return this.grpInd;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setGrpInd(int grpInd) {
        this.grpInd = grpInd;
    }
}
