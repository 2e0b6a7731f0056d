package au.org.op.catholictrivia.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

// SKELETON (to be written for real): signatures only, so the build compiles.
public class BillingHelper {
  public final Object asyncLock = new Object();
  public boolean asyncInProgress;
  public boolean disposeAfterAsync;

  public interface SetupFinishedListener { void onSetupFinished(BillingResult result); }
  public interface QueryInventoryListener { void onQueryInventoryFinished(BillingResult result, Inventory inventory); }
  public interface PurchaseFinishedListener { void onPurchaseFinished(BillingResult result, Purchase purchase); }
  public interface ConsumeFinishedListener { void onConsumeFinished(Purchase purchase, BillingResult result); }
  public static class BillingException extends Exception { }

  public BillingHelper(Context context, String base64PublicKey) { }
  public void enableDebugLogging(boolean enable) { }
  public void logDebug(String message) { }
  public void startSetup(SetupFinishedListener listener) { }
  public void queryInventoryAsync(QueryInventoryListener listener) { }
  public void launchPurchaseFlow(Activity activity, String sku, PurchaseFinishedListener listener, String extraData) { }
  public boolean handleActivityResult(int requestCode, int resultCode, Intent data) { return false; }
  public void consumeAsync(Purchase purchase, ConsumeFinishedListener listener) { }
  public void dispose() throws BillingException { }
}
