/*
 * Runs the home screen. On creation it can play a greeting sound and four intro animations, and
 * then offers a companion-app prompt until the user answers it. Each resume counts the bundled
 * questions per level. On the first run it seeds a default user record with those counts; on later
 * runs it refreshes the stored counts. The options menu opens other screens, and it can rewrite
 * saved progress to a chosen level or to level one, after which the activity restarts itself.
 * Progress goes through UserProgressStore, which each writer opens and then closes through its
 * helper. Points and scores are kept as encrypted, Base64 strings.
 */
package au.org.op.catholictrivia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class MainMenuActivity extends Activity {

	/**
	 * Opened and closed around each batch of writes in SaveLevel and onResume; nothing here keeps
	 * it open between those batches.
	 */
	private UserProgressStore database;
	/**
	 * Set only when both the opening-screen and sound preferences are on, so it stays null
	 * otherwise and onPause skips releasing it.
	 */
	MediaPlayer player;
	/**
	 * Static, but reassigned in every onCreate. onCreateOptionsMenu and onResume read it and rely
	 * on onCreate having run first, which the activity lifecycle gives them.
	 */
	private static SharedPreferences sharedPrefs;
	/**
	 * The four animation fields stay null when the opening screen is turned off, which is how
	 * onPause knows there is nothing to cancel.
	 */
	private Animation logoAnimation;
	private Animation emblemAnimation;
	private Animation subtitleAnimation;
	private Animation promptAnimation;
	
	/**
	 * Shows the layout, applies preference defaults, and then either runs the intro sequence or
	 * goes straight to the advert prompt.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Instantiate new instance of our class
		this.database = new UserProgressStore(this);
		
		//get the shared preferences to see if it games been run before
		sharedPrefs = this.getSharedPreferences(
				"au.org.op.catholictrivia", Context.MODE_PRIVATE);
		
		// Must come before the findViewById calls below, which would otherwise find no views.
		setContentView(R.layout.activity_main_menu);
		
		//set default options for preferences
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		
		// Defaults from R.xml.preferences were written just above, so the false fallback only
		// matters if that file does not define the key.
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_opening_screen", false)) {
			
			//only play sound if it is enabled in settings
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_sound", false)) {
				player = MediaPlayer.create(this, R.raw.dominus_vobiscum);
				player.start();
			}
			
			//do animations
			ImageView vaticanEmblem = (ImageView) findViewById(R.id.vatican_emblem);
			// Clickability is restored only in the prompt animation's end callback.
			vaticanEmblem.setClickable(false);        //can't be clicked until animation is complete
			emblemAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_image);
			vaticanEmblem.startAnimation(emblemAnimation);
			
			
			ImageView waterMark = (ImageView) findViewById(R.id.logo);
			logoAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_grow_logo);
			waterMark.startAnimation(logoAnimation);
			
			
			TextView subTitle = (TextView) findViewById(R.id.subtitle);
			subtitleAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_grow_subtitle);
			subTitle.startAnimation(subtitleAnimation);
			
			
			TextView mainMenuPrompt = (TextView) findViewById(R.id.main_menu_prompt);
			promptAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_show_main_menu_prompt);
			mainMenuPrompt.startAnimation(promptAnimation);
			
			// Only the prompt animation has a listener, so its end alone triggers the dialog and
			// re-enables the views; the other three animations are not waited on.
			promptAnimation.setAnimationListener(new Animation.AnimationListener() {
			    @Override
			    public void onAnimationEnd(Animation animation) {
			        
			    	//animations are over, do dialog
			    	showAdvertDialog();
			    	
			    	//make workable
			    	ImageView vaticanEmblem = (ImageView) findViewById(R.id.vatican_emblem);
					// The emblem is looked up again here because the outer local variable is not
					// used inside the listener.
					vaticanEmblem.setClickable(true);
					
					TextView mainMenuPrompt = (TextView) findViewById(R.id.main_menu_prompt);
					// The prompt is made clickable and visible together so it can be tapped as
					// soon as the intro finishes.
					mainMenuPrompt.setClickable(true);
					findViewById(R.id.main_menu_prompt).setVisibility(View.VISIBLE);
			    }

			    @Override
			    public void onAnimationRepeat(Animation animation) {
			        
			    }

			    @Override
			    public void onAnimationStart(Animation animation) {
			        
			    }
			});
			
		} else {
			// With the intro turned off, the prompt appears at once and the views keep their
			// layout settings.
			showAdvertDialog();
		}


	}
	
	//advertise companion app
	public final void showAdvertDialog() {
		
		//see if user has been asked before
		SharedPreferences save;

		// Reads the same preferences file that sharedPrefs uses, fetched again by name.
		save = getSharedPreferences("au.org.op.catholictrivia", Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install sees the prompt. Both buttons store false, but
		// there is no cancel listener, so dismissing with Back leaves the flag true and the prompt
		// comes back on the next onCreate.
		Boolean advertiseCCT = save.getBoolean("advertiseCCT", true);
		
		if (advertiseCCT) {
			
			new AlertDialog.Builder(this).setTitle("Catholic Bible Trivia")
				.setMessage("Would you like to check out our new Catholic Catechism Trivia app?")
				.setPositiveButton("Sure!", new DialogInterface.OnClickListener() {

						// The flag is saved before the store page is launched, so the prompt is
						// retired whether or not that launch succeeds.
						public final void onClick(DialogInterface dlg, int sumthin) {
							//set advertise to false so asked once only
							SharedPreferences.Editor saveEditor;
							SharedPreferences save;
							
							save = getSharedPreferences("au.org.op.catholictrivia", Context.MODE_PRIVATE);
							saveEditor = save.edit();
							saveEditor.putBoolean("advertiseCCT", false);
							saveEditor.apply();
							
							//take them to other app page in Play
							Uri uri = Uri.parse("market://details?id=au.org.op.catholiccatechismtrivia");				
							Intent cct = new Intent(Intent.ACTION_VIEW, uri);
							// These flags open the store page without keeping it in this app's
							// history, as a separate document and task.
							cct.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
							
							// A market: URI throws ActivityNotFoundException when no app handles
							// it, so the catch retries with the web address. The retry itself is
							// not caught.
							try {
					        	startActivity(cct);
					        } catch (ActivityNotFoundException e) {
					        	startActivity(new Intent(Intent.ACTION_VIEW,
					        			Uri.parse("http://play.google.com/store/apps/details?id=au.org.op.catholiccatechismtrivia")));
							}
						}
					}).setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
						// Declining only retires the prompt; nothing else changes.
						public final void onClick(DialogInterface dlg, int sumthin) {
							SharedPreferences.Editor saveEditor;
							SharedPreferences save;
							
							//set advertise to false so asked once only
							save = getSharedPreferences("au.org.op.catholictrivia", Context.MODE_PRIVATE);
							saveEditor = save.edit();
							saveEditor.putBoolean("advertiseCCT", false);
							saveEditor.apply();
						}
					}).show();
		
		}
	}
	

	/**
	 * Starts ChallengeModeActivity with a fade. This activity is not finished, so Back returns to
	 * the home screen.
	 */
	public void onKeysClick(View v) {
		Intent intent = new Intent(this, ChallengeModeActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in,
        		                  android.R.anim.fade_out);
	}
	
	//action provider is responsible to share
	private ShareActionProvider shareProvider;
	/**
	 * shareProvider is null until onCreateOptionsMenu assigns it. Calls made before that do
	 * nothing, and onCreateOptionsMenu then calls shareApp itself.
	 */
	private void updateShareIntent(Intent intent) {
		if (shareProvider != null) {
			shareProvider.setShareIntent(intent);
		}
	}
	
	/**
	 * Builds a plain-text ACTION_SEND intent with a subject and a store link, and hands it to the
	 * share provider.
	 */
	private void shareApp() {
		Intent intent = new Intent();
		
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, "Cool Catholic App");
		String shareWithBibleTrivia = "Check out this great Catholic app!\n\n" +
				"https://play.google.com/store/apps/details?id=au.org.op.catholictrivia&hl=en";
		intent.putExtra(Intent.EXTRA_TEXT, shareWithBibleTrivia);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		intent.setType("text/plain");
		updateShareIntent(intent);
	}
	
	/**
	 * Inflates the menu, shows the level picker once the game is finished, and attaches the share
	 * intent to the share item.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.d("CTrivia", "onCreateOptionsMenu");
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		
		//set visibility of menu item
		if (sharedPrefs.getBoolean("game_complete",
                false)) {
			// Shown only when "game_complete" is true; otherwise the item keeps the visibility set
			// in the menu resource.
			menu.findItem(R.id.pick_level).setVisible(true);
		}
		
		//get the item
		MenuItem shareItem = menu.findItem(R.id.main_menu_share);
		
		//retrieve the ActionProvider
		shareProvider = (ShareActionProvider)shareItem.getActionProvider();
		
		//perform share action
		shareApp();
		
		return true;
	}

	/**
	 * Handles each menu item and returns true for the ones it handles. Unknown ids go to the
	 * superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
			case R.id.action_settings:
	        	intent = new Intent(this, SettingsActivity.class);
		        startActivity(intent);
		        overridePendingTransition(android.R.anim.slide_in_left,
             			android.R.anim.slide_out_right);
		        return true;
			
			case R.id.rate:
	            // The package name is read at runtime, so the link always points at whichever
	            // package is installed.
	            Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
	            intent = new Intent(Intent.ACTION_VIEW, uri);
	            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
	            try {
	                startActivity(intent);
	            } catch (ActivityNotFoundException e) {
	            	startActivity(new Intent(Intent.ACTION_VIEW,
	            			Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
	            }
	            return true;
	            
			case R.id.donate:
	        	intent = new Intent(this, DonateActivity.class);
	        	// Tells DonateActivity which screen opened it.
	        	intent.putExtra("startingActivity", "MainMenuActivity");
		        startActivity(intent);
		        overridePendingTransition(android.R.anim.slide_in_left,
		        		android.R.anim.slide_out_right);
		        return true;
		
			case R.id.about:
				intent = new Intent(this, AboutActivity.class);
		        startActivity(intent);
		        overridePendingTransition(android.R.anim.slide_in_left,
		        		android.R.anim.slide_out_right);
		        return true;
		        
			case R.id.statistics:
		        intent = new Intent(this, StatisticsActivity.class);
		        startActivity(intent);
		        overridePendingTransition(android.R.anim.slide_in_left,
		        		android.R.anim.slide_out_right);
		        return true;
		        
			case R.id.pick_level:
		        new AlertDialog.Builder(this)
				.setTitle("Pick Level")
				.setItems(R.array.levels_array,
						new DialogInterface.OnClickListener() {
							public final void onClick(DialogInterface dlg, int level) {
								// The dialog gives a zero-based index, but levels start at one.
								// Tapping the first entry (index 0) saves level 1, and the fifth
								// (index 4) saves level 5.
								level++;
								SaveLevel(level);
								// Starting a fresh copy and finishing this one reruns onCreate and
								// onResume, so the screen reflects the rewritten progress.
								startActivity(new Intent(MainMenuActivity.this, MainMenuActivity.class));
								finish();
							}
						}
				).show();
		    	return true;
		    	
			case R.id.reset:		
				new AlertDialog.Builder(this)
				.setTitle("Restart Game")
				.setMessage("Do you want to restart the game? You will go to" +
						" level one. You will not lose your position on the leaderboard or" +
						" your achievements.")
			
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dlg, int sumthin) {   
						// Uses the same reset path as the level picker, with level 1.
						SaveLevel(1);
						startActivity(new Intent(MainMenuActivity.this, MainMenuActivity.class));
						finish();
					}
				})
		
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dlg, int sumthin) {
						// do nothing
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					// Cancelling the dialog leaves progress as it is, just like "No".
					public final void onCancel(DialogInterface dialog) {
					}
				}).show();
				return true;           
		
			case R.id.a_and_l:
				intent = new Intent(this, GoogleServicesActivity.class);
		        startActivity(intent);
		        overridePendingTransition(android.R.anim.slide_in_left,
		        		android.R.anim.slide_out_right);
		        return true;
		        
			default:
			return super.onOptionsItemSelected(item);
			
		}
			
	}
	
	//save level after picking
	private void SaveLevel (int level) {
		
		// Resets level, lives, points and scores together. Points and scores are stored as
		// encrypted strings, as on the first run.
		this.database.open();
		// Level and lives are written before the encryption calls. If encryption throws, these two
		// stay updated while points and scores keep their old values, and the shuffle and close
		// still run.
		this.database.setLevel(level);
		this.database.setLives(3);
		try {
			// Points start at the encrypted "-1" and the scores at the encrypted "0", matching the
			// first-run values in onResume.
			this.database.setPoints(encrypt("-1"));
			this.database.setScore(encrypt("0"));
			this.database.setEndLevelScore(encrypt("0"));
		} catch (Exception e) {
			Log.e("Exception: ", e.getMessage());
		}
		this.database.shuffleLevelQuestions(1);
		// Closes through the store's helper field, as onResume does, rather than through a method
		// on the store.
		this.database.databaseHelper.close();     
		
	}
	
	//encrypt the data
	private static String encrypt(String plainText) throws InvalidKeyException,
																   NoSuchAlgorithmException,
																   BadPaddingException,
																   IllegalBlockSizeException,
																   NoSuchPaddingException {
		// The key's bytes, in the platform's default charset, become the AES key. AES accepts only
		// 16, 24 or 32 bytes, and init throws InvalidKeyException for any other length.
		String key = "REPLACE_WITH_KEY";
		
		byte[] raw = key.getBytes();
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		// A bare "AES" transformation leaves the mode and padding to the provider's defaults, so
		// stored values depend on the provider staying the same.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] ciphertext = cipher.doFinal(plainText.getBytes());
		// Base64.DEFAULT inserts line breaks, which the replaceAll strips so the stored value is
		// one line. With a padded block mode, a one-character input such as "0" gives a single
		// 16-byte block, which encodes to 24 characters.
		String finalEncrypt = Base64.encodeToString(ciphertext,
				Base64.DEFAULT).replaceAll("[\n\r]", "");
		
		return finalEncrypt;
	}
	
	//stop music and animation
	public void onPause() {
		// Releases the sound and cancels any intro animations, so leaving the screen mid-intro
		// stops them.
		super.onPause();
		
		// The player is released but not set to null.
		if(player != null) {
			player.release();
		}
		// Each animation is cancelled and also cleared from its view, so the view does not keep
		// the animation's transformation.
		if (logoAnimation != null) {
			logoAnimation.cancel();
			ImageView waterMark = (ImageView) findViewById(R.id.logo);
			waterMark.clearAnimation();
		}
		if (emblemAnimation != null) {
			emblemAnimation.cancel();
			ImageView vaticanEmblem = (ImageView) findViewById(R.id.vatican_emblem);
			vaticanEmblem.clearAnimation();
		}
		if (subtitleAnimation != null) {
			subtitleAnimation.cancel();
			TextView subTitle = (TextView)findViewById(R.id.subtitle);
			subTitle.clearAnimation();
		}	
		if (promptAnimation != null) {
			promptAnimation.cancel();
			TextView mainMenuPrompt = (TextView)findViewById(R.id.main_menu_prompt);
			mainMenuPrompt.clearAnimation();
		}
		
		//need to make all these visible incase of menu option (eg rate) to leave
		//home screen, otherwise they won't work later
		findViewById(R.id.logo).setVisibility(View.VISIBLE);
		findViewById(R.id.vatican_emblem).setVisibility(View.VISIBLE);
		findViewById(R.id.subtitle).setVisibility(View.VISIBLE);
		findViewById(R.id.main_menu_prompt).setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * Recounts questions from the string array on every resume, so changes to the bundled
	 * questions reach the stored counts.
	 */
	public void onResume() {
		super.onResume();
		
		String[] questionsList;
		// Each entry is split on ';' and field 1 is parsed as the level. An entry with no ';' or a
		// non-numeric field throws here.
		questionsList = getResources().getStringArray(R.array.questions_list_array);
		
		int[] numberOfQuestionsPerLevel = { 0, 0, 0, 0, 0 };
		int totalNumberOfQuestions = 0;
		
		//count the number of questions in each level
        String[] splitter;
        int levelNumber;
		// For example, an entry whose second field is "3" increments index 2. Levels outside 1–5
		// hit the default case and are counted nowhere, not even in the total.
		for (String elemento : questionsList) {
			splitter = elemento.split(";");
			levelNumber = Integer.valueOf(splitter[1]);
			
			//levels are numbered from one, the array from zero
			//thus level1 is numberOfQuestionsPerLevel[0]
			switch (levelNumber) {
			case 1:
				numberOfQuestionsPerLevel[0]++;
				break;
			case 2:
				numberOfQuestionsPerLevel[1]++;
				break;
			case 3:
				numberOfQuestionsPerLevel[2]++;
				break;
			case 4:
				numberOfQuestionsPerLevel[3]++;
				break;
			case 5:
				numberOfQuestionsPerLevel[4]++;
				break;
			default:
				break;
			}
		}
		
		// The total is the sum of the five counts. For example, counts {10, 12, 0, 0, 0} give 22.
		for (int i = 0; i < 5; i++)
			totalNumberOfQuestions = totalNumberOfQuestions + numberOfQuestionsPerLevel[i]; 
		Log.d("totalNumOfQuestionsVar", String.valueOf(totalNumberOfQuestions));
		
		//if first run
		if (sharedPrefs.getBoolean("firstrun", true)) {
			Log.v ("firstrun", "true");
            
			this.database.open();
			
			//Insert our user into our database
			this.database.insertDefaultUser(numberOfQuestionsPerLevel);
			// Written after the default user row is inserted, since these setters update that
			// user's record.
			this.database.setTotalNumberOfQuestions(totalNumberOfQuestions);
			this.database.setLevel(1);
			this.database.setLives(3);
			// If encryption fails, the exception is only logged and the first-run flag is still
			// cleared below, so seeding is not retried.
			try {
				this.database.setPoints(encrypt("-1"));
				this.database.setScore(encrypt("0"));
				this.database.setHighScore(encrypt("0"));
				this.database.setEndLevelScore(encrypt("0"));
			} catch (Exception e) {
				Log.e("Exception: ", e.getMessage());
			}
			
			this.database.databaseHelper.close();
			
			//make sure not firstrun next time
			sharedPrefs.edit().putBoolean("firstrun", false).apply();
			
			//Ensure first picture is unlocked
			sharedPrefs.edit().putBoolean("firstpicture", true).apply();
			
			//check if device has small screen
			if (getResources().getConfiguration().screenHeightDp < 615) {
				// Only checked on the first run; screens under 615dp tall are flagged, and nothing
				// here ever clears the flag.
				sharedPrefs.edit().putBoolean("smallscreenwarning", true).apply();
			}

		} else {
			
			//if not first run, update the numbers of questions per level
			this.database.open();
			// The keys are users_table column names, holding the counts for levels one to five in
			// order.
			ContentValues values = new ContentValues();
			values.put("number_level_one", numberOfQuestionsPerLevel[0]);
			values.put("number_level_two", numberOfQuestionsPerLevel[1]);
			values.put("number_level_three", numberOfQuestionsPerLevel[2]);
			values.put("number_level_four", numberOfQuestionsPerLevel[3]);
			values.put("number_level_five", numberOfQuestionsPerLevel[4]);
			Log.v("numbOfQuestionsPerLevel", "updated");
			// A null where clause updates every row in users_table.
			this.database.database.update("users_table", values, null, null);
			this.database.setTotalNumberOfQuestions(totalNumberOfQuestions);
			this.database.databaseHelper.close();
		}
		
		//in case it needs to be refreshed
		shareApp();
		
	}

}
