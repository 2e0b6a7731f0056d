/*
 * Shows the end-of-game screen, optionally plays a completion sound, and records in private
 * preferences that the game was finished; both ways of leaving open OrderCertificateActivity with
 * a fade.
 */
package au.org.op.catholictrivia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

public class GameCompleteActivity extends Activity {

  MediaPlayer music;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_game_complete);
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    // Sound defaults to off when pref_sound has never been set.
    boolean sound = prefs.getBoolean("pref_sound", false);
    if (sound) {
      music = MediaPlayer.create(this, R.raw.game_complete_sound);
      music.start();
    }
    SharedPreferences pref = getSharedPreferences("au.org.op.catholictrivia", MODE_PRIVATE);
    SharedPreferences.Editor edit = pref.edit();
    edit.putBoolean("game_complete", true);
    // commit() writes synchronously, so game_complete is saved before the screen can be left.
    edit.commit();
  }

  @Override
  public void onPause() {
    super.onPause();
    // The player is released on pause and never recreated, so the sound does not restart when the
    // screen resumes.
    if (music!=null) music.release();
  }

  public void returnToMenu(View v){
    Intent menu = new Intent(this, OrderCertificateActivity.class);
    startActivity(menu);
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    finish();
  }

  @Override
  public void onBackPressed() {
    // super.onBackPressed() finishes this activity, and the certificate screen is then started in
    // its place.
    super.onBackPressed();
    Intent prev = new Intent(this, OrderCertificateActivity.class);
    startActivity(prev);
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    finish();
  }

} //GameCompleteActivity
