package app.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchases the billing service reports as owned, keyed by SKU.
 */
public class Inventory {
    public Map<String, Purchase> purchases = new HashMap<>();

    public List<String> getOwnedSkus() {
        return new ArrayList<>(this.purchases.keySet());
    }

    public Purchase getPurchase(String sku) {
        return this.purchases.get(sku);
    }

    public void addPurchase(Purchase purchase) {
        this.purchases.put(purchase.sku, purchase);
    }
}
