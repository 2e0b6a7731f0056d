/*
 * Builds a schema-version-1 database by hand with one user row, then opens it through
 * UserProgressStore and checks that the upgrade to version 2 kept the level, lives, question lists
 * and points. It also checks that the scores came out as fixed values and that the achievement is
 * unset. Score values are stored encoded and are read back through ChallengeModeActivity.decrypt.
 */
package au.org.op.catholictrivia;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class UserProgressStoreTest {

  @Test
  public void upgradeFromSchemaOneCarriesTheProgressOver() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // The test relies on the store opening this same database file, so the old-schema table is
    // written here first.
    SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("data"), null);
    old.execSQL("create table users_table (_id integer primary key autoincrement, level integer, lives integer, points text, "
        + "level_one_questions text, level_two_questions text, level_three_questions text, level_four_questions text, "
        + "level_five_questions text, number_level_one integer, number_level_two integer, number_level_three integer, "
        + "number_level_four integer, number_level_five integer)");
    ContentValues row = new ContentValues();
    row.put("level", 3);
    row.put("lives", 2);
    row.put("points", "5");
    row.put("level_three_questions", "2,0,1");
    row.put("number_level_one", 4);
    row.put("number_level_three", 3);
    old.insert("users_table", null, row);
    // Version 1 makes opening the store run the upgrade, and closing releases the file before the
    // store reopens it.
    old.setVersion(1);
    old.close();

    UserProgressStore store = new UserProgressStore(context).open();
    assertEquals(2, store.database.getVersion());
    assertEquals(3, store.getLevel());
    assertEquals(2, store.getLives());
    assertEquals(Arrays.asList(2, 0, 1), store.getLevelQuestions(3));
    // The old row set no level-one list, so none carries over.
    assertEquals(null, store.getLevelQuestions(1));
    assertEquals("5", ChallengeModeActivity.decrypt(store.getPoints()));
    assertEquals("3060", ChallengeModeActivity.decrypt(store.getScore()));
    assertEquals("2660", ChallengeModeActivity.decrypt(store.getEndLevelScore()));
    assertEquals("0", ChallengeModeActivity.decrypt(store.getHighScore()));
    assertFalse(store.isAchievementVeteran());
    // the counts carried over are the ones a reshuffle uses
    store.shuffleLevelQuestions(1);
    // The old row had number_level_one 4, so four questions come back.
    assertEquals(4, store.getLevelQuestions(1).size());
    store.databaseHelper.close();
  }
}
