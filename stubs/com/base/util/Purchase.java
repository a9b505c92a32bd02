/* Stand-in for the Play billing sample's Purchase: one paid order of a SKU. */
package com.base.util;

public class Purchase {
    private final String orderId;
    private final String sku;
    private final long purchaseTime;
    private final String token;

    /**
     * Unlike the sample's Purchase, which parses the order's JSON and signature, this stub takes
     * its fields directly.
     */
    Purchase(String orderId, String sku, long purchaseTime, String token) {
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseTime = purchaseTime;
        this.token = token;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "Purchase " + orderId + " of " + sku;
    }
}
