/*
 * Runs under the xxhdpi qualifier, where the display density is 3, so each dp helper must turn 10
 * dp into 30 px whatever its argument type. The other tests cover two byte-size divide helpers and
 * SpanUtils, whose style setters apply only to the piece appended just before them.
 */
package com.alvalia.kt.util.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.alvalia.kt.corelibrary.util.DensityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "xxhdpi")
public class DensityAndSpanTest {

    @Test
    public void dpIsScaledByTheDensityAndRounded() {
        assertEquals(30, DensityUtil2.dp2px(10f));
        // 0.5 dp × 3 = 1.5 px, which comes out as 2, so this helper rounds the half up instead of
        // truncating it to 1.
        assertEquals(2, DensityUtil2.dpToPx(0.5f));
        assertEquals(30, DensityUtil.dp2px(10));
        assertEquals(30, DensityUtils.dp2px(10.0));
        assertEquals(30, DensityUtils.dp2px(RuntimeEnvironment.getApplication(), 10f));
    }

    @Test
    public void byteSizesAreDividedIntoUnits() {
        // 3 × 512 × 1024 = 1,572,864 bytes over 1,048,576 gives exactly 1.5.
        assertEquals(1.5, ByteUnitUtil.divide(3 * 512 * 1024, 1024 * 1024), 1e-9);
        // A zero divisor gives 0 rather than Infinity or an exception.
        assertEquals(0, SizeUtil.divide(100, 0), 0);
    }

    @Test
    public void eachStyleAppliesOnlyToTheLastAppendedPiece() {
        // "¥" gets size 20 and "9.9" gets red; each setter follows the append it styles.
        SpannableStringBuilder text = new SpanUtils().append("¥").setFontSize(20)
                .append("9.9").setForegroundColor(Color.RED).create();

        assertEquals("¥9.9", text.toString());
        AbsoluteSizeSpan[] sizes = text.getSpans(0, text.length(), AbsoluteSizeSpan.class);
        assertEquals(1, sizes.length);
        // The size span covers [0,1), only "¥", and the colour span covers [1,4), only "9.9".
        assertEquals(0, text.getSpanStart(sizes[0]));
        assertEquals(1, text.getSpanEnd(sizes[0]));
        ForegroundColorSpan[] colors = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, colors.length);
        assertEquals(1, text.getSpanStart(colors[0]));
        assertEquals(4, text.getSpanEnd(colors[0]));
    }
}
