/*
 * Forwards each broadcast it receives to a single listener, dropping the intent and context.
 */
package au.org.op.catholictrivia.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Tells its listener of each PURCHASES_UPDATED broadcast it is registered for. */
public class PurchaseReceiver extends BroadcastReceiver {

  public interface PurchaseUpdateListener {
    void onPurchasesUpdated();
  }

  private final PurchaseUpdateListener listener;

  public PurchaseReceiver(PurchaseUpdateListener listener) {
    this.listener = listener;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The listener learns only that an update happened and has to look up the purchases itself to
    // see what changed.
    listener.onPurchasesUpdated();
  }
}
