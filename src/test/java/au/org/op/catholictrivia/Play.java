package au.org.op.catholictrivia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts and plays the game the way a player does: each screen is built from the intent the one
 * before started, and a question is answered through its own input.
 */
final class Play {

  final ActivityController<ChallengeModeActivity> controller;
  final ChallengeModeActivity screen;

  /** The question screen of the level intro's intent, once the submit button's 1500 ms guard has passed. */
  Play(Intent toQuestions) {
    controller = Robolectric.buildActivity(ChallengeModeActivity.class, toQuestions).setup();
    screen = controller.get();
    idle();
  }

  static Intent next(Activity activity) {
    return shadowOf(activity).getNextStartedActivity();
  }

  /** The next intent that from started, checked to be for the given screen. */
  static Intent started(Activity from, Class<?> screen) {
    Intent intent = next(from);
    assertEquals(screen.getName(), intent.getComponent().getClassName());
    return intent;
  }

  static <T extends Activity> T open(Activity from, Class<T> screen) {
    return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
  }

  /** The menu's challenge button; a start-of-level screen finishes in onCreate, so, as on a device, no later lifecycle step runs. */
  static ChallengeModeActivity challenge(MainMenuActivity menu) {
    menu.onKeysClick(null);
    return Robolectric.buildActivity(ChallengeModeActivity.class, started(menu, ChallengeModeActivity.class)).create().destroy().get();
  }

  /** From the menu's challenge button through the level intro and its button to the question screen's intent. */
  static Intent toQuestions(MainMenuActivity menu) {
    NewLevelActivity intro = open(challenge(menu), NewLevelActivity.class);
    intro.nextLevel(null);
    return started(intro, ChallengeModeActivity.class);
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
  }

  String text(int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  /** The fields of the question on screen. */
  String[] current() {
    String shown = text(R.id.question_text);
    for (String q : screen.getResources().getStringArray(R.array.questions_list_array)) {
      if (q.split(";")[5].equals(shown)) return q.split(";");
    }
    throw new AssertionError("not in the data: " + shown);
  }

  /**
   * Gives the current question's first accepted answer (numbers with leading zeros) or a wrong
   * one in its input, then submits it once the 1500 ms guard has passed.
   */
  void answer(boolean right) throws Exception {
    String[] q = current();
    String correct = ChallengeModeActivity.decrypt(q[6]).split("~")[0];
    String given = right ? correct : "Nobody";
    switch (q[4]) {
      case "t": ((EditText) screen.findViewById(R.id.text_answer)).setText(given); break;
      case "pt": ((EditText) screen.findViewById(R.id.pt_answer)).setText(given); break;
      case "n": ((EditText) screen.findViewById(R.id.number_answer)).setText(right ? "00" + correct : "99999"); break;
      case "tf": ((ToggleButton) screen.findViewById(R.id.toggle_button)).setChecked(correct.equals("True") == right); break;
      case "tfmc": screen.findViewById(correct.equals("True") == right ? R.id.tfmc_first_answer : R.id.tfmc_second_answer).performClick(); break;
      case "m":
      case "pm":
        int[] options = q[4].equals("m")
            ? new int[] {R.id.mc_first_answer, R.id.mc_second_answer, R.id.mc_third_answer, R.id.mc_fourth_answer}
            : new int[] {R.id.pm_first_answer, R.id.pm_second_answer, R.id.pm_third_answer, R.id.pm_fourth_answer};
        for (int id : options) {
          RadioButton option = (RadioButton) screen.findViewById(id);
          if (option.getText().toString().equals(correct) == right) {
            option.performClick();
            break;
          }
        }
        break;
      default:
        int[] spinners = q[4].equals("cp") ? new int[] {R.id.council_name_spinner, R.id.council_number_spinner}
            : q[4].equals("pp") ? new int[] {R.id.pope_name_spinner, R.id.pope_number_spinner}
            : new int[] {R.id.picture_pope_name_spinner, R.id.picture_pope_number_spinner};
        int[] positions = right ? spinnerPositions(q) : new int[] {1, 5};
        ((Spinner) screen.findViewById(spinners[0])).setSelection(positions[0]);
        ((Spinner) screen.findViewById(spinners[1])).setSelection(positions[1]);
    }
    idle();
    screen.findViewById(R.id.submit).performClick();
    idle();
  }

  /**
   * The name and number spinner positions that join to a pp, ppp or cp question's first answer,
   * or null when the spinner arrays cannot give it.
   */
  static int[] spinnerPositions(String[] q) throws Exception {
    Resources res = RuntimeEnvironment.getApplication().getResources();
    boolean council = q[4].equals("cp");
    List<String> names = Arrays.asList(res.getStringArray(council ? R.array.council_names_array : R.array.popes_names_array));
    List<String> numbers = Arrays.asList(res.getStringArray(council ? R.array.councils_numbers_array : R.array.popes_numbers_array));
    String answer = ChallengeModeActivity.decrypt(q[6]).split("~")[0];
    int space = answer.lastIndexOf(' ');
    if (space > 0 && names.contains(answer.substring(0, space)) && numbers.contains(answer.substring(space + 1))) {
      return new int[] {names.indexOf(answer.substring(0, space)), numbers.indexOf(answer.substring(space + 1))};
    }
    return names.contains(answer) && numbers.get(0).trim().isEmpty() ? new int[] {names.indexOf(answer), 0} : null;
  }
}
