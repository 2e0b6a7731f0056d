package au.org.op.catholictrivia.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// SKELETON (to be written for real)
public class PurchaseReceiver extends BroadcastReceiver {
  public interface PurchaseUpdateListener { void onPurchasesUpdated(); }
  private final PurchaseUpdateListener listener;
  public PurchaseReceiver(PurchaseUpdateListener listener) { this.listener = listener; }
  @Override
  public void onReceive(Context context, Intent intent) { listener.onPurchasesUpdated(); }
}
