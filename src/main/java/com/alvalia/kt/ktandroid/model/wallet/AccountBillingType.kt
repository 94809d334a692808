/*
 * Maps integer billing codes to billing types, throwing on unknown codes.
 */
package com.alvalia.kt.ktandroid.model.wallet

enum class AccountBillingType(val value : Int)
{
    balance(1),
    dot(2);

    companion object{
        /**
         * Example: fromValue(2) returns dot.
         */
        fun fromValue(value : Int) : AccountBillingType{
            return when(value){
                1 -> balance
                2 -> dot
                else -> throw Throwable("No AccountBillingType for value - $value")
            }
        }
    }
}
