/*
 * Robolectric tests of the main menu: the progress row written on first launch, the advert dialog,
 * the options menu items, the rate fallback, restart and pick level. launch() builds the activity
 * and runs five seconds of main-looper time so the opening animations end and the advert question
 * appears. Progress is read and written through a UserProgressStore that each test opens and
 * closes around every use; points and scores are stored encrypted and read back through
 * ChallengeModeActivity.decrypt. Navigation is checked with the Play helpers, which follow the
 * intent each screen starts.
 */
package au.org.op.catholictrivia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.widget.ActivityChooserModel;
import android.widget.ShareActionProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.android.internal.view.menu.MenuBuilder;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

  private static MainMenuActivity launch() {
    MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    // lets the opening animations end, which asks the advert question
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    return menu;
  }

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences("au.org.op.catholictrivia", Context.MODE_PRIVATE);
  }

  /**
   * Idles after the click so whatever the button's handler posts to the main thread has run before
   * the caller asserts.
   */
  private static void click(AlertDialog dialog, int button) {
    dialog.getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The options menu as the activity builds it. */
  private static Menu optionsMenu(MainMenuActivity menu) {
    // MenuBuilder lets the test call onCreateOptionsMenu itself and read each item's visibility as
    // the activity left it.
    Menu options = new MenuBuilder(menu);
    menu.onCreateOptionsMenu(options);
    return options;
  }

  private static String stored(String encrypted) throws Exception {
    return ChallengeModeActivity.decrypt(encrypted);
  }

  @Test
  public void firstLaunchMakesOneProgressRowAndAsksTheAdvertOnce() throws Exception {
    MainMenuActivity menu = launch();
    // Field 1 of each semicolon-separated question entry is its level from 1 to 5, so a level-3
    // entry adds to perLevel[2].
    int[] perLevel = new int[5];
    String[] questions = menu.getResources().getStringArray(R.array.questions_list_array);
    for (String question : questions) perLevel[Integer.parseInt(question.split(";")[1]) - 1]++;

    UserProgressStore store = new UserProgressStore(menu).open();
    assertEquals(1, store.getLevel());
    assertEquals(3, store.getLives());
    // Points start at "-1", stored encrypted.
    assertEquals("-1", stored(store.getPoints()));
    assertEquals(questions.length, store.getTotalNumberOfQuestions());
    String[] counts = {"number_level_one", "number_level_two", "number_level_three", "number_level_four", "number_level_five"};
    for (int i = 0; i < 5; i++) {
      // Each per-level count column of the single row must equal the number of that level's
      // entries in the question array.
      assertEquals(perLevel[i], (int) android.database.DatabaseUtils.longForQuery(store.database,
          "select " + counts[i] + " from users_table", null));
    }
    assertEquals(1, android.database.DatabaseUtils.queryNumEntries(store.database, "users_table"));
    // Closed here because open() opened it; the second launch below then checks the same table
    // again.
    store.databaseHelper.close();

    AlertDialog advert = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(advert.isShowing());
    click(advert, DialogInterface.BUTTON_NEGATIVE);
    // The default passed is true, so this holds only if declining wrote false.
    assertFalse(prefs(menu).getBoolean("advertiseCCT", true));

    // a second start neither asks again nor adds a row
    launch();
    // The latest dialog is still the one declined above, so the second launch showed no new one.
    assertEquals(advert, ShadowAlertDialog.getLatestAlertDialog());
    store.open();
    assertEquals(1, android.database.DatabaseUtils.queryNumEntries(store.database, "users_table"));
    store.databaseHelper.close();
  }

  @Test
  public void acceptingTheAdvertOpensItsStorePageAndIsNotAskedAgain() {
    MainMenuActivity menu = launch();
    click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
    // Accepting starts a market: link to another package's store page and also stores false, so
    // the question is not asked again.
    assertEquals("market://details?id=au.org.op.catholiccatechismtrivia",
        shadowOf(menu).getNextStartedActivity().getDataString());
    assertFalse(prefs(menu).getBoolean("advertiseCCT", true));
  }

  @Test
  public void menuItemsOpenTheirScreensAndShareCarriesTheAppLink() {
    MainMenuActivity menu = launch();
    // Items and screens are paired by index; clickMenuItem returns true when the activity handles
    // the item, and Play.open checks the started intent names the paired screen before building
    // it.
    int[] items = {R.id.action_settings, R.id.about, R.id.statistics, R.id.donate, R.id.a_and_l};
    Class<?>[] screens = {SettingsActivity.class, AboutActivity.class, StatisticsActivity.class,
        DonateActivity.class, GoogleServicesActivity.class};
    for (int i = 0; i < items.length; i++) {
      assertTrue(shadowOf(menu).clickMenuItem(items[i]));
      Play.open(menu, screens[i].asSubclass(android.app.Activity.class));
    }

    // The share intent is read from the share provider's default history model, where the activity
    // set it.
    Intent share = ActivityChooserModel.get(menu, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
        .contains("https://play.google.com/store/apps/details?id=au.org.op.catholictrivia"));
  }

  @Test
  public void rateOpensTheStoreOrElseTheWebPage() {
    MainMenuActivity menu = launch();
    // With activity checks on, starting an intent that nothing resolves fails, so the rate item
    // must fall back to an intent that does resolve.
    shadowOf(menu.getApplication()).checkActivities(true);
    Intent web = new Intent(Intent.ACTION_VIEW,
        Uri.parse("http://play.google.com/store/apps/details?id=au.org.op.catholictrivia"));
    // Only the web page resolves at first, so rate opens it.
    handle(menu, web);
    shadowOf(menu).clickMenuItem(R.id.rate);
    assertEquals(web.getData(), shadowOf(menu).getNextStartedActivity().getData());

    Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=au.org.op.catholictrivia"));
    // Once the market link also resolves, rate prefers it over the web page.
    handle(menu, store);
    shadowOf(menu).clickMenuItem(R.id.rate);
    assertEquals(store.getData(), shadowOf(menu).getNextStartedActivity().getData());
  }

  /**
   * Registers a placeholder handler so the package manager resolves the given intent.
   */
  private static void handle(Context context, Intent intent) {
    ResolveInfo info = new ResolveInfo();
    info.activityInfo = new ActivityInfo();
    info.activityInfo.packageName = "handler";
    info.activityInfo.name = "handler.Viewer";
    shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, info);
  }

  @Test
  public void restartGoesBackToLevelOneAndKeepsTheHighScore() throws Exception {
    MainMenuActivity menu = launch();
    UserProgressStore store = new UserProgressStore(menu).open();
    // Mid-game values; points and high score are written in the encrypted form the store keeps.
    store.setLevel(3);
    store.setLives(1);
    store.setPoints(UserProgressStore.encrypt("12"));
    store.setHighScore(UserProgressStore.encrypt("4200"));
    store.databaseHelper.close();

    // Restart asks for confirmation; the positive button does the reset.
    shadowOf(menu).clickMenuItem(R.id.reset);
    click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
    store.open();
    assertEquals(1, store.getLevel());
    assertEquals(3, store.getLives());
    store.databaseHelper.close();

    // The challenge button's next intent is the level intro, and after the reset it is for level
    // 1.
    Intent intro = Play.next(Play.challenge(menu));
    assertEquals(NewLevelActivity.class.getName(), intro.getComponent().getClassName());
    assertEquals(1, intro.getIntExtra("level", 0));
    store.open();
    // The high score set before the reset is still there.
    assertEquals("4200", stored(store.getHighScore()));
    store.databaseHelper.close();
  }

  @Test
  public void pickLevelShowsOnlyAfterTheGameIsCompleteAndStartsThePickedLevel() throws Exception {
    MainMenuActivity menu = launch();
    // On a fresh launch the game is not complete, so pick level is hidden.
    assertFalse(optionsMenu(menu).findItem(R.id.pick_level).isVisible());

    // Running GameCompleteActivity's setup is what makes pick level show on the next launch.
    Robolectric.buildActivity(GameCompleteActivity.class).setup();
    menu = launch();
    assertTrue(optionsMenu(menu).findItem(R.id.pick_level).isVisible());
    shadowOf(menu).clickMenuItem(R.id.pick_level);
    AlertDialog levels = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(5, levels.getListView().getAdapter().getCount());
    // Items are zero-based, so item 3 is level 4; picking it stores an end-level score of "0".
    shadowOf(levels).clickOnItem(3);
    shadowOf(Looper.getMainLooper()).idle();
    UserProgressStore store = new UserProgressStore(menu).open();
    assertEquals("0", stored(store.getEndLevelScore()));
    store.databaseHelper.close();

    Intent intro = Play.next(Play.challenge(menu));
    assertEquals(NewLevelActivity.class.getName(), intro.getComponent().getClassName());
    assertEquals(4, intro.getIntExtra("level", 0));
  }
}
