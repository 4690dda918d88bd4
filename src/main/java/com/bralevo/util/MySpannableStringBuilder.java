/*
 * A SpannableStringBuilder whose append never throws: it inserts at the end through replace and
 * swallows any exception.
 */
package com.bralevo.util;

import android.text.SpannableStringBuilder;

public class MySpannableStringBuilder extends SpannableStringBuilder {

    public MySpannableStringBuilder(CharSequence text) {
        super(text, 0, text.length());
    }

    @Override
    public SpannableStringBuilder append(CharSequence text) {
        int start = length();
        try {
            if (text != null) {
                replace(start, start, text, 0, text.length());
            } else {
                // A null argument is passed with an empty range, and any exception that results is
                // discarded.
                replace(start, start, text, 0, 0);
            }
        } catch (Exception e) {
        }
        return this;
    }
}
