/*
 * Limits an amount field to digits and decimal points, capping the digits typed after an existing
 * point at two. It returns null to keep an edit, an empty string to drop it, or replacement text.
 * Edits at the very front keep a leading zero before the point.
 */
package com.alvalia.kt.ktandroid.aui.wallet;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AmountInputFilter implements InputFilter {
    /**
     * Matches any run of digits and dots, including the empty string, so source text with any
     * other character is dropped.
     */
    Pattern p = Pattern.compile("([0-9]|\\.)*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // 若新输入的字符串为空，则允许直接输入
        String sourceText = source.toString();
        String destText = dest.toString();
        if (TextUtils.isEmpty(sourceText)) {
            // deleting the digit in front of a leading "." leaves a "0" in its place
            if (dstart == 0 && destText.indexOf(".") == 1) {
                return "0";
            } else {
                return "";
            }
        }

        Matcher m = p.matcher(source);
        if (destText.contains(".")) {

            if (!m.matches()) {
                return "";
            } else {
                if (".".equals(source)) {
                    return "";
                }

                int pointIndex = destText.indexOf(".");
                int length = destText.trim().length();
                // Example: "12.34" has length 5 and its point at 2, so 5 - 2 = 3 > 2 and any
                // insert after the point is refused, while inserts before the point still pass.
                if (length - pointIndex > 2 && dstart > pointIndex) {
                    return "";
                }
            }
        } else {

            if (!m.matches()) {
                return "";
            } else if (".".equals(source)) {

                if (dstart == 0) {
                    return "0.";
                }
            }
        }

        return null;
    }
}
