/*
 * Builds one text block of right and wrong counts per category plus the total answered. Each count
 * is read from UserProgressStore, and the block is shown in the list layout's single text view.
 */
package au.org.op.catholictrivia;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Correct and wrong answers per category, as ChallengeModeActivity counts them, and the total
 * answered.
 */
public class StatisticsActivity extends Activity {

  @Override
  protected void onCreate(Bundle b) {
    super.onCreate(b);
    setContentView(R.layout.activity_list);
    UserProgressStore userDb = new UserProgressStore(this).open();
    String text = category("Arts and Culture", userDb.getArtCorrect(), userDb.getArtWrong())
        + category("Bible", userDb.getBibleCorrect(), userDb.getBibleWrong())
        + category("History", userDb.getHistoryCorrect(), userDb.getHistoryWrong())
        + category("Liturgy and Customs", userDb.getLiturgyCorrect(), userDb.getLiturgyWrong())
        + category("Saints and Personalities", userDb.getSaintsCorrect(), userDb.getSaintsWrong())
        + category("Theology", userDb.getTheologyCorrect(), userDb.getTheologyWrong())
        + "\nTotal questions answered: " + userDb.getTotalQuestionsAnswered();
    // Closed once every count has been read; the text is already built, so setting it needs no
    // further reads.
    userDb.databaseHelper.close();
    ((TextView) findViewById(R.id.list_text)).setText(text);
  } //onCreate

  private static String category(String name, int correct, int wrong) {
    // For example, 3 right and 1 wrong in Bible gives "Bible: 3 correct, 1 wrong" followed by a
    // newline.
    return name + ": " + correct + " correct, " + wrong + " wrong\n";
  }

} //StatisticsActivity
