// Stand-in for the Tencent COS upload SDK (not served by any registry): reaches no cloud storage; every upload reports failure.
package com.tencent.qcloud.core.auth;

// Supplies the keys an upload is signed with; the stand-in signs nothing, so it asks for none.
public interface QCloudCredentialProvider {
}
