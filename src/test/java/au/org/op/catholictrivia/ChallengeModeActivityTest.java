/*
 * Drives ChallengeModeActivity through Play and checks its scoring, lives, answer checking, level
 * and game endings, sharing and stored progress, plus the consistency of the question resources.
 * start seeds UserProgressStore through the main menu and opens the question screen. order builds
 * a level-one question order so a test meets chosen answer types first. blurbOf and livesShown
 * read back what a question or the screen holds. Each gameplay test begins from the main menu.
 */
package au.org.op.catholictrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.ActivityChooserModel;
import android.widget.ImageView;
import android.widget.ShareActionProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChallengeModeActivityTest {

	/**
	 * Set by start and replaced on each call; the tests read the current question and the screen
	 * from it.
	 */
	private Play play;

	@Test
	public void correctAnswerScoresCountsAndIsSaved() throws Exception {
		start(0, 0, null);
		String[] question = play.current();
		play.answer(true);
		play.controller.pause();
		UserProgressStore store = new UserProgressStore(play.screen).open();
		int weight = Integer.parseInt(question[7]);
		// Stored values are encrypted strings. A question of weight 3 must give a score of 60 and
		// 3 points, with the streak and answered counts at 1 and no life lost.
		assertEquals(String.valueOf(weight * 2 * 10), ChallengeModeActivity.decrypt(store.getScore()));
		assertEquals(String.valueOf(weight), ChallengeModeActivity.decrypt(store.getPoints()));
		assertEquals(1, store.getStreakCorrect());
		assertEquals(1, store.getTotalQuestionsAnswered());
		assertEquals(3, store.getLives());
	}

	@Test
	public void wrongAnswersShowTheCorrectionAndTheThirdEndsTheGame() throws Exception {
		// Level one begins with a true/false question without a blurb, then a text and a number
		// question, each missed in turn. The blurb check covers both the hidden and the shown
		// case.
		start(0, 0, order(1, "empty", "tf", "t", "n"));
		for (int wrong = 1; wrong <= 3; wrong++) {
			String[] question = play.current();
			String blurb = blurbOf(question);
			play.answer(false);
			assertEquals(View.VISIBLE, play.screen.findViewById(R.id.incorrect_linear_layout).getVisibility());
			// The correction shows the first of the accepted answers, which are stored encrypted
			// and separated by "~".
			assertEquals(ChallengeModeActivity.decrypt(question[6]).split("~")[0], play.text(R.id.correct_answer));
			assertFalse(play.text(R.id.incorrect_answer).isEmpty());
			assertEquals(!blurb.equals("empty"), play.screen.findViewById(R.id.scroll_blurb).getVisibility() == View.VISIBLE);
			if (!blurb.equals("empty")) assertEquals(blurb, play.text(R.id.blurb_text));
			play.screen.findViewById(R.id.incorrect_continue).performClick();
			Play.idle();
			// After the third miss no new question is expected, so only the first two misses check
			// the next question and the lives left.
			if (wrong < 3) {
				assertFalse(Arrays.equals(question, play.current()));
				assertEquals(3 - wrong, livesShown());
			}
		}
		assertEquals(GameOverActivity.class.getName(), Play.next(play.screen).getComponent().getClassName());
		play.controller.pause().stop().destroy();
		// A fresh question screen after game over opens the level-one introduction, so a lost game
		// restarts from level one.
		ChallengeModeActivity again = Robolectric.buildActivity(ChallengeModeActivity.class).create().get();
		Intent intro = Play.next(again);
		assertEquals(NewLevelActivity.class.getName(), intro.getComponent().getClassName());
		assertEquals(1, intro.getIntExtra("level", 0));
	}

	@Test
	public void emptyTextAnswerIsRefused() throws Exception {
		// A text question comes first so that submit can be pressed with nothing typed.
		start(0, 0, order(1, null, "t", "m"));
		Play.idle();
		play.screen.findViewById(R.id.submit).performClick();
		assertEquals("Please enter an answer", ShadowToast.getTextOfLatestToast());
		// The refused submit stays clickable and costs no life, as the final lives check confirms.
		assertTrue(play.screen.findViewById(R.id.submit).isClickable());
		String[] question = play.current();
		play.answer(true);
		assertFalse(Arrays.equals(question, play.current()));
		assertEquals(3, livesShown());
	}

	@Test
	public void reachingLevelOneGoalOffersDonationOrCongratulates() throws Exception {
		// Runs once without and once with a recorded donation; each round destroys its screen so
		// the next starts fresh.
		for (boolean donated : new boolean[] {false, true}) {
			RuntimeEnvironment.getApplication().getSharedPreferences("au.org.op.catholictrivia", Context.MODE_PRIVATE)
					.edit().putBoolean("hasDonated", donated).commit();
			// 29 points at level one, so the single right answer below ends the level.
			start(1, 29, null);
			play.answer(true);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// With a donation the dialog congratulates and is closed with the neutral button;
			// without one it shows another message and is closed with the negative button.
			assertEquals(donated, shadowOf(dialog).getMessage().toString().equals("You have completed level 1"));
			dialog.getButton(donated ? AlertDialog.BUTTON_NEUTRAL : AlertDialog.BUTTON_NEGATIVE).performClick();
			Play.idle();
			Intent intro = Play.next(play.screen);
			assertEquals(NewLevelActivity.class.getName(), intro.getComponent().getClassName());
			assertEquals(2, intro.getIntExtra("level", 0));
			play.controller.pause().stop().destroy();
		}
	}

	@Test
	public void finishingLevelFiveCompletesTheGame() throws Exception {
		// 110 points at level five, so one right answer finishes the game.
		start(5, 110, null);
		play.answer(true);
		assertEquals(GameCompleteActivity.class.getName(), Play.next(play.screen).getComponent().getClassName());
		play.controller.pause();
		UserProgressStore store = new UserProgressStore(play.screen).open();
		// Finishing the game resets the stored level to 1.
		assertEquals(1, store.getLevel());
	}

	@Test
	public void everyAnswerTypeAcceptsItsRightAnswer() throws Exception {
		String[] types = {"m", "t", "n", "pt", "pm", "ppp", "pp", "cp", "tf", "tfmc"};
		// One level-one question of each type comes first, in this order, and each is answered
		// right in turn.
		start(0, 0, order(1, null, types));
		int weights = 0;
		for (String type : types) {
			String[] question = play.current();
			assertEquals(type, question[4]);
			weights += Integer.parseInt(question[7]);
			play.answer(true);
		}
		play.controller.pause();
		UserProgressStore store = new UserProgressStore(play.screen).open();
		assertEquals(3, store.getLives());
		// Points start at 0, so they must end equal to the sum of the ten weights.
		assertEquals(String.valueOf(weights), ChallengeModeActivity.decrypt(store.getPoints()));
	}

	@Test
	public void rightAnswersAreKeptByQuestionNumber() throws Exception {
		// Answered right, wrong, right, right: only the first, third and fourth question numbers
		// may be stored, in that order.
		start(0, 0, order(1, null, "tfmc", "tf", "n", "m"));
		List<Integer> expected = new ArrayList<Integer>();
		for (boolean right : new boolean[] {true, false, true, true}) {
			String[] question = play.current();
			play.answer(right);
			if (right) {
				expected.add(Integer.valueOf(question[0]));
			} else {
				// A wrong answer leaves the correction on screen, so continue must be pressed to
				// reach the next question.
				play.screen.findViewById(R.id.incorrect_continue).performClick();
				Play.idle();
			}
		}
		UserProgressStore store = new UserProgressStore(play.screen).open();
		assertEquals(expected, store.getUniqueQuestionsAnsweredCorrectly());
	}

	@Test
	public void shareCarriesTheTfmcQuestionShown() throws Exception {
		start(0, 0, order(1, null, "m", "tfmc"));
		// The multiple-choice question is answered first, so the share is checked on the second
		// question shown.
		play.answer(true);
		String[] question = play.current();
		assertEquals("tfmc", question[4]);
		Intent share = ActivityChooserModel.get(play.screen, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
		// The share text must contain field 5 of the tfmc question now shown, proving it follows
		// the current question.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(question[5]));
	}

	@Test
	public void questionDataHoldsTogether() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		String[] list = res.getStringArray(R.array.questions_list_array);
		String[] info = res.getStringArray(R.array.questions_info_array);
		String[] blurbs = res.getStringArray(R.array.blurbs_array);
		// The three arrays are parallel: entry i of each describes the same question, and their
		// first four fields must match.
		assertEquals(list.length, info.length);
		assertEquals(list.length, blurbs.length);
		List<List<Integer>> weights = new ArrayList<List<Integer>>();
		for (int level = 0; level <= 5; level++) weights.add(new ArrayList<Integer>());
		for (int i = 0; i < list.length; i++) {
			String[] q = list[i].split(";"), o = info[i].split(";"), b = blurbs[i].split(";");
			assertEquals(list[i], 8, q.length);
			assertEquals(info[i], 9, o.length);
			assertEquals(blurbs[i], 5, b.length);
			for (int f = 0; f < 4; f++) {
				assertEquals(list[i], q[f], o[f]);
				assertEquals(list[i], q[f], b[f]);
			}
			List<String> accepted = Arrays.asList(ChallengeModeActivity.decrypt(q[6]).toLowerCase(Locale.ROOT).split("~"));
			// For m and pm questions, at least one of the four options in fields 4 to 7 of the
			// info entry must be an accepted answer, ignoring case.
			if (q[4].matches("p?m")) {
				assertTrue(list[i], accepted.contains(o[4].toLowerCase(Locale.ROOT)) || accepted.contains(o[5].toLowerCase(Locale.ROOT))
						|| accepted.contains(o[6].toLowerCase(Locale.ROOT)) || accepted.contains(o[7].toLowerCase(Locale.ROOT)));
			}
			if (q[4].matches("pt|pm|ppp")) {
				// Picture types need a drawable named p followed by fields 1, 2 and 3; for
				// example, fields 2, 14 and a give p214a.
				assertTrue(list[i], res.getIdentifier("p" + q[1] + q[2] + q[3], "drawable", "au.org.op.catholictrivia") != 0);
			}
			if (q[4].matches("pp|ppp|cp")) {
				// The pp, ppp and cp types must yield spinner positions from Play.
				assertTrue(list[i], Play.spinnerPositions(q) != null);
			}
			// Field 1 is the level (0 to 5) and field 7 the weight; level 0 is collected but gets
			// no goal check.
			weights.get(Integer.parseInt(q[1])).add(Integer.parseInt(q[7]));
		}
		// Point goals for levels 1 to 5; index 0 is unused.
		int[] goals = {0, 31, 51, 71, 97, 113};
		for (int level = 1; level <= 5; level++) {
			// With a bonus life per ten right answers in a row after a miss, a player can miss W of
			// the first n - 1 answers, the largest W <= 2 + (n - 1 - W) / 10. The order must not
			// run out before the goal even when those misses and the last question are the heaviest.
			List<Integer> levelWeights = weights.get(level);
			Collections.sort(levelWeights, Collections.reverseOrder());
			int misses = 0;
			while (misses + 1 <= 2 + (levelWeights.size() - 2 - misses) / 10) misses++;
			int left = 0;
			for (int i = misses + 1; i < levelWeights.size(); i++) left += levelWeights.get(i);
			assertTrue("level " + level, left >= goals[level]);
		}
	}

	/**
	 * Opens the question screen as the app does. When level is above 0, that level is stored with
	 * the start-of-level marker first and the given points before the question screen; a given
	 * order is stored as level one's.
	 */
	private void start(int level, int points, String order) throws Exception {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		UserProgressStore store = new UserProgressStore(menu).open();
		if (level > 0) {
			store.setLevel(level);
			store.setLives(3);
			store.setPoints(UserProgressStore.encrypt("-1"));
		}
		store.databaseHelper.close();
		Intent toQuestions = Play.toQuestions(menu);
		store.open();
		// Points and the order are written only after the question screen is reached, replacing
		// whatever was stored by then.
		if (level > 0) store.setPoints(UserProgressStore.encrypt(String.valueOf(points)));
		if (order != null) {
			ContentValues values = new ContentValues();
			values.put("level_one_questions", order);
			// A null where clause updates every row of users_table.
			store.database.update("users_table", values, null, null);
		}
		store.databaseHelper.close();
		play = new Play(toQuestions);
	}

	/**
	 * Level one's order with a question of each given type first (of those, the first whose blurb
	 * is "empty" when blurb says so), then every other index.
	 */
	private static String order(int level, String blurb, String... types) {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		List<String> levelQuestions = new ArrayList<String>();
		for (String q : res.getStringArray(R.array.questions_list_array)) {
			// Field 1 of each entry is its level. Only the given level's questions are kept, in
			// resource order, and the indices below count within this list.
			if (q.split(";")[1].equals(String.valueOf(level))) levelQuestions.add(q);
		}
		List<Integer> order = new ArrayList<Integer>();
		for (String type : types) {
			for (int i = 0; i < levelQuestions.size(); i++) {
				String[] q = levelQuestions.get(i).split(";");
				// Skipping indices already in the order keeps one question from being picked for
				// two types.
				if (q[4].equals(type) && !order.contains(i) && (blurb == null || blurbOf(q).equals(blurb))) {
					order.add(i);
					// Clearing blurb after the first match limits the blurb condition to the first
					// picked question.
					blurb = null;
					break;
				}
			}
		}
		// Example: with 8 questions and types matched at 4 and 0, the order is 4, 0, 1, 2, 3, 5,
		// 6, 7.
		for (int i = 0; i < levelQuestions.size(); i++) {
			if (!order.contains(i)) order.add(i);
		}
		return UserProgressStore.joinIntegers(order);
	}

	private static String blurbOf(String[] question) {
		for (String b : RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.blurbs_array)) {
			// Matching the number followed by ';' keeps question 1 from matching the blurb of
			// question 12.
			if (b.startsWith(question[0] + ";")) return b.split(";")[4];
		}
		// Returned when no blurb entry has this question's number.
		return null;
	}

	private int livesShown() {
		int lives = 0;
		for (int id : new int[] {R.id.life_image_1, R.id.life_image_2, R.id.life_image_3}) {
			ImageView image = (ImageView) play.screen.findViewById(id);
			// A life counts only when its image was created from the popewhite drawable.
			if (shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.popewhite) lives++;
		}
		return lives;
	}
}
