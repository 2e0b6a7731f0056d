/*
 * Runs the purchase steps DonateActivity needs against InAppBillingService: a synchronous setup,
 * an owned-purchase query, a purchase flow through an activity result, and consuming a purchase.
 * startSetup must report response 0 before the purchase flow or either async call, which otherwise
 * throw. The two async calls each work on their own thread and take a single slot guarded by
 * asyncLock, so only one runs at a time. Each posts its listener to the main thread. After
 * dispose, startSetup, the purchase flow and both async calls throw.
 */
package au.org.op.catholictrivia.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import store.InAppBillingService;

/**
 * Talks to the store's billing service (here its stand-in, store.InAppBillingService) for
 * DonateActivity. A purchase counts only when its signature verifies against the public key
 * given to the constructor.
 */
public class BillingHelper {

  private static final String TAG = "BillingHelper";
  /**
   * Request code for the purchase screen; handleActivityResult claims only results that carry it.
   */
  private static final int PURCHASE_REQUEST = 10001;
  /**
   * Response used when the result intent is missing or lacks a response code.
   */
  private static final int ERROR = 6;
  /**
   * Response reported when a successful purchase fails the signature or sku check.
   */
  private static final int VERIFICATION_FAILED = -1003;

  /** Held while asyncInProgress or disposeAfterAsync is read or written. */
  public final Object asyncLock = new Object();
  /**
   * Set while a query or consume thread runs, and cleared in endAsync before its callback is
   * posted.
   */
  public boolean asyncInProgress;
  /**
   * When set, endAsync disposes the helper as soon as the running operation ends.
   */
  public boolean disposeAfterAsync;

  public interface SetupFinishedListener {
    void onSetupFinished(BillingResult result);
  }

  public interface QueryInventoryListener {
    void onQueryInventoryFinished(BillingResult result, Inventory inventory);
  }

  public interface PurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
  }

  public interface ConsumeFinishedListener {
    void onConsumeFinished(Purchase purchase, BillingResult result);
  }

  public static class BillingException extends Exception {
    BillingException(String message) {
      super(message);
    }
  }

  private final String publicKey;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * volatile because logDebug is also called from the worker threads.
   */
  private volatile boolean debugLogging;
  /**
   * True only after a setup that returned 0; dispose clears it.
   */
  private boolean setupDone;
  private boolean disposed;
  /**
   * The listener and sku of the purchase screen now open; both are cleared when its result is
   * handled.
   */
  private PurchaseFinishedListener pendingPurchase;
  private String pendingSku;

  /**
   * The context is not kept; only the key is stored, and verified decodes it anew on each check.
   */
  public BillingHelper(Context context, String base64PublicKey) {
    publicKey = base64PublicKey;
  }

  public void enableDebugLogging(boolean enable) {
    debugLogging = enable;
  }

  public void logDebug(String message) {
    if (debugLogging) Log.d(TAG, message);
  }

  public void startSetup(SetupFinishedListener listener) {
    checkNotDisposed();
    int response = InAppBillingService.isBillingSupported();
    // A nonzero response leaves setup undone, but the listener is still called with that response.
    setupDone = response == 0;
    logDebug("Setup finished: " + response);
    listener.onSetupFinished(new BillingResult(response));
  }

  /** Reads the owned purchases off the main thread, leaving out any that don't verify. */
  public void queryInventoryAsync(final QueryInventoryListener listener) {
    startAsync("queryInventory");
    new Thread(new Runnable() {
      public void run() {
        final Inventory inventory = new Inventory();
        for (String[] owned : InAppBillingService.getPurchases()) {
          // Each entry holds the purchase data in slot 0 and its signature in slot 1.
          Purchase purchase = verified(owned[0], owned[1]);
          if (purchase != null) {
            // Keyed by sku, so a later verified purchase of the same sku replaces an earlier one.
            inventory.purchases.put(purchase.sku, purchase);
          } else {
            logDebug("Refused a purchase whose signature doesn't verify.");
          }
        }
        endAsync(new Runnable() {
          public void run() {
            // The query always reports success; refused purchases only leave the inventory
            // smaller.
            listener.onQueryInventoryFinished(new BillingResult(0), inventory);
          }
        });
      }
    }, "billing-query").start();
  }

  /** Starts the store's purchase screen for a result, which comes back to handleActivityResult. */
  public void launchPurchaseFlow(Activity activity, String sku, PurchaseFinishedListener listener,
      String extraData) {
    checkNotDisposed();
    if (!setupDone) throw new IllegalStateException("Billing is not set up.");
    // A second launch before the first result arrives replaces the pending listener and sku.
    pendingPurchase = listener;
    pendingSku = sku;
    activity.startActivityForResult(InAppBillingService.getPurchaseScreen(sku), PURCHASE_REQUEST);
  }

  /** Returns false for a result of a request this helper did not start. */
  public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode != PURCHASE_REQUEST || pendingPurchase == null) return false;
    PurchaseFinishedListener listener = pendingPurchase;
    String sku = pendingSku;
    // Cleared before the listener runs, so a repeated result for the same request is refused as
    // not this helper's.
    pendingPurchase = null;
    pendingSku = null;

    int response = data == null ? ERROR : data.getIntExtra(InAppBillingService.RESPONSE_CODE, ERROR);
    // A non-OK result counts as a cancel (1) when there is no data or the data says success; a
    // non-OK result carrying an error code keeps that code. For example, RESULT_CANCELED with
    // response 0 gives 1, and RESULT_OK with no data gives 6.
    if (resultCode != Activity.RESULT_OK && (data == null || response == 0)) response = 1;
    Purchase purchase = null;
    if (response == 0) {
      purchase = verified(data.getStringExtra(InAppBillingService.PURCHASE_DATA),
          data.getStringExtra(InAppBillingService.SIGNATURE));
      // A verified purchase for a different sku from the one launched is refused as well.
      if (purchase == null || !purchase.sku.equals(sku)) {
        logDebug("Refused a purchase whose signature doesn't verify.");
        purchase = null;
        response = VERIFICATION_FAILED;
      }
    }
    logDebug("Purchase finished: " + response);
    listener.onPurchaseFinished(new BillingResult(response), purchase);
    return true;
  }

  /** Consumes an owned purchase off the main thread. */
  public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) {
    startAsync("consume");
    new Thread(new Runnable() {
      public void run() {
        // The worker thread blocks on the service call; the token was read from the store's
        // purchase data.
        final int response = InAppBillingService.consume(purchase.token);
        endAsync(new Runnable() {
          public void run() {
            listener.onConsumeFinished(purchase, new BillingResult(response));
          }
        });
      }
    }, "billing-consume").start();
  }

  /** Throws while an async operation runs: set disposeAfterAsync instead. */
  public void dispose() throws BillingException {
    synchronized (asyncLock) {
      // Nothing changes when this throws; setting disposeAfterAsync defers the dispose until the
      // operation ends.
      if (asyncInProgress) throw new BillingException("An async operation is in progress.");
      logDebug("Disposing.");
      disposed = true;
      setupDone = false;
      pendingPurchase = null;
    }
  }

  private void checkNotDisposed() {
    synchronized (asyncLock) {
      if (disposed) throw new IllegalStateException("The billing helper was disposed.");
    }
  }

  private void startAsync(String operation) {
    synchronized (asyncLock) {
      checkNotDisposed();
      if (!setupDone) throw new IllegalStateException("Billing is not set up.");
      // A second async call while one runs is refused, not queued.
      if (asyncInProgress) throw new IllegalStateException("An async operation is in progress.");
      asyncInProgress = true;
      logDebug("Starting async operation " + operation);
    }
  }

  // Ends the running operation, disposes if that was deferred, and calls back on the main thread.
  private void endAsync(Runnable callback) {
    synchronized (asyncLock) {
      // Cleared before dispose, which would otherwise throw because an operation still seems to be
      // running.
      asyncInProgress = false;
      if (disposeAfterAsync) {
        try {
          dispose();
        } catch (BillingException ex) {
        }
      }
      // Posted rather than run, so the listener runs later on the main thread, after this lock is
      // released.
      mainHandler.post(callback);
    }
  }

  // The purchase in data, if signature verifies against the public key; null otherwise.
  private Purchase verified(String data, String signature) {
    if (data == null || signature == null) return null;
    try {
      // Any failure, from a malformed key or signature to purchase JSON without the needed fields,
      // lands in the catch and counts as unverified.
      PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
          new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
      Signature verifier = Signature.getInstance("SHA1withRSA");
      verifier.initVerify(key);
      verifier.update(data.getBytes(StandardCharsets.UTF_8));
      if (!verifier.verify(Base64.decode(signature, Base64.DEFAULT))) return null;
      return new Purchase(data);
    } catch (Exception ex) {
      return null;
    }
  }
}
