package au.org.op.catholictrivia.billing;

import java.util.HashMap;
import java.util.Map;

/** The owned purchases whose signatures verified, by sku. */
public class Inventory {
  final Map<String, Purchase> purchases = new HashMap<>();

  public Purchase getPurchase(String sku) {
    return purchases.get(sku);
  }
}
