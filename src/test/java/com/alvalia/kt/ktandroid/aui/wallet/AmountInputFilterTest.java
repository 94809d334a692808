/*
 * Checks AmountInputFilter by attaching it to a bare SpannableStringBuilder, whose edits pass
 * through its filters as an EditText's would. Each test compares the resulting text after appends,
 * inserts or replacements.
 */
package com.alvalia.kt.ktandroid.aui.wallet;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * Withdraw to Alipay (J64): the amount field takes digits and one point with two decimals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AmountInputFilterTest {

    private SpannableStringBuilder field() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        // setFilters makes every later append, insert and replace go through the filter, so no
        // view is needed.
        text.setFilters(new InputFilter[]{new AmountInputFilter()});
        return text;
    }

    @Test
    public void typedAmountKeepsTwoDecimals() {
        SpannableStringBuilder text = field();
        // The third decimal "5" and the second point are both dropped, so the text stays at 12.34.
        for (String key : new String[]{"1", "2", ".", "3", "4", "5", "."}) {
            text.append(key);
        }
        assertEquals("12.34", text.toString());
    }

    @Test
    public void leadingPointBecomesZeroPoint_andLettersAreRefused() {
        SpannableStringBuilder text = field();
        // A point typed into an empty field becomes "0.", then "a" is refused and "5" completes
        // 0.5.
        text.append(".");
        text.append("a");
        text.append("5");
        assertEquals("0.5", text.toString());
    }

    @Test
    public void digitsBeforeThePointStillGoInWhenDecimalsAreFull() {
        SpannableStringBuilder text = field();
        text.append("3.45");
        // Inserting at 0 adds to the integer part, and the two decimals already present must not
        // block it, giving 23.45.
        text.insert(0, "2");
        assertEquals("23.45", text.toString());
    }

    @Test
    public void typingOverASelectionReplacesIt() {
        SpannableStringBuilder text = field();
        text.append("12.34");
        // Replacing all of 12.34 with 5 has to be judged on the resulting text, not on the
        // decimals that are being replaced.
        text.replace(0, text.length(), "5");
        assertEquals("5", text.toString());
    }
}
