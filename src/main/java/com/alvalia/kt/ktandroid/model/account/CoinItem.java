/*
 * Plain data holder for one item's money, currency, mark and isSelected flag; toString prints all
 * four fields.
 */
package com.alvalia.kt.ktandroid.model.account;

public class CoinItem {

    public int money;//钱数-分
    public int currency;//获取的图币数量
    public String mark;//描述
    public boolean isSelected;

    @Override
    public String toString() {
        return "CoinItem{" +
                "money=" + money +
                ", currency=" + currency +
                ", mark='" + mark + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
