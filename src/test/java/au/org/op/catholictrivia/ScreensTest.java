/*
 * Each test starts from a first launch of the main menu and opens its screen as the app does,
 * mostly from menu items and started intents. question() reaches the question screen through the
 * menu and level intro, caching that intent in toQuestions, and reshuffles level 1's stored order
 * until the first question passes a filter, keeping that question's fields in the question field.
 * answer() then answers it through Play and destroys the screen, so the next question() builds a
 * fresh screen from the same cached intent. Statistics and achievements are checked against what
 * those answers wrote, and achievements also against toasts seen during play.
 */
package au.org.op.catholictrivia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings, statistics, achievements, certificate and picture screens, each opened the way the
 * app opens it, after a first launch of the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

  /**
   * toQuestions is built on the first question() call of a test and reused by later calls;
   * question holds the fields of the question last picked.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  private MainMenuActivity menu;
  private Intent toQuestions;
  /** The fields of the question on screen. */
  private String[] question;

  @Before
  public void firstLaunch() {
    // A fresh launch before every test writes the first progress row that question() and the
    // screens read.
    menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
  }

  /**
   * The list screens show one entry per line, so the text is split on newlines and each line
   * compared whole.
   */
  private static List<String> lines(Activity screen) {
    return Arrays.asList(((TextView) screen.findViewById(R.id.list_text)).getText().toString().split("\n"));
  }

  /**
   * The question screen as the app reaches it (menu, level intro, question screen), showing a
   * level-1 question that passes the filter: the level's order is shuffled with the app's own
   * shuffle until such a question comes first.
   */
  private Play question(Predicate<String[]> filter) {
    if (toQuestions == null) toQuestions = Play.toQuestions(menu);
    List<String> level1 = new ArrayList<String>();
    for (String entry : app.getResources().getStringArray(R.array.questions_list_array)) {
      // Field 1 is the level, so only level-1 entries are kept, in array order.
      if (entry.split(";")[1].equals("1")) level1.add(entry);
    }
    UserProgressStore db = new UserProgressStore(app).open();
    // The stored order's first entry is an index into level1, naming the question the screen will
    // show; the loop only ends once a question passes the filter.
    do {
      db.shuffleLevelQuestions(1);
      question = level1.get(db.getLevelQuestions(1).get(0)).split(";");
    } while (!filter.test(question));
    // Closed before the screen is built, so the screen reads the shuffled order from the database
    // itself.
    db.databaseHelper.close();
    return new Play(toQuestions);
  }

  /** Answers the question on screen, right or wrong, and leaves it. */
  private static void answer(Play play, boolean right) throws Exception {
    play.answer(right);
    // Destroying the screen ends it, so the next question() starts a fresh one.
    play.controller.pause().stop().destroy();
  }

  @Test
  public void settingsShowTheDefaultsAndSoundTurnedOnIsWhatTheScreensRead() {
    shadowOf(menu).clickMenuItem(R.id.action_settings);
    SettingsActivity settings = Play.open(menu, SettingsActivity.class);
    ListView list = settings.getListView();
    // Three preferences: sound and vibration default to off, the opening screen to on.
    assertEquals(3, list.getAdapter().getCount());
    CheckBoxPreference sound = (CheckBoxPreference) list.getAdapter().getItem(0);
    assertEquals("pref_sound", sound.getKey());
    assertFalse(sound.isChecked());
    assertFalse(((CheckBoxPreference) settings.findPreference("pref_vibration")).isChecked());
    assertTrue(((CheckBoxPreference) settings.findPreference("pref_opening_screen")).isChecked());

    // Clicking the first row toggles sound and writes true to the default preferences the screens
    // read.
    list.performItemClick(null, 0, 0);
    assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_sound", false));
  }

  @Test
  public void statisticsShowTheCountsThatAnsweringWrote() throws Exception {
    // The first answer fixes a category; two more text questions of it, one right and one wrong,
    // give that category 2 correct and 1 wrong.
    answer(question(q -> q[4].equals("t")), true);
    String category = question[2];
    Predicate<String[]> sameCategory = q -> q[4].equals("t") && q[2].equals(category);
    answer(question(sameCategory), true);
    answer(question(sameCategory), false);

    shadowOf(menu).clickMenuItem(R.id.statistics);
    List<String> shown = lines(Play.open(menu, StatisticsActivity.class));
    String[] names = {"Arts and Culture", "Bible", "History", "Liturgy and Customs", "Saints and Personalities", "Theology"};
    for (int i = 0; i < 6; i++) {
      // A category's first character is matched against "abhlst", whose letters follow the names
      // above, so "h" lines up with History.
      String counts = "abhlst".charAt(i) == category.charAt(0) ? ": 2 correct, 1 wrong" : ": 0 correct, 0 wrong";
      assertTrue(shown.toString(), shown.contains(names[i] + counts));
    }
    assertTrue(shown.toString(), shown.contains("Total questions answered: 3"));
  }

  @Test
  public void achievementsShowWhatPlayUnlockedAndTheHighScoreReached() throws Exception {
    // Every answer right until level 1 is complete: at least Perfect Novice is unlocked.
    int score = 0;
    // Keeps answering level-1 text questions right until the Perfect Novice toast has shown.
    while (!ShadowToast.showedCustomToast("Perfect Novice Achievement Unlocked!", R.id.custom_toast_text)) {
      Play play = question(q -> q[4].equals("t"));
      // Each right answer adds field 7 times 2 times 10, so a field 7 of 3 adds 60; the sum must
      // equal the high score shown.
      score += Integer.valueOf(question[7]) * 2 * 10;
      answer(play, true);
    }

    shadowOf(menu).clickMenuItem(R.id.a_and_l);
    List<String> shown = lines(Play.open(menu, GoogleServicesActivity.class));
    for (String name : new String[] {"10-in-a-Row", "100-in-a-Row", "Veteran", "St Joseph", "St Gemma", "Origen",
        "St Thomas", "Perfect Novice", "Perfect Deacon", "Perfect Priest", "Perfect Bishop", "Perfect Cardinal"}) {
      // An achievement must read Unlocked exactly when its toast appeared during play.
      boolean unlocked = ShadowToast.showedCustomToast(name + " Achievement Unlocked!", R.id.custom_toast_text);
      assertTrue(shown.toString(), shown.contains(name + (unlocked ? ": Unlocked" : ": Locked")));
    }
    assertTrue(shown.toString(), shown.contains("High score: " + score));
  }

  @Test
  public void theCertificateIsOrderedByEmailWithTheNameAndAnEmptyNameIsRefused() {
    GameCompleteActivity complete = Robolectric.buildActivity(GameCompleteActivity.class).setup().get();
    // The game complete screen's button starts the certificate order screen, which Play.open
    // checks and builds.
    complete.returnToMenu(null);
    OrderCertificateActivity order = Play.open(complete, OrderCertificateActivity.class);
    ResolveInfo mailApp = new ResolveInfo();
    mailApp.activityInfo = new ActivityInfo();
    mailApp.activityInfo.packageName = "mail.app";
    mailApp.activityInfo.name = "mail.app.Compose";
    // Registers a mail app so a mailto: send intent resolves.
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);

    // With the name field empty, ordering shows a toast and starts nothing.
    order.orderCertificate(null);
    assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(order).getNextStartedActivity());

    ((EditText) order.findViewById(R.id.certificate_name)).setText("Anne Smith");
    order.orderCertificate(null);
    Intent mail = shadowOf(order).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals("mailto:", mail.getDataString());
    assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Anne Smith"));
    // Once the mail intent starts, the order screen finishes.
    assertTrue(order.isFinishing());
  }

  @Test
  public void thePictureOfTheQuestionOpensEnlargedAndATapTurnsIt() {
    ChallengeModeActivity screen = question(q -> q[4].equals("pt")).screen;
    View thumbnail = screen.findViewById(R.id.pt_image);
    thumbnail.performClick();
    ImageView picture = Play.open(screen, ShowPictureActivity.class).findViewById(R.id.picture);
    // The picture is the drawable named "p" plus the question's fields 1, 2 and 3 joined; it must
    // exist, so resId is not 0.
    int resId = app.getResources().getIdentifier("p" + question[1] + question[2] + question[3], "drawable", app.getPackageName());
    assertNotEquals(0, resId);
    assertEquals(resId, shadowOf(picture.getDrawable()).getCreatedFromResId());
    // The enlarged picture must be wider than the thumbnail that opened it.
    assertTrue(picture.getWidth() > thumbnail.getWidth());

    // Each tap adds 90 degrees: one tap gives 90, two give 180.
    picture.performClick();
    assertEquals(90f, picture.getRotation(), 0f);
    picture.performClick();
    assertEquals(180f, picture.getRotation(), 0f);
  }
}
