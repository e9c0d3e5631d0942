/*
 * Dot indicator for a RecyclerView that reports position 0 wherever the base indicator reports
 * NO_POSITION. This keeps the first dot highlighted instead of none.
 */
package com.dallevia.www.basiclib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.kingfisher.easyviewindicator.RecyclerViewIndicator;

public class RecyclerViewIndicatorV2 extends RecyclerViewIndicator {
    public RecyclerViewIndicatorV2(Context context) {
        super(context);
    }

    public RecyclerViewIndicatorV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewIndicatorV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RecyclerViewIndicatorV2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    @Override
    protected int getCurrentPosition() {
        if (super.getCurrentPosition()==RecyclerView.NO_POSITION) {
            return 0;
        }
        return super.getCurrentPosition();
    }
}
