// A stand-in for the store's in-app billing service, which can't be had here and is not rebuilt.
// BillingHelper calls it in the service's place. It answers as a store where nothing was paid:
// billing is supported, nothing is owned, every purchase screen is answered "cancelled"
// (response 1), and consume succeeds only for what it owns. Only a test's own call to own()
// gives it an owned purchase.
package store;

import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class InAppBillingService {
  public static final String RESPONSE_CODE = "RESPONSE_CODE";
  public static final String PURCHASE_DATA = "PURCHASE_DATA";
  public static final String SIGNATURE = "SIGNATURE";
  public static final String ACTION_PURCHASE = "store.PURCHASE";
  public static final String SKU = "sku";
  static final int OK = 0;
  static final int USER_CANCELED = 1;
  static final int NOT_OWNED = 8;

  // Owned purchases: purchase token -> {purchase data JSON, signature}.
  private static final Map<String, String[]> owned = new LinkedHashMap<>();

  private InAppBillingService() { }

  public static int isBillingSupported() {
    return OK;
  }

  // Each owned purchase as {purchase data JSON, signature}.
  public static synchronized List<String[]> getPurchases() {
    return new ArrayList<>(owned.values());
  }

  // The purchase screen, which the caller starts for a result.
  public static Intent getPurchaseScreen(String sku) {
    return new Intent(ACTION_PURCHASE).putExtra(SKU, sku);
  }

  // The purchase screen's answer: cancelled. A run delivers it with Activity.RESULT_CANCELED.
  public static Intent purchaseScreenAnswer() {
    return new Intent().putExtra(RESPONSE_CODE, USER_CANCELED);
  }

  public static synchronized int consume(String purchaseToken) {
    return owned.remove(purchaseToken) != null ? OK : NOT_OWNED;
  }

  // For a test only: the store owns a purchase with the test's own data and signature.
  public static synchronized void own(String purchaseToken, String data, String signature) {
    owned.put(purchaseToken, new String[] {data, signature});
  }
}
