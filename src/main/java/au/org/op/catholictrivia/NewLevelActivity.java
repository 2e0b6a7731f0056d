/*
 * Shows the level-reached screen for the "level" extra (default 1): a title, a character image
 * looked up by drawable name, and a caption. For levels two to five it plays that level's sound
 * once, but only if sound is on and the "newlevel" flag is set. It then clears the flag so
 * returning to the screen does not replay it. The "Next" handler moves on to ChallengeModeActivity
 * and finishes this screen.
 */
package au.org.op.catholictrivia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class NewLevelActivity extends Activity {

	/**
	 * Stays null unless a level sound is started; onPause releases it.
	 */
	MediaPlayer player;
	
	/**
	 * Fills the title, image and caption; the image is found by its drawable name at runtime.
	 */
	private void showLevel(String levelString, String levelImageReference, String characterNameString) {
		
		//put level and character info up
		TextView levelName = (TextView) findViewById(R.id.new_level_text);
		levelName.setText(levelString);
		
		ImageView levelPic = (ImageView) findViewById(R.id.new_level_image);
		
        // The lookup returns 0 when no drawable with that name exists in the hard-coded package.
        int resId = getResources().getIdentifier(
				levelImageReference,
				"drawable", "au.org.op.catholictrivia");
        levelPic.setImageResource(resId);
        
        TextView characterName = (TextView) findViewById(R.id.new_character_text);
        // For example, "A PRIEST" gives "YOU ARE NOW A PRIEST!".
        characterName.setText("YOU ARE NOW " + characterNameString + "!");
        
        }
	
	
	/**
	 * Finishing here means Back from the challenge does not return to this screen.
	 */
	public void nextLevel(View v) {
		Intent intent = new Intent(this, ChallengeModeActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in,
        		                  android.R.anim.fade_out);
        finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_level);
		
		Intent levelIntent = getIntent();
		// The level defaults to 1 when the caller passes no extra.
		int level = levelIntent.getIntExtra("level", 1);

		// Values outside 1–5 match no case, so the layout's own text and image stay.
		switch (level) {
		case 1:
			// Level one shows no sound branch at all.
			showLevel("LEVEL ONE", "novice", "A NOVICE");
			break;
		case 2:
			showLevel("LEVEL TWO", "deacon", "A DEACON");
			
			// Needs both the sound preference and the "newlevel" flag, which is read from the
			// app's own preferences file.
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_sound", false) &&
					getSharedPreferences("au.org.op.catholictrivia", Context.MODE_PRIVATE).getBoolean("newlevel", false)) {
				player = MediaPlayer.create(this, R.raw.level_two_sound);
				player.start();
				//stop level sound event on return
				getSharedPreferences("au.org.op.catholictrivia", Context.MODE_PRIVATE).edit().putBoolean("newlevel", false).apply();
				}
			break;
		case 3:
			showLevel("LEVEL THREE", "priest", "A PRIEST");
			
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_sound", false) &&
					getSharedPreferences("au.org.op.catholictrivia", Context.MODE_PRIVATE).getBoolean("newlevel", false)) {
				player = MediaPlayer.create(this, R.raw.level_three_sound);
				player.start();
				//stop level sound event on return
				getSharedPreferences("au.org.op.catholictrivia", Context.MODE_PRIVATE).edit().putBoolean("newlevel", false).apply();
				}
			break;
		case 4:
			showLevel("LEVEL FOUR", "bishop", "A BISHOP");
			
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_sound", false) &&
					getSharedPreferences("au.org.op.catholictrivia", Context.MODE_PRIVATE).getBoolean("newlevel", false)) {
				player = MediaPlayer.create(this, R.raw.level_four_sound);
				player.start();
				//stop level sound event on return
				getSharedPreferences("au.org.op.catholictrivia", Context.MODE_PRIVATE).edit().putBoolean("newlevel", false).apply();
				}
			break;
		case 5:
			showLevel("LEVEL FIVE", "galero", "A CARDINAL");
			
			if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_sound", false) &&
					getSharedPreferences("au.org.op.catholictrivia", Context.MODE_PRIVATE).getBoolean("newlevel", false)) {
				player = MediaPlayer.create(this, R.raw.level_five_sound);
				player.start();
				//stop level sound event on return
				getSharedPreferences("au.org.op.catholictrivia", Context.MODE_PRIVATE).edit().putBoolean("newlevel", false).apply();
				}
			break;
		}
	}
	
	public void onPause() {
		super.onPause();

		if(player != null)
		{
			// Releases the sound when leaving, even if it has not finished playing.
			player.release();
		}
	}
	
}
