/*
 * Maps a finger's vertical position on a column of index labels to one label. A touch sets the
 * chosen row, notifies the listener, shows the label in the optional TextView and redraws. onDraw
 * colours the chosen row differently, and lifting or cancelling the touch clears the choice and
 * hides the TextView.
 */
package com.syvolio.man.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/** Vertical index bar of the city list; reports the letter under the finger and shows it in the given TextView. */
public class PinYinCityBar extends View {
    /**
     * There are 29 entries: two text labels, A to Z, then "#". The bar is split into that many
     * equal rows.
     */
    public static final String[] LETTERS = {"定位", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PinYinCityBar(Context context) {
        this(context, null);
    }

    public PinYinCityBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textView) {
        textDialog = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener l) {
        listener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getHeight() == 0) return;
        // Baselines sit three quarters of the way down each row. A height of 580 gives 20 px rows,
        // and "A" at index 2 is drawn with its baseline at 55.
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#2E7D32") : Color.parseColor("#555555"));
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Row under the finger: y 290 on a 580 px bar gives 14.5, truncated to 14, which is "M".
        int index = getHeight() == 0 ? -1 : (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (textDialog != null) textDialog.setVisibility(INVISIBLE);
                invalidate();
                return true;
            default:
                // Fires only on entering a new row, so dragging within one row notifies once.
                // Negative indexes and indexes of 29 or more, from dragging below the bar, are
                // ignored.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (listener != null) listener.onTouchingLetterChanged(LETTERS[index]);
                    if (textDialog != null) {
                        textDialog.setText(LETTERS[index]);
                        textDialog.setVisibility(VISIBLE);
                    }
                    invalidate();
                }
                // Returning true for every action keeps this view receiving the rest of the
                // gesture.
                return true;
        }
    }
}
