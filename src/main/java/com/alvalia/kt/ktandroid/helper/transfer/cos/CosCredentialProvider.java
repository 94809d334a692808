package com.alvalia.kt.ktandroid.helper.transfer.cos;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

/**
 * Hands the temporary upload settings fetched from the server (token, bucket, region) to the COS
 * client, which signs its uploads with them.
 */
public class CosCredentialProvider implements QCloudCredentialProvider {

    private final CosTransferItem item;

    public CosCredentialProvider(CosTransferItem item) {
        this.item = item;
    }

    public CosTransferItem getItem() {
        return item;
    }
}
