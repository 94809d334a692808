// Stand-in for the Tencent COS upload SDK (not served by any registry): reaches no cloud storage; every upload reports failure.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
