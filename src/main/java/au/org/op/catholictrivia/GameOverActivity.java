/*
 * Shows the game-over screen with a randomly chosen quote and an image fading in together, and
 * plays a sound when the sound preference is on.
 */
package au.org.op.catholictrivia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

public class GameOverActivity extends Activity {

  MediaPlayer music;
  /**
   * A SoundPool allowing up to three streams on the music stream, created with the activity and
   * released in onDestroy.
   */
  SoundPool sounds = new SoundPool(3,AudioManager.STREAM_MUSIC,0);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_game_over);

    String[] quotes = getResources().getStringArray(R.array.game_over_quotes_array);
    int quotesLength = quotes.length;
    // nextInt needs a positive bound, so the quotes array must hold at least one entry; with five
    // quotes, the index falls in 0 to 4.
    int index = new Random().nextInt(quotesLength);
    TextView quoteView = (TextView) findViewById(R.id.game_over_quote);
    quoteView.setText(quotes[index]);
    ImageView imageView = (ImageView) findViewById(R.id.game_over_image);
    imageView.setVisibility(View.VISIBLE);
    Animation fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_fade_in_game_over);
    // Both views start the same loaded animation, so the image and the quote fade in together.
    imageView.startAnimation(fadeInAnim);
    quoteView.startAnimation(fadeInAnim);
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    boolean sound = prefs.getBoolean("pref_sound", false);
    if (sound) {
      music = MediaPlayer.create(this, R.raw.game_over_sound);
      music.start();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    sounds.release();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // music stays null when sound is off, hence the check before releasing it.
    if (music!=null) music.release();
  }

  public void returnToMenu(View v){
    // This only finishes the screen, returning to whichever activity lies beneath it in the back
    // stack.
    finish();
  }
} //GameOverActivity
