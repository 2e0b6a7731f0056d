/*
 * Runs one challenge-mode quiz session, from restoring saved progress to leaving for the next
 * screen. onCreate reads level, lives and the encrypted counters from UserProgressStore, keeps
 * only the current level's records from the three string-array resources, and shows the question
 * at the head of the stored question order. Each submit goes through onSubmitClick, which
 * normalises the input for the current answer type and calls checkAnswer. checkAnswer advances the
 * order, compares against the decrypted "~"-separated accepted answers, and updates score, lives,
 * statistics and achievements. It then either animates and loads the next question through
 * selectQuestion, shows the incorrect panel, or hands over to a new-level, game-complete or
 * game-over activity, while onPause writes every field back to the store.
 */
package au.org.op.catholictrivia;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.util.Property;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.ShareActionProvider;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * All game state lives in instance fields shared by the handlers below; selectQuestion must have
 * run before checkAnswer, because checkAnswer judges against currentQuestion and decryptedAnswers
 * as selectQuestion left them.
 */
public class ChallengeModeActivity extends Activity {

	/**
	 * Progress store for this session; each batch of calls below is wrapped in open() and
	 * databaseHelper.close(), and onPause writes the whole state back through it.
	 */
	private UserProgressStore userDb;

	/**
	 * Chosen in setAnswerInput from field 4 of the question record ("m", "t", "n", "pt", "pm",
	 * "ppp", "pp", "cp", "tf", "tfmc"); it selects the input read in onSubmitClick, the colour
	 * animation in checkAnswer and the views hidden by hideAnswerViews and clearScreen.
	 */
	enum AnswerType {MULTIPLE_CHOICE, TEXT, NUMBER, PICTURE_TEXT, PICTURE_MULTIPLE_CHOICE, PICTURE_POPE_SPINNER, POPE_SPINNER, COUNCIL_SPINNER, TRUE_OR_FALSE, TRUE_OR_FALSE_MC}

	/**
	 * Index into the level-filtered questions, questionInfo and blurbs arrays; one index is used
	 * for all three, so the resources must list the same questions in the same order within each
	 * level.
	 */
	private int questionIndex;
	/**
	 * Remaining question indexes for this level, loaded from the store; the head is the question
	 * being shown, checkAnswer drops it after each answer, and onPause saves what is left.
	 */
	private List<Integer> questionOrder;

	/**
	 * Both arrays start as full resource arrays and are replaced in onCreate by the current
	 * level's records; each record is ";"-separated, with field 1 holding the level number.
	 */
	private static String[] questions;
	private static String[] questionInfo;

	

	/**
	 * Blurb records filtered like the questions; field 4 is the explanation shown after a wrong
	 * answer, or the literal "empty" when there is none.
	 */
	private static String[] blurbs;

	/**
	 * Split question record: field 0 id, 1 level, 2 category code, 3 part of the picture name, 4
	 * answer-type code, 5 question text, 6 encrypted answers, 7 weight.
	 */
	private String[] currentQuestion;
	/**
	 * Split info record: fields 4 to 7 hold the four option texts, and field 8 equal to "1" asks
	 * for the options to be shuffled.
	 */
	private String[] 	currentInfo;

	private AnswerType answerType;
	/**
	 * Static pool shared by every instance, limited to three streams; each instance loads its
	 * three sounds in onCreate and unloads those ids in onDestroy.
	 */
	private static SoundPool soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
	private int bellsSoundId;
	private int gongSoundId;
	private int gongThreeSoundId;

	/**
	 * Level runs from 1 to 5; onCreate finishes the activity for any other value.
	 */
	private int level;
	/**
	 * Lives run from 3 down; reaching 0 resets them to 3 and ends the game.
	 */
	private int lives;
	/**
	 * Sum of question weights answered correctly in this level; -1 marks a level that must be
	 * restarted through startNewLevel on the next onCreate.
	 */
	private int correctCount;
	private int score;
	private int highScore;
	/**
	 * Score at the end of the previous level; onCreate restores score to it when a level above 1
	 * is restarted.
	 */
	private int previousScore;
	/**
	 * Weighted total that completes the level, set per level in onCreate.
	 */
	private int levelGoal;
	/**
	 * Set when score passes highScore and cleared once the high-score toast has been shown.
	 */
	private Boolean newHighScore;
	/**
	 * Set by a wrong answer that used the last life and read by the continue button to choose
	 * between game over and the next question.
	 */
	private Boolean gameOver;
	private String[] acceptedAnswers;

	/**
	 * Decrypted "~"-separated accepted answers of the current question, in their original case for
	 * display and for the report mail.
	 */
	private String decryptedAnswers;
	/**
	 * Lower-cased copy used for comparison, lowered with the same default locale as the user's
	 * input.
	 */
	private String decryptedAnswersLower;
	private String 	blurb;
	private String correctAnswer;
	/**
	 * Input after normalisation for comparison; rawAnswer keeps it as entered for the incorrect
	 * panel and the report.
	 */
	private String userAnswer;
	private String rawAnswer;
	private ShareActionProvider shareProvider;
	/**
	 * Null until onCreateOptionsMenu runs, which is why selectQuestion tests it before refreshing
	 * the share item.
	 */
	private Menu menu;
	private ProgressBar progressBar;

	/**
	 * Created with the activity on the main thread, so runnables posted to it from the counting
	 * thread run on the UI thread.
	 */
	private Handler handler = new Handler();

	/**
	 * onPause cancels it when it is non-null.
	 */
	private AlertDialog dialog = null;

	
	/**
	 * Reverses encrypt: Base64-decodes, decrypts with the fixed 16-byte AES key and the provider's
	 * default "AES" mode and padding, and reads the bytes as UTF-8; a malformed or mismatched
	 * input throws, and every caller catches and logs.
	 */
	static String decrypt(String cryptoSample) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] keyStart = "REPLACE_WITH_KEY".getBytes(); // 16-byte AES key
		SecretKeySpec key = new SecretKeySpec(keyStart, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] encrypted = Base64.decode(cryptoSample,Base64.DEFAULT); // encrypted sample bytes
		byte[] original = cipher.doFinal(encrypted);
		String originalString = new String(original,Charset.forName("UTF8"));
		// Every backslash is removed, so a decrypted value never contains one.
		return originalString.replace("\\","");
	}


	/**
	 * Restores state, routes a finished or lost level to startNewLevel, otherwise prepares the
	 * level's questions, sounds, score and progress bar and shows the first question.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {		

		super.onCreate(savedInstanceState);
		Log.d("onCreate","called");
		userDb = new UserProgressStore(this);
		// Opened here and closed after the question order has been read.
		userDb.open();

		// Get level, lives, points, score and highScore from userDb
		level = userDb.getLevel();
		lives = userDb.getLives();
		// If any decrypt or parse throws, the rest of this block is skipped and the later counters
		// keep their default of 0; a failure on points leaves score, highScore and previousScore
		// at 0 as well.
		try {
			correctCount = Integer.valueOf(decrypt(userDb.getPoints()));
			score = Integer.valueOf(decrypt(userDb.getScore()));
			highScore = Integer.valueOf(decrypt(userDb.getHighScore()));
			previousScore = Integer.valueOf(decrypt(userDb.getEndLevelScore()));
		} catch (Exception e) {
			Log.v("Exception: ",e.toString());
		}
		// The stored flag carries an unshown high score across sessions until a toast reports it.
		newHighScore = userDb.isHighScore();
		
		// Lives 3 with correctCount -1 is the marker checkAnswer leaves after a completed level or
		// a game over. The level restarts with zero points; for example a game over on level 3
		// left score 0, and here score is restored to previousScore, the total reached at the end
		// of level 2. startNewLevel then shows the level screen and finishes, so the return skips
		// all view setup.
		if((lives == 3) && (correctCount == -1)) {
			correctCount = 0;
			try {
				userDb.setPoints(encrypt("0"));
			} catch (Exception e) {
				Log.e("Exception: ", e.toString());
			}
			if (level != 1){
				score = previousScore;
				try {
					userDb.setScore(encrypt(String.valueOf(score)));
				} catch (Exception e) {
					Log.e("Exception: ", e.toString());
				}
			}
			startNewLevel();
			return;
		} else {
			// Weighted goals per level: 31, 51, 71, 97 and 113.
			switch (level) {
			case 1:  levelGoal = 31;
			break;
			case 2:  levelGoal = 51;
			break;
			case 3:  levelGoal = 71;
			break;
			case 4:  levelGoal = 97;
			break;
			case 5:  levelGoal = 113;
			break;
			default: finish();


			}
		}

		// get questionOrder from userDb
		questionOrder = userDb.getLevelQuestions(level);
		userDb.databaseHelper.close();

		// The sounds are loaded into the shared static pool on each create, and onDestroy unloads
		// these same ids.
		bellsSoundId = 	soundPool.load(this, R.raw.bells_short,1);
		gongSoundId = soundPool.load(this, R.raw.gong_short,1);
		gongThreeSoundId = soundPool.load(this, R.raw.gong_three,1);
		// Lets the volume keys control the music stream that the sounds play on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// keep only the questions of the current level
		questions = getResources().getStringArray(R.array.questions_list_array);
		// A record is kept when its second ";" field equals the level written as text, for example
		// "...;3;..." on level 3; the same scratch list is cleared and reused for the next two
		// arrays.
		List<String> questionsList = new ArrayList<String>();
		for(String question : questions) {
			String[] questionValues = question.split(";");
			if(questionValues[1].compareTo(String.valueOf(level)) == 0){
				questionsList.add(question);
			}
		}

		// From here on, indexes in questionOrder refer to positions in these filtered arrays.
		questions = questionsList.toArray(new String[0]);

		// keep only the question info of the current level
		questionInfo = getResources().getStringArray (R.array.questions_info_array);
		questionsList.clear();
		for(String question : questionInfo) {
			String[] questionValues = question.split(";");
			if(questionValues[1].compareTo(String.valueOf(level)) == 0){
				questionsList.add(question);
			}
		}

		questionInfo = questionsList.toArray(new String[0]);

		// keep only the blurbs of the current level
		blurbs = getResources().getStringArray 	(R.array.blurbs_array);
		questionsList.clear();
		for(String question : blurbs) {
			String[] questionValues = question.split(";");
			if(questionValues[1].compareTo(String.valueOf(level)) == 0){
				questionsList.add(question);
			}
		}

		blurbs = questionsList.toArray(new String[0]);

		// get question index from question order

		questionIndex = questionOrder.get(0).intValue();
		// Only the head is checked: when the stored index lies beyond the filtered array, the
		// level order is reshuffled in the store and reloaded, and its new head is used.
		if(questionIndex > questions.length -1) {
			userDb.open();
			userDb.shuffleLevelQuestions(level);
			questionOrder = userDb.getLevelQuestions(level);
			userDb.databaseHelper.close();
			questionIndex = questionOrder.get(0).intValue();
		} 

		Log.d("CatholicTrivia",String.valueOf(questionOrder));

		// Set view
		setContentView(R.layout.question_container);

		// Set level image
		setLevelImage();

		// Set score
		((TextView)findViewById(R.id.score_text)).setText(String.valueOf(score));

		// Set progressBar
		progressBar = (ProgressBar)findViewById(R.id.my_progress_bar);
		// Each unit of weight is worth 2^level * 10 points, and the bar counts points. On level 2
		// the maximum is 51 * 4 * 10 = 2040, and every earned weight unit adds 40, matching the
		// one-per-point steps of the counting thread in checkAnswer.
		progressBar.setMax(levelGoal * (int)Math.pow(2,level) * 10);
		progressBar.setProgress(correctCount * (int)Math.pow(2,level) * 10);

		// to new question
		selectQuestion();
	}

	/**
	 * Releases what onCreate acquired: the store connection and this instance's sounds in the
	 * shared pool.
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();

		Log.d("onDestroy","called");

		// close database
		if (userDb != null) {
			userDb.databaseHelper.close();
		}
		// the sounds this instance loaded leave the shared pool
		soundPool.unload(bellsSoundId);
		soundPool.unload(gongSoundId);
		soundPool.unload(gongThreeSoundId);
	}

	/**
	 * Persists the whole session so the next onCreate can resume it; it also runs after finish(),
	 * which is how the reset values set by level completion, game completion and game over reach
	 * the store.
	 */
	@Override
	public void onPause(){
		super.onPause();

		Log.d("onPause","called");

		// Save UserProgress to database
		userDb.open();
		userDb.setLevel(level);
		userDb.setLives(lives);
		// Counters are stored as Base64 AES ciphertext; if one encryption throws, the counters
		// after it are not written.
		try {
			userDb.setPoints(encrypt(String.valueOf(correctCount)));
			userDb.setScore(encrypt(String.valueOf(score)));
			userDb.setHighScore(encrypt(String.valueOf(highScore)));
			userDb.setEndLevelScore(encrypt(String.valueOf(previousScore)));
		} catch (Exception e) {
			Log.e("Error: ", e.getMessage());
		}
		userDb.setIsHighScore(newHighScore);

		// store the remaining question order of the current level
		ContentValues values = new ContentValues();
		// The remaining order goes into the column for the current level only; a level outside 1
		// to 5 puts nothing into the values.
		String order = UserProgressStore.joinIntegers(questionOrder);
		switch (level) {
		case 1: values.put("level_one_questions", order);
		break;
		case 2: values.put("level_two_questions", order);
		break;
		case 3: values.put("level_three_questions", order);
		break;
		case 4: values.put("level_four_questions", order);
		break;
		case 5: values.put("level_five_questions", order);
		break;
		}
		// With a null where clause the update applies to every row of users_table.
		userDb.database.update("users_table", values, null, null);
		userDb.databaseHelper.close();

		// cancel any dialog which is being displayed
		if (dialog != null) {
			dialog.cancel();
		}
	}

	/**
	 * Keeps the menu so that selectQuestion can refresh the share item for each new question.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.challenge_mode_menu, menu);
		this.menu = menu;

		// Set up share
		MenuItem shareItem = menu.findItem(R.id.challenge_share);
		shareProvider = (ShareActionProvider) shareItem.getActionProvider();

		prepareShareIntent();

		return true;
	} 

	/**
	 * Inverse of decrypt with the same key and transformation; the newlines that Base64.DEFAULT
	 * inserts are stripped so each stored value is a single line.
	 */
	private static String encrypt(String cleartext) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] keyStart = "REPLACE_WITH_KEY".getBytes(); // 16-byte AES key
		SecretKeySpec key = new SecretKeySpec(keyStart, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] encrypted = cipher.doFinal(cleartext.getBytes());
		return Base64.encodeToString(encrypted, Base64.DEFAULT).replaceAll("[\n\r]", "");
	}

	/**
	 * Loads the question at questionIndex and builds its screen. It splits the three records,
	 * takes blurb field 4, refreshes the share intent, decrypts field 6 into the accepted answers,
	 * and then runs setUpScreen, setQuestionText and setAnswerInput in that order.
	 */
	private void selectQuestion(){
		Log.d("selectQuestion","called");

		// get question
		String question = questions[questionIndex];
		currentQuestion = question.split(";");
		currentInfo =            			questionInfo[questionIndex].split(";");
		blurb = 			blurbs[questionIndex];
		blurb = blurb.split(";")[4];
		Log.d("CatholicTrivia",blurb);

		// Set up share
		if(menu != null){
			prepareShareIntent();
		}
		// Field 6 is the Base64 ciphertext of the "~"-separated accepted answers.
		String cryptoSample = currentQuestion[6];
		Log.d("encryptedAnswer","|"+cryptoSample+"|");
		try {
			decryptedAnswers = decrypt(cryptoSample);
			Log.d("decryptedAnswer", "|"+decrypt(cryptoSample)+"|");
			Log.d("encryptedDecryptedAnswe","|"+ encrypt(decryptedAnswers)+"|");
		} catch (Exception e) {
			Log.v("Exception: ",e.toString());
		}
		// The first alternative is shown as the correct answer; for example "Peter~Simon Peter"
		// gives correctAnswer "Peter" and a lower-cased copy "peter~simon peter" for matching.
		correctAnswer = decryptedAnswers.split("~")[0];
		decryptedAnswersLower = decryptedAnswers.toLowerCase(Locale.getDefault());	

		// set up screen
		setUpScreen();
		setQuestionText();
		setAnswerInput();
	}

	/**
	 * Resets the per-question chrome: submit button, progress bar, life icons, category label and
	 * level number.
	 */
	private void setUpScreen(){
		Log.d("setUpScreen","called");

		// Enable submit button in case it was disabled
		findViewById(R.id.submit).setClickable(true);

		// show and set initial progress bar value
		((ProgressBar)findViewById(R.id.my_progress_bar)).setVisibility(View.VISIBLE);
		// At zero the bar is cleared for a fresh level; otherwise it keeps the value built up by
		// the counting thread.
		if(correctCount == 0)progressBar.setProgress(0);

		// Set lives images
		setImage(R.id.life_image_1, "popewhite");
		// All three icons are reset first, then darkened from the right: two lives darken icon 3,
		// one life darkens icons 3 and 2.
		setImage(R.id.life_image_2, "popewhite");
		setImage(R.id.life_image_3, "popewhite");
		if(lives == 2){
			setImage(R.id.life_image_3, "popeblack");
		} else if(lives == 1){
			setImage(R.id.life_image_3, "popeblack");
			setImage(R.id.life_image_2, "popeblack");
		}

		// Set category
		if(currentQuestion[2].compareTo("a") == 0){
			((TextView)findViewById(R.id.category_text)).setText("Arts and Culture");
			((TextView)findViewById(R.id.category_text)).setTextColor(getResources().getColor(R.color.dark_green));
		} else if(currentQuestion[2].compareTo("b") == 0){
			((TextView)findViewById(R.id.category_text)).setText("Bible");
			((TextView)findViewById(R.id.category_text)).setTextColor(getResources().getColor(R.color.blue));
		} else if(currentQuestion[2].compareTo("h") == 0){
			((TextView)findViewById(R.id.category_text)).setText("History");
			((TextView)findViewById(R.id.category_text)).setTextColor(getResources().getColor(R.color.brown));
		} else if(currentQuestion[2].compareTo("l") == 0){
			((TextView)findViewById(R.id.category_text)).setText("Liturgy and Customs");
			((TextView)findViewById(R.id.category_text)).setTextColor(getResources().getColor(R.color.red));
		} else if(currentQuestion[2].compareTo("s") == 0){
			((TextView)findViewById(R.id.category_text)).setText("Saints and Personalities");
			((TextView)findViewById(R.id.category_text)).setTextColor(getResources().getColor(R.color.gold));
		} else if(currentQuestion[2].compareTo("t") == 0){
			((TextView)findViewById(R.id.category_text)).setText("Theology");
			((TextView)findViewById(R.id.category_text)).setTextColor(getResources().getColor(R.color.purple));
		} 

		// The category is set only for the six known codes; any other code leaves the previous
		// question's label in place before the fade-in.
		Animation animationShowCategory = AnimationUtils.loadAnimation(this, R.anim.alpha_show_category);
		((TextView)findViewById(R.id.category_text)).startAnimation(animationShowCategory);

		// Set level number
		((TextView)findViewById(R.id.level_number_text)).setText(String.valueOf(level));
	}

	/**
	 * Shows the custom toast layout with " Achievement Unlocked!" appended to the given name, as a
	 * long toast near the bottom of the screen.
	 */
	private void showAchievementToast(String achievement){

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast,(ViewGroup) findViewById(R.id.custom_toast_container));

		// set achievement text
		TextView text = (TextView) layout.findViewById(R.id.custom_toast_text);
		text.setText(achievement+" Achievement Unlocked!");

		// get toast and display at bottom of screen
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.BOTTOM|Gravity.CENTER, 0, -50);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Shows field 5 as the question and fades it in; the submit button is made visible again after
	 * clearScreen hid it.
	 */
	private void setQuestionText(){
		Log.d("setQuestionText","called");
		// show question text
		((TextView)findViewById(R.id.question_text)).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.question_text)).setText(currentQuestion[5]);
		Animation animationShowCategory = AnimationUtils.loadAnimation(this, R.anim.alpha_show_category);
		((TextView)findViewById(R.id.question_text)).startAnimation(animationShowCategory);

		// show submit button
		((Button)findViewById(R.id.submit)).setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the input for the question's answer type and sets answerType. Each branch makes its
	 * container visible and fades it in, either with showView or through setMultipleChoiceText.
	 * The "tfmc" branch shows its group without an animation, and an unknown code leaves
	 * answerType unchanged from the previous question.
	 */
	private void setAnswerInput(){
		Log.d("setAnswerInput","called");

		// get shared preferences
		SharedPreferences settings = getSharedPreferences("au.org.op.catholictrivia",Context.MODE_PRIVATE);

		// check if first use small screen warning should be displayed
		if(settings.getBoolean("smallscreenwarning", false)){
			// The warning appears only while the "smallscreenwarning" preference is true, which
			// defaults to false here; "Got it" clears it so it is not shown again.
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("SCREEN SIZE");
			dialog.setMessage("If you cannot see the \"submit\" button, simply scroll down");
			dialog.setNeutralButton("Got it", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					SharedPreferences settings = getSharedPreferences("au.org.op.catholictrivia",Context.MODE_PRIVATE);
					settings.edit().putBoolean("smallscreenwarning", false).apply();
				}
			});
			dialog.show();
		}

		// Each branch returns at once, so only the first matching code takes effect.
		if(currentQuestion[4].compareTo("m") == 0 ) {
			answerType = AnswerType.MULTIPLE_CHOICE;
			setMultipleChoiceText(R.id.mc_radio_group, R.id.mc_first_answer, R.id.mc_second_answer, R.id.mc_third_answer, R.id.mc_fourth_answer);
			return;
		} else if(currentQuestion[4].compareTo("t") == 0 ){
			answerType = AnswerType.TEXT;
			((EditText)findViewById(R.id.text_answer)).setVisibility(View.VISIBLE);
			showView((EditText)findViewById(R.id.text_answer));
			return;
		} else if(currentQuestion[4].compareTo("n") == 0 ){
			answerType = AnswerType.NUMBER;
			((EditText)findViewById(R.id.number_answer)).setVisibility(View.VISIBLE);
			showView((EditText)findViewById(R.id.number_answer));
			return;  
		} else if(currentQuestion[4].compareTo("pt") == 0 ){
			answerType = AnswerType.PICTURE_TEXT;
			((RelativeLayout)findViewById(R.id.pt_container)).setVisibility(View.VISIBLE);
			// The picture's drawable name is "p" + level + category + field 3; fields "3", "h" and
			// "12" give "p3h12", the same name onPictureClick passes to the enlarged view.
			setImage(R.id.pt_image,"p"+currentQuestion[1]+currentQuestion[2]+currentQuestion[3]);
			findViewById(R.id.pt_image).setClickable(true);
			// check if first picture warning should be displayed
			if(settings.getBoolean("firstpicture", false)){
				showFirstPictureDialog();
			}
			showView((RelativeLayout)findViewById(R.id.pt_container));
			return;  
		} else if(currentQuestion[4].compareTo("pm") == 0 ){
			answerType = AnswerType.PICTURE_MULTIPLE_CHOICE;
			((LinearLayout)findViewById(R.id.pm_container)).setVisibility(View.VISIBLE);
			setImage(R.id.pm_image,"p"+currentQuestion[1]+currentQuestion[2]+currentQuestion[3]);
			findViewById(R.id.pm_image).setClickable(true);
			setMultipleChoiceText(R.id.pm_radio_group, R.id.pm_first_answer, R.id.pm_second_answer, R.id.pm_third_answer, R.id.pm_fourth_answer);
			// check if first picture warning should be displayed
			if(settings.getBoolean("firstpicture", false)){
				showFirstPictureDialog();
			}
			showView((LinearLayout)findViewById(R.id.pm_container));

			return;   
		} else if(currentQuestion[4].compareTo("ppp") == 0 ){
			answerType = AnswerType.PICTURE_POPE_SPINNER;
			((LinearLayout)findViewById(R.id.ppp_container)).setVisibility(View.VISIBLE);
			setImage(R.id.ppp_image,"p"+currentQuestion[1]+currentQuestion[2]+currentQuestion[3]);
			findViewById(R.id.ppp_image).setClickable(true);
			// New adapters are built for each question, so both spinners start again on their
			// first entry.
			ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this, R.array.popes_names_array, R.layout.pope_spinner);
			// Specify the layout to use when the list of choices appears
			adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Apply the adapter to the spinner
			((Spinner)findViewById(R.id.picture_pope_name_spinner)).setAdapter(adapter1);
			ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.popes_numbers_array, R.layout.pope_spinner);
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			((Spinner)findViewById(R.id.picture_pope_number_spinner)).setAdapter(adapter2);
			// check if first picture warning should be displayed
			if(settings.getBoolean("firstpicture", false)){
				showFirstPictureDialog();
			}
			showView((LinearLayout)findViewById(R.id.ppp_container));
			return; 

		} else if(currentQuestion[4].compareTo("pp") == 0 ){
			answerType = AnswerType.POPE_SPINNER;
			((RelativeLayout)findViewById(R.id.pope_spinners)).setVisibility(View.VISIBLE);
			ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this, R.array.popes_names_array, R.layout.pope_spinner);
			// Specify the layout to use when the list of choices appears
			adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Apply the adapter to the spinner
			((Spinner)findViewById(R.id.pope_name_spinner)).setAdapter(adapter1);
			ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.popes_numbers_array, R.layout.pope_spinner);
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			((Spinner)findViewById(R.id.pope_number_spinner)).setAdapter(adapter2);
			showView((RelativeLayout)findViewById(R.id.pope_spinners));
			return;
		} else if(currentQuestion[4].compareTo("cp") == 0 ){
			answerType = AnswerType.COUNCIL_SPINNER;
			((RelativeLayout)findViewById(R.id.council_spinners)).setVisibility(View.VISIBLE);
			ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this, R.array.council_names_array,R.layout.council_spinner);
			adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Apply the adapter to the spinner
			((Spinner)findViewById(R.id.council_name_spinner)).setAdapter(adapter1);
			ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.councils_numbers_array, R.layout.council_spinner);
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			((Spinner)findViewById(R.id.council_number_spinner)).setAdapter(adapter2);
			showView((RelativeLayout)findViewById(R.id.council_spinners));
			return; 
		} else if(currentQuestion[4].compareTo("tf") == 0 ){
			answerType = AnswerType.TRUE_OR_FALSE;
			((LinearLayout)findViewById(R.id.toggle_container)).setVisibility(View.VISIBLE);
			// The toggle starts checked or unchecked with equal chance, so its initial label does
			// not depend on the answer.
			Random r = new Random();
			int randomInt = r.nextInt(2);
			((ToggleButton)findViewById(R.id.toggle_button)).setChecked(true);
			if(randomInt == 0)((ToggleButton)findViewById(R.id.toggle_button)).setChecked(false);
			showView((LinearLayout)findViewById(R.id.toggle_container));
			return;   
		} else if(currentQuestion[4].compareTo("tfmc") == 0 ){
			answerType = AnswerType.TRUE_OR_FALSE_MC;
			((RadioGroup)findViewById(R.id.tfmc_radio_group)).setVisibility(View.VISIBLE);
			((RadioGroup)findViewById(R.id.tfmc_radio_group)).clearCheck();
			((RadioButton)findViewById(R.id.tfmc_first_answer)).setVisibility(View.VISIBLE);
			((RadioButton)findViewById(R.id.tfmc_second_answer)).setVisibility(View.VISIBLE);
			return;   
		} 
	}

	/**
	 * Reads the answer for the current type, rejects empty input, normalises what remains and
	 * hands it to checkAnswer. The button is made unclickable at once and becomes clickable again
	 * either here on rejected input or in setUpScreen for the next question.
	 */
	public void onSubmitClick(View v) {
		Log.d("onSubmitClick","called");

		// Prevent rapid repeated presses
		long thisTime = SystemClock.elapsedRealtime();
		// Presses less than 1500 ms after the last accepted one are ignored; elapsedRealtime
		// counts from boot, so clock changes do not affect the gap, and the first press passes
		// because lastSubmitTime starts at 0.
		long interval = 1500;
		if ((thisTime - lastSubmitTime) < interval) {
			Log.d("Submit: ", "Press suppressed");
			return;
		}
		lastSubmitTime = thisTime;

		// Disable submit button until back to question - prevents rapid repeated clicking
		final Button theButton = (Button)findViewById(R.id.submit);
		theButton.setClickable(false);
		// set userAnswer
		switch (answerType) {

		case MULTIPLE_CHOICE:

			// get selected answer
			int selectedId = ((RadioGroup)findViewById(R.id.mc_radio_group)).getCheckedRadioButtonId();

			// check if nothing is checked
			if(selectedId == -1){
				// An unchecked radio group reports -1; the button is restored and nothing is
				// judged.
				Toast toast = Toast.makeText(getApplicationContext(), "Please select an answer", Toast.LENGTH_SHORT);
				toast.show();
				theButton.setClickable(true);
				theButton.setVisibility(View.VISIBLE);
				return;
			} else {
				RadioButton multipleChoiceAnswer = (RadioButton) findViewById(selectedId);
				userAnswer = multipleChoiceAnswer.getText().toString();
				rawAnswer = userAnswer;
				userAnswer = userAnswer.toLowerCase(Locale.getDefault());
				userAnswer = userAnswer.trim();

				//Check answer
				checkAnswer();
			}
			break;

		case TEXT:

			// The emptiness test is on the raw text, so an answer of only spaces passes it and is
			// trimmed to an empty string before comparison.
			userAnswer = ((EditText)findViewById(R.id.text_answer)).getText().toString();
			if(userAnswer.compareTo("") == 0 ){
				Toast toast = Toast.makeText(getApplicationContext(), "Please enter an answer", Toast.LENGTH_SHORT);
				toast.show();
				theButton.setClickable(true);
				theButton.setVisibility(View.VISIBLE);
				} else {
					rawAnswer = userAnswer;
				userAnswer = userAnswer.toLowerCase(Locale.getDefault());
				userAnswer = userAnswer.trim();
				//Check answer
				checkAnswer();
			}
			// Attempt to close keyboard
			closeKeyboard(v);
			break;

		case NUMBER:

			userAnswer = ((EditText)findViewById(R.id.number_answer)).getText().toString();
			if(userAnswer.compareTo("") == 0 ){
				Toast toast = Toast.makeText(getApplicationContext(), "Please enter an answer", Toast.LENGTH_SHORT);
				toast.show();
				theButton.setClickable(true);
				theButton.setVisibility(View.VISIBLE);
			} else {
				rawAnswer = userAnswer;
				// Leading zeros are stripped, but a final zero is kept: "007" becomes "7" and
				// "000" becomes "0". Number answers are not lower-cased or trimmed.
				userAnswer = userAnswer.replaceFirst("^0+(?!$)", "");
				//Check answer
				checkAnswer();
			}
			// Attempt to close keyboard
			closeKeyboard(v);
			break;

		case PICTURE_TEXT:

			userAnswer = ((EditText)findViewById(R.id.pt_answer)).getText().toString();
			if(userAnswer.compareTo("") == 0 ){
				Toast toast = Toast.makeText(getApplicationContext(), "Please enter an answer", Toast.LENGTH_SHORT);
				toast.show();
				theButton.setClickable(true);
				theButton.setVisibility(View.VISIBLE);
			} else {
				rawAnswer = userAnswer;
				userAnswer = userAnswer.toLowerCase(Locale.getDefault());
				userAnswer = userAnswer.trim();
				//Check answer
				checkAnswer();
			}
			// Attempt to close keyboard
			closeKeyboard(v);
			break;

		case PICTURE_MULTIPLE_CHOICE:

			// get selected answer
			selectedId = ((RadioGroup)findViewById(R.id.pm_radio_group)).getCheckedRadioButtonId();
			// check if nothing is checked
			if(selectedId == -1){
				Toast toast = Toast.makeText(getApplicationContext(), "Please select an answer", Toast.LENGTH_SHORT);
				toast.show();
				theButton.setClickable(true);
				theButton.setVisibility(View.VISIBLE);
				return;
			} else {
				RadioButton multipleChoiceAnswer = (RadioButton) findViewById(selectedId);
				userAnswer = multipleChoiceAnswer.getText().toString();
				rawAnswer = userAnswer;
				userAnswer = userAnswer.toLowerCase(Locale.getDefault());
				userAnswer = userAnswer.trim();
				//Check answer
				checkAnswer();
			}
			break;

		case PICTURE_POPE_SPINNER:

			// Name and number are joined with a space; an empty name makes the result start with a
			// space and is rejected. An empty number is trimmed away, so "Pius " is compared as
			// "pius".
			userAnswer = (String)((Spinner)findViewById(R.id.picture_pope_name_spinner)).getSelectedItem()+" "+(String)((Spinner)findViewById(R.id.picture_pope_number_spinner)).getSelectedItem();
			if (userAnswer.charAt(0) == ' ') {
				Toast toast = Toast.makeText(getApplicationContext(), "Please select a pope", Toast.LENGTH_SHORT);
				toast.show();
				theButton.setClickable(true);
				theButton.setVisibility(View.VISIBLE);
				return;
			}
			rawAnswer = userAnswer;
			userAnswer = userAnswer.toLowerCase(Locale.getDefault());
			userAnswer = userAnswer.trim();
			//Check answer
			checkAnswer();
			break;  

		case POPE_SPINNER:

			userAnswer = (String)((Spinner)findViewById(R.id.pope_name_spinner)).getSelectedItem()+" "+(String)((Spinner)findViewById(R.id.pope_number_spinner)).getSelectedItem();
			if (userAnswer.charAt(0) == ' ') {
				Toast toast = Toast.makeText(getApplicationContext(), "Please select a pope", Toast.LENGTH_SHORT);
				toast.show();
				theButton.setClickable(true);
				theButton.setVisibility(View.VISIBLE);
				return;
			}
			rawAnswer = userAnswer;
			userAnswer = userAnswer.toLowerCase(Locale.getDefault());
			userAnswer = userAnswer.trim();
			//Check answer
			checkAnswer();
			break;

		case COUNCIL_SPINNER:

			userAnswer = (String)((Spinner)findViewById(R.id.council_name_spinner)).getSelectedItem()+" "+(String)((Spinner)findViewById(R.id.council_number_spinner)).getSelectedItem();
			if (userAnswer.charAt(0) == ' ') {
				Toast toast = Toast.makeText(getApplicationContext(), "Please enter a council", Toast.LENGTH_SHORT);
				toast.show();
				theButton.setClickable(true);
				theButton.setVisibility(View.VISIBLE);
				return;
			}
			rawAnswer = userAnswer;
			userAnswer = userAnswer.toLowerCase(Locale.getDefault());
			userAnswer = userAnswer.trim();
			//Check answer
			checkAnswer();
			break; 

		case TRUE_OR_FALSE:

			// The toggle's current on or off label is the answer, so accepted answers must match
			// that label in lower case.
			userAnswer = ((ToggleButton)findViewById(R.id.toggle_button)).getText().toString();
			rawAnswer = userAnswer;
			userAnswer = userAnswer.toLowerCase(Locale.getDefault());
			userAnswer = userAnswer.trim();
			//Check answer
			checkAnswer();
			break;  

		case TRUE_OR_FALSE_MC:

			// get selected answer
			selectedId = ((RadioGroup)findViewById(R.id.tfmc_radio_group)).getCheckedRadioButtonId();
			// check if nothing is checked
			if(selectedId == -1){
				Toast toast = Toast.makeText(getApplicationContext(), "Please select an answer", Toast.LENGTH_SHORT);
				toast.show();
				theButton.setClickable(true);
				theButton.setVisibility(View.VISIBLE);
				return;
			} else {
				RadioButton multipleChoiceAnswer = (RadioButton) findViewById(selectedId);
				userAnswer = multipleChoiceAnswer.getText().toString();
				rawAnswer = userAnswer;
				userAnswer = userAnswer.toLowerCase(Locale.getDefault());
				userAnswer = userAnswer.trim();
				//Check answer
				checkAnswer();
			}
			break;

		default:

			break;
		}
	}

	// Close the soft keyboard 
	public void closeKeyboard(View v) {
		// The keyboard is hidden only when the input method manager reports itself active.
		InputMethodManager methodManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if(methodManager.isActive()){
			methodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}    
	}

	/**
	 * Judges userAnswer against the current question and updates state. It advances the question
	 * order first, then either rewards a correct answer, possibly completing the level, or handles
	 * a wrong one by taking a life and showing the incorrect panel. The next question is shown by
	 * selectQuestion at the end of each path.
	 */
	private void checkAnswer(){
		Log.d("checkAnswer","called");

		// go to next question - shuffle if needed

		// remove first element
		questionOrder.remove(0);
		// The judged question is removed and the next head is read now; from here questionIndex
		// points at the next question while currentQuestion still holds the one being judged.
		questionIndex = questionOrder.get(0).intValue();

		// As in onCreate, a head beyond the filtered array triggers a reshuffle and a reload of
		// the order.
		if(questionIndex > questions.length -1) {
			userDb.open();
			userDb.shuffleLevelQuestions(level);
			questionOrder = userDb.getLevelQuestions(level);
			userDb.databaseHelper.close();
			questionIndex = questionOrder.get(0).intValue();
		} 

		// Correct answer
		Boolean answeredCorrectly = Boolean.FALSE;

		// blurb already set by selectQuestion

		// Check answer against every accepted answer
		acceptedAnswers = decryptedAnswersLower.split("~");
		// A match with any alternative counts; matching is exact after lower-casing, and the
		// stored alternatives are not trimmed.
		for(int i=0; i < acceptedAnswers.length; i++){
			if(acceptedAnswers[i].compareTo(userAnswer) == 0){
				answeredCorrectly = true;
			}
		}

		// if correct
		if (answeredCorrectly) {

			// count the score and progress bar up step by step
			new Thread(new Runnable() {
				// Animates the gain one point at a time: counter = weight * 2^level * 10, so
				// weight 2 on level 3 gives 160 steps. The sleep is 32 / 2^(level-1) ms, that is
				// 32, 16, 8, 4 or 2 ms on levels 1 to 5, so the example takes about 1280 ms.
				public void run() {
					int counter = Integer.valueOf(currentQuestion[7]) * (int)Math.pow(2,level) * 10;
					for(int n = 0; n < counter; n++) {
						if (Thread.interrupted()) {
							break;
						} 
						// Each step reads the score text, adds one and advances the bar by one;
						// the text therefore climbs from its shown value while the score field is
						// updated at once below.
						handler.post(new Runnable() {
							public void run() {
								int currentValue = Integer.valueOf(String.valueOf(((TextView)findViewById(R.id.score_text)).getText()));
								((TextView)findViewById(R.id.score_text)).setText(String.valueOf(currentValue+1));
								progressBar.incrementProgressBy(1);
							}
						});
						try {
							Thread.sleep(32/(int)Math.pow(2,level-1));
						} catch (InterruptedException e) {
							Log.v("e.printStackTrace",e.toString());
						}
					}
				}
			}).start();
			// correct count = count + weighting
			correctCount += Integer.valueOf(currentQuestion[7]);
			// The same formula as the counting thread: weight 1 on level 1 adds 20 points.
			score += Integer.valueOf(currentQuestion[7]) * (int)Math.pow(2,level) * 10;
			

			// improve high score if required
			if(score > highScore) {
					// The flag stays set until a level-5 completion or a game over shows the
					// high-score toast.
					highScore=score;
					newHighScore = Boolean.TRUE;
			}

			// User statistics updated
			// increment streak correct

			userDb.open();
			// The streak counter is raised before the bonus-life and streak achievement checks
			// below read it.
			userDb.incrementStreakCorrect();

			// if correct add unique question, check achievements for %
			userDb.addUniqueQuestionAnswered(Integer.valueOf(currentQuestion[0]));
			// Get percentage
			int percentage = (userDb.getUniqueQuestionsAnsweredCorrectly().size()*100)/userDb.getTotalNumberOfQuestions();

			// Check %age achievements
			if(!userDb.isAchievement10PercentCompleted() && percentage == 10) {
				// The percentage uses integer division, so 37 or 38 correct out of 370 both give
				// 10. The checks use ==, so an achievement is granted only by an answer that lands
				// on that exact value, and the else-if chain grants at most one per answer.
				userDb.setAchievement10PercentCompleted(true);
				showAchievementToast("St Joseph");
			} else if(!userDb.isAchievement25PercentCompleted() && percentage == 25) {
				userDb.setAchievement25PercentCompleted(true);
				showAchievementToast("St Gemma");
			} else if(!userDb.isAchievement50PercentCompleted() && percentage == 50) {
				userDb.setAchievement50PercentCompleted(true);
				showAchievementToast("Origen");
			} else if(!userDb.isAchievement100PercentCompleted() && percentage == 100) {
				userDb.setAchievement100PercentCompleted(true);
				showAchievementToast("St Thomas");
			}

			// Check bonus life
			  if (userDb.getStreakCorrect() == 10) {
				   // A streak of exactly 10 restores one life when fewer than three remain; at
				   // three lives the streak brings nothing.
				   if(lives == 1 || lives == 2) {
					   lives++;
						       LayoutInflater inflater = getLayoutInflater();
						       View layout = inflater.inflate(R.layout.custom_toast,(ViewGroup) findViewById(R.id.custom_toast_container));

						       // Set text
						       TextView text = (TextView) layout.findViewById(R.id.custom_toast_text);
						       text.setText("Bonus Life!");

						       Toast toast = new Toast(getApplicationContext());
						       toast.setGravity(Gravity.CENTER| Gravity.CENTER, 0, 50);
						       toast.setDuration(Toast.LENGTH_SHORT);
						       toast.setView(layout);
						       toast.show();
					   }
				}

			// Check 10-in-a-row achievement
			if(!userDb.isAchievement10InARow() && userDb.getStreakCorrect() == 10) {
				userDb.setAchievement10InARow(true);
				showAchievementToast("10-in-a-Row");
			}

			// Check 100-in-a-row achievement
			if(!userDb.isAchievement100InARow() && userDb.getStreakCorrect() == 100) {
				userDb.setAchievement100InARow(true);
				showAchievementToast("100-in-a-Row");
			}

			// Increment total number of questions answered correctly 
			userDb.incrementTotalCorrect();
			// Both branches count the answer toward the total, so the 1000-answer check appears in
			// each.
			userDb.incrementTotalQuestionsAnswered();

			// Check veteran achievement
			if(userDb.getTotalQuestionsAnswered() == 1000) {
				userDb.setAchievementVeteran(true);
				showAchievementToast("Veteran");
			}

			// category calculations
			if(currentQuestion[2].compareTo("a") == 0){
				// Only the six known category codes update a per-category counter.
				userDb.incrementArtCorrect();
			} else if(currentQuestion[2].compareTo("b") == 0){
				userDb.incrementBibleCorrect();
			} else if(currentQuestion[2].compareTo("h") == 0){
				userDb.incrementHistoryCorrect();
			} else if(currentQuestion[2].compareTo("l") == 0){
				userDb.incrementLiturgyCorrect();
			} else if(currentQuestion[2].compareTo("s") == 0){
				userDb.incrementSaintsCorrect();
			} else if(currentQuestion[2].compareTo("t") == 0){
				userDb.incrementTheologyCorrect();
			}

			// Level calculations
			switch (level) {
			case 1: userDb.incrementLevel1Correct();
			break;
			case 2: userDb.incrementLevel2Correct();
			break;
			case 3: userDb.incrementLevel3Correct();
			break;
			case 4: userDb.incrementLevel4Correct();
			break;
			case 5: userDb.incrementLevel5Correct();
			break;
			}

			// database closed
			userDb.databaseHelper.close();

			// Play sound only if allowed
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// Sound plays only if the preference is set; it defaults to false.
			if (prefs.getBoolean("pref_sound",false)) {


				// Play three gongs if level over, else general gong
				if (correctCount < levelGoal) {
					Log.d("catholictrivia","soundsGong");
					soundPool.play(gongSoundId, 1, 1, 5, 0, 1f);
				} 
				else {
					// Three gongs mark the answer that reaches the level goal.
					soundPool.play(gongThreeSoundId, 1, 1, 5, 0, 1f);
				}
			}

			//check if need to change level
			if(correctCount >= levelGoal) {
				// Level complete: the store stays open for the achievement checks and the
				// reshuffle, and is closed before returning.
				userDb.open();
				// After the last level the game resets to level 1 with three lives, score 0 and
				// the -1 marker. The following onPause saves this, so the next session starts
				// level 1 through startNewLevel.
				if(level == 5){
					if(userDb.isPerfectLevel() && !userDb.isAchievementPerfectCardinal()) {
						userDb.setAchievementPerfectCardinal(true);
						showAchievementToast("Perfect Cardinal");
					}
					if (newHighScore) {
						showHighScoreToast(); 
						newHighScore = Boolean.FALSE;
					}
					level = 1;	
					lives = 3;
					correctCount = -1;
					score = 0;
					userDb.shuffleLevelQuestions(level);
					// GameCompleteActivity replaces this one, and finish() triggers the onPause
					// that stores the reset.
					startActivity(new Intent(this, GameCompleteActivity.class));
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					finish();
				} else { 
					// A level still marked perfect, with no wrong answer since startNewLevel set
					// the flag, grants the level's perfect achievement once.
					if(userDb.isPerfectLevel()) {
						switch (level) {
						case 1: if(!userDb.isAchievementPerfectNovice()) {
							userDb.setAchievementPerfectNovice(true);
							showAchievementToast("Perfect Novice");
							}
						break;
						case 2: if(!userDb.isAchievementPerfectDeacon()) {
							userDb.setAchievementPerfectDeacon(true);
							showAchievementToast("Perfect Deacon");
							}
							break;
						case 3: if(!userDb.isAchievementPerfectPriest()) {
							userDb.setAchievementPerfectPriest(true);
							showAchievementToast("Perfect Priest");
							}
							break;
						case 4: if(!userDb.isAchievementPerfectBishop()) {
							userDb.setAchievementPerfectBishop(true);
							showAchievementToast("Perfect Bishop");
							}
							break;
						}
					}
					// The next level's order is shuffled now, and lives and the -1 marker are set
					// so the state can be saved if the activity ends before the dialog is
					// answered.
					level = level + 1;
					userDb.shuffleLevelQuestions(level);
					// will now be available in userDb
					lives = 3;	
					correctCount = -1;
					
					// set "newLevel" to true for options activity
					SharedPreferences settings = getSharedPreferences("au.org.op.catholictrivia",Context.MODE_PRIVATE);
					// The "newlevel" preference flag is left for another screen to read.
					settings.edit().putBoolean("newlevel", true).apply();
					questionOrder = userDb.getLevelQuestions(level);
					// The score at this point becomes the restart value for the new level, used by
					// onCreate after a game over.
					previousScore = score;

					// ask for a donation unless the user has already donated
					if(!settings.getBoolean("hasDonated", false)) {
						// dialog prompt donation
						AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
						.setTitle("CONGRATULATIONS!")
						.setMessage("You have completed level " + Integer.toString(level - 1) + "!" + "\n\nWould you like to make a donation for this game?")
						.setPositiveButton("Yes please!", new DialogInterface.OnClickListener() {
							// Choosing to donate finishes without clearing the -1 marker; onPause
							// saves it, so the next onCreate opens the new level through
							// startNewLevel.
							public void onClick(DialogInterface dialog, int which) {
								startActivity(new Intent(ChallengeModeActivity.this, DonateActivity.class));
								ChallengeModeActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
								ChallengeModeActivity.this.finish();
							}
						})
						.setNegativeButton("Not at this time", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {	
								// Continuing, either from a button or by cancelling the dialog,
								// sets zero points before startNewLevel moves to the level screen.
								correctCount = 0;
								startNewLevel();
							}	
						});
						// The message uses level - 1 because level has already been raised:
						// finishing level 2 reads "You have completed level 2".
						dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								correctCount = 0;
								startNewLevel();
							}
						}).show();
					} else {
						// dialog congratulations
						AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
						.setTitle("CONGRATULATIONS!")
						.setMessage("You have completed level " + Integer.toString(level - 1))
						.setNeutralButton("Continue", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {	
								correctCount = 0;
								startNewLevel();
							}	
						});
						dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								correctCount = 0;
								startNewLevel();
							}
						}).show();
					}
				}
				// The return skips the colour animation and the delayed move to the next question.
				userDb.databaseHelper.close();
				return;
			}  

			// Colour correct answer green
			// Determine how to do based on answerType

			String color_property = "textColor";
			// Exposes a TextView's text colour to ObjectAnimator; each animation below also sets
			// ArgbEvaluator so the packed ARGB ints are blended per channel instead of as plain
			// numbers.
			Property<TextView, Integer> property = new Property<TextView, Integer>(int.class, color_property) {
				@Override
				public Integer get(TextView object) {
					return object.getCurrentTextColor();
				}

				@Override
				public void set(TextView object, Integer value) {
					object.setTextColor(value);
				}
			};

			TextView theTextView;
			RadioButton buttonA;
			RadioButton buttonB;
			RadioButton buttonC;
			RadioButton buttonD;
			Spinner spinnerA;
			TextView textViewA;
			Spinner spinnerB;
			TextView textViewB;
			ToggleButton toggleButton;

			// Answer controls are locked for the pause before the next question and coloured by
			// answer type.
			if(answerType.compareTo(AnswerType.MULTIPLE_CHOICE) == 0 ) {
				buttonA = ((RadioButton)findViewById(R.id.mc_first_answer));
				buttonA.setClickable(false);
				buttonB = ((RadioButton)findViewById(R.id.mc_second_answer));
				buttonB.setClickable(false);
				buttonC = ((RadioButton)findViewById(R.id.mc_third_answer));
				buttonC.setClickable(false);
				buttonD = ((RadioButton)findViewById(R.id.mc_fourth_answer));
				buttonD.setClickable(false);

				
				ObjectAnimator objectAnimator1;
				DecelerateInterpolator	decelerator1;
				// The checked option fades to dark green over 1500 ms and the others fade to light
				// grey over 500 ms; the same pattern repeats for each of the four buttons.
				if(buttonA.isChecked()) {
					objectAnimator1 = ObjectAnimator.ofInt(buttonA, property, getResources().getColor(R.color.dark_green));
					objectAnimator1.setDuration(1500);
					objectAnimator1.setEvaluator(new ArgbEvaluator());
					decelerator1 = new DecelerateInterpolator(2);
				} else {
					objectAnimator1 = ObjectAnimator.ofInt(buttonA, property, getResources().getColor(R.color.light_grey));
					objectAnimator1.setDuration(500);
					objectAnimator1.setEvaluator(new ArgbEvaluator());
					decelerator1 = new DecelerateInterpolator(2);
				}
				objectAnimator1.setInterpolator(decelerator1);
				objectAnimator1.start();

				ObjectAnimator objectAnimator2;
				DecelerateInterpolator	decelerator2;
				if(buttonB.isChecked()) {
					objectAnimator2 = ObjectAnimator.ofInt(buttonB, property, getResources().getColor(R.color.dark_green));
					objectAnimator2.setDuration(1500);
					objectAnimator2.setEvaluator(new ArgbEvaluator());
					decelerator2 = new DecelerateInterpolator(2);
				} else {
					objectAnimator2 = ObjectAnimator.ofInt(buttonB, property, getResources().getColor(R.color.light_grey));
					objectAnimator2.setDuration(500);
					objectAnimator2.setEvaluator(new ArgbEvaluator());
					decelerator2 = new DecelerateInterpolator(2);
				}
				objectAnimator2.setInterpolator(decelerator2);
				objectAnimator2.start();

				ObjectAnimator objectAnimator3;
				DecelerateInterpolator	decelerator3;
				if(buttonC.isChecked()) {
					objectAnimator3 = ObjectAnimator.ofInt(buttonC, property, getResources().getColor(R.color.dark_green));
					objectAnimator3.setDuration(1500);
					objectAnimator3.setEvaluator(new ArgbEvaluator());
					decelerator3 = new DecelerateInterpolator(2);
				} else {
					objectAnimator3 = ObjectAnimator.ofInt(buttonC, property, getResources().getColor(R.color.light_grey));
					objectAnimator3.setDuration(500);
					objectAnimator3.setEvaluator(new ArgbEvaluator());
					decelerator3 = new DecelerateInterpolator(2);
				}
				objectAnimator3.setInterpolator(decelerator3);
				objectAnimator3.start();

				ObjectAnimator objectAnimator4;
				DecelerateInterpolator	decelerator4;
				if(buttonD.isChecked()) {
					objectAnimator4 = ObjectAnimator.ofInt(buttonD, property, getResources().getColor(R.color.dark_green));
					objectAnimator4.setDuration(1500);
					objectAnimator4.setEvaluator(new ArgbEvaluator());
					decelerator4 = new DecelerateInterpolator(2);
				} else {
					objectAnimator4 = ObjectAnimator.ofInt(buttonD, property, getResources().getColor(R.color.light_grey));
					objectAnimator4.setDuration(500);
					objectAnimator4.setEvaluator(new ArgbEvaluator());
					decelerator4 = new DecelerateInterpolator(2);
				}
				objectAnimator4.setInterpolator(decelerator4);
				objectAnimator4.start();
			} else if (answerType.compareTo(AnswerType.TEXT) == 0 ){
				// Text-style inputs are disabled and fade to green; the delayed runnable
				// re-enables them.
				theTextView =  ((TextView)findViewById(R.id.text_answer));
				theTextView.setEnabled(false);
				ObjectAnimator objectAnimator = ObjectAnimator.ofInt(theTextView, property, getResources().getColor(R.color.dark_green));
				objectAnimator.setDuration(1500);
				objectAnimator.setEvaluator(new ArgbEvaluator());
				DecelerateInterpolator	decelerator = new DecelerateInterpolator(2);
				objectAnimator.setInterpolator(decelerator);
				objectAnimator.start();
			} else if (answerType.compareTo(AnswerType.NUMBER) == 0 ){
				theTextView =  ((TextView)findViewById(R.id.number_answer));
				theTextView.setEnabled(false);
				ObjectAnimator objectAnimator = ObjectAnimator.ofInt(theTextView, property, getResources().getColor(R.color.dark_green));
				objectAnimator.setDuration(1500);
				objectAnimator.setEvaluator(new ArgbEvaluator());
				DecelerateInterpolator	decelerator = new DecelerateInterpolator(2);
				objectAnimator.setInterpolator(decelerator);
				objectAnimator.start();
			} else if (answerType.compareTo(AnswerType.PICTURE_TEXT) == 0 ){
				theTextView =  ((TextView)findViewById(R.id.pt_answer));
				theTextView.setEnabled(false);
				ObjectAnimator objectAnimator = ObjectAnimator.ofInt(theTextView, property, getResources().getColor(R.color.dark_green));
				objectAnimator.setDuration(1500);
				objectAnimator.setEvaluator(new ArgbEvaluator());
				DecelerateInterpolator	decelerator = new DecelerateInterpolator(2);
				objectAnimator.setInterpolator(decelerator);
				objectAnimator.start();
			} else if (answerType.compareTo(AnswerType.PICTURE_MULTIPLE_CHOICE) == 0 ){
				findViewById(R.id.pm_radio_group);
				buttonA = ((RadioButton)findViewById(R.id.pm_first_answer));
				buttonA.setClickable(false);
				buttonB = ((RadioButton)findViewById(R.id.pm_second_answer));
				buttonB.setClickable(false);
				buttonC = ((RadioButton)findViewById(R.id.pm_third_answer));
				buttonC.setClickable(false);
				buttonD = ((RadioButton)findViewById(R.id.pm_fourth_answer));
				buttonD.setClickable(false);

				ObjectAnimator objectAnimator1;
				DecelerateInterpolator	decelerator1;
				if(buttonA.isChecked()) {
					objectAnimator1 = ObjectAnimator.ofInt(buttonA, property, getResources().getColor(R.color.dark_green));
					objectAnimator1.setDuration(1500);
					objectAnimator1.setEvaluator(new ArgbEvaluator());
					decelerator1 = new DecelerateInterpolator(2);
				} else {
					objectAnimator1 = ObjectAnimator.ofInt(buttonA, property, getResources().getColor(R.color.light_grey));
					objectAnimator1.setDuration(500);
					objectAnimator1.setEvaluator(new ArgbEvaluator());
					decelerator1 = new DecelerateInterpolator(2);
				}
				objectAnimator1.setInterpolator(decelerator1);
				objectAnimator1.start();

				ObjectAnimator objectAnimator2;
				DecelerateInterpolator	decelerator2;
				if(buttonB.isChecked()) {
					objectAnimator2 = ObjectAnimator.ofInt(buttonB, property, getResources().getColor(R.color.dark_green));
					objectAnimator2.setDuration(1500);
					objectAnimator2.setEvaluator(new ArgbEvaluator());
					decelerator2 = new DecelerateInterpolator(2);
				} else {
					objectAnimator2 = ObjectAnimator.ofInt(buttonB, property, getResources().getColor(R.color.light_grey));
					objectAnimator2.setDuration(500);
					objectAnimator2.setEvaluator(new ArgbEvaluator());
					decelerator2 = new DecelerateInterpolator(2);
				}
				objectAnimator2.setInterpolator(decelerator2);
				objectAnimator2.start();

				ObjectAnimator objectAnimator3;
				DecelerateInterpolator	decelerator3;
				if(buttonC.isChecked()) {
					objectAnimator3 = ObjectAnimator.ofInt(buttonC, property, getResources().getColor(R.color.dark_green));
					objectAnimator3.setDuration(1500);
					objectAnimator3.setEvaluator(new ArgbEvaluator());
					decelerator3 = new DecelerateInterpolator(2);
				} else {
					objectAnimator3 = ObjectAnimator.ofInt(buttonC, property, getResources().getColor(R.color.light_grey));
					objectAnimator3.setDuration(500);
					objectAnimator3.setEvaluator(new ArgbEvaluator());
					decelerator3 = new DecelerateInterpolator(2);
				}
				objectAnimator3.setInterpolator(decelerator3);
				objectAnimator3.start();

				ObjectAnimator objectAnimator4;
				DecelerateInterpolator	decelerator4;
				if(buttonD.isChecked()) {
					objectAnimator4 = ObjectAnimator.ofInt(buttonD, property, getResources().getColor(R.color.dark_green));
					objectAnimator4.setDuration(1500);
					objectAnimator4.setEvaluator(new ArgbEvaluator());
					decelerator4 = new DecelerateInterpolator(2);
				} else {
					objectAnimator4 = ObjectAnimator.ofInt(buttonD, property, getResources().getColor(R.color.light_grey));
					objectAnimator4.setDuration(500);
					objectAnimator4.setEvaluator(new ArgbEvaluator());
					decelerator4 = new DecelerateInterpolator(2);
				}
				objectAnimator4.setInterpolator(decelerator4);
				objectAnimator4.start();
			} else if (answerType.compareTo(AnswerType.PICTURE_POPE_SPINNER) == 0 ){
				spinnerA = ((Spinner)findViewById(R.id.picture_pope_name_spinner));
				spinnerA.setEnabled(false);
				// getSelectedView is the view showing the current choice; the cast requires the
				// spinner item layout to be a TextView.
				textViewA = (TextView)spinnerA.getSelectedView();
				spinnerB = ((Spinner)findViewById(R.id.picture_pope_number_spinner));
				spinnerB.setEnabled(false);
				textViewB = (TextView)spinnerB.getSelectedView();

				// set colour green
				ObjectAnimator objectAnimator1 = ObjectAnimator.ofInt(textViewA, property, getResources().getColor(R.color.dark_green));
				objectAnimator1.setDuration(1500);
				objectAnimator1.setEvaluator(new ArgbEvaluator());
				DecelerateInterpolator	decelerator1 = new DecelerateInterpolator(2);
				objectAnimator1.setInterpolator(decelerator1);
				objectAnimator1.start();

				// set colour green
				ObjectAnimator objectAnimator2 = ObjectAnimator.ofInt(textViewB, property, getResources().getColor(R.color.dark_green));
				objectAnimator2.setDuration(1500);
				objectAnimator2.setEvaluator(new ArgbEvaluator());
				DecelerateInterpolator	decelerator2 = new DecelerateInterpolator(2);
				objectAnimator2.setInterpolator(decelerator2);
				objectAnimator2.start();
			} else if (answerType.compareTo(AnswerType.POPE_SPINNER) == 0 ){
				spinnerA = ((Spinner)findViewById(R.id.pope_name_spinner));
				spinnerA.setEnabled(false);
				textViewA = (TextView)spinnerA.getSelectedView();
				spinnerB = ((Spinner)findViewById(R.id.pope_number_spinner));
				spinnerB.setEnabled(false);
				textViewB = (TextView)spinnerB.getSelectedView();

				// set colour green
				ObjectAnimator objectAnimator1 = ObjectAnimator.ofInt(textViewA, property, getResources().getColor(R.color.dark_green));
				objectAnimator1.setDuration(1500);
				objectAnimator1.setEvaluator(new ArgbEvaluator());
				DecelerateInterpolator	decelerator1 = new DecelerateInterpolator(2);
				objectAnimator1.setInterpolator(decelerator1);
				objectAnimator1.start();

				// set colour green
				ObjectAnimator objectAnimator2 = ObjectAnimator.ofInt(textViewB, property, getResources().getColor(R.color.dark_green));
				objectAnimator2.setDuration(1500);
				objectAnimator2.setEvaluator(new ArgbEvaluator());
				DecelerateInterpolator	decelerator2 = new DecelerateInterpolator(2);
				objectAnimator2.setInterpolator(decelerator2);
				objectAnimator2.start();
			} else if (answerType.compareTo(AnswerType.COUNCIL_SPINNER) == 0 ){
				spinnerA = ((Spinner)findViewById(R.id.council_name_spinner));
				spinnerA.setEnabled(false);
				textViewA = (TextView)spinnerA.getSelectedView();
				spinnerB = ((Spinner)findViewById(R.id.council_number_spinner));
				spinnerB.setEnabled(false);
				textViewB = (TextView)spinnerB.getSelectedView();

				// set colour green
				ObjectAnimator objectAnimator1 = ObjectAnimator.ofInt(textViewA, property, getResources().getColor(R.color.dark_green));
				objectAnimator1.setDuration(1500);
				objectAnimator1.setEvaluator(new ArgbEvaluator());
				DecelerateInterpolator	decelerator1 = new DecelerateInterpolator(2);
				objectAnimator1.setInterpolator(decelerator1);
				objectAnimator1.start();

				// set colour green
				ObjectAnimator objectAnimator2 = ObjectAnimator.ofInt(textViewB, property, getResources().getColor(R.color.dark_green));
				objectAnimator2.setDuration(1500);
				objectAnimator2.setEvaluator(new ArgbEvaluator());
				DecelerateInterpolator	decelerator2 = new DecelerateInterpolator(2);
				objectAnimator2.setInterpolator(decelerator2);
				objectAnimator2.start();
			} else if (answerType.compareTo(AnswerType.TRUE_OR_FALSE) == 0 ){
				// The toggle turns green at once with no animation.
				toggleButton = (ToggleButton)findViewById(R.id.toggle_button);
				toggleButton.setTextColor(getResources().getColor(R.color.dark_green));
				toggleButton.setEnabled(false);
			} else if (answerType.compareTo(AnswerType.TRUE_OR_FALSE_MC) == 0 ) {
				buttonA = ((RadioButton)findViewById(R.id.tfmc_first_answer));
				buttonA.setClickable(false);
				buttonB = ((RadioButton)findViewById(R.id.tfmc_second_answer));
				buttonB.setClickable(false);

				ObjectAnimator objectAnimator1;
				DecelerateInterpolator	decelerator1;
				if(buttonA.isChecked()){
					objectAnimator1 = ObjectAnimator.ofInt(buttonA, property, getResources().getColor(R.color.dark_green));
					objectAnimator1.setDuration(1500);
					objectAnimator1.setEvaluator(new ArgbEvaluator());
					decelerator1 = new DecelerateInterpolator(2);
				}else{
					objectAnimator1 = ObjectAnimator.ofInt(buttonA, property, getResources().getColor(R.color.light_grey));
					objectAnimator1.setDuration(500);
					objectAnimator1.setEvaluator(new ArgbEvaluator());
					decelerator1 = new DecelerateInterpolator(2);
				}
				objectAnimator1.setInterpolator(decelerator1);
				objectAnimator1.start();

				if(buttonB.isChecked()){
					ObjectAnimator objectAnimator2 = ObjectAnimator.ofInt(buttonB, property, getResources().getColor(R.color.dark_green));
					objectAnimator2.setDuration(1500);
					objectAnimator2.setEvaluator(new ArgbEvaluator());
					DecelerateInterpolator	decelerator2 = new DecelerateInterpolator(2);
					objectAnimator2.setInterpolator(decelerator2);
					objectAnimator2.start();
				} else {
					ObjectAnimator objectAnimator2 = ObjectAnimator.ofInt(buttonB, property, getResources().getColor(R.color.light_grey));
					objectAnimator2.setDuration(500);
					objectAnimator2.setEvaluator(new ArgbEvaluator());
					DecelerateInterpolator	decelerator2 = new DecelerateInterpolator(2);
					objectAnimator2.setInterpolator(decelerator2);
					objectAnimator2.start();
				}
			} else{
				// The app should have closed before getting here
				finish();
			}

			// pause so the colour animation can be seen before the next question
			Handler handlerAnimationLag = new Handler();
			// The 1750 ms delay lets the 1500 ms colour animations finish. answerType still holds
			// the answered type when this runs, so the matching views are reset to black and made
			// usable again before the next question is loaded.
			handlerAnimationLag.postDelayed(new Runnable() {
				public void run() {

					// prepare next question: get rid of previous choices and set text
					// change colour back to black (next start)

					if(answerType.compareTo(AnswerType.MULTIPLE_CHOICE) == 0 ) {
						findViewById(R.id.mc_first_answer).setClickable(true);
						((RadioButton)findViewById(R.id.mc_first_answer)).setTextColor(Color.BLACK);
						findViewById(R.id.mc_second_answer).setClickable(true);
						((RadioButton)findViewById(R.id.mc_second_answer)).setTextColor(Color.BLACK);
						findViewById(R.id.mc_third_answer).setClickable(true);
						((RadioButton)findViewById(R.id.mc_third_answer)).setTextColor(Color.BLACK);
						findViewById(R.id.mc_fourth_answer).setClickable(true);
						((RadioButton)findViewById(R.id.mc_fourth_answer)).setTextColor(Color.BLACK);
					} else if (answerType.compareTo(AnswerType.TEXT) == 0 ){
						((TextView)findViewById(R.id.text_answer)).setTextColor(Color.BLACK);
						((TextView)findViewById(R.id.text_answer)).setEnabled(true);
					} else if (answerType.compareTo(AnswerType.NUMBER) == 0 ){
						((TextView)findViewById(R.id.number_answer)).setTextColor(Color.BLACK);
						((TextView)findViewById(R.id.number_answer)).setEnabled(true);
					} else if (answerType.compareTo(AnswerType.PICTURE_TEXT) == 0 ){
						((TextView)findViewById(R.id.pt_answer)).setTextColor(Color.BLACK);
						((TextView)findViewById(R.id.pt_answer)).setEnabled(true);
					} else if (answerType.compareTo(AnswerType.PICTURE_MULTIPLE_CHOICE) == 0 ){
						findViewById(R.id.pm_first_answer).setClickable(true);
						((RadioButton)findViewById(R.id.pm_first_answer)).setTextColor(Color.BLACK);
						findViewById(R.id.pm_second_answer).setClickable(true);
						((RadioButton)findViewById(R.id.pm_second_answer)).setTextColor(Color.BLACK);
						findViewById(R.id.pm_third_answer).setClickable(true);
						((RadioButton)findViewById(R.id.pm_third_answer)).setTextColor(Color.BLACK);
						findViewById(R.id.pm_fourth_answer).setClickable(true);
						((RadioButton)findViewById(R.id.pm_fourth_answer)).setTextColor(Color.BLACK);
					} else if (answerType.compareTo(AnswerType.PICTURE_POPE_SPINNER) == 0 ){
						((TextView)((Spinner)findViewById(R.id.picture_pope_name_spinner)).getSelectedView()).setTextColor(Color.BLACK);
						((Spinner)findViewById(R.id.picture_pope_name_spinner)).setEnabled(true);
						((TextView)((Spinner)findViewById(R.id.picture_pope_number_spinner)).getSelectedView()).setTextColor(Color.BLACK);
						((Spinner)findViewById(R.id.picture_pope_number_spinner)).setEnabled(true);
					} else if (answerType.compareTo(AnswerType.POPE_SPINNER) == 0 ){
						((TextView)((Spinner)findViewById(R.id.pope_name_spinner)).getSelectedView()).setTextColor(Color.BLACK);
						((Spinner)findViewById(R.id.pope_name_spinner)).setEnabled(true);
						((TextView)((Spinner)findViewById(R.id.pope_number_spinner)).getSelectedView()).setTextColor(Color.BLACK);
						((Spinner)findViewById(R.id.pope_number_spinner)).setEnabled(true);
					} else if (answerType.compareTo(AnswerType.COUNCIL_SPINNER) == 0 ){
						((TextView)((Spinner)findViewById(R.id.council_name_spinner)).getSelectedView()).setTextColor(Color.BLACK);
						((Spinner)findViewById(R.id.council_name_spinner)).setEnabled(true);
						((TextView)((Spinner)findViewById(R.id.council_number_spinner)).getSelectedView()).setTextColor(Color.BLACK);
						((Spinner)findViewById(R.id.council_number_spinner)).setEnabled(true);
					} else if (answerType.compareTo(AnswerType.TRUE_OR_FALSE) == 0 ){
						((ToggleButton)findViewById(R.id.toggle_button)).setEnabled(true);
						((ToggleButton)findViewById(R.id.toggle_button)).setTextColor(Color.BLACK);
					} else if (answerType.compareTo(AnswerType.TRUE_OR_FALSE_MC) == 0 ) {
						findViewById(R.id.tfmc_first_answer).setClickable(true);
						((RadioButton)findViewById(R.id.tfmc_first_answer)).setTextColor(Color.BLACK);
						findViewById(R.id.tfmc_second_answer).setClickable(true);
						((RadioButton)findViewById(R.id.tfmc_second_answer)).setTextColor(Color.BLACK);
					} else{
						// The app should have closed before getting here
						finish();
					}
					// hideAnswerViews must run before selectQuestion, which replaces answerType
					// and shows the next input.
					hideAnswerViews();
					selectQuestion();
				}
			}, 1750);
			return;
		} else {

			// The share item is hidden while the incorrect panel is up; prepareShareIntent shows
			// it again for the next question.
			menu.findItem(R.id.challenge_share).setVisible(false);

			// Incorrect answer

			// userStatistics updated
			userDb.open();
			// A wrong answer spoils the perfect-level flag and resets the streak used by the bonus
			// life and streak achievements.
			userDb.setPerfectLevel(false);
			userDb.setStreakCorrect(0);

			// category statistics
			if(currentQuestion[2].compareTo("a") == 0){
				userDb.incrementArtWrong();
			} else if(currentQuestion[2].compareTo("b") == 0){
				userDb.incrementBibleWrong();
			} else if(currentQuestion[2].compareTo("h") == 0){
				userDb.incrementHistoryWrong();
			} else if(currentQuestion[2].compareTo("l") == 0){
				userDb.incrementLiturgyWrong();
			} else if(currentQuestion[2].compareTo("s") == 0){
				userDb.incrementSaintsWrong();
			} else if(currentQuestion[2].compareTo("t") == 0){
				userDb.incrementTheologyWrong();
			}

			// Level calculations
			switch (level) {
			case 1: userDb.incrementLevel1Wrong();
			break;
			case 2: userDb.incrementLevel2Wrong();
			break;
			case 3: userDb.incrementLevel3Wrong();
			break;
			case 4: userDb.incrementLevel4Wrong();
			break;
			case 5: userDb.incrementLevel5Wrong();
			break;
			}
			// Wrong-answer statistics mirror the correct-answer ones: per category, per level and
			// in total.
			userDb.incrementTotalWrong();
			userDb.incrementTotalQuestionsAnswered();

			// Check veteran achievement
			if(userDb.getTotalQuestionsAnswered() == 1000) {
				userDb.setAchievementVeteran(true);
				showAchievementToast("Veteran");
			}

			// play incorrect answer according to settings

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// Sound and vibration are each controlled by their own preference, both defaulting to
			// false.
			if (prefs.getBoolean("pref_sound",false)) soundPool.play(bellsSoundId, 1, 1, 5, 0, 1f);
			if (prefs.getBoolean("pref_vibration",false)) {
				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				// Vibrate for 1/4 second
				v.vibrate(250);
			}

			// decrease lives by one

			lives=lives-1;
			// The matching life icon is darkened; on the last life the icon is darkened, the
			// game-over flag is set, and the level is reset to three lives, the -1 marker and
			// score 0 with a fresh order.
			gameOver = Boolean.FALSE;
			if(lives == 2){
				setImage(R.id.life_image_3, "popeblack");
			} else if(lives == 1){
				setImage(R.id.life_image_2, "popeblack");
			} else if(lives ==0){
				// Set last life image
				setImage(R.id.life_image_1, "popeblack");
				gameOver = Boolean.TRUE;
				lives = 3;	
				correctCount = -1;
				score = 0;
				userDb.shuffleLevelQuestions(level);
				questionOrder = userDb.getLevelQuestions(level);
			}

			// database closed
			userDb.databaseHelper.close();

			// fade out submit button, fade in report and continue buttons

			// get animation object
			final Animation animationFadeOut500 = AnimationUtils.loadAnimation(this, R.anim.alpha_fade_out_500);
			// Two animation chains run together: the submit button fades out and then the report
			// and continue buttons fade in, while the answer input fades out and then the
			// incorrect panel fades in.
			final Animation animationFadeIn500 = AnimationUtils.loadAnimation(this, R.anim.alpha_fade_in_500);
			animationFadeOut500.setAnimationListener(new AnimationListener() {
				public void onAnimationEnd(Animation ani) {

					((Button)findViewById(R.id.submit)).setVisibility(View.GONE);

					((LinearLayout)findViewById(R.id.report_continue_buttons)).setVisibility(View.VISIBLE);
					((LinearLayout)findViewById(R.id.report_continue_buttons)).startAnimation(animationFadeIn500);
				}
				public void onAnimationRepeat(Animation ani) {}
				public void onAnimationStart(Animation ani) {}
			});

			findViewById(R.id.submit).startAnimation(animationFadeOut500);

			// get incorrect panel
			final LinearLayout incorrectLayout = (LinearLayout)findViewById(R.id.incorrect_linear_layout);
			// The panel's fade-in fills its texts when it starts and attaches the button listeners
			// when it ends.
			final Animation animationFadeIn500B = AnimationUtils.loadAnimation(this, R.anim.alpha_fade_in_500);
			
			animationFadeIn500B.setAnimationListener(new AnimationListener() {
				public void onAnimationEnd(Animation ani) {

					((Button)findViewById(R.id.incorrect_continue)).setOnClickListener(new View.OnClickListener() {

						// setOnClickListener makes a view clickable again, so disabling continue
						// here lasts only until the next wrong answer attaches a new listener.
						public void onClick(View v) {

							((Button)findViewById(R.id.incorrect_continue)).setClickable(false);

							incorrectLayout.setVisibility(View.GONE);
							((LinearLayout)findViewById(R.id.report_continue_buttons)).setVisibility(View.GONE);

							// check for gameover
							if(gameOver){
								// startGameOver shows any pending high-score toast and finishes,
								// and onPause then saves the reset state set above.
								startGameOver(ChallengeModeActivity.this);
							} else if(!gameOver){

								((Button)findViewById(R.id.submit)).setVisibility(View.VISIBLE);

								((LinearLayout)findViewById(R.id.report_continue_buttons)).setVisibility(View.GONE);		

								// initialise possibly changed view
								((TextView)findViewById(R.id.question_text)).setTextColor(getResources().getColor(R.color.black));

								// The question text had been greyed, so it is turned black before
								// clearScreen hides the old input and selectQuestion shows the
								// next question.
								clearScreen(ChallengeModeActivity.this);
								selectQuestion();
								return;
							}
						}
					});

					((Button)findViewById(R.id.report_button)).setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							
							// The alternatives are joined with " OR\n", so "Peter~Simon Peter"
							// becomes "Peter", a new line, then "Simon Peter", with the first line
							// ending in " OR".
							String appAnswers = "";

							// form app answer string
							String[] theApp = decryptedAnswers.split("~");
							for(int i=0; i<theApp.length; i++){
								if(i==0)appAnswers = theApp[0];
								else appAnswers +=" OR\n"+theApp[i];
							}
							   // The mail is prefilled with the question, the app's answers, the
							   // raw answer given and an empty suggestions section.
							   final Intent mailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
							   mailIntent.setData(Uri.parse("mailto:")); // this ensures only email apps handle this
							   mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "reports@trivia.example" });
							   mailIntent.putExtra(Intent.EXTRA_SUBJECT, "Catholic Trivia Report");
							   mailIntent.putExtra(Intent.EXTRA_TEXT, "Question:\n" + currentQuestion[5] + "\n\nApp answer(s):\n" + appAnswers + "\n\nAnswer given:\n" + rawAnswer + "\n\nSuggestion(s):\n\n");

							   // Only starts if email apps available
							   if(mailIntent.resolveActivity(getPackageManager()) != null){
								   Log.d("catholictrivia", "matilIntent.resolveActivity(getPackageManager()) != null");
								   // The activity finishes, and onPause saves state, before the
								   // mail app opens; when no app can handle the mailto intent
								   // nothing happens beyond a log line.
								   ChallengeModeActivity.this.finish();
								   startActivity(mailIntent);
							  } else {
								   Log.d("mailIntent.", "resolveActivity(getPackageManager()) == null");
						    }
						    }
					    });
					    }

				public void onAnimationRepeat(Animation ani) {}

				public void onAnimationStart(Animation ani) {
					((TextView)findViewById(R.id.incorrect_answer)).setText(rawAnswer);
					((TextView)findViewById(R.id.correct_answer)).setText(decryptedAnswers.split("~")[0]);
					// The blurb area is shown and scrolled to the top unless the blurb is the
					// literal "empty".
					if(blurb.compareTo("empty") != 0){
						((ScrollView)findViewById(R.id.scroll_blurb)).setVisibility(View.VISIBLE);
						((ScrollView)findViewById(R.id.scroll_blurb)).scrollTo(0, 0);
						((TextView)findViewById(R.id.blurb_text)).setText(blurb);
					} else{
						((ScrollView)findViewById(R.id.scroll_blurb)).setVisibility(View.GONE);
					}	
				}
				});

				// fade out the answer input, then show the incorrect panel

				// get animation object
				final Animation animationFadeOut500B = AnimationUtils.loadAnimation(this, R.anim.alpha_fade_out_500);
				animationFadeOut500B.setAnimationListener(new AnimationListener() {
				public void onAnimationEnd(Animation ani) {

					// Every answer container is hidden, whatever the type, before the incorrect
					// panel takes its place.
					findViewById(R.id.mc_radio_group).setVisibility(View.GONE);
					findViewById(R.id.text_answer).setVisibility(View.GONE);
					findViewById(R.id.number_answer).setVisibility(View.GONE);
					findViewById(R.id.pt_container).setVisibility(View.GONE);
					findViewById(R.id.pm_container).setVisibility(View.GONE);
					findViewById(R.id.ppp_container).setVisibility(View.GONE);
					findViewById(R.id.pope_spinners).setVisibility(View.GONE);
					findViewById(R.id.council_spinners).setVisibility(View.GONE);
					findViewById(R.id.toggle_container).setVisibility(View.GONE);
					findViewById(R.id.tfmc_radio_group).setVisibility(View.GONE);

					incorrectLayout.setVisibility(View.VISIBLE);
					incorrectLayout.startAnimation(animationFadeIn500B);
				}
					public void onAnimationRepeat(Animation ani) {}
					public void onAnimationStart(Animation ani) {}
				});

				// grey out the question text
				Property<TextView, Integer> greyProperty = new Property<TextView, Integer>(int.class, "textColor") {
					@Override
					public Integer get(TextView object) {
						return object.getCurrentTextColor();
					}

					@Override
					public void set(TextView object, Integer value) {
						object.setTextColor(value);
					}
				};

				// The question text fades to grey over 500 ms to set it apart from the answers.
				ObjectAnimator objectAnimator7 = ObjectAnimator.ofInt((TextView)findViewById(R.id.question_text), greyProperty, Color.GRAY);
				objectAnimator7.setDuration(500);
				objectAnimator7.setEvaluator(new ArgbEvaluator());
				DecelerateInterpolator	decelerator7 = new DecelerateInterpolator(2);
				objectAnimator7.setInterpolator(decelerator7);
				objectAnimator7.start();

				// get rid of previous choices
				switch (answerType) {

				// Only the current type's container runs the fade-out, and that fade-out's end is
				// what reveals the incorrect panel.
				case MULTIPLE_CHOICE:
					((RadioGroup)findViewById(R.id.mc_radio_group)).startAnimation(animationFadeOut500B);
					break;	
				case TEXT:
					findViewById(R.id.text_answer).startAnimation(animationFadeOut500B);
					break;
				case NUMBER:
					findViewById(R.id.number_answer).startAnimation(animationFadeOut500B);
					break;
				case PICTURE_TEXT:
					findViewById(R.id.pt_container).startAnimation(animationFadeOut500B);
					break;	
				case PICTURE_MULTIPLE_CHOICE:
					findViewById(R.id.pm_container).startAnimation(animationFadeOut500B);
					break;	
				case PICTURE_POPE_SPINNER:
					findViewById(R.id.ppp_container).startAnimation(animationFadeOut500B);
					break;
				case POPE_SPINNER:
					findViewById(R.id.pope_spinners).startAnimation(animationFadeOut500B);
					break;
				case COUNCIL_SPINNER:
					findViewById(R.id.council_spinners).startAnimation(animationFadeOut500B);
					break;
				case TRUE_OR_FALSE:
					findViewById(R.id.toggle_container).startAnimation(animationFadeOut500B);
					break;
				case TRUE_OR_FALSE_MC:
					((RadioGroup)findViewById(R.id.tfmc_radio_group)).startAnimation(animationFadeOut500B);
					break;
				default:
					break;
				}
			}
		}

		/**
		 * Fills the four radio buttons from info fields 4 to 7, shuffled when field 8 is "1". A
		 * shuffle giving {6,4,7,5} puts field 6 on the first button. Answers are judged by the
		 * button's text, so the order does not affect correctness.
		 */
		private void setMultipleChoiceText(int radioGroup, int option1, int option2, int option3, int option4) {
			Log.d("setMultipleChoiceText","called");
			
			// Scramble options
			int[] scrambledOptions= {4,5,6,7}; // original ordering i.e. no scramble
			if (currentInfo[8].compareTo("1") == 0){
				scrambledOptions = scrambleOptions();
			}

			// show
			((RadioGroup)findViewById(radioGroup)).setVisibility(View.VISIBLE);
			((RadioGroup)findViewById(radioGroup)).clearCheck();
			((RadioButton)findViewById(option1)).setVisibility(View.VISIBLE);
			((RadioButton)findViewById(option2)).setVisibility(View.VISIBLE);
			((RadioButton)findViewById(option3)).setVisibility(View.VISIBLE);
			((RadioButton)findViewById(option4)).setVisibility(View.VISIBLE);

			Animation animationShowMultipleChoice = AnimationUtils.loadAnimation(this, R.anim.alpha_show_answer_field);

			((RadioGroup)findViewById(radioGroup)).startAnimation(animationShowMultipleChoice);

			// scramble
			((RadioButton)findViewById(option1)).setText(currentInfo[scrambledOptions[0]]);
			((RadioButton)findViewById(option2)).setText(currentInfo[scrambledOptions[1]]);
			((RadioButton)findViewById(option3)).setText(currentInfo[scrambledOptions[2]]);
			((RadioButton)findViewById(option4)).setText(currentInfo[scrambledOptions[3]]);
			
		}

		/**
		 * Resolves the drawable by name at run time in this package, so images can follow the
		 * naming scheme of the question records.
		 */
		private void setImage(int imageView, String imageName) {
			Log.d("setImage","called");
			ImageView image =  (ImageView) findViewById(imageView);
			int resourceID = getResources().getIdentifier(imageName, "drawable", "au.org.op.catholictrivia");	 
			image.setImageResource(resourceID);
		}

	/**
	 * The "masterOfTheSacredPalace" preference replaces the per-level icon with a single icon;
	 * otherwise levels 1 to 5 each have their own.
	 */
	private void setLevelImage() {
		Log.d("setLevelImage","called");
		SharedPreferences msPref = getSharedPreferences("au.org.op.catholictrivia",Context.MODE_PRIVATE);
		if(msPref.getBoolean("masterOfTheSacredPalace", false)) {
			setImage(R.id.level_image,"st_peters_icon");
		} else{
			switch(level) {
			case 1: setImage(R.id.level_image,"novice_icon");
			break;
			case 2: setImage(R.id.level_image,"dalmatic_icon");
			break;
			case 3: setImage(R.id.level_image,"chasuble_icon");
			break;
			case 4: setImage(R.id.level_image,"bishop_icon");
			break;
			case 5: setImage(R.id.level_image,"galero_icon");
			break;
			}
		}
	}

	/**
	 * Hides the answered type's views and empties its text field so the next question starts
	 * blank; radio selections are cleared later by setMultipleChoiceText, and spinners by their
	 * new adapters.
	 */
	private void hideAnswerViews(){

		switch (answerType) {

		case MULTIPLE_CHOICE:

			((RadioGroup)findViewById(R.id.mc_radio_group)).setVisibility(View.GONE);
			((RadioButton)findViewById(R.id.mc_first_answer)).setVisibility(View.GONE);
			((RadioButton)findViewById(R.id.mc_second_answer)).setVisibility(View.GONE);
			((RadioButton)findViewById(R.id.mc_third_answer)).setVisibility(View.GONE);
			((RadioButton)findViewById(R.id.mc_fourth_answer)).setVisibility(View.GONE);
			break;	
		case TEXT:
			((EditText)findViewById(R.id.text_answer)).setVisibility(View.GONE);
			((EditText)findViewById(R.id.text_answer)).setText("");
			return;  
		case NUMBER:
			((EditText)findViewById(R.id.number_answer)).setVisibility(View.GONE);
			((EditText)findViewById(R.id.number_answer)).setText("");
			return;  
		case PICTURE_TEXT:
			((RelativeLayout)findViewById(R.id.pt_container)).setVisibility(View.GONE);
			((EditText)findViewById(R.id.pt_answer)).setText("");
			return; 
		case PICTURE_MULTIPLE_CHOICE:
			((LinearLayout)findViewById(R.id.pm_container)).setVisibility(View.GONE);
			((RadioGroup)findViewById(R.id.pm_radio_group)).setVisibility(View.GONE);
			((RadioButton)findViewById(R.id.pm_first_answer)).setVisibility(View.GONE);
			((RadioButton)findViewById(R.id.pm_second_answer)).setVisibility(View.GONE);
			((RadioButton)findViewById(R.id.pm_third_answer)).setVisibility(View.GONE);
			((RadioButton)findViewById(R.id.pm_fourth_answer)).setVisibility(View.GONE);
			return; 
		case PICTURE_POPE_SPINNER:
			((LinearLayout)findViewById(R.id.ppp_container)).setVisibility(View.GONE);
			return;
		case POPE_SPINNER:
			((RelativeLayout)findViewById(R.id.pope_spinners)).setVisibility(View.GONE);
			return; 
		case COUNCIL_SPINNER:
			((RelativeLayout)findViewById(R.id.council_spinners)).setVisibility(View.GONE);
			return; 
		case TRUE_OR_FALSE:
			((LinearLayout)findViewById(R.id.toggle_container)).setVisibility(View.GONE);
			return; 
		case TRUE_OR_FALSE_MC:
			((RadioGroup)findViewById(R.id.tfmc_radio_group)).setVisibility(View.GONE);
			((RadioButton)findViewById(R.id.tfmc_first_answer)).setVisibility(View.GONE);
			((RadioButton)findViewById(R.id.tfmc_second_answer)).setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	// time of the last accepted submit press
	private long lastSubmitTime;

	/**
	 * Opens ShowPictureActivity with the same "p" + level + category + field 3 name that
	 * setAnswerInput used for the thumbnail.
	 */
	public void onPictureClick(View view) {
		String ref = "p" + currentQuestion[1] + currentQuestion[2] + currentQuestion[3];
		Intent intent = new Intent(this, ShowPictureActivity.class);
		intent.putExtra("ref", ref);
		startActivity(intent);
		this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Does what hideAnswerViews does and also hides the question text and submit button;
	 * setQuestionText, reached through the following selectQuestion, makes both visible again.
	 */
	private static void clearScreen(ChallengeModeActivity activity) {
		Log.d("clearScreen","called");
		((TextView)activity.findViewById(R.id.question_text)).setVisibility(View.GONE);
		((Button)activity.findViewById(R.id.submit)).setVisibility(View.GONE);
		switch (activity.answerType) {

		case MULTIPLE_CHOICE:

			((RadioGroup)activity.findViewById(R.id.mc_radio_group)).setVisibility(View.GONE);
			((RadioButton)activity.findViewById(R.id.mc_first_answer)).setVisibility(View.GONE);
			((RadioButton)activity.findViewById(R.id.mc_second_answer)).setVisibility(View.GONE);
			((RadioButton)activity.findViewById(R.id.mc_third_answer)).setVisibility(View.GONE);
			((RadioButton)activity.findViewById(R.id.mc_fourth_answer)).setVisibility(View.GONE);
			break;	
		case TEXT:
			((EditText)activity.findViewById(R.id.text_answer)).setVisibility(View.GONE);
			((EditText)activity.findViewById(R.id.text_answer)).setText("");
			return;  
		case NUMBER:
			((EditText)activity.findViewById(R.id.number_answer)).setVisibility(View.GONE);
			((EditText)activity.findViewById(R.id.number_answer)).setText("");
			return;  
		case PICTURE_TEXT:
			((RelativeLayout)activity.findViewById(R.id.pt_container)).setVisibility(View.GONE);
			((EditText)activity.findViewById(R.id.pt_answer)).setText("");
			return; 
		case PICTURE_MULTIPLE_CHOICE:
			((LinearLayout)activity.findViewById(R.id.pm_container)).setVisibility(View.GONE);
			((RadioGroup)activity.findViewById(R.id.pm_radio_group)).setVisibility(View.GONE);
			((RadioButton)activity.findViewById(R.id.pm_first_answer)).setVisibility(View.GONE);
			((RadioButton)activity.findViewById(R.id.pm_second_answer)).setVisibility(View.GONE);
			((RadioButton)activity.findViewById(R.id.pm_third_answer)).setVisibility(View.GONE);
			((RadioButton)activity.findViewById(R.id.pm_fourth_answer)).setVisibility(View.GONE);
			return; 
		case PICTURE_POPE_SPINNER:
			((LinearLayout)activity.findViewById(R.id.ppp_container)).setVisibility(View.GONE);
			return;
		case POPE_SPINNER:
			((RelativeLayout)activity.findViewById(R.id.pope_spinners)).setVisibility(View.GONE);
			return; 
		case COUNCIL_SPINNER:
			((RelativeLayout)activity.findViewById(R.id.council_spinners)).setVisibility(View.GONE);
			return; 
		case TRUE_OR_FALSE:
			((LinearLayout)activity.findViewById(R.id.toggle_container)).setVisibility(View.GONE);
			return; 
		case TRUE_OR_FALSE_MC:
			((RadioGroup)activity.findViewById(R.id.tfmc_radio_group)).setVisibility(View.GONE);
			((RadioButton)activity.findViewById(R.id.tfmc_first_answer)).setVisibility(View.GONE);
			((RadioButton)activity.findViewById(R.id.tfmc_second_answer)).setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * These four lifecycle overrides only log and defer to the superclass; saving happens in
	 * onPause.
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		Log.d("onRestart","called");
	}


	@Override
	public void onResume() {
		super.onResume();
		Log.d("onResume","called");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d("onStart","called");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d("onStop","called");
	}

	/**
	 * Shows the share item and builds a plain-text intent from the question text. Multiple choice
	 * adds options A to D in their unshuffled info order. Picture questions hide the item, since
	 * the picture is not shared, and any other known code shares the question with a link to the
	 * app's store page.
	 */
	private void prepareShareIntent(){

		Log.d("CTrivia","prepareShareIntent()");
		menu.findItem(R.id.challenge_share).setVisible(true);

		String question = "Hi!\nCan you help me with this Catholic Trivia question?\n";
		question += currentQuestion[5]+"\n";

		if(currentQuestion[4].compareTo("m") == 0){
			question +="A: "+currentInfo[4]+"\n";
			question +="B: "+currentInfo[5]+"\n";
			question +="C: "+currentInfo[6]+"\n";
			question +="D: "+currentInfo[7]+"\n";
			question +="Thanks!\n\nCheck out Catholic Trivia:\nhttps://play.google.com/store/apps/details?id=au.org.op.catholictrivia&hl=en";
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_SUBJECT, "Catholic Trivia Question");
			intent.putExtra(Intent.EXTRA_TEXT, question);
			intent.setType("text/plain");
			setShareIntent(intent);
			return;
		} else if(currentQuestion[4].compareTo("t") == 0){
			question +="Thanks!\n\nCheck out Catholic Trivia:\nhttps://play.google.com/store/apps/details?id=au.org.op.catholictrivia&hl=en";
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_SUBJECT, "Catholic Trivia Question");
			intent.putExtra(Intent.EXTRA_TEXT, question);
			intent.setType("text/plain");
			setShareIntent(intent);
			return;
		} else if(currentQuestion[4].compareTo("n") == 0){
			question +="Thanks!\n\nCheck out Catholic Trivia:\nhttps://play.google.com/store/apps/details?id=au.org.op.catholictrivia&hl=en";
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_SUBJECT, "Catholic Trivia Question");
			intent.putExtra(Intent.EXTRA_TEXT, question);
			intent.setType("text/plain");
			setShareIntent(intent);
			return;
		} else if(currentQuestion[4].compareTo("pt") == 0){
			menu.findItem(R.id.challenge_share).setVisible(false);
			return;
		} else if(currentQuestion[4].compareTo("pm") == 0){
			menu.findItem(R.id.challenge_share).setVisible(false);
			return;
		} else if(currentQuestion[4].compareTo("ppp") == 0){
			menu.findItem(R.id.challenge_share).setVisible(false);
			return;
		} else if(currentQuestion[4].compareTo("pp") == 0){
			question +="Thanks!\n\nCheck out Catholic Trivia:\nhttps://play.google.com/store/apps/details?id=au.org.op.catholictrivia&hl=en";
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_SUBJECT, "Catholic Trivia Question");
			intent.putExtra(Intent.EXTRA_TEXT, question);
			intent.setType("text/plain");
			setShareIntent(intent);
			return;
		} else if(currentQuestion[4].compareTo("cp") == 0){
			question +="Thanks!\n\nCheck out Catholic Trivia:\nhttps://play.google.com/store/apps/details?id=au.org.op.catholictrivia&hl=en";
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_SUBJECT, "Catholic Trivia Question");
			intent.putExtra(Intent.EXTRA_TEXT, question);
			intent.setType("text/plain");
			setShareIntent(intent);
			return;
		} else if(currentQuestion[4].compareTo("tf") == 0 || currentQuestion[4].compareTo("tfmc") == 0){
			// An unknown type code matches no branch, so the item stays visible with the previous
			// question's intent.
			question +="Thanks!\n\nCheck out Catholic Trivia:\nhttps://play.google.com/store/apps/details?id=au.org.op.catholictrivia&hl=en";
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_SUBJECT, "Catholic Trivia Question");
			intent.putExtra(Intent.EXTRA_TEXT, question);
			intent.setType("text/plain");
			setShareIntent(intent);
			return;
		} 


	}

	/**
	 * The provider is null until the menu is created, so an intent built earlier is dropped.
	 */
	private void setShareIntent(Intent shareIntent) {
		if (shareProvider != null) {
			shareProvider.setShareIntent(shareIntent);
		}
	}


	/**
	 * Fades an answer container in with the answer-field animation.
	 */
	private void showView(View view){
		Animation animationFade250 = AnimationUtils.loadAnimation(this, R.anim.alpha_show_answer_field);
		view.startAnimation(animationFade250);
	}

	/**
	 * Starts the current level afresh: marks it perfect, reshuffles its order, then opens
	 * NewLevelActivity with the level as an extra and finishes this activity. It is reached from
	 * onCreate after a level change or a game over, and from the level-complete dialog.
	 */
	private void startNewLevel() {
		Log.d("startNewLevel","called");
		userDb.open();
		// a new level starts as a perfect level
		userDb.setPerfectLevel(true);
		Intent i = new Intent(this, NewLevelActivity.class);
		i.putExtra("level", level);
		userDb.shuffleLevelQuestions(level);
		// will now be available in userDb
		questionOrder = userDb.getLevelQuestions(level);
		userDb.databaseHelper.close();
		startActivity(i);
		this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
	}

	private void showHighScoreToast() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast,(ViewGroup) findViewById(R.id.custom_toast_container));

		// set text
		TextView text = (TextView) layout.findViewById(R.id.custom_toast_text);
		// The toast shows highScore, which already equals the score that set it.
		text.setText(String.valueOf(highScore) + " is a high score!\nCongratulations!");

		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL|Gravity.FILL_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Returns the info field indexes 4 to 7 in a random order by making 50 swaps of two distinct
	 * positions; the result is always a permutation of those four indexes.
	 */
	private static int[] scrambleOptions() {
		Log.d("scramble","called");
		int[] scrambledOptions= {4,5,6,7};
		Random r = new Random();
		// Randomly swap some positions
		for (int i = 0; i < 50; i++) {
			int x, y;
			do {
				x = r.nextInt(4);
				y = r.nextInt(4);
			} while (x == y);
			int temp = scrambledOptions[x];
			scrambledOptions[x] = scrambledOptions[y];
			scrambledOptions[y] = temp;
		}

		return scrambledOptions;
	}

		/**
		 * Shown while the "firstpicture" preference is true; "Got it" clears it so the tip appears
		 * only until it is acknowledged.
		 */
		private void showFirstPictureDialog() {
			Log.d("showFirstPictureDialog","called");
			
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("PICTURES");
			dialog.setMessage("Click on the picture to see and rotate an enlarged version");
			dialog.setNeutralButton("Got it", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					SharedPreferences settings = getSharedPreferences("au.org.op.catholictrivia",Context.MODE_PRIVATE);
					settings.edit().putBoolean("firstpicture", false).apply();
				}
			});
			dialog.show();
		}

	/**
	 * Ends the game after the last life: clears the flag, shows any pending high-score toast,
	 * opens GameOverActivity and finishes, so onPause saves the reset lives, score and marker.
	 */
	private static void startGameOver(ChallengeModeActivity activity) {
		Log.d("gameOver","called");
		activity.gameOver = Boolean.FALSE;
		if (activity.newHighScore) {
			activity.showHighScoreToast(); 
			activity.newHighScore = Boolean.FALSE;
		}
		activity.startActivity(new Intent(activity, GameOverActivity.class));
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		activity.finish();
	}
}
