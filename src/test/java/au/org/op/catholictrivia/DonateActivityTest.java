/*
 * Robolectric tests that drive DonateActivity through its BillingHelper against the
 * store.InAppBillingService test double, judging outcomes by counting exact messages logged under
 * the "CatholicTrivia" tag. Every test gets its activity from start(), which builds it and then
 * calls settle() so the helper's background setup and first inventory query end and their posted
 * results run before any assertion. The tests read the helper's asyncLock, asyncInProgress and
 * disposeAfterAsync fields directly, so settle() and the dispose test rely on the helper guarding
 * its in-progress flag with that lock. refusal() probes the helper's state by catching the
 * IllegalStateException its query throws.
 */
package au.org.op.catholictrivia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;

import au.org.op.catholictrivia.billing.BillingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;

import store.InAppBillingService;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DonateActivityTest {

  /**
   * The three donation buttons that assertButtons checks together: each must be shown, and they
   * are clickable only while no purchase is waiting for an answer.
   */
  private static final int[] BUTTONS =
      {R.id.small_donation_button, R.id.medium_donation_button, R.id.generous_donation_button};
  /**
   * The billing broadcast action; sending it makes the activity query inventory again, which the
   * first and fourth tests rely on.
   */
  private static final String PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";

  @Test
  public void setupAndQueryRunAndButtonsShow_broadcastQueriesAgain() throws Exception {
    DonateActivity activity = start().get();
    // Counts cover the whole test's log, so after the broadcast the success message reaches 2: one
    // from setup and one from the re-query.
    assertEquals(1, count("Setup successful. Querying inventory."));
    assertEquals(1, count("Query inventory was successful."));
    assertButtons(activity, true);

    activity.sendBroadcast(new Intent(PURCHASES_UPDATED));
    // Idling delivers the broadcast on the main looper, which starts the asynchronous query;
    // settle then waits for it and runs its posted result.
    shadowOf(getMainLooper()).idle();
    settle(activity.billingHelper);
    assertEquals(1, count("Received broadcast notification. Querying inventory."));
    assertEquals(2, count("Query inventory was successful."));
  }

  @Test
  public void tapStartsPurchaseScreen_cancelledAnswerMakesButtonsClickable() throws Exception {
    DonateActivity activity = start().get();
    activity.findViewById(R.id.medium_donation_button).performClick();
    // Tapping locks all three buttons until the purchase screen answers, so a second tap cannot
    // start a second purchase.
    assertButtons(activity, false);
    Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(InAppBillingService.ACTION_PURCHASE, screen.getAction());
    assertEquals("medium_donation", screen.getStringExtra(InAppBillingService.SKU));

    // Replays the store screen's answer as a cancellation, as if the player backed out of the
    // purchase.
    shadowOf(activity).receiveResult(screen, Activity.RESULT_CANCELED,
        InAppBillingService.purchaseScreenAnswer());
    assertEquals(1, count("User cancelled"));
    assertButtons(activity, true);
    // The pending purchase has been answered, so another result, here with request code 1, is not
    // taken and yields false.
    assertFalse(activity.billingHelper.handleActivityResult(1, Activity.RESULT_OK, new Intent()));
  }

  @Test
  public void purchaseWhoseSignatureDoesNotVerifyIsRefused() throws Exception {
    // The test's own key pair signs what the app, holding its own public key, must refuse.
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    // A fresh 2048-bit RSA key, with SHA1withRSA and unwrapped Base64 in sign(), gives a signature
    // in the right format but from a key the app does not hold.
    generator.initialize(2048);
    PrivateKey key = generator.generateKeyPair().getPrivate();
    String data = "{\"productId\":\"small_donation\",\"purchaseToken\":\"test-token\"}";
    String signature = sign(key, data);
    // Registers the purchase with the service double as owned, so both the inventory query and the
    // purchase flow see it.
    InAppBillingService.own("test-token", data, signature);
    try {
      // The inventory query leaves it out, so nothing is consumed.
      ActivityController<DonateActivity> controller = start();
      DonateActivity activity = controller.get();
      assertEquals(1, count("Query inventory was successful."));
      assertEquals(0, count("Consume unconsumed small donation."));

      // The purchase flow reports a failure, and the buttons come back for another try.
      activity.findViewById(R.id.small_donation_button).performClick();
      Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
      shadowOf(activity).receiveResult(screen, Activity.RESULT_OK, new Intent()
          .putExtra(InAppBillingService.RESPONSE_CODE, 0)
          .putExtra(InAppBillingService.PURCHASE_DATA, data)
          .putExtra(InAppBillingService.SIGNATURE, signature));
      // Even with response code 0, the failed check surfaces as "Unknown error" and no success is
      // logged.
      assertEquals(0, count("Purchase successful."));
      assertEquals(1, count("Unknown error"));
      assertButtons(activity, true);

      // Destroying the activity ends the test's use of it before checking that no donation flag
      // was written to the app's preferences.
      controller.pause().stop().destroy();
      assertFalse(RuntimeEnvironment.getApplication()
          .getSharedPreferences("au.org.op.catholictrivia", Context.MODE_PRIVATE)
          .contains("hasDonated"));
      // The store still owns it: nothing consumed it.
      assertEquals(0, InAppBillingService.consume("test-token"));
    } finally {
      // Runs even when an assertion fails, so the owned token is consumed here before the test
      // ends.
      InAppBillingService.consume("test-token");
    }
  }

  @Test
  public void leavingDisposesHelper_orDefersThatWhileAnOperationRuns() throws Exception {
    ActivityController<DonateActivity> controller = start();
    BillingHelper helper = controller.get().billingHelper;
    // Leaving while nothing runs disposes the helper at once, so the probe below is refused with
    // the disposed message.
    controller.pause().stop().destroy();
    assertEquals("The billing helper was disposed.", refusal(helper));

    controller = start();
    helper = controller.get().billingHelper;
    // Holding the lock keeps the query that the broadcast starts from ending.
    synchronized (helper.asyncLock) {
      controller.get().sendBroadcast(new Intent(PURCHASES_UPDATED));
      shadowOf(getMainLooper()).idle();
      // The broadcast's query has started but cannot finish while this thread holds the lock.
      assertTrue(helper.asyncInProgress);
      controller.pause().stop().destroy();
      // Destroying during an operation only marks the dispose for later, so the probe still
      // reports the running operation.
      assertTrue(helper.disposeAfterAsync);
      assertEquals("An async operation is in progress.", refusal(helper));
    }
    // Leaving the synchronized block lets the query end; once settle has waited for it, the
    // deferred dispose has run.
    settle(helper);
    assertEquals("The billing helper was disposed.", refusal(helper));
  }

  private static ActivityController<DonateActivity> start() throws InterruptedException {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), DonateActivity.class)
        .putExtra("startingActivity", "MainMenuActivity");
    // setup() runs the create, start and resume steps; settle then waits for the billing setup and
    // first query that every test counts on.
    ActivityController<DonateActivity> controller =
        Robolectric.buildActivity(DonateActivity.class, intent).setup();
    settle(controller.get().billingHelper);
    return controller;
  }

  // Waits for the helper's running operation to end, then runs what it posted to the main thread.
  private static void settle(BillingHelper helper) throws InterruptedException {
    // Five seconds of wall time; past that the assertion below fails the test instead of letting
    // it hang.
    long end = System.currentTimeMillis() + 5000;
    while (true) {
      // The flag is read under the lock and the sleep happens outside it, so the helper's thread
      // can take the lock meanwhile.
      synchronized (helper.asyncLock) {
        if (!helper.asyncInProgress) break;
      }
      assertTrue("the operation ends", System.currentTimeMillis() < end);
      Thread.sleep(5);
    }
    // Only after the operation ends are its results posted, so idling here runs them before the
    // caller asserts.
    shadowOf(getMainLooper()).idle();
  }

  /**
   * Returns null when the helper accepts a query with no listener, else the refusal's message; an
   * accepted probe does start a real query.
   */
  private static String refusal(BillingHelper helper) {
    try {
      helper.queryInventoryAsync(null);
      return null;
    } catch (IllegalStateException ex) {
      return ex.getMessage();
    }
  }

  private static void assertButtons(Activity activity, boolean clickable) {
    for (int id : BUTTONS) {
      View button = activity.findViewById(id);
      assertTrue(button.isShown());
      assertEquals(clickable, button.isClickable());
    }
  }

  /**
   * Counts log entries whose message equals the given text exactly, so a longer or reworded
   * message is not counted.
   */
  private static long count(String message) {
    return ShadowLog.getLogsForTag("CatholicTrivia").stream()
        .filter(log -> log.msg.equals(message)).count();
  }

  private static String sign(PrivateKey key, String data) throws Exception {
    Signature signer = Signature.getInstance("SHA1withRSA");
    signer.initSign(key);
    signer.update(data.getBytes(StandardCharsets.UTF_8));
    return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
  }
}
