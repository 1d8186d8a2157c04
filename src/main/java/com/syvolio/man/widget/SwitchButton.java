/*
 * Subclasses SwitchCompat and adds only its two constructors, so layouts can name this type while
 * all toggle behaviour comes from SwitchCompat.
 */
package com.syvolio.man.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/** On/off toggle (isChecked). */
public class SwitchButton extends SwitchCompat {
    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
