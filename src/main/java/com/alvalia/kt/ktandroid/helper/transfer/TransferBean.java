/*
 * Empty base type; CosTransferItem extends it to carry upload settings.
 */
package com.alvalia.kt.ktandroid.helper.transfer;

public class TransferBean {
}
