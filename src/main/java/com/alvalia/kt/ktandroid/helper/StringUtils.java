package com.alvalia.kt.ktandroid.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    static public int TEN_THOUSAND = 10000;

    public static String extractLessonId(String path){
        Pattern p = Pattern.compile("lesson/+(\\d+)(\\?)?");
        Matcher m = p.matcher(path);
        if(m.find()){
            return m.group(1);
        }
        return "";
    }


    public static String getFileExtension(String fileName) {

        if (TextUtils.isEmpty(fileName)) {
            return "";
        }

        if (fileName.lastIndexOf('.') > -1) {
            String result = fileName.substring(fileName.lastIndexOf('.'));
            return result != null ? result : "";
        }
        return "";
    }

    public static String getPathWithoutExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }

        if (fileName.lastIndexOf('.') < 0) {
            return fileName;
        }
        String result = fileName.substring(0, fileName.lastIndexOf('.'));
        return result != null ? result : "";
    }

    public static String joinWithComma(List<String> stringList) {
        if (stringList == null || stringList.isEmpty()) {
            return "";
        } else if (stringList.size() == 1) {
            return stringList.get(0);
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < stringList.size() - 1; i++) {
                stringBuffer.append(stringList.get(i));
                stringBuffer.append(",");
            }

            stringBuffer.append(stringList.get(stringList.size() - 1));
            return stringBuffer.toString();
        }
    }

    public static String joinWithSeparator(List<String> stringList, String separator) {
        if (stringList == null || stringList.isEmpty()) {
            return "";
        } else if (stringList.size() == 1) {
            return stringList.get(0);
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < stringList.size() - 1; i++) {
                stringBuffer.append(stringList.get(i));
                stringBuffer.append(separator);
            }

            stringBuffer.append(stringList.get(stringList.size() - 1));
            return stringBuffer.toString();
        }
    }

    /**
     * 去掉多余的0
     * 如1.110000--->1.11
     * 100.000--->100
     * 1.000---->1
     * 0.0000-->0
     */
    public static String trimTrailingZeros(String source) {
        if (source == null || TextUtils.isEmpty(source) || source.equals("0")) {
            source = "0";
        }
        if (source.indexOf('.') > 0) {
            //去掉多余的0
            source = source.replaceAll("0+?$", "");
            //如最后一位是.则去掉
            source = source.replaceAll("[.]$", "");
        }
        return source;
    }

    public static String formatCentsStringToYuan(String cents) {
        int centValue = parseIntSafe(cents);
        return trimTrailingZeros(String.valueOf(centValue / 100.0));
    }


    public static String formatCents(int cents) {
        return trimTrailingZeros(String.valueOf(cents / 100.0));
    }

    public static String maskPhoneNumber(Context context, String origin, boolean hasPositive) {
        StringBuilder newNumber = new StringBuilder();
        if (origin != null) {
            if (hasPositive) {
                newNumber.append("+" + UserInfoUtil.getNationCode());
            }
            if (origin.length() > 7) {
                newNumber.append(origin.substring(0, 3));
                newNumber.append("****");
                newNumber.append(origin.substring(origin.length() - 4));
            } else if (origin.length() > 4 && origin.length() <= 7) {
                newNumber.append(origin.substring(0, 2));
                newNumber.append("**");
                newNumber.append(origin.substring(origin.length() - 2));
            } else if (origin.length() > 0 && origin.length() <= 4) {
                newNumber.append(origin);
            }
        }
        return newNumber.toString();
    }

    public static boolean checkPhoneByRegion(Context context, String formatNumber, String nationCode) {
        // 首先检查是否是中国的手机号码，若不是中国的手机号码，就不进行非空以及格式校验
        if ("86".equals(nationCode)) {
            return checkPhoneNumber(context, formatNumber);
        } else {
            return true;
        }
    }

    public static boolean checkPhoneNumber(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            ToastUtil.show(context, R.string.phone_number_empty);
            return false;
        }
        if (!number.matches("^1[3-9]\\d{9}$")) {
            ToastUtil.show(context, R.string.phone_number_error);
            return false;
        }

        return true;
    }

    public static boolean checkPhoneNumberWithMessage(Context context, String number, String message) {
        if (TextUtils.isEmpty(number)) {
            ToastUtil.show(context, R.string.phone_number_empty);
            return false;
        }
        if (!number.matches("^1[3-9]\\d{9}$")) {
            ToastUtil.show(context, message);
            return false;
        }

        return true;
    }

    public static String maskPhoneNumberAlt(Context context, String origin, boolean hasPositive) {
        return maskPhoneNumber(context, origin, hasPositive);
    }

    public static long parseLongSafe(String value) {
        long result = 0;
        try {
            result = Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int parseIntSafe(String value) {
        int result = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                result = Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    // 字符串分的金额转换为 元
    public static String formatCentsText(String text) {
        if (text == null || TextUtils.isEmpty(text) || text.equals("0")) {
            return "0.00";
        }
        if (text.length() == 1) {
            return "0.0" + text;
        }
        if (text.length() == 2) {
            return "0." + text;
        }
        return text.substring(0, text.length() - 2) + "." + text.substring(text.length() - 2, text.length());
    }

    public static String formatFileSize(long size) {
        if (size >= 1024 * 1024 * 1024) {
            return String.format("%.1fGB", (float) size / (1024 * 1024 * 1024));
        }
        if (size >= 1024 * 1024) {
            return String.format("%.1fMB", (float) size / (1024 * 1024));
        }
        if (size >= 1024) {
            return String.format("%.1fKB", (float) size / (1024));
        }
        return String.format("%dB", size);
    }

    @Deprecated
    public static String formatFloatScale(float value, int toScale) {
        BigDecimal bg = new BigDecimal(Float.toString(value));
        bg = bg.setScale(toScale, RoundingMode.DOWN);
        return bg.toString();
    }

    public static CharSequence trimTrailingWhitespace(CharSequence source) {

        int i = source.length();

        // loop back to the first non-whitespace character
        while (--i >= 0 && isWhitespaceChar(source.charAt(i))) {
        }

        return source.subSequence(0, i + 1);
    }

    private static boolean isWhitespaceChar(char c) {
        return c == '\t'
                || c == '\n'
                || c == '\u000B'
                || c == '\f'
                || c == '\r'
                || c == ' '
                || c == '\u0085'
                || c == '\u1680'
                || (c >= '\u2000' && c <= '\u200A' && c != '\u2007')
                || c == '\u2028'
                || c == '\u2029'
                || c == '\u205F'
                || c == '\u3000';
    }

    /**
     * 判断字符串是否为空
     */
    public static boolean isEmptyString(String string) {
        return TextUtils.isEmpty(string);
    }

    /**
     * 时间单位 秒/每秒
     * 格式化成 时分秒时间
     */
    public static void setDurationText(TextView tvDurationHour,
                                       TextView tvDurationMinus,
                                       TextView tvDurationSecond,
                                       long duration) {

        int durationHour = (int) (duration / (60 * 60));
        int durationMinus =
                (int) ((duration % (60 * 60)) / 60);
        int durationSecond = (int) (duration % 60);
        tvDurationHour.setText(String.format(Locale.CHINA, "%02d", durationHour));
        tvDurationMinus.setText(String.format(Locale.CHINA, "%02d", durationMinus));
        tvDurationSecond.setText(String.format(Locale.CHINA, "%02d", durationSecond));
    }

    public static String formatDurationText(int duration) {
        int hour = duration / (60 * 60); // 小时
        int minute = (duration % (60 * 60)) / 60;// 分钟

        StringBuilder durationToShow = new StringBuilder();
        if (hour > 0) {
            durationToShow.append(hour).append("h");
        }
        if (minute > 0) {
            durationToShow.append(minute).append("min");
        }
        return durationToShow.toString();
    }

    /**
     * 将传进来的 List<String> 转化成带逗号的字符串
     */
    public static String joinStringsWithComma(List<String> strings) {
        if (strings == null || strings.size() < 1) {
            return "";
        }
        StringBuffer strBuffer = new StringBuffer();
        for (String courseId : strings) {
            strBuffer.append("," + courseId);
        }
        String str = strBuffer.toString();
        if (str.length() > 1) {
            str = str.substring(1);
        }
        return str;
    }

    /**
     * 将传进来的 List<Integer> 转化成带逗号的字符串
     */
    public static String joinIntegersWithComma(List<Integer> intergers) {
        if (intergers == null || intergers.size() < 1) {
            return "";
        }
        StringBuffer strBuffer = new StringBuffer();
        for (int grade : intergers) {
            strBuffer.append("," + grade);
        }
        String str = strBuffer.toString();
        if (str.length() > 1) {
            str = str.substring(1);
        }
        return str;
    }

    /**
     * 将传进来的 List<Object> 转化成带逗号的字符串
     */
    public static <T> String joinObjectsWithComma(List<T> objects) {
        if (objects == null || objects.size() < 1) {
            return "";
        }
        StringBuffer strBuffer = new StringBuffer();
        for (T object : objects) {
            strBuffer.append("," + object);
        }
        String str = strBuffer.toString();
        if (str.length() > 1) {
            str = str.substring(1);
        }
        return str;
    }

    /**
     * 将传进来的 List<Long> 转化成带逗号的字符串
     */
    public static String joinLongsWithComma(List<Long> longgers) {
        if (longgers == null || longgers.size() < 1) {
            return "";
        }
        StringBuffer strBuffer = new StringBuffer();
        for (long l : longgers) {
            strBuffer.append("," + l);
        }
        String str = strBuffer.toString();
        if (str.length() > 1) {
            str = str.substring(1);
        }
        return str;
    }


    /**
     * 使用正则表达式实现文本中的{some text}，添加效果：加粗+小字体
     * 同时将"{"和"}"去掉
     *
     * @param orignalText 原始文本
     * @return 原始文本中的"{"和"}"去掉后的文本，并且在{}处加粗和小字体
     */
    public static SpannableStringBuilder highlightBraceText(String orignalText) {
        //正则表达式
        String regStr = "\\{([^}]*)\\}";
        Matcher mat = Pattern.compile(regStr).matcher(orignalText);

        String deleteBraceString = "";
        //去掉"{"和"}"
        char temp;
        for (int i = 0; i < orignalText.length(); i++) {
            temp = orignalText.charAt(i);
            if (temp != '{' && temp != '}') {
                deleteBraceString += orignalText.charAt(i);
            }
        }
        //创建一个 SpannableStringBuilder对象
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(deleteBraceString);

        int index = 0;
        while (mat.find()) {
            int start = mat.start() + 1 - (index * 2 + 1);
            int end = mat.end() - 1 - (index * 2 + 1);
            //小字号，这里是11
            AbsoluteSizeSpan ss = new AbsoluteSizeSpan(11, true);
            //加粗
            StyleSpan bss = new StyleSpan(Typeface.BOLD);

            //设置加粗
            spanBuilder.setSpan(bss, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置小字体
            spanBuilder.setSpan(ss, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            index++;
        }
        return spanBuilder;
    }

    /**
     * 金额后面添加"元"字后显示
     *
     * @param price 被格式化的金额
     */
    public static String formatYuanSuffix(String price) {
        return formatCentsStringToYuan("" + price) + "元";
    }

    public static String nullToEmpty(String string) {
        return string == null ? "" : string;
    }

    public static String safeString(String string) {
        return nullToEmpty(string);
    }

    public static boolean isEmpty(String string) {
        return TextUtils.isEmpty(string);
    }

    public static int toInt(String value) {
        return parseIntSafe(value);
    }

    public static long parseNumber(String value) {
        return parseLongSafe(value);
    }

    public static double toDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A price in cents, shown in yuan: "1990" gives "19.9".
     */
    public static String formatPrice(String cents) {
        return formatCentsStringToYuan(cents);
    }

    public static String formatPrice(int cents) {
        return formatCents(cents);
    }

    public static String formatSalePrice(String cents) {
        return formatCentsStringToYuan(cents);
    }

    public static String formatAmount(int cents) {
        return formatCents(cents);
    }

    public static String formatMoney(String cents) {
        return formatCentsStringToYuan(cents);
    }

    public static String formatSize(long size) {
        return formatFileSize(size);
    }

    public static String formatTitle(String title) {
        return nullToEmpty(title);
    }

    /**
     * Splits on the separator into a list that callers may change.
     */
    public static List<String> split(String source, String separator) {
        List<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(source)) {
            return result;
        }
        for (String part : source.split(Pattern.quote(separator))) {
            result.add(part);
        }
        return result;
    }

    /**
     * Joins the items with commas: [1, 2] gives "1,2".
     */
    public static String join(List<?> items) {
        return joinObjectsWithComma(items);
    }

    public static String listToString(List<?> items) {
        return joinObjectsWithComma(items);
    }

    public static boolean checkPhone(Context context, String phone) {
        return checkPhoneNumber(context, phone);
    }

    public static boolean checkImageCode(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(context, "请输入图形验证码");
            return false;
        }
        return true;
    }

    public static String fenToYuan(int cents) {
        return formatCents(cents);
    }

    public static String formatNumber(int cents) {
        return formatCents(cents);
    }

    /**
     * A yuan amount in text, such as "19.9" or "¥19.9", in cents; 0 when it holds no number.
     */
    public static int toPriceFen(String yuanText) {
        if (TextUtils.isEmpty(yuanText)) {
            return 0;
        }
        String number = yuanText.replaceAll("[^0-9.]", "");
        if (number.isEmpty()) {
            return 0;
        }
        try {
            return new BigDecimal(number).multiply(new BigDecimal(100)).setScale(0, RoundingMode.HALF_UP).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
