// Stand-in for the Tencent COS upload SDK (not served by any registry): reaches no cloud storage; every upload reports failure.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    // Address of the stored object.
    public String accessUrl;
}
