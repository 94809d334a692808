// Stand-in for the Tencent COS upload SDK (not served by any registry): reaches no cloud storage; every upload reports failure.
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
