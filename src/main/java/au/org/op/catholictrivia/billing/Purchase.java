/*
 * Parses purchase data JSON into its productId and purchaseToken. getString throws JSONException
 * when either is missing, and BillingHelper.verified turns that into a refused purchase.
 */
package au.org.op.catholictrivia.billing;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase, read from the store's purchase data JSON. */
public class Purchase {
  public final String sku;
  /**
   * Only the token is needed to consume the purchase.
   */
  final String token;

  Purchase(String json) throws JSONException {
    JSONObject data = new JSONObject(json);
    sku = data.getString("productId");
    token = data.getString("purchaseToken");
  }

  @Override
  public String toString() {
    return "Purchase(" + sku + ")";
  }
}
