/*
 * Converts between integer fen amounts and yuan strings. formatFen writes a Long of fen as yuan
 * with two decimals and thousands commas. parseYuanToFen turns yuan text into a fen digit string,
 * dropping any digits past the second decimal.
 */
package com.alvalia.kt.ktandroid.helper;

/**
 * 金额打印工具类
 */
public class MoneyFormat {

    public static String formatFen(Long num) throws Exception {

        if (!num.toString().matches("\\-?[0-9]+")) {
            throw new Exception("金额格式有误");
        }
        String digits = num.toString();
        boolean negative = false;

        if (digits.charAt(0) == '-') {
            digits = digits.substring(1);
            negative = true;
        }

        StringBuffer temp = new StringBuffer();
        // One digit is padded, so 5 gives "0.05". Two digits give, for example, 42 → "0.42".
        if (digits.length() == 1) { //如果只是一位的话,则补0
            temp.append("0.0").append(digits);

        } else if (digits.length() == 2) {
            temp.append("0.").append(digits);
        } else {
            String yuanDigits = digits.substring(0, digits.length() - 2);

            for (int i = 1; i <= yuanDigits.length(); i++) {
                // Digits are appended from the right, with a comma before every third one, and
                // then reversed. For example, 1234567 has yuan digits "12345", which are built as
                // "543,21", reversed to "12,345", and given ".67": "12,345.67".
                if ((i - 1) % 3 == 0 && (i) != 1) {
                    temp.append(",");
                }

                temp.append(yuanDigits.substring(yuanDigits.length() - i, yuanDigits.length() - i + 1));
            }

            temp.reverse().append(".").append(digits.substring(digits.length() - 2));
        }

        // The sign removed earlier is put back, so -5 gives "-0.05".
        return (negative == true) ? ("-" + temp.toString()) : temp.toString();
    }

    public static String parseYuanToFen(String money) {
        Long amount=0L;
        // $, ￥ and commas are removed first, so "￥1,234.5" becomes "1234.5". Other non-digit text
        // makes Long.valueOf throw NumberFormatException.
        money=money.replaceAll("\\$|\\￥|\\,","");  //处理包含,￥ 或者$的金额
        int index=money.indexOf(".");
        int length=money.length();
        if(index==-1){
            amount=Long.valueOf(money+"00");
        }else if(length-index>=3){
            amount=Long.valueOf((money.substring(0, index+3)).replace(".",""));
        }else if(length-index==2){
            amount=Long.valueOf((money.substring(0, index+2)).replace(".","")+0);
        }else{
            amount=Long.valueOf((money.substring(0, index+1)).replace(".","")+"00");
        }
        return amount.toString();
    }
}
