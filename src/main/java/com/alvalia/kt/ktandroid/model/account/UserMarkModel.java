/*
 * Plain data holder that pairs userCurrency with a list of CoinItem entries, refund type and
 * description, and spent currency.
 */
package com.alvalia.kt.ktandroid.model.account;

import java.util.List;

public class UserMarkModel {

    public int userCurrency;//用户图币
    public List<CoinItem> productList;
    public int refundType;//退款类型
    public String refundDesc;//退款 描述
    public int currency;//消耗掉的图币
    public String otherCurrencyDesc;

    @Override
    public String toString() {
        // productList is printed with the list's own toString. Of the string fields, only
        // refundDesc is wrapped in quotes; otherCurrencyDesc is not.
        return "UserMarkModel{" +
                "userCurrency=" + userCurrency +
                ", productList=" + productList +
                ", refundType=" + refundType +
                ", refundDesc='" + refundDesc + '\'' +
                ", currency=" + currency +
                ", otherCurrencyDesc=" + otherCurrencyDesc +
                '}';
    }
}
