/*
 * BillingHelper fills two maps keyed by product id through the package-private add methods, and
 * other packages can only read them. A second entry with the same id replaces the first, and both
 * getters return null for an unknown id.
 */
package com.solnetia.hunter.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The verified purchases and the product details that one query returned, by product id.
 */
public class Inventory {

    private final Map<String, SkuDetails> details = new HashMap<String, SkuDetails>();

    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public boolean hasDetails(String sku) {
        return details.containsKey(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return details.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    void addSkuDetails(SkuDetails skuDetails) {
        details.put(skuDetails.getProductId(), skuDetails);
    }
}
