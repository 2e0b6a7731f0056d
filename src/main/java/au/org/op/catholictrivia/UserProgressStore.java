/*
 * Keeps one player's quiz progress in a single-row SQLite table and gives typed read, write and
 * increment calls for its columns. A nested SQLiteOpenHelper creates the table, and when it finds
 * a version 1 database it rebuilds the table. The rebuild carries over the level, lives, points
 * and per-level question orders, recomputes the score fields and resets everything else. open()
 * must run before any other instance method, and a row must exist (insertDefaultUser writes one)
 * before any getter runs, because every query reads the first row and every update has no where
 * clause and so writes every row. Question orders and the list of correctly answered questions are
 * stored as comma-separated integer text, converted by parseIntegerList and joinIntegers, while
 * points and scores are stored as single-line Base64 text from encrypt.
 */
package au.org.op.catholictrivia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * All player state lives in the database row rather than in this object, so two instances opened
 * on the same database file read and write the same values.
 */
final class UserProgressStore {
	
	/**
	 * Opens the database file named "data" at schema version 2; SQLiteOpenHelper calls onCreate
	 * for a new file and onUpgrade when an existing file carries a lower version number.
	 */
	static final class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context){
			// The null argument selects the default cursor factory; the 2 is the schema version
			// compared against the stored one, so changing it is what makes onUpgrade run on
			// existing databases.
			super(context, "data", null, 2);
		}
		
		/**
		 * Only creates the empty table; no row is inserted here, so a caller has to insert one, as
		 * insertDefaultUser does, before any getter in the outer class can read a value.
		 */
		@Override
		public final void onCreate(SQLiteDatabase db){
			
					
			// Level and lives are integers; points, score, high_score and end_level_score are text
			// because they hold Base64 from encrypt; the five question-order columns hold
			// comma-separated indices beside their per-level counts; the boolean columns are read
			// back with getInt and compared with 0 and 1. The same column list is written out
			// again in onUpgrade, and both copies must stay identical or fresh and upgraded tables
			// will differ.
			String createTableQuery = "create table users_table " +
											 "(_id integer primary key autoincrement, " +
											 "level integer, " +
											 "lives integer, " +
											 "points text, "+
											 "level_one_questions text, " +
											 "level_two_questions text, "+
											 "level_three_questions text, " +
											 "level_four_questions text, " +
											 "level_five_questions text, " +
											 "number_level_one integer, " +
											 "number_level_two integer, " +
											 "number_level_three integer, " +
											 "number_level_four integer, " +
											 "number_level_five integer, " +
											 "score text, " +
											 "high_score text, " +
											 "is_high_score boolean, " +
											 "end_level_score text, " +
											 "achievement_10inarow boolean, " +
											 "achievement_100inarow boolean, " +
											 "achievement_veteran boolean, " +
											 "achievement_10_percent_completed boolean, "+
											 "achievement_25_percent_completed boolean, "+
											 "achievement_50_percent_completed boolean, "+
											 "achievement_100_percent_completed boolean, "+
											 "achievement_perfect_novice boolean, " +
											 "achievement_perfect_deacon boolean, " +
											 "achievement_perfect_priest boolean, " +
											 "achievement_perfect_bishop boolean, " +
											 "achievement_perfect_cardinal boolean, " +
											 "is_perfect_level boolean, "+
											 "art_correct integer, "+
											 "bible_correct integer, " +
											 "history_correct integer, " +
											 "liturgy_correct integer, "+
											 "saints_correct integer, "+ 
											 "theology_correct integer, "+
											 "level_1_correct integer, "+
											 "level_2_correct integer, "+
											 "level_3_correct integer, "+
											 "level_4_correct integer, "+
											 "level_5_correct integer, "+
											 "streak_correct integer, "+
											 "total_correct integer, "+
											 "art_wrong integer, "+
											 "bible_wrong integer, " +
											 "history_wrong integer, " +
											 "liturgy_wrong integer, "+
											 "saints_wrong integer, "+ 
											 "theology_wrong integer, "+
											 "level_1_wrong integer, "+
											 "level_2_wrong integer, "+
											 "level_3_wrong integer, "+
											 "level_4_wrong integer, "+
											 "level_5_wrong integer, "+
											 "total_wrong integer, "+
											 "total_questions_answered integer, "+
											 "unique_questions_answered_correctly text, "+
											 "total_number_of_questions integer);";
															
			
			// Logs the whole CREATE statement at error level each time a new database file is
			// created.
			Log.e("catholictrivia", createTableQuery);
				
			// execSQL throws SQLException on a malformed statement, and opening the database then
			// fails.
			db.execSQL(createTableQuery);
			
		}
		
		/**
		 * Rebuilds the table rather than altering it: the needed old values are read first, the
		 * table is dropped and recreated, and one new row is inserted from the saved values plus
		 * defaults.
		 */
		@Override
		public final void onUpgrade(SQLiteDatabase db, 
				int oldVersion, int newVersion) {
			
			// Only an old version below 2 is handled, which with the helper at version 2 means a
			// version 1 database; for any other pair the method does nothing.
			if (oldVersion < 2){
				
				// Marks in the log that the upgrade branch was entered.
				Log.v("catholictrivia", "in onUpgrade");
				
				//fetch values in the database that need to remain the same
				
				Cursor cursor;
				
				// These hold the old row's values across the DROP below; a column not copied into
				// one of these variables is not carried over and gets its default in the new row.
				int tempLevel, tempLives, tempPoints, tempScore, tempEndLevelScore;
				// The five question orders are kept as raw text so the player's shuffled order
				// survives the rebuild unchanged.
				String tempLevelOneQuestions, tempLevelTwoQuestions, tempLevelThreeQuestions, tempLevelFourQuestions, tempLevelFiveQuestions;
				// The per-level question counts, copied unchanged so later reshuffles cover the
				// same index ranges.
				int tempNumberLevelOne, tempNumberLevelTwo, tempNumberLevelThree, tempNumberLevelFour, tempNumberLevelFive;
				
				
				///////////////////////////////////////////////////////////////
				//Fetch userprogressdata from database into temp variables   //
				/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
				
				
				cursor = db.query(true, "users_table", 
						new String[] {"level"}, 
						null, 
						null, 
						null,
						null, 
						null, 
						null);
				// Every old column is read with its own distinct query and only the first row is
				// used, so only one row's data reaches the rebuilt table.
				if (cursor != null){
					cursor.moveToFirst();
				}
				// Needs the row to exist: on an empty table moveToFirst returns false, getInt then
				// throws, and the upgrade stops before anything is dropped.
				tempLevel = cursor.getInt(0);
				cursor.close();
				
				cursor = db.query(true, "users_table", 
						new String[] {"lives"}, 
						null, 
						null, 
						null,
						null, 
						null, 
						null);
				if (cursor != null){
					cursor.moveToFirst();
				}
				// Lives is copied as an integer, the same type the new schema uses.
				tempLives = cursor.getInt(0);
				cursor.close();
				
				cursor = db.query(true, "users_table", 
						new String[] {"points"}, 
						null, 
						null, 
						null,
						null, 
						null, 
						null);
				if (cursor != null){
					cursor.moveToFirst();
				}
				// The points column is declared text, but getInt asks SQLite to convert the stored
				// value to an integer, and that integer then drives the score calculation below.
				tempPoints = cursor.getInt(0);
				cursor.close();
				
				// derive the new score and end-of-level score from the old points and level
				switch(tempLevel){
				
				// Level 1: the score is points times 20 with no end-of-level base; for example 7
				// points give 7 × 2 × 10 = 140 and an end-of-level score of 0.
				case 1:
					tempScore = tempPoints * 2 * 10;
					tempEndLevelScore = 0;
					break;
				// From level 2 on, the multiplier doubles each level (4, 8, 16, 32, each times 10)
				// and a fixed base is added. That base is also stored as the end-of-level score;
				// for example 5 points at level 2 give 5 × 4 × 10 + 620 = 820, with 620 as the
				// end-of-level score.
				case 2:
					tempScore = ((tempPoints * 4) * 10) + 620;
					tempEndLevelScore = 620;
					break;
				// For example 3 points at level 3 give 3 × 8 × 10 + 2660 = 2900.
				case 3:
					tempScore = ((tempPoints * 8) * 10) + 2660;
					tempEndLevelScore = 2660;
					break;
				// For example 2 points at level 4 give 2 × 16 × 10 + 8340 = 8660.
				case 4:
					tempScore = ((tempPoints * 16) * 10) + 8340;
					tempEndLevelScore = 8340;
					break;
				// For example 1 point at level 5 gives 1 × 32 × 10 + 23860 = 24180.
				case 5:
					tempScore = ((tempPoints * 32) * 10) + 23860;
					tempEndLevelScore = 23860;
					break;
					
				// Any level outside 1 to 5, including 0, sets both the score and the end-of-level
				// score to 0.
				default:
					tempScore = 0;
					tempEndLevelScore = 0;
				
				}
				
				
				/////////////////////////////////////////////////////
				//fetch question numbers                           //
				/////////////////////////////////////////////////////////////////////////////////////////////////////
				
				
				cursor = db.query(true, "users_table", 
						new String[] {"level_one_questions"}, 
						null, 
						null, 
						null,
						null, 
						null, 
						null);
				if (cursor != null){
					cursor.moveToFirst();
				}
				// Copied as text exactly as stored, so the order is not reshuffled by the upgrade;
				// a NULL column gives null and is written back as NULL.
				tempLevelOneQuestions = cursor.getString(0);
				cursor.close();
				
				cursor = db.query(true, "users_table", 
						new String[] {"level_two_questions"}, 
						null, 
						null, 
						null,
						null, 
						null, 
						null);
				if (cursor != null){
					cursor.moveToFirst();
				}
				tempLevelTwoQuestions = cursor.getString(0);
				cursor.close();
				
				cursor = db.query(true, "users_table", 
						new String[] {"level_three_questions"}, 
						null, 
						null, 
						null,
						null, 
						null, 
						null);
				if (cursor != null){
					cursor.moveToFirst();
				}
				tempLevelThreeQuestions = cursor.getString(0);
				cursor.close();
				
				cursor = db.query(true, "users_table", 
						new String[] {"level_four_questions"}, 
						null, 
						null, 
						null,
						null, 
						null, 
						null);
				if (cursor != null){
					cursor.moveToFirst();
				}
				tempLevelFourQuestions = cursor.getString(0);
				cursor.close();
				
				cursor = db.query(true, "users_table", 
						new String[] {"level_five_questions"}, 
						null, 
						null, 
						null,
						null, 
						null, 
						null);
				if (cursor != null){
					cursor.moveToFirst();
				}
				tempLevelFiveQuestions = cursor.getString(0);
				cursor.close();
				
				
				/////////////////////////////////////////////////
				// fetch number of questions for each level    //
				/////////////////////////////////////////////////////////////
				
				cursor = db.query(true, "users_table", 
						new String[] {"number_level_one"}, 
						null, 
						null, 
						null,
						null, 
						null, 
						null);
				if (cursor != null){
					cursor.moveToFirst();
				}
				// The counts are copied as integers into the same columns of the new table.
				tempNumberLevelOne = cursor.getInt(0);
				cursor.close();
				
				cursor = db.query(true, "users_table", 
						new String[] {"number_level_two"}, 
						null, 
						null, 
						null,
						null, 
						null, 
						null);
				if (cursor != null){
					cursor.moveToFirst();
				}
				tempNumberLevelTwo = cursor.getInt(0);
				cursor.close();
				
				cursor = db.query(true, "users_table", 
						new String[] {"number_level_three"}, 
						null, 
						null, 
						null,
						null, 
						null, 
						null);
				if (cursor != null){
					cursor.moveToFirst();
				}
				tempNumberLevelThree = cursor.getInt(0);
				cursor.close();
				
				cursor = db.query(true, "users_table", 
						new String[] {"number_level_four"}, 
						null, 
						null, 
						null,
						null, 
						null, 
						null);
				if (cursor != null){
					cursor.moveToFirst();
				}
				tempNumberLevelFour = cursor.getInt(0);
				cursor.close();
				
				cursor = db.query(true, "users_table", 
						new String[] {"number_level_five"}, 
						null, 
						null, 
						null,
						null, 
						null, 
						null);
				if (cursor != null){
					cursor.moveToFirst();
				}
				tempNumberLevelFive = cursor.getInt(0);
				cursor.close();
				
				
				//////////////////////////////////////////
				// Re-create table definition with update//
				///////////////////////////////////////////////////////////////////////////////////////
				
				String dropUserTable = "DROP TABLE users_table;";
				
				// Everything in the old table that was not copied into the temporary variables
				// above is lost at this point, so any column that should survive must be read
				// before this line.
				db.execSQL(dropUserTable);
				
				// Same column list as onCreate, so an upgraded table matches a freshly created
				// one.
				String createTableQuery = "create table users_table " +
						 "(_id integer primary key autoincrement, " +
						 "level integer, " +
						 "lives integer, " +
						 "points text, "+
						 "level_one_questions text, " +
						 "level_two_questions text, "+
						 "level_three_questions text, " +
						 "level_four_questions text, " +
						 "level_five_questions text, " +
						 "number_level_one integer, " +
						 "number_level_two integer, " +
						 "number_level_three integer, " +
						 "number_level_four integer, " +
						 "number_level_five integer, " +
						 "score text, " +
						 "high_score text, " +
						 "is_high_score boolean, " +
						 "end_level_score text, " +
						 "achievement_10inarow boolean, " +
						 "achievement_100inarow boolean, " +
						 "achievement_veteran boolean, " +
						 "achievement_10_percent_completed boolean, "+
						 "achievement_25_percent_completed boolean, "+
						 "achievement_50_percent_completed boolean, "+
						 "achievement_100_percent_completed boolean, "+
						 "achievement_perfect_novice boolean, " +
						 "achievement_perfect_deacon boolean, " +
						 "achievement_perfect_priest boolean, " +
						 "achievement_perfect_bishop boolean, " +
						 "achievement_perfect_cardinal boolean, " +
						 "is_perfect_level boolean, "+
						 "art_correct integer, "+
						 "bible_correct integer, " +
						 "history_correct integer, " +
						 "liturgy_correct integer, "+
						 "saints_correct integer, "+ 
						 "theology_correct integer, "+
						 "level_1_correct integer, "+
						 "level_2_correct integer, "+
						 "level_3_correct integer, "+
						 "level_4_correct integer, "+
						 "level_5_correct integer, "+
						 "streak_correct integer, "+
						 "total_correct integer, "+
						 "art_wrong integer, "+
						 "bible_wrong integer, " +
						 "history_wrong integer, " +
						 "liturgy_wrong integer, "+
						 "saints_wrong integer, "+ 
						 "theology_wrong integer, "+
						 "level_1_wrong integer, "+
						 "level_2_wrong integer, "+
						 "level_3_wrong integer, "+
						 "level_4_wrong integer, "+
						 "level_5_wrong integer, "+
						 "total_wrong integer, "+
						 "total_questions_answered integer, "+
						 "unique_questions_answered_correctly text, "+
						 "total_number_of_questions integer);";
		
				// After this the table exists but is empty until the insert at the end of this
				// method.
				db.execSQL(createTableQuery);
							
				
				////////////////////////////////////////////////////////////////
				//Insert data into newly created table                       ///
				///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
				ContentValues initialValues = new ContentValues();
				
				// The new row gets a fresh _id from autoincrement; the level is copied as stored,
				// not recalculated.
				initialValues.put("level", tempLevel);
				initialValues.put("lives", tempLives);
				try {
					// Points are stored as encrypted decimal text of the integer read above, for
					// example encrypt("5"). If encrypt throws, the exception is logged and points
					// is left out of the values, so the new row holds NULL there.
					initialValues.put("points", encrypt(String.valueOf(tempPoints)));
				} catch (Exception e) {
					Log.e("Exception: ", e.getMessage());
				}
				
				initialValues.put("level_one_questions", tempLevelOneQuestions);
				initialValues.put("level_two_questions", tempLevelTwoQuestions);
				initialValues.put("level_three_questions", tempLevelThreeQuestions);
				initialValues.put("level_four_questions", tempLevelFourQuestions);
				initialValues.put("level_five_questions", tempLevelFiveQuestions);
				initialValues.put("number_level_one", tempNumberLevelOne);
				initialValues.put("number_level_two", tempNumberLevelTwo);
				initialValues.put("number_level_three", tempNumberLevelThree);
				initialValues.put("number_level_four", tempNumberLevelFour);
				initialValues.put("number_level_five", tempNumberLevelFive);
				try {
					// The score from the switch is stored encrypted in the same way, for example
					// encrypt("820") for level 2 with 5 points.
					initialValues.put("score", encrypt(String.valueOf(tempScore)));
				} catch (Exception e) {
					Log.e("Exception: ", e.getMessage());
				}
				try {
					// The high score starts over at encrypted "0" whatever the old data was.
					initialValues.put("high_score", encrypt("0"));
				} catch (Exception e) {
					Log.e("Exception: ", e.getMessage());
				}
				// is_high_score starts false in the rebuilt row.
				initialValues.put("is_high_score", false);
				try {
					// The end-of-level base from the switch, such as 620 for level 2, is stored as
					// encrypted text.
					initialValues.put("end_level_score", encrypt(String.valueOf(tempEndLevelScore)));
				} catch (Exception e) {
					Log.e("Exception: ", e.getMessage());
				}
				// Every achievement flag and every statistic counter below starts again at 0.
				initialValues.put("achievement_10inarow", 0);
				initialValues.put("achievement_100inarow", 0);
				initialValues.put("achievement_veteran", 0);
				initialValues.put("achievement_10_percent_completed", 0);
				initialValues.put("achievement_25_percent_completed", 0);
				initialValues.put("achievement_50_percent_completed", 0);
				initialValues.put("achievement_100_percent_completed", 0);
				initialValues.put("achievement_perfect_novice", 0);
				initialValues.put("achievement_perfect_deacon", 0);
				initialValues.put("achievement_perfect_priest", 0);
				initialValues.put("achievement_perfect_bishop", 0);
				initialValues.put("achievement_perfect_cardinal", 0);
				initialValues.put("is_perfect_level", false);
				initialValues.put("art_correct", 0);
				initialValues.put("bible_correct", 0);
				initialValues.put("history_correct", 0);
				initialValues.put("liturgy_correct", 0);
				initialValues.put("saints_correct", 0);
				initialValues.put("theology_correct", 0);
				initialValues.put("level_1_correct", 0);
				initialValues.put("level_2_correct", 0);
				initialValues.put("level_3_correct", 0);
				initialValues.put("level_4_correct", 0);
				initialValues.put("level_5_correct", 0);
				initialValues.put("streak_correct", 0);
				initialValues.put("total_correct", 0);
				initialValues.put("art_wrong", 0);
				initialValues.put("bible_wrong", 0);
				initialValues.put("history_wrong", 0);
				initialValues.put("liturgy_wrong", 0);
				initialValues.put("saints_wrong", 0);
				initialValues.put("theology_wrong", 0);
				initialValues.put("level_1_wrong", 0);
				initialValues.put("level_2_wrong", 0);
				initialValues.put("level_3_wrong", 0);
				initialValues.put("level_4_wrong", 0);
				initialValues.put("level_5_wrong", 0);
				initialValues.put("total_wrong", 0);
				initialValues.put("total_questions_answered", 0);
				// NULL rather than empty text, so getUniqueQuestionsAnsweredCorrectly returns null
				// and addUniqueQuestionAnswered starts a new list.
				initialValues.putNull("unique_questions_answered_correctly"); // questions answered correctly
				initialValues.put("total_number_of_questions", 0);
				// Writes the single row of the rebuilt table; insert returns the new row id, or -1
				// on failure, and the value is not used here.
				db.insert("users_table", null, initialValues);
				
				
			}
			
			
		}
		
	}
	
	
	
	/**
	 * Kept only to build the helper in open().
	 */
	private final Context context; 
	/**
	 * Set by open(); owns the connection behind database.
	 */
	DatabaseHelper databaseHelper;
	/**
	 * Null until open() runs, so every instance method below needs open() to have been called
	 * first.
	 */
	SQLiteDatabase database;
	
	/**
	 * Performs no database work; the file is only opened or created when open() is called.
	 */
	UserProgressStore(Context context){
		this.context = context;
	}
	
	/**
	 * Building the helper and calling getWritableDatabase creates the file or runs onCreate or
	 * onUpgrade as needed. It returns this so construction and opening can be chained, and
	 * getWritableDatabase throws SQLiteException if the database cannot be opened.
	 */
	public final UserProgressStore open(){
		databaseHelper = new DatabaseHelper(context);
		database = databaseHelper.getWritableDatabase();
		return this;
	}  
	

	//////////////////////////////////////////////////////////////////////////////////////////////////////
	// Get methods                                                                                      //
	//////////////////////////////////////////////////////////////////////////////////////////////////////

	final int getLevel(){
		// The pattern used by every single-value getter: a distinct query of one column with no
		// selection, a move to the first row, a read of column 0, then close.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"level"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		// moveToFirst positions the cursor on the first row and returns false when the table is
		// empty, in which case the getInt below throws.
		if (cursor != null){
			cursor.moveToFirst();
		}

		int result = cursor.getInt(0);
		
		// The value is copied out before close, because the cursor cannot be read after it is
		// closed.
		cursor.close();
				
		return result;
		
	}
	
	///////////////////////////////////////////////////////////////
	// Set methods                                               //
	///////////////////////////////////////////////////////////////    
	
	
	final boolean setArtWrong(int artWrong){
		
		// The pattern used by every setter: one column in a ContentValues and an update with a
		// null where clause, which writes every row. It returns true when at least one row changed
		// and false when the table is empty.
		ContentValues initialValues = new ContentValues();
		initialValues.put("art_wrong", artWrong);
		
		return database.update("users_table", initialValues, null, null) > 0;
					
	}
	
	/**
	 * Overwrites bible_wrong on every row; the result is false only when the table has no rows.
	 */
	final boolean setBibleWrong(int bibleWrong){
		
		ContentValues initialValues = new ContentValues();
		initialValues.put("bible_wrong", bibleWrong);
		
		return database.update("users_table", initialValues, null, null) > 0;
					
	}
	
	/**
	 * Overwrites history_wrong, the counter incrementHistoryWrong raises one at a time.
	 */
	final boolean setHistoryWrong(int historyWrong){
		
		ContentValues initialValues = new ContentValues();
		initialValues.put("history_wrong", historyWrong);
		
		return database.update("users_table", initialValues, null, null) > 0;
					
	}
	
	/**
	 * Overwrites liturgy_wrong with the given count; any int is accepted, negatives included.
	 */
	final boolean setLiturgyWrong(int liturgyWrong){
		
		ContentValues initialValues = new ContentValues();
		initialValues.put("liturgy_wrong", liturgyWrong);
		
		return database.update("users_table", initialValues, null, null) > 0;
					
	}
	
	/**
	 * Overwrites saints_wrong; for example passing 0 clears the count that incrementSaintsWrong
	 * builds up.
	 */
	final boolean setSaintsWrong(int saintsWrong){
		
		ContentValues initialValues = new ContentValues();
		initialValues.put("saints_wrong", saintsWrong);
		
		return database.update("users_table", initialValues, null, null) > 0;
					
	}
	
	/**
	 * Overwrites theology_wrong on every row and reports whether any row changed.
	 */
	final boolean setTheologyWrong(int theologyWrong){
		
		ContentValues initialValues = new ContentValues();
		initialValues.put("theology_wrong", theologyWrong);
		
		return database.update("users_table", initialValues, null, null) > 0;
					
	}
	
	/**
	 * Overwrites art_correct, the counter incrementArtCorrect raises by one.
	 */
	final boolean setArtCorrect(int artCorrect){
		
		ContentValues initialValues = new ContentValues();
		initialValues.put("art_correct", artCorrect);
		
		return database.update("users_table", initialValues, null, null) > 0;
					
	}
	
	/**
	 * Overwrites bible_correct; the value is stored as given, with no range check.
	 */
	final boolean setBibleCorrect(int bibleCorrect){
		
		ContentValues initialValues = new ContentValues();
		initialValues.put("bible_correct", bibleCorrect);
		
		return database.update("users_table", initialValues, null, null) > 0;
					
	}
	
	/**
	 * Overwrites history_correct on every row.
	 */
	final boolean setHistoryCorrect(int historyCorrect){
		
		ContentValues initialValues = new ContentValues();
		initialValues.put("history_correct", historyCorrect);
		
		return database.update("users_table", initialValues, null, null) > 0;
					
	}
	
	/**
	 * Overwrites liturgy_correct; returns false when there is no row to update.
	 */
	final boolean setLiturgyCorrect(int liturgyCorrect){
		
		ContentValues initialValues = new ContentValues();
		initialValues.put("liturgy_correct", liturgyCorrect);
		
		return database.update("users_table", initialValues, null, null) > 0;
					
	}
	
	/**
	 * Overwrites saints_correct on every row.
	 */
	final boolean setSaintsCorrect(int saintsCorrect){
		
		ContentValues initialValues = new ContentValues();
		initialValues.put("saints_correct", saintsCorrect);
		
		return database.update("users_table", initialValues, null, null) > 0;
					
	}
	
	/**
	 * Overwrites theology_correct; for example passing 0 resets it.
	 */
	final boolean setTheologyCorrect(int theologyCorrect){
		
		ContentValues initialValues = new ContentValues();
		initialValues.put("theology_correct", theologyCorrect);
		
		return database.update("users_table", initialValues, null, null) > 0;
					
	}
	
	
	
	///////////////////////////////////////////////////////////////
	// Fetch methods                                               //
	///////////////////////////////////////////////////////////////    
	
	
	final int getArtWrong(){
		
		// Reads art_wrong from the first row; this is the value that incrementArtWrong adds one
		// to.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"art_wrong"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}

		int result = cursor.getInt(0);
		
		cursor.close();
				
		return result; 
	}
	
	final int getBibleWrong(){
		
		// Reads bible_wrong from the first row.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"bible_wrong"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}

		int result = cursor.getInt(0);
		
		cursor.close();
				
		return result; 
	}
	
	final int getHistoryWrong(){
		
		// Reads history_wrong from the first row.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"history_wrong"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}

		int result = cursor.getInt(0);
		
		cursor.close();
				
		return result; 
	}
	
	final int getLiturgyWrong(){
		
		// Reads liturgy_wrong from the first row.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"liturgy_wrong"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}

		int result = cursor.getInt(0);
		
		cursor.close();
				
		return result; 
	}
	
	final int getSaintsWrong(){
		
		// Reads saints_wrong from the first row.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"saints_wrong"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}

		int result = cursor.getInt(0);
		
		cursor.close();
				
		return result; 
	}
	
	final int getTheologyWrong(){
		
		// Reads theology_wrong from the first row.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"theology_wrong"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}

		int result = cursor.getInt(0);
		
		cursor.close();
				
		return result; 
	}
	
	final int getArtCorrect(){
		
		// Reads art_correct, the counter kept by incrementArtCorrect and setArtCorrect.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"art_correct"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}

		int result = cursor.getInt(0);
		
		cursor.close();
				
		return result; 
	}
	
	final int getBibleCorrect(){
		
		// Reads bible_correct from the first row.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"bible_correct"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}

		int result = cursor.getInt(0);
		
		cursor.close();
				
		return result; 
	}
	
	final int getHistoryCorrect(){
		
		// Reads history_correct from the first row.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"history_correct"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}

		int result = cursor.getInt(0);
		
		cursor.close();
				
		return result; 
	}
	
	final int getLiturgyCorrect(){
		
		// Reads liturgy_correct from the first row.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"liturgy_correct"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}

		int result = cursor.getInt(0);
		
		cursor.close();
				
		return result; 
	}
	
	final int getSaintsCorrect(){
		
		// Reads saints_correct from the first row.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"saints_correct"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}

		int result = cursor.getInt(0);
		
		cursor.close();
				
		return result; 
	}
	
	final int getTheologyCorrect(){
		
		// Reads theology_correct from the first row.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"theology_correct"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}

		int result = cursor.getInt(0);
		
		cursor.close();
				
		return result; 
	}
	
	final List<Integer> getLevelQuestions(int level){
		
		// Stays null if nothing is read, and null passes through parseIntegerList unchanged, so
		// callers can receive null rather than an empty list.
		String result = null;
		
		Cursor cursor;
				
		// The level picks which of the five question-order columns is read; a level outside 1 to 5
		// returns null at once, before any query runs.
		switch(level){
	
			case 1: 
				cursor = database.query(true, "users_table", 
						   new String[] {"level_one_questions"}, 
						   null, 
						   null, 
						   null,
						   null, 
						   null, 
						   null );
				if (cursor != null){
					cursor.moveToFirst();
				}

				// Only level 1 wraps the read: any exception there is logged as "null" and leaves
				// result null, while levels 2 to 5 let exceptions reach the caller.
				try{
					result = cursor.getString(0);
					Log.v("result: ", result);
				} catch (Exception e){
					Log.v("result", "null");
				}
				break;
				
			case 2:
				cursor = database.query(true, "users_table", 
						   new String[] {"level_two_questions"}, 
						   null, 
						   null, 
						   null,
						   null, 
						   null, 
						   null );
				if (cursor != null){
					cursor.moveToFirst();
					// Reads the stored order text, such as "3,0,2,1", for the later parse.
					result = cursor.getString(0);
				} else {
					result = cursor.getString(0); 
				}
				break;
			
			case 3:
				cursor = database.query(true, "users_table", 
						   new String[] {"level_three_questions"}, 
						   null, 
						   null, 
						   null,
						   null, 
						   null, 
						   null );
				if (cursor != null){
					cursor.moveToFirst();
					result = cursor.getString(0);
				} else {
					result = cursor.getString(0); 
				}
				break;
				
			case 4:
				cursor = database.query(true, "users_table", 
						   new String[] {"level_four_questions"}, 
						   null, 
						   null, 
						   null,
						   null, 
						   null, 
						   null );
				if (cursor != null){
					cursor.moveToFirst();
					result = cursor.getString(0);
				} else {
					result = cursor.getString(0); 
				}
				break;
				
			case 5:
				cursor = database.query(true, "users_table", 
						   new String[] {"level_five_questions"}, 
						   null, 
						   null, 
						   null,
						   null, 
						   null, 
						   null );
				if (cursor != null){
					cursor.moveToFirst();
					result = cursor.getString(0);
				} else {
					result = cursor.getString(0); 
				}
				break;
				
			default: 
				return null;
		}
		
		// Closes the cursor of whichever case ran; the default case returned earlier and never
		// opened one.
		cursor.close();
		
		// Turns the stored text into a list in stored order, for example "3,0,2,1" into [3, 0, 2,
		// 1].
		return parseIntegerList(result);
		
	}
	
	
	
	////////////////////////////////////////
	// update counts                      //
	////////////////////////////////////////

	
	final void incrementArtWrong(){
		
		
		// The pattern used by every increment method: read the current value, close the cursor,
		// then write value + 1 in a separate update. For example art_wrong 4 becomes 5; the
		// update's row count is not returned.
		Cursor cursor = database.query(true, "users_table", 
				   new String[] {"art_wrong"}, 
				   null, 
				   null, 
				   null,
				   null, 
				   null, 
				   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
	
		int result = cursor.getInt(0);
		
	
		cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("art_wrong", result + 1);
		
		database.update("users_table", values, null, null);
	}
	
	
	final void incrementBibleWrong(){
		
		// Adds one to bible_wrong by reading it and writing the next value to every row.
		Cursor cursor = database.query(true, "users_table", 
				   new String[] {"bible_wrong"}, 
				   null, 
				   null, 
				   null,
				   null, 
				   null, 
				   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
	
		int result = cursor.getInt(0);
		
	
		cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("bible_wrong", result + 1);
		
		database.update("users_table", values, null, null);
	}
	
	final void incrementHistoryWrong(){
		
		// Adds one to history_wrong using the same two-step read and write.
		Cursor cursor = database.query(true, "users_table", 
				   new String[] {"history_wrong"}, 
				   null, 
				   null, 
				   null,
				   null, 
				   null, 
				   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
	
		int result = cursor.getInt(0);
		
	
		cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("history_wrong", result + 1);
		
		database.update("users_table", values, null, null);
	}
	
	
	final void incrementLiturgyWrong(){
		
		// Adds one to liturgy_wrong; for example 0 becomes 1.
		Cursor cursor = database.query(true, "users_table", 
				   new String[] {"liturgy_wrong"}, 
				   null, 
				   null, 
				   null,
				   null, 
				   null, 
				   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
	
		int result = cursor.getInt(0);
		
	
		cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("liturgy_wrong", result + 1);
		
		database.update("users_table", values, null, null);
	}
	
	
	final void incrementSaintsWrong(){
		
		// Adds one to saints_wrong.
		Cursor cursor = database.query(true, "users_table", 
				   new String[] {"saints_wrong"}, 
				   null, 
				   null, 
				   null,
				   null, 
				   null, 
				   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
	
		int result = cursor.getInt(0);
		
	
		cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("saints_wrong", result + 1);
		
		database.update("users_table", values, null, null);
	}
	
	
	final void incrementTheologyWrong(){
		
		// Adds one to theology_wrong.
		Cursor cursor = database.query(true, "users_table", 
				   new String[] {"theology_wrong"}, 
				   null, 
				   null, 
				   null,
				   null, 
				   null, 
				   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
	
		int result = cursor.getInt(0);
		
	
		cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("theology_wrong", result + 1);
		
		database.update("users_table", values, null, null);
	}
	
	
	final void incrementArtCorrect(){
		
		// Adds one to art_correct; the read needs an existing row, or getInt throws.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"art_correct"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		
		int result =  cursor.getInt(0);
		
		cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("art_correct", result + 1);
		
		database.update("users_table", values, null, null);
	}
	
	
	final void incrementBibleCorrect(){
		
		// Adds one to bible_correct.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"bible_correct"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		
		int result = cursor.getInt(0);
		
		cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("bible_correct", result + 1);
		
		database.update("users_table", values, null, null);
	}
	
	final void incrementHistoryCorrect(){
		
		// Adds one to history_correct.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"history_correct"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		
		int result = cursor.getInt(0);
		
		cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("history_correct", result + 1);
		
		database.update("users_table", values, null, null);
	}
	
	final void incrementLiturgyCorrect(){
		
		// Adds one to liturgy_correct.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"liturgy_correct"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		
		int result = cursor.getInt(0);
		
		cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("liturgy_correct", result + 1);
		
		database.update("users_table", values, null, null);
	}
	
	final void incrementSaintsCorrect(){
		
		// Adds one to saints_correct.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"saints_correct"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		
		int result = cursor.getInt(0);
		
		cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("saints_correct", result + 1);
		
		database.update("users_table", values, null, null);
	}
	
	final void incrementTheologyCorrect(){
		
		// Adds one to theology_correct.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"theology_correct"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		
		int result = cursor.getInt(0);
		
		cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("theology_correct", result + 1);
		
		database.update("users_table", values, null, null);
	}
	
	final void incrementLevel1Correct(){
		// Adds one to level_1_correct, the correct-answer count kept separately for level 1.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"level_1_correct"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("level_1_correct", result + 1);
		
		database.update("users_table", values, null, null);
		}
	
	final void incrementLevel2Correct(){
		// Adds one to level_2_correct.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"level_2_correct"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("level_2_correct", result + 1);
		
		database.update("users_table", values, null, null);
		}
	
	final void incrementLevel3Correct(){
		// Adds one to level_3_correct.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"level_3_correct"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("level_3_correct", result + 1);
		
		database.update("users_table", values, null, null);
		}
	
	final void incrementLevel4Correct(){
		// Adds one to level_4_correct.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"level_4_correct"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("level_4_correct", result + 1);
		
		database.update("users_table", values, null, null);
		}
	
	final void incrementLevel5Correct(){
		// Adds one to level_5_correct.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"level_5_correct"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("level_5_correct", result + 1);
		
		database.update("users_table", values, null, null);
		}
	
	final void incrementTotalCorrect(){
		// Adds one to total_correct; it is a separate column from the category and level counters,
		// and this method updates only this column.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"total_correct"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("total_correct", result + 1);
		
		database.update("users_table", values, null, null);
		}
	
	final void incrementStreakCorrect(){
		// Adds one to streak_correct; setStreakCorrect is the only method here that lowers it.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"streak_correct"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("streak_correct", result + 1);
		
		database.update("users_table", values, null, null);
		}
	
	
		
	final void incrementTotalWrong(){
		// Adds one to total_wrong, independently of the per-category and per-level wrong counters.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"total_wrong"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("total_wrong", result + 1);
		
		database.update("users_table", values, null, null);
		}
	
	final void incrementTotalQuestionsAnswered(){
		// Adds one to total_questions_answered, read back by getTotalQuestionsAnswered.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"total_questions_answered"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("total_questions_answered", result + 1);
		
		database.update("users_table", values, null, null);
		}
	
    
	
	////////////////////////////////////////////////////////////////////////////////////////////////////
	//Get list of unique questions answered correctly                                                 //
	////////////////////////////////////////////////////////////////////////////////////////////////////
	
	final List<Integer> getUniqueQuestionsAnsweredCorrectly(){
		Log.d("catholictrivia", "entered fetchLOUQAC");
		// Returns the stored list of question numbers, or null while the column is still NULL, as
		// it is after insertDefaultUser or an upgrade.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"unique_questions_answered_correctly"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		Log.d("catholictrivia", "query done");
		if (cursor != null){
			cursor.moveToFirst();
		}
		
		String result = null;
		
		// Any exception while reading or logging the value is caught, and result is set to null.
		try{ 
			result = cursor.getString(0);
			Log.d("result: ", result);
		}catch (Exception e){
			Log.d("result", "null");
			result = null;
		}
	
		cursor.close();
		
		Log.d("catholictrivia", "result"+result);
		
		// For example stored "4,9,7" becomes [4, 9, 7].
		return parseIntegerList(result);
	
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////
	
	final void incrementLevel1Wrong(){
		// Adds one to level_1_wrong.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"level_1_wrong"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("level_1_wrong", result + 1);
		
		database.update("users_table", values, null, null);
		}
	
	final void incrementLevel2Wrong(){
		// Adds one to level_2_wrong.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"level_2_wrong"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("level_2_wrong", result + 1);
		
		database.update("users_table", values, null, null);
		}
	
	final void incrementLevel3Wrong(){
		// Adds one to level_3_wrong.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"level_3_wrong"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("level_3_wrong", result + 1);
		
		database.update("users_table", values, null, null);
		}
	
	final void incrementLevel4Wrong(){
		// Adds one to level_4_wrong.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"level_4_wrong"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("level_4_wrong", result + 1);
		
		database.update("users_table", values, null, null);
		}
	
	final void incrementLevel5Wrong(){
		// Adds one to level_5_wrong.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"level_5_wrong"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("level_5_wrong", result + 1);
		
		database.update("users_table", values, null, null);
		}
	
	final boolean addUniqueQuestionAnswered(int questionNumberToAdd){
		Log.d("catholictrivia", "entered updateUQAC");
		// Reads the current list through getUniqueQuestionsAnsweredCorrectly, so the stored text
		// goes through parseIntegerList first.
		List<Integer> mList = getUniqueQuestionsAnsweredCorrectly();
		
		// A NULL column gives null, so the first question added starts a new list.
		if(mList == null){
			Log.d("catholictrivia", "mList == null");
			mList = new ArrayList<Integer>();
		}
		
		// Skips numbers already present, so each number is stored at most once and insertion order
		// is kept. For example "4,9" plus 7 gives "4,9,7", while "4,9" plus 9 stays "4,9".
		if(!mList.contains(questionNumberToAdd)){
			mList.add(questionNumberToAdd);
			Log.d("mList after", String.valueOf(mList));
		}	
		
	
		ContentValues values = new ContentValues();
		
		// Converts the list back to comma-separated text, the form parseIntegerList reads.
		String result = joinIntegers(mList);
		
		Log.d("result UpdateUQAC", result);
		
		values.put("unique_questions_answered_correctly", result);
		
		// Writes the text even when nothing was added, and returns true when a row was updated.
		return database.update("users_table", values, null, null) > 0;
		
	}
	
	/**
	 * Splits the text on commas and converts each piece with Integer.valueOf, so "3,0,2" gives [3,
	 * 0, 2]. Null input returns null rather than an empty list. A piece with a space or a
	 * non-digit, such as " 2", makes Integer.valueOf throw NumberFormatException.
	 */
	private static List<Integer> parseIntegerList(String mString){

		Log.d("convertStrngTIntegrList", "started");
		
		Log.v("catholictrivia: mString", String.valueOf(mString));
		
		if (mString == null){
			return null;
		}
		
		// String.split drops trailing empty pieces, so "4,9," yields the same two pieces as "4,9".
		List<String> strings = Arrays.asList(mString.split(","));
	
		List<Integer> listInteger = new ArrayList<Integer>();
		
		if (strings.size() == 0){
			//return an empty list of Integers
		}
		else{

			// Order is kept, so question orders come back in their shuffled sequence.
			for(String mStrings:strings){
				listInteger.add(Integer.valueOf(mStrings));
			}
		    
			Log.d("listInteger: ", String.valueOf(listInteger));        
		}
		
		return listInteger;
		
	}
	
	/**
	 * Appends each number followed by a comma and then removes the last character, for example [4,
	 * 9, 7] becomes "4,9,7," and then "4,9,7"; this is the inverse of parseIntegerList for
	 * non-empty lists.
	 */
	static String joinIntegers(List<Integer> listIntegr){
		
		String result = "";
		
		for(Integer i:listIntegr){
			result = result + i;
			result = result + ",";
		}
		
		// drop the trailing comma
		result = result.substring(0, result.length()-1);
		
		return result;

	}
	
	final int getTotalQuestionsAnswered(){
		// Reads total_questions_answered, the counter kept by incrementTotalQuestionsAnswered.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"total_questions_answered"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		
		return result;
	}
	
	final int getStreakCorrect(){
		// Reads streak_correct from the first row.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"streak_correct"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		
		return result;
	}
	
	final boolean setStreakCorrect(int mStreak){
		// Overwrites the counter that incrementStreakCorrect raises one at a time; passing 0
		// restarts it.
		ContentValues values = new ContentValues();
		values.put("streak_correct", mStreak);
		Log.v("streak_correct", "updated");
		
		return database.update("users_table", values, null, null) > 0;
	}
	
	final int getTotalNumberOfQuestions(){
		// Reads total_number_of_questions, which starts at 0 and changes only through
		// setTotalNumberOfQuestions.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"total_number_of_questions"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		
		return result;
	}
	
	final boolean setLevel(int mLevel){
		// Stores any int; getLevelQuestions and shuffleLevelQuestions act only on levels 1 to 5.
		ContentValues values = new ContentValues();
		values.put("level", mLevel);
		Log.v("level", "updated");
		
		return database.update("users_table", values, null, null) > 0;
	}
	
	final boolean setTotalNumberOfQuestions(int mTotalNumberOfQuestions){
		// Sets the value getTotalNumberOfQuestions returns; insertDefaultUser always starts it at
		// 0 whatever counts it is given.
		ContentValues values = new ContentValues();
		values.put("total_number_of_questions", mTotalNumberOfQuestions);
		Log.v("total num of questions", "updated");
		
		return database.update("users_table", values, null, null) > 0;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// get methods                                                                               //
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	final int getLives(){
		// Reads lives, which starts at 3 in insertDefaultUser and is carried over by the upgrade.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"lives"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst()  ; 
		}
		int result = cursor.getInt(0);
		cursor.close();
		
		return result;
	}
	
	final boolean setLives(int mLives){
		// Stores the given number of lives as is; no limit is applied here.
		ContentValues values = new ContentValues();
		values.put("lives", mLives);
		Log.v("lives", "updated");
		
		return database.update("users_table", values, null, null) > 0;
	}
	
	final String getPoints(){
		// Returns the stored text unchanged. Rows written by insertDefaultUser or the upgrade hold
		// encrypt output here, and nothing in this class decrypts it.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"points"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		String result = cursor.getString(0);
		cursor.close();
		
		return result;
	}
	
	final boolean setPoints(String mPoints){
		// Stores the string exactly as given, with no encryption; to keep the form
		// insertDefaultUser writes, pass the result of encrypt.
		ContentValues values = new ContentValues();
		values.put("points", mPoints);
		Log.v("points", "updated");
		
		return database.update("users_table", values, null, null) > 0;
	}
	
	final String getScore(){
		// Returns the stored score text as is, encrypted in rows written by insertDefaultUser or
		// the upgrade.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"score"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		String result = cursor.getString(0);
		cursor.close();
		
		return result;
	}
	
	final boolean setScore(String mScore){
		// Stores the score string as given; encrypt is not applied here.
		ContentValues values = new ContentValues();
		values.put("score", mScore);
		Log.v("score", "updated");
		
		return database.update("users_table", values, null, null) > 0;
	}
	
	final String getHighScore(){
		// Returns the stored high-score text without decoding it.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"high_score"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		String result = cursor.getString(0);
		cursor.close();
		
		return result;
	}
	
	final boolean setHighScore(String mHighScore){
		// Stores the high-score string as given, with no comparison to the current value.
		ContentValues values = new ContentValues();
		values.put("high_score", mHighScore);
		Log.v("high_score", "updated");
		
		return database.update("users_table", values, null, null) > 0;
	}
	
	final boolean isHighScore(){
		// Reads is_high_score as an integer and maps it to a boolean.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"is_high_score"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		//if result == 0, then false
		//if result == 1, then true
		switch(result){
		case 0: 
			return false;
			 
		case 1:
			return true;
		// Any stored value other than 0 or 1, such as 2, ends up here and yields false at the
		// final return.
		default:
			break;
		
		}
		
		return false;
	}
	
	final boolean setIsHighScore(boolean mIsHighScore){
		ContentValues values = new ContentValues();
		// Writes 1 or 0 explicitly, the two values isHighScore maps.
		values.put("is_high_score", (mIsHighScore) ? 1 : 0);
		Log.v("is_high_score", "updated");
		
		return database.update("users_table", values, null, null) > 0;
	}
	
	final String getEndLevelScore(){
		// Returns the stored end-of-level score text, which the upgrade sets to a level's base
		// value such as encrypt("620").
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"end_level_score"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		String result = cursor.getString(0);
		cursor.close();
		
		return result;
	}
	
	final boolean setEndLevelScore(String mEndLevelScore){
		// Stores the end-of-level score string as given.
		ContentValues values = new ContentValues();
		values.put("end_level_score", mEndLevelScore);
		Log.v("end_level_score", "updated");
		
		return database.update("users_table", values, null, null) > 0;
	}
	
	final boolean isAchievement10InARow(){
		// Reads achievement_10inarow; only a stored 1 gives true.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"achievement_10inarow"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		//if result == 0, then false
		//if result == 1, then true
		switch(result){
		case 0: 
			return false;
			 
		case 1:
			return true;
		default:
			break;
		
		}
		
		return false;
	}
	
	final boolean setAchievement10InARow(boolean mAchievement10InARow){
		ContentValues values = new ContentValues();
		// Writes 1 for true and 0 for false, matching the read above.
		values.put("achievement_10inarow", (mAchievement10InARow) ? 1 : 0);
		
		return database.update("users_table", values, null, null) > 0;
	}
	
	final boolean isAchievement100InARow(){
		// Reads achievement_100inarow; only a stored 1 gives true.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"achievement_100inarow"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		//if result == 0, then false
		//if result == 1, then true
		switch(result){
		case 0: 
			return false;
			 
		case 1:
			return true;
		default:
			break;
		
		}
		
		return false;
	}
	
	final boolean setAchievement100InARow(boolean mAchievement100inARow){
		ContentValues values = new ContentValues();
		// Stores the flag as 1 or 0.
		values.put("achievement_100inarow", (mAchievement100inARow) ? 1 : 0);
		
		return database.update("users_table", values, null, null) > 0;
	}
	
	final boolean isAchievementVeteran(){
		// Reads achievement_veteran; only a stored 1 gives true.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"achievement_veteran"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		//if result == 0, then false
		//if result == 1, then true
		switch(result){
		case 0: 
			return false;
			 
		case 1:
			return true;
		default:
			break;
		
		}
		
		return false;
	}
	
	final boolean setAchievementVeteran(boolean mAchievement100inARow){
		ContentValues values = new ContentValues();
		// Whatever the parameter is called, this writes only achievement_veteran, as 1 or 0.
		values.put("achievement_veteran", (mAchievement100inARow) ? 1 : 0);
		
		return database.update("users_table", values, null, null) > 0;
	}
	
	final boolean isAchievement10PercentCompleted(){
		// Reads achievement_10_percent_completed; only a stored 1 gives true.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"achievement_10_percent_completed"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		//if result == 0, then false
		//if result == 1, then true
		switch(result){
		case 0: 
			return false;
			 
		case 1:
			return true;
		default:
			break;
		
		}
		
		return false;
	}
	
	final boolean setAchievement10PercentCompleted(boolean mAchievement10PercentCompleted){
		ContentValues values = new ContentValues();
		// Stores the flag as 1 or 0.
		values.put("achievement_10_percent_completed", (mAchievement10PercentCompleted) ? 1 : 0);
		
		return database.update("users_table", values, null, null) > 0;
	}
	
	final boolean isAchievement25PercentCompleted(){
		// Reads achievement_25_percent_completed; only a stored 1 gives true.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"achievement_25_percent_completed"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		//if result == 0, then false
		//if result == 1, then true
		switch(result){
		case 0: 
			return false;
			 
		case 1:
			return true;
		default:
			break;
		
		}
		
		return false;
	}
	
	final boolean setAchievement25PercentCompleted(boolean mAchievement25PercentCompleted){
		ContentValues values = new ContentValues();
		// Stores the flag as 1 or 0.
		values.put("achievement_25_percent_completed", (mAchievement25PercentCompleted) ? 1 : 0);
		
		return database.update("users_table", values, null, null) > 0;
	}
	
	final boolean isAchievement50PercentCompleted(){
		// Reads achievement_50_percent_completed; only a stored 1 gives true.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"achievement_50_percent_completed"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		//if result == 0, then false
		//if result == 1, then true
		switch(result){
		case 0: 
			return false;
			 
		case 1:
			return true;
		default:
			break;
		
		}
		
		return false;
	}
	
	final boolean setAchievement50PercentCompleted(boolean mAchievement50PercentCompleted){
		ContentValues values = new ContentValues();
		// Stores the flag as 1 or 0.
		values.put("achievement_50_percent_completed", (mAchievement50PercentCompleted) ? 1 : 0);
		
		return database.update("users_table", values, null, null) > 0;
	}
	
	final boolean isAchievement100PercentCompleted(){
		// Reads achievement_100_percent_completed; only a stored 1 gives true.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"achievement_100_percent_completed"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		//if result == 0, then false
		//if result == 1, then true
		switch(result){
		case 0: 
			return false;
			 
		case 1:
			return true;
		default:
			break;
		
		}
		
		return false;
	}
	
	final boolean setAchievement100PercentCompleted(boolean mAchievement100PercentCompleted){
		ContentValues values = new ContentValues();
		// Stores the flag as 1 or 0.
		values.put("achievement_100_percent_completed", (mAchievement100PercentCompleted) ? 1 : 0);
		
		return database.update("users_table", values, null, null) > 0;
	}
	
	
	final boolean isAchievementPerfectNovice(){
		// Reads achievement_perfect_novice; only a stored 1 gives true.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"achievement_perfect_novice"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		//if result == 0, then false
		//if result == 1, then true
		switch(result){
		case 0: 
			return false;
			 
		case 1:
			return true;
		default:
			break;
		
		}
		
		return false;
	}
	
	final boolean setAchievementPerfectNovice(boolean mAchievementPerfectNovice){
		ContentValues values = new ContentValues();
		// Stores the flag as 1 or 0.
		values.put("achievement_perfect_novice", (mAchievementPerfectNovice) ? 1 : 0);
		
		return database.update("users_table", values, null, null) > 0;
	}
	
	final boolean isAchievementPerfectDeacon(){
		// Reads achievement_perfect_deacon; only a stored 1 gives true.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"achievement_perfect_deacon"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		//if result == 0, then false
		//if result == 1, then true
		switch(result){
		case 0: 
			return false;
			 
		case 1:
			return true;
		default:
			break;
		
		}
		
		return false;
	}
	
	final boolean setAchievementPerfectDeacon(boolean mAchievementPerfectDeacon){
		ContentValues values = new ContentValues();
		// Stores the flag as 1 or 0.
		values.put("achievement_perfect_deacon", (mAchievementPerfectDeacon) ? 1 : 0);
		
		return database.update("users_table", values, null, null) > 0;
	}
	
	final boolean isAchievementPerfectPriest(){
		// Reads achievement_perfect_priest; only a stored 1 gives true.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"achievement_perfect_priest"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		//if result == 0, then false
		//if result == 1, then true
		switch(result){
		case 0: 
			return false;
			 
		case 1:
			return true;
		default:
			break;
		
		}
		
		return false;
	}
	
	final boolean setAchievementPerfectPriest(boolean mAchievementPerfectPriest){
		ContentValues values = new ContentValues();
		// Stores the flag as 1 or 0.
		values.put("achievement_perfect_priest", (mAchievementPerfectPriest) ? 1 : 0);
		
		return database.update("users_table", values, null, null) > 0;
	}
	
	final boolean isAchievementPerfectBishop(){
		// Reads achievement_perfect_bishop; only a stored 1 gives true.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"achievement_perfect_bishop"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		//if result == 0, then false
		//if result == 1, then true
		switch(result){
		case 0: 
			return false;
			 
		case 1:
			return true;
		default:
			break;
		
		}
		
		return false;
	}
	
	final boolean setAchievementPerfectBishop(boolean mAchievementPerfectBishop){
		ContentValues values = new ContentValues();
		// Stores the flag as 1 or 0.
		values.put("achievement_perfect_bishop", (mAchievementPerfectBishop) ? 1 : 0);
		
		return database.update("users_table", values, null, null) > 0;
	}
	
	final boolean isAchievementPerfectCardinal(){
		// Reads achievement_perfect_cardinal; only a stored 1 gives true.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"achievement_perfect_cardinal"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		//if result == 0, then false
		//if result == 1, then true
		switch(result){
		case 0: 
			return false;
			 
		case 1:
			return true;
		default:
			break;
		
		}
		
		return false;
	}
	
	final boolean setAchievementPerfectCardinal(boolean mPerfectCardinal){
		ContentValues values = new ContentValues();
		// Stores the flag as 1 or 0.
		values.put("achievement_perfect_cardinal", (mPerfectCardinal) ? 1 : 0);
		
		return database.update("users_table", values, null, null) > 0;
	}
	
	final boolean isPerfectLevel(){
		// Reads is_perfect_level; only a stored 1 gives true.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"is_perfect_level"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
		}
		int result = cursor.getInt(0);
		cursor.close();
		//if result == 0, then false
		//if result == 1, then true
		switch(result){
		case 0: 
			return false;
			 
		case 1:
			return true;
		default:
			break;
		
		}
		
		return false;
	}
	
	final boolean setPerfectLevel(boolean mIsPerfectLevel){
		ContentValues values = new ContentValues();
		// Stores the flag as 1 or 0.
		values.put("is_perfect_level", (mIsPerfectLevel) ? 1 : 0);
		Log.v("is_perfect_level", "updated");
		
		return database.update("users_table", values, null, null) > 0;
	}
	
	
	final boolean shuffleLevelQuestions(int level){
		
		// Writes a fresh random order for one level into that level's column and returns true when
		// a row was updated.
		ContentValues values = new ContentValues();
		
		// The counts come from the stored row, so the new order covers the same index range the
		// row was created with; for a count of 4 the result might be "2,0,3,1".
		int[] numberOfLevels = getNumberOfLevels();
		String tempString;
		
		switch(level){
		case 1: 
			// shuffleQuestionIndices indexes the count array with level - 1, so level 1 uses the
			// count at index 0.
			tempString = shuffleQuestionIndices(level, numberOfLevels);
			values.put("level_one_questions", tempString);
			break;
			
		case 2: 
			tempString = shuffleQuestionIndices(level, numberOfLevels);
			values.put("level_two_questions", tempString);
			break;
		
		case 3: 
			tempString = shuffleQuestionIndices(level, numberOfLevels);
			values.put("level_three_questions", tempString);
			break;
			
		case 4: 
			tempString = shuffleQuestionIndices(level, numberOfLevels);
			values.put("level_four_questions", tempString);
			break;
		
		case 5: 
			tempString = shuffleQuestionIndices(level, numberOfLevels);
			values.put("level_five_questions", tempString);
			break;
		
		default:
			break;
		}
			
		return database.update("users_table", values, null, null) > 0;
	}
	
	final long insertDefaultUser(int[] usersSetLevels){
		
		ContentValues initialValues = new ContentValues();
		initialValues.put("level", 1);
		initialValues.put("lives", 3);
		try {
			// If encrypt throws, the error is logged and points is omitted, so the row is inserted
			// with NULL in that column.
			initialValues.put("points", encrypt("0"));
		} catch (Exception e) {
			Log.e("Exception: ", e.getMessage());
		}
		//insert shuffled question numbers for each level
		initialValues.put("level_one_questions", shuffleQuestionIndices(1, usersSetLevels));
		// Each level's order is a shuffle of 0 to count - 1, where the count is read from
		// usersSetLevels; the array needs at least five entries.
		initialValues.put("level_two_questions", shuffleQuestionIndices(2, usersSetLevels));
		initialValues.put("level_three_questions", shuffleQuestionIndices(3, usersSetLevels));
		initialValues.put("level_four_questions", shuffleQuestionIndices(4, usersSetLevels));
		initialValues.put("level_five_questions", shuffleQuestionIndices(5, usersSetLevels));
		// The counts are stored so that shuffleLevelQuestions can later rebuild orders of the same
		// size through getNumberOfLevels.
		initialValues.put("number_level_one", usersSetLevels[0]);
		initialValues.put("number_level_two", usersSetLevels[1]);
		initialValues.put("number_level_three", usersSetLevels[2]);
		initialValues.put("number_level_four", usersSetLevels[3]);
		initialValues.put("number_level_five", usersSetLevels[4]);
		try {
			initialValues.put("score", encrypt("0"));
		} catch (Exception e) {
			Log.e("Exception: ", e.getMessage());
		}
		try {
			initialValues.put("high_score", encrypt("0"));
		} catch (Exception e) {
			Log.e("Exception: ", e.getMessage());
		}
		// is_high_score starts false alongside the encrypted zero high score.
		initialValues.put("is_high_score", false);
		try {
			initialValues.put("end_level_score", encrypt("0"));
		} catch (Exception e) {
			Log.e("Exception: ", e.getMessage());
		}
		// All achievement flags start at 0, which the is… methods read as false.
		initialValues.put("achievement_10inarow", 0);
		initialValues.put("achievement_100inarow", 0);
		initialValues.put("achievement_veteran", 0);
		initialValues.put("achievement_10_percent_completed", 0);
		initialValues.put("achievement_25_percent_completed", 0);
		initialValues.put("achievement_50_percent_completed", 0);
		initialValues.put("achievement_100_percent_completed", 0);
		initialValues.put("achievement_perfect_novice", 0);
		initialValues.put("achievement_perfect_deacon", 0);
		initialValues.put("achievement_perfect_priest", 0);
		initialValues.put("achievement_perfect_bishop", 0);
		initialValues.put("achievement_perfect_cardinal", 0);
		initialValues.put("is_perfect_level", false);
		initialValues.put("art_correct", 0);
		initialValues.put("bible_correct", 0);
		initialValues.put("history_correct", 0);
		initialValues.put("liturgy_correct", 0);
		initialValues.put("saints_correct", 0);
		initialValues.put("theology_correct", 0);
		initialValues.put("level_1_correct", 0);
		initialValues.put("level_2_correct", 0);
		initialValues.put("level_3_correct", 0);
		initialValues.put("level_4_correct", 0);
		initialValues.put("level_5_correct", 0);
		initialValues.put("streak_correct", 0);
		initialValues.put("total_correct", 0);
		initialValues.put("art_wrong", 0);
		initialValues.put("bible_wrong", 0);
		initialValues.put("history_wrong", 0);
		initialValues.put("liturgy_wrong", 0);
		initialValues.put("saints_wrong", 0);
		initialValues.put("theology_wrong", 0);
		initialValues.put("level_1_wrong", 0);
		initialValues.put("level_2_wrong", 0);
		initialValues.put("level_3_wrong", 0);
		initialValues.put("level_4_wrong", 0);
		initialValues.put("level_5_wrong", 0);
		initialValues.put("total_wrong", 0);
		initialValues.put("total_questions_answered", 0);
		// NULL, not empty text, so the first addUniqueQuestionAnswered starts a new list.
		initialValues.putNull("unique_questions_answered_correctly"); // questions answered correctly
		// Starts at 0 regardless of usersSetLevels; only setTotalNumberOfQuestions changes it.
		initialValues.put("total_number_of_questions", 0);
		
		// Returns the row id of the inserted row, or -1 on failure.
		return database.insert("users_table", null, initialValues);
		
	}
	
	private static String shuffleQuestionIndices(int level, int[] levelArray){
		
		
		// Collects the indices 0 to count - 1 for one level before shuffling.
		List<Integer> myQuestionNumbers = new ArrayList<Integer>();
		
	
		// The count is levelArray[level - 1], so level must be between 1 and the array's length; a
		// count of 0 leaves the list empty and the method returns "".
		for(int i = 0; i < levelArray[level - 1]; i++){
			
			// Every case adds the same index, so the level only picks which count is used.
			switch(level){
			case 1:
				myQuestionNumbers.add(i);
				break;
			case 2: 
				myQuestionNumbers.add(i);
				break;
			case 3: 
				myQuestionNumbers.add(i);
				break;
			case 4: 
				myQuestionNumbers.add(i);
				break;
			case 5: 
				myQuestionNumbers.add(i);
				break;
			}

		}
		
		// Collections.shuffle uses its default random source, so each call gives a new order; for
		// example [0, 1, 2, 3] might become [2, 0, 3, 1]. Its toString text "[2, 0, 3, 1]" is then
		// stripped of brackets and spaces to "2,0,3,1", because parseIntegerList's Integer.valueOf
		// rejects a leading space.
		Collections.shuffle(myQuestionNumbers);
		
		Log.v("myQuestionNumbers", "shuffled");
		
		//get rid of [ and ] before inserting into DB.
        String result = myQuestionNumbers.toString().replace("[", "").replace("]", "");
        //remove the spaces after the commas
        result = result.replace(" ",  "");
        
		// Logs the final comma-separated order before it is returned.
		Log.v("result", result);
		
		return result;
		
	}
	
	private int[] getNumberOfLevels(){
		
		// Index i holds the question count for level i + 1, the layout shuffleQuestionIndices
		// reads with level - 1.
		int[] result = new int[]{0,0,0,0,0};  // question counts for levels 1 to 5
			
		// Each of the five counts is read with its own query, all from the first row.
		Cursor cursor = database.query(true, "users_table", 
									   new String[] {"number_level_one"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
			}
		
	    // A row must exist; on an empty table getInt throws here.
	    result[0] = cursor.getInt(0);
		cursor.close();
			
		cursor = database.query(true, "users_table", 
									   new String[] {"number_level_two"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
			}
		
	    result[1] = cursor.getInt(0);
		cursor.close();	
		
		cursor = database.query(true, "users_table", 
									   new String[] {"number_level_three"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
			}
		
	    result[2] = cursor.getInt(0);
		cursor.close();	
		
		cursor = database.query(true, "users_table", 
									   new String[] {"number_level_four"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
			}
		
	    result[3] = cursor.getInt(0);
		cursor.close();	
		
		cursor = database.query(true, "users_table", 
									   new String[] {"number_level_five"}, 
									   null, 
									   null, 
									   null,
									   null, 
									   null, 
									   null );
		if (cursor != null){
			cursor.moveToFirst();
			}
		
	    result[4] = cursor.getInt(0);
		cursor.close();	
			
		return result;
		
	}
	
	
	   // AES-encrypts the value and returns it Base64-encoded without line breaks
	   public static String encrypt(String value) throws InvalidKeyException,
	            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

	        
		    // The key text becomes the AES key bytes through getBytes with the platform default
		    // charset. AES accepts only 16, 24 or 32 key bytes; any other length makes init throw
		    // InvalidKeyException, which reaches callers and leaves their column unset.
		    String key = "REPLACE_WITH_KEY";
	        byte[] raw = key.getBytes();
	        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
	        // "AES" with no mode or padding takes the provider's default transformation, and init
	        // gives the cipher its key for encryption.
	        Cipher cipher = Cipher.getInstance("AES");
	        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
	        // The plain text is also encoded with the platform default charset, and doFinal
	        // returns the whole ciphertext in one array.
	        byte[] encrypted = cipher.doFinal(value.getBytes());
	        // Base64.DEFAULT inserts a line break every 76 output characters and ends with a
	        // newline.
	        String encryptedStr = Base64.encodeToString(encrypted, Base64.DEFAULT);
	        // Removing every \n and \r leaves one line of Base64 text, which is what the text
	        // columns store.
	        return encryptedStr.replaceAll("[\n\r]", "");
	    }
	    
}
