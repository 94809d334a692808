/*
 * Tells TransferManager.start's caller whether the credential request succeeded.
 */
package com.alvalia.kt.ktandroid.helper.transfer;

public interface TransferCallback {
    void onSuccess();
    void onFailure(String err, String msg);
}
