/*
 * Runs an in-app donation screen with three fixed amounts on top of BillingHelper. onCreate builds
 * the helper and starts setup. Once setup succeeds, it registers a PurchaseReceiver for
 * purchase-update broadcasts and queries the inventory, and both that query and each broadcast
 * lead to consuming any leftover donation. A button click locks all three buttons and launches the
 * purchase flow, whose result comes back through onActivityResult to purchaseListener, which hides
 * the choices and consumes the purchase. A successful consumption sets donated and closes the
 * screen, and onDestroy then stores hasDonated and tears down the receiver and helper.
 */
package au.org.op.catholictrivia;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import au.org.op.catholictrivia.billing.BillingHelper;
import au.org.op.catholictrivia.billing.BillingHelper.ConsumeFinishedListener;
import au.org.op.catholictrivia.billing.BillingHelper.PurchaseFinishedListener;
import au.org.op.catholictrivia.billing.BillingHelper.QueryInventoryListener;
import au.org.op.catholictrivia.billing.BillingHelper.SetupFinishedListener;
import au.org.op.catholictrivia.billing.BillingResult;
import au.org.op.catholictrivia.billing.Inventory;
import au.org.op.catholictrivia.billing.Purchase;
import au.org.op.catholictrivia.billing.PurchaseReceiver;
import au.org.op.catholictrivia.billing.PurchaseReceiver.PurchaseUpdateListener;

public class DonateActivity extends Activity implements PurchaseUpdateListener{

  private static final String TAG = "CatholicTrivia";
  /**
   * These product ids are used both to launch purchases and to look them up in the Inventory and
   * in purchase.sku, so the strings must stay in step across those uses.
   */
  private static final String SMALL_DONATION = "small_donation";
  private static final String MEDIUM_DONATION = "medium_donation";
  private static final String GENEROUS_DONATION = "generous_donation";

  /**
   * Set only after a consumption succeeds, and read in onDestroy to decide whether hasDonated is
   * persisted.
   */
  Boolean donated = false;

  /**
   * Checks owned purchases in the order small, medium, generous and consumes only the first one
   * found, returning at once, so any second leftover waits for a later query; for example, owning
   * medium and generous consumes medium only, and its success then finishes the activity.
   */
  QueryInventoryListener inventoryListener = new QueryInventoryListener(){
    // Called when the inventory query is complete
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory){
      // Have we been disposed of in the meantime? If so,
      // quit.
      Log.d(TAG, "Query inventory finished.");
      // onDestroy nulls billingHelper, so a query that completes after destruction does nothing.
      if (billingHelper == null) return;

      // Is it a failure?
      if (result.isFailure()) {
        // A failed query is dropped; nothing is consumed and no retry is scheduled here.
        return;
      }

      else if (inventory.getPurchase(SMALL_DONATION) != null) {
        Log.d(TAG,"Consume unconsumed small donation.");
        try {
          // Any exception from consumeAsync is only logged, leaving the purchase owned until a
          // later inventory query finds it again.
          billingHelper.consumeAsync(inventory.getPurchase(SMALL_DONATION), consumeListener);
        } catch (Exception ex) {
          Log.v("Exception: ", ex.toString());
        }
        return;
      }

      else if (inventory.getPurchase(MEDIUM_DONATION) != null) {
        Log.d(TAG,"Consume unconsumed medium donation.");
        try {
          billingHelper.consumeAsync(inventory.getPurchase(MEDIUM_DONATION), consumeListener);
        } catch (Exception ex) {
          Log.v("Exception: ", ex.toString());
        }
        return;
      }

      else if (inventory.getPurchase(GENEROUS_DONATION) != null) {
        Log.d(TAG,"Consume unconsumed generous donation.");
        try {
          billingHelper.consumeAsync(inventory.getPurchase(GENEROUS_DONATION), consumeListener);
        } catch (Exception ex) {
          Log.v("Exception: ", ex.toString());
        }
        return;
      }
      Log.d(TAG, "Query inventory was successful.");
    }
  };

  /**
   * Receives the outcome of a purchase flow started by one of the click handlers, delivered
   * through onActivityResult.
   */
  PurchaseFinishedListener purchaseListener = new PurchaseFinishedListener() {
    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase)  {
      // if we were disposed of in the meantime, quit.
      if (billingHelper == null) return;

      if (result.isFailure()) {
        // Response 1 and the default case make all three buttons clickable again so the user can
        // choose once more; response 2 only logs.
        switch (result.response) {
          case 1:
            Log.d(TAG, "User cancelled");
            findViewById(R.id.small_donation_button).setClickable(true);
            findViewById(R.id.medium_donation_button).setClickable(true);
            findViewById(R.id.generous_donation_button).setClickable(true);
            break;
          case 2:
            Log.d(TAG, "Network unavailable");
            break;
          default:
            Log.d(TAG, "Unknown error");
            findViewById(R.id.small_donation_button).setClickable(true);
            findViewById(R.id.medium_donation_button).setClickable(true);
            findViewById(R.id.generous_donation_button).setClickable(true);
            break;
        }
        return;
      } else {
        Log.d(TAG, "Purchase successful.");
        // On success the prompt texts and all three buttons are hidden, so no second purchase can
        // be started while consumption runs.
        findViewById(R.id.select_amount_text).setVisibility(View.GONE);
        findViewById(R.id.payment_assurance_text).setVisibility(View.GONE);
        findViewById(R.id.small_donation_button).setVisibility(View.GONE);
        findViewById(R.id.medium_donation_button).setVisibility(View.GONE);
        findViewById(R.id.generous_donation_button).setVisibility(View.GONE);

        // Each of the three known skus is consumed through the same consumeListener; a sku
        // matching none of them falls through without consuming.
        if (purchase.sku.equals(SMALL_DONATION)){
          Log.d(TAG,"Purchase is small donation. Starting small donation consumption");
          try {
            billingHelper.consumeAsync(purchase, consumeListener);
          } catch (Exception ex) {
            Log.v("Exception: ", ex.toString());
          }
          return;
        }

        else if (purchase.sku.equals(MEDIUM_DONATION)){
          Log.d(TAG,"Purchase is medium donation. Starting small donation consumption");
          try {
            billingHelper.consumeAsync(purchase, consumeListener);
          } catch (Exception ex) {
            Log.v("Exception: ", ex.toString());
          }
          return;
        }

        else if (purchase.sku.equals(GENEROUS_DONATION)){
          Log.d(TAG,"Purchase is generous donation. Starting small donation consumption");
          try {
            billingHelper.consumeAsync(purchase, consumeListener);
          } catch (Exception ex) {
            Log.v("Exception: ", ex.toString());
          }
          return;
        }
      }
    }
  };

  // Called when consumption is complete
  ConsumeFinishedListener consumeListener = new ConsumeFinishedListener() {
    @Override
    public void onConsumeFinished(Purchase p, BillingResult result) {
      Log.d(TAG,"Consumption finished. Purchase: " + p + ", result: " + result);

      // if we were disposed of in the meantime, quit.
      if (billingHelper == null) return;

      // Success is the only path that sets donated and closes the screen; after a failed
      // consumption the purchase is still owned, so a later inventory query picks it up again.
      if (result.isSuccess()) {
        // successfully consumed, so mark the donation as made and close the screen.
        Log.d(TAG, "Consumption successful.");
        donated = true;
        // finish() leads to onDestroy, which is where donated is written to preferences.
        finish();
      }
      else {
        Log.d(TAG, "Problem with consumption.");
      }
      Log.d(TAG, "End consumption flow.");
    }
  };

  // We're being destroyed. It's important to dispose of the helper here!
  @Override
  public void onDestroy() {
    super.onDestroy();

    // Uses the same private preferences file that GameCompleteActivity writes to; apply() saves in
    // the background without blocking destruction.
    if (donated) {
      SharedPreferences pref = getSharedPreferences("au.org.op.catholictrivia", MODE_PRIVATE);
      SharedPreferences.Editor edit = pref.edit();
      edit.putBoolean("hasDonated",true);
      edit.apply();
    }

    // The receiver is created only in the successful setup callback, so it is null when setup
    // never succeeded.
    if (purchaseReceiver != null) unregisterReceiver(purchaseReceiver);

    Log.d(TAG, "Destroying helper.");
    if (billingHelper != null) {
      // Dispose now, or once the running async operation finishes
      synchronized (billingHelper.asyncLock) {
        if (billingHelper.asyncInProgress) {
          billingHelper.logDebug("Will dispose after async operation finishes.");
          billingHelper.disposeAfterAsync = true;
        } else {
          try {
            billingHelper.dispose();
          } catch (BillingHelper.BillingException ex) {
          }
        }
      }
      // The field is cleared in both branches, so every later callback sees null and returns
      // early.
      billingHelper = null;
    }
  }

  PurchaseReceiver purchaseReceiver;
  BillingHelper billingHelper;

  /**
   * The purchase flow's result arrives here; the helper handles it first, and only results it does
   * not claim go to the default Activity handling.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
    if (billingHelper == null) return;
    if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
    }else {
      Log.d(TAG, "onActivityResult handled by IABUtil.");
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_donate);

    // The key is passed unchanged to the BillingHelper constructor; the literal pieces are joined
    // at compile time into one string.
    String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBC" +
            "gKCAQEAvdb54k1ZCxwkH48DQETKHNrwyQjX7eoMz2ygumGhB3Y2/+OSdwZJX1OPzsYm5" +
            "++Y/+MI5Kt79b1Dv+QVDuuOzGT2M2jXhi2peBIbmfTt6GcX5klmhn+iHmZXb7AvN62K7k" +
            "SovzH4gvcZxAM0smm2fLyiz4V8Q6gCLS7F9UUmrWnJneV3PLEYe5wbbWyIERXFaU9L4Il5" +
            "CP/yoMnt8Uw2y6jKj+eF2vzBjn/dJkYH5JzIv+NeQdvARheNJsq+61I3xutDC10ZH0jCuz" +
            "rDae7wGBGriTVkeeoSIdJgxUbll7F+k26LfNIFspBr/JZc6l8A6aCAATY6jQmbop/M4hZs" +
            "mQIDAQAB";

    // Create the helper, passing it our context and the public key to verify signatures with
    Log.d(TAG, "Creating IAB helper.");
    billingHelper = new BillingHelper(this, base64EncodedPublicKey);

    // disable debug logging
    billingHelper.enableDebugLogging(false);

    // Start setup. The specified listener
    // will be called once setup completes.
    Log.d(TAG, "Starting setup.");
    // Setup completes asynchronously, and until this listener runs no receiver is registered and
    // no inventory query has been made.
    billingHelper.startSetup(new SetupFinishedListener() {
      public void onSetupFinished(BillingResult result) {
        Log.d(TAG, "Setup finished.");
        if (!result.isSuccess()) {
          return;
        }
        // Setup can finish after onDestroy has nulled the helper; this check stops a receiver from
        // being registered for a destroyed activity.
        if (billingHelper == null) return;

        purchaseReceiver = new PurchaseReceiver(DonateActivity.this);
        // Each PURCHASES_UPDATED broadcast reaches onPurchasesUpdated through this receiver.
        IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        registerReceiver(purchaseReceiver, intentFilter);

        // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
        Log.d(TAG, "Setup successful. Querying inventory.");
        try {
          billingHelper.queryInventoryAsync(inventoryListener);
        } catch (Exception ex) {
          Log.v("Exception: ", ex.toString());
        }
      }
    });
  } //onCreate

  @Override
  public void onPurchasesUpdated(){
    // Reuses inventoryListener, so a purchase reported by broadcast is consumed the same way as
    // one found after setup.
    Log.d(TAG, "Received broadcast notification. Querying inventory.");
    try {
      billingHelper.queryInventoryAsync(inventoryListener);
    } catch (Exception ex) {
      Log.v("Exception: ", ex.toString());
    }
  } //onPurchasesUpdated

  public void onSmallDonationClick(View v){
    Log.d(TAG, "Small donation button clicked.");
    Log.d(TAG, "Launching purchase flow for small donation.");
    // All three buttons are locked before the launch so a second flow cannot be started;
    // purchaseListener unlocks them on cancellation or an unknown error.
    findViewById(R.id.small_donation_button).setClickable(false);
    findViewById(R.id.medium_donation_button).setClickable(false);
    findViewById(R.id.generous_donation_button).setClickable(false);
    try {
      billingHelper.launchPurchaseFlow(this, SMALL_DONATION, purchaseListener, "");
    } catch (Exception ex) {
      Log.v("Exception: ", ex.toString());
    }
  }

  /**
   * Same locking and launch as the small donation, with MEDIUM_DONATION as the product id.
   */
  public void onMediumDonationClick(View v){
    Log.d(TAG,"Medium donation button clicked.");
    Log.d(TAG, "Launching purchase flow for medium donation.");
    findViewById(R.id.small_donation_button).setClickable(false);
    findViewById(R.id.medium_donation_button).setClickable(false);
    findViewById(R.id.generous_donation_button).setClickable(false);
    try {
      billingHelper.launchPurchaseFlow(this, MEDIUM_DONATION, purchaseListener, "");
    } catch (Exception ex) {
      Log.v("Exception: ", ex.toString());
    }
  }

  /**
   * Same locking and launch as the small donation, with GENEROUS_DONATION as the product id.
   */
  public void onGenerousDonationClick(View v){
    Log.d(TAG,"Generous donation button clicked.");
    Log.d(TAG, "Launching purchase flow for generous donation.");
    findViewById(R.id.small_donation_button).setClickable(false);
    findViewById(R.id.medium_donation_button).setClickable(false);
    findViewById(R.id.generous_donation_button).setClickable(false);
    try {
      billingHelper.launchPurchaseFlow(this, GENEROUS_DONATION, purchaseListener, "");
    } catch (Exception ex) {
      Log.v("Exception: ", ex.toString());
    }
  }
} //DonateActivity
