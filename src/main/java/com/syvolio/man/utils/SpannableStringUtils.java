package com.syvolio.man.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

public class SpannableStringUtils {
    /** Text whose first line is indented by firstLineIndent px (room for a tag drawn over it). */
    public static SpannableString getSpannableString(int firstLineIndent, String text) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        span.setSpan(new LeadingMarginSpan.Standard(firstLineIndent, 0), 0, span.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return span;
    }
}
