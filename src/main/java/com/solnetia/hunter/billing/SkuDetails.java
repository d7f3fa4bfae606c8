/*
 * Parses one item's JSON description: the constructor keeps the raw text for toString and copies
 * productId, type, price, title and description out of it, while sku keeps the first argument as
 * given.
 */
package com.solnetia.hunter.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    String sku;
    String description;
    String json;
    String price;
    String title;
    String type;
    String productId;
    /**
     * Throws JSONException when itemDetails is not a JSON object; keys that are absent become
     * empty strings through optString.
     */
    public SkuDetails(String skuType, String itemDetails) throws JSONException {
        sku = skuType;
        json = itemDetails;
        JSONObject details = new JSONObject(json);
        productId = details.optString("productId");
        type = details.optString("type");
        price = details.optString("price");
        title = details.optString("title");
        description = details.optString("description");
    }
    public String getProductId() {
        return productId;
    }
    public String getPrice() {
        return price;
    }
    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
