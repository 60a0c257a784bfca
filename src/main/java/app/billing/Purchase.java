package app.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase as the billing service reports it: originalJson is the purchase data
 * string exactly as received and signature its data signature; both go to the server unchanged.
 */
public class Purchase {
    public String itemType;
    public String orderId;
    public String sku;
    public String developerPayload;
    public String token;
    public String originalJson;
    public String signature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        JSONObject jSONObject = new JSONObject(jsonPurchaseInfo);
        this.orderId = jSONObject.optString("orderId");
        this.sku = jSONObject.optString("productId");
        this.developerPayload = jSONObject.optString("developerPayload");
        this.token = jSONObject.optString("token", jSONObject.optString("purchaseToken"));
        this.signature = signature;
    }

    public String toString() {
        return "PurchaseInfo(type:" + this.itemType + "):" + this.originalJson;
    }
}
