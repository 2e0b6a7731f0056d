package au.org.op.catholictrivia;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

/**
 * The achievements ChallengeModeActivity unlocks and the high score, as stored on this device.
 * The online games service (sign-in, leaderboards) is not part of this build and is not called.
 */
public class GoogleServicesActivity extends Activity {

  @Override
  protected void onCreate(Bundle b) {
    super.onCreate(b);
    setContentView(R.layout.activity_list);
    UserProgressStore userDb = new UserProgressStore(this).open();
    String text = achievement("10-in-a-Row", userDb.isAchievement10InARow())
        + achievement("100-in-a-Row", userDb.isAchievement100InARow())
        + achievement("Veteran", userDb.isAchievementVeteran())
        + achievement("St Joseph", userDb.isAchievement10PercentCompleted())
        + achievement("St Gemma", userDb.isAchievement25PercentCompleted())
        + achievement("Origen", userDb.isAchievement50PercentCompleted())
        + achievement("St Thomas", userDb.isAchievement100PercentCompleted())
        + achievement("Perfect Novice", userDb.isAchievementPerfectNovice())
        + achievement("Perfect Deacon", userDb.isAchievementPerfectDeacon())
        + achievement("Perfect Priest", userDb.isAchievementPerfectPriest())
        + achievement("Perfect Bishop", userDb.isAchievementPerfectBishop())
        + achievement("Perfect Cardinal", userDb.isAchievementPerfectCardinal());
    // The high score is stored encrypted; as in ChallengeModeActivity, it stays 0 if it cannot
    // be read.
    String highScore = "0";
    try {
      highScore = ChallengeModeActivity.decrypt(userDb.getHighScore());
    } catch (Exception e) {
      Log.e("Exception: ", e.toString());
    }
    userDb.databaseHelper.close();
    ((TextView) findViewById(R.id.list_text)).setText(text + "\nHigh score: " + highScore);
  } //onCreate

  private static String achievement(String name, boolean unlocked) {
    return name + ": " + (unlocked ? "Unlocked" : "Locked") + "\n";
  }

} //GoogleServicesActivity
