/*
 * Identifies a product for view tracking by id and type, with an optional whale id that the
 * two-argument and no-arg constructors leave null.
 */
package com.alvalia.ds.sdtrace.eventbean;

public class PvUvProductInfo {
    public String productId;
    public String productType;

    public String whaleId;

    public PvUvProductInfo(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public PvUvProductInfo(String productId, String productType, String whaleId) {
        this.productId = productId;
        this.productType = productType;
        this.whaleId = whaleId;
    }

    public PvUvProductInfo() {
    }
}
