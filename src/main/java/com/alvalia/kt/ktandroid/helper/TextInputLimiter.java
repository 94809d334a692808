/*
 * Attaches TextWatchers to an EditText that check the whole text on every onTextChanged. When the
 * text breaks a rule, the watcher writes back a corrected or earlier accepted text and moves the
 * cursor to its end. Each limiter keeps its own state inside its watcher: the last accepted number
 * for the range check, or the last accepted string for the length checks. Calling setText from
 * inside onTextChanged runs the same watcher again on the new text before the outer call finishes,
 * so a rewrite is itself checked. EditNumCallback receives the accepted number or the text length.
 */
package com.alvalia.kt.ktandroid.helper;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.alvalia.kt.corelibrary.util.ToastUtil;

import java.util.regex.Pattern;

public class TextInputLimiter {

    /**
     * 输入框限制范围
     */
    public static void limitNumberRange(EditText editText,
                                        final int minValue,
                                        final int maxValue,
                                        String errorTip,
                                        EditNumCallback callback) {
        // Last value that passed the range check, kept across calls in a one-slot array so the
        // anonymous watcher can change it. It starts at 0, which is what an over-max entry falls
        // back to before any valid one.
        final int[] lastValidValue = new int[1];
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input reports -1, and checking then goes on; parsing "" fails below and
                // is ignored.
                if (TextUtils.isEmpty(s)) {
                    // Unlike in the length limiters, callback is called here without a null check,
                    // so it must be set.
                    callback.editNum(-1);
                }
                // 判断小数点后只能输入两位
                if (s.toString().contains(".") &&
                        (s.length() - 1 - s.toString().indexOf(".") > 2)) {
                    // Keeps two digits after the point, so "1.234" becomes "1.23". The setText
                    // re-enters this watcher with the cut text, and this call then goes on
                    // checking it too.
                    s = s.toString()
                            .subSequence(0, s.toString().indexOf(".") + 3);
                    editText.setText(s);
                    editText.setSelection(s.length());
                }

                // 只输入小数点时前面补0
                if (s.toString().trim().equals(".")) {
                    // A lone "." becomes "0." with the cursor after the point.
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                // A leading 0 followed by anything but a point is cut to the single "0", so "05"
                // gives "0". Text starting with "0." takes neither branch, so values like "0.5"
                // are never range-checked.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                } else if (start >= 0 && (minValue != -1 && maxValue != -1)) {
                    try {
                        // TODO 对字符串进行非空校验
                        double number = Double.parseDouble(s.toString());
                        // Over max falls back to the last accepted value and shows errorTip: with
                        // max 100 and 50 accepted, typing "500" restores "50" and reports 50.
                        if (number > maxValue) {
                            s = String.valueOf(lastValidValue[0]);
                            editText.setText(s);
                            editText.setSelection(s.length());
                            callback.editNum(lastValidValue[0]);
                            ToastUtil.show(editText.getContext(), errorTip);
                        } else if (number < minValue) {
                            s = String.valueOf(minValue);
                            editText.setText(s);
                            editText.setSelection(s.length());
                            callback.editNum(minValue);
                        } else {
                            // The cast drops any fraction, so "12.7" is stored and reported as 12.
                            lastValidValue[0] = (int) number;
                            callback.editNum(lastValidValue[0]);
                        }
                    } catch (NumberFormatException ignore) {
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 输入内容长度限制
     */
    public static void limitTextLength(final EditText editText,
                                       final int maxLength,
                                       String hintMessage,
                                       EditNumCallback callback) {
        editText.addTextChangedListener(new TextWatcher() {
            // Last text within maxLength; an over-long change is replaced by it. With maxLength 5,
            // pasting onto "abc" to get "abcdefg" restores "abc".
            String str = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() <= maxLength) {
                    str = s.toString();
                    if (callback != null) {
                        callback.editNum(s.length());
                    }
                } else {
                    editText.setText(str);
                    ToastUtil.show(editText.getContext(), hintMessage);
                    editText.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 输入内容长度限制
     * 最多可输入maxLength
     * 不能输入特殊字符
     */
    public static void limitTextLengthAndSymbols(final EditText editText,
                                                 final int maxLength,
                                                 String hintMessage,
                                                 EditNumCallback callback) {
        editText.addTextChangedListener(new TextWatcher() {
            // Same rule as limitTextLength, but a text holding any listed ASCII or full-width
            // punctuation, or a character in the emoji ranges below, is also reverted to this.
            String str = "";
            String symbol = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
            Pattern noSymbolPattern = Pattern.compile(symbol);
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (emoji.matcher(s.toString()).find()
                        || noSymbolPattern.matcher(s.toString()).find()) {
                     editText.setText(str);
                    ToastUtil.show(editText.getContext(), "无法输入特殊字符");
                    editText.setSelection(str.length());
                } else {
                    if (s.length() <= maxLength) {
                        str = s.toString();
                        if (callback != null) {
                            callback.editNum(s.length());
                        }
                    } else {
                        editText.setText(str);
                        ToastUtil.show(editText.getContext(), hintMessage);
                        editText.setSelection(str.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public interface EditNumCallback {
        void editNum(int num);
    }

    public static void limitLength(EditText editText, int maxLength, String hintMessage, EditNumCallback callback) {
        limitTextLength(editText, maxLength, hintMessage, callback);
    }
}
