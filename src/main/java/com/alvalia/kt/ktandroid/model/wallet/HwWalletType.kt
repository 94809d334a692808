/*
 * Wallet kinds keyed by integer code; here dot is 0, balance 1, and other codes throw.
 */
package com.alvalia.kt.ktandroid.model.wallet

enum class HwWalletType(val value: Int) {
    dot(0), balance(1);

    companion object {
        fun fromValue(value: Int): HwWalletType = when (value) {
            0 -> dot
            1 -> balance
            else -> throw Throwable("No HwWalletType for value - $value")
        }
    }
}
