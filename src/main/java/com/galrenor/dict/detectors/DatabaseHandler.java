/*
 * Stores a dictionary in SQLite: mapping rows link each word to map keys and carry a level bitmask
 * plus a last-search time in seconds, meaning rows hold definitions per map key, and bookmarks
 * rows record whether a word is marked common or bookmarked. One shared instance comes from
 * getInstance. resetDatabase rebuilds mapping and meaning from two SQL assets while broadcasting
 * progress, then copies the marks kept in bookmarks back into mapping levels, because that table
 * is never dropped. The read methods query these tables for lookups, suggestions and history, and
 * the update methods set or clear level bits and stamp the search time on every mapping row of a
 * word.
 */
package com.galrenor.dict.detectors;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.content.LocalBroadcastManager;

import com.galrenor.dict.Constants;
import com.galrenor.dict.PrefManager;
import com.galrenor.dict.R;
import com.galrenor.dict.helper.Log;
import com.galrenor.dict.model.DailyProvider;
import com.galrenor.dict.model.WordLevelProvider;
import com.galrenor.dict.model.WordLocationProvider;
import com.galrenor.dict.model.WordProvider;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * mapping -> maps each word to the map keys of its meanings, with level and last search time
 * meaning -> definitions stored per map key
 * bookmarks -> words marked as common or bookmarked
 */

public class DatabaseHandler extends SQLiteOpenHelper {

	private final Context 	context;
	/**
	 * Created on the first getInstance call and reused afterwards, so the context passed to later
	 * calls is ignored.
	 */
	private static DatabaseHandler databaseHandler;


	private final static String DATABASE_NAME = "db_dict";
	/**
	 * A higher value than the one on disk makes SQLiteOpenHelper run onUpgrade; the same number is
	 * also stored through PrefManager.setDbVersion after a reset.
	 */
	private final static int DATABASE_VERSION = 10;

	/**
	 * This table is only ever dropped here, never created.
	 */
	private final static String TABLE_ENTRIES = "entries";

	private final static String TABLE_MEANING = "meaning";
	private final static String TABLE_MAPPING = "mapping";
	/**
	 * Holds the user's common and bookmark marks; neither onUpgrade nor resetDatabase drops it, so
	 * the marks outlive a dictionary rebuild.
	 */
	private final static String TABLE_OFFLINE = "bookmarks";

	private final static String COLUMN_WORD	= "word";
	private final static String COLUMN_MAP	= "map";
	private final static String COLUMN_DEFINITIONS	= "definition";
	private final static String COLUMN_LEVEL	= "level";
	private final static String COLUMN_LAST_ADDED	= "last_added";

	private final static String COLUMN_COMMON	= "common";
	private final static String COLUMN_BOOKMARK	= "bookmark";

	/**
	 * Divisor for the load progress; for example after 413 counted lines of the first asset the
	 * percentage is (413 * 30) / 1239 = 10.
	 */
	private int TOTAL_LINES		= 1239;
	/**
	 * Page size for bookmark and history queries; getCommonWords uses its own fixed limit of 150
	 * instead.
	 */
	private int MAX_WORDS 		= 10;


	/**
	 * Private so that instances come only from getInstance.
	 */
	private DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	public static DatabaseHandler getInstance(Context context) {
		if (databaseHandler == null) {
			databaseHandler = new DatabaseHandler(context);
		}
		return databaseHandler;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No table has a key or unique constraint, so repeated inserts of the same word are kept.
		// A last_added of 0 marks a word never searched, which the history queries filter out.
		db.execSQL("CREATE TABLE IF NOT EXISTS meaning (map varchar(40) NOT NULL, definition text NOT NULL)");
		db.execSQL("CREATE TABLE IF NOT EXISTS mapping (word varchar(25) NOT NULL, map varchar(40) NOT NULL, level int(3) NOT NULL DEFAULT '1', last_added int(10) NOT NULL DEFAULT '0')");
		db.execSQL("CREATE TABLE IF NOT EXISTS bookmarks (word varchar(25) NOT NULL,common int(1) NOT NULL DEFAULT '0',bookmark int(1) NOT NULL DEFAULT '0')");
	}

	/** upgrade condition */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the dictionary tables are dropped; onCreate then makes them again empty, and they
		// stay empty until resetDatabase loads the assets.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ENTRIES);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEANING);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MAPPING);

		Log.e("onUpgrade, database");
		onCreate(db);
	}

	/** rebuild dictionary tables from the bundled SQL assets, reporting progress by broadcast */
	public void resetDatabase()
	{
		// The rebuild runs synchronously on the calling thread and reports progress only through
		// local broadcasts.
		SQLiteDatabase db = this.getWritableDatabase();

		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ENTRIES );
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEANING );
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MAPPING );

		// Bookmarks is not recreated here; it keeps its rows so the restore step below can read
		// them.
		db.execSQL("CREATE TABLE IF NOT EXISTS meaning (map varchar(40) NOT NULL, definition text NOT NULL)");
		db.execSQL("CREATE TABLE IF NOT EXISTS mapping (word varchar(25) NOT NULL, map varchar(40) NOT NULL, level int(3) NOT NULL DEFAULT '1', last_added int(10) NOT NULL DEFAULT '0')");

		PrefManager.setDbVersion(getDatabaseVersion());
		try {

			// AssetManager.open throws when an asset is absent, which lands in the outer catch and
			// skips the rest of the rebuild.
			InputStream mapingInputStream = context.getAssets().open("maping.sql");

			InputStream meaningInputStream = context.getAssets().open("meaning.sql");

			if (mapingInputStream != null) {

				InputStreamReader inputStreamReader = new InputStreamReader(mapingInputStream);

				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String receiveString  = null;
				// The counter is not reset between the two assets, so the second phase continues
				// counting from where the first stopped.
				int counter = 0;
				// Holds a statement that spans several lines until a line ending in ';' arrives;
				// it is also not cleared between the two files.
				String constructedLine = "";


				while ( (receiveString = bufferedReader.readLine()) != null ) {

					// Lines whose first character is '-' or '/', or that start with SET, are
					// dropped before the counter, so they add nothing to the progress.
					if(receiveString.indexOf("-") == 0 || receiveString.indexOf("/") == 0 || receiveString.indexOf("SET") == 0)
						continue;

					if(receiveString.endsWith(";"))
					{
						constructedLine += receiveString;
						Log.e(constructedLine);

						try {
							// Each statement runs on its own; a failing one is logged and skipped
							// and loading goes on with the next.
							db.execSQL(constructedLine);
						}
						catch (Exception e) {
							Log.e("error while inserting");
							e.printStackTrace();
						}
						constructedLine = "";
					}
					else
						constructedLine += " " + receiveString;


					Intent intent = new Intent(Constants.TAG_MESSAGE);
					counter ++;
					// Integer division, so the value only changes every TOTAL_LINES / 30 lines or
					// so.
					intent.putExtra(Constants.TAG_PERCENTAGE, String.valueOf( (counter * 30)/TOTAL_LINES ) );
					intent.putExtra(Constants.TAG_LOADING_MESSAGE, context.getString(R.string.loading_words_from_dictionary));

					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

				}

				inputStreamReader = new InputStreamReader(meaningInputStream);
				bufferedReader = new BufferedReader(inputStreamReader);
				receiveString  = null;
				while ( (receiveString = bufferedReader.readLine()) != null ) {

					if(receiveString.indexOf("-") == 0 || receiveString.indexOf("/") == 0 || receiveString.indexOf("SET") == 0)
						continue;

					if(receiveString.endsWith(";"))
					{
						constructedLine += receiveString;
						Log.e(constructedLine);

						try {
							db.execSQL(constructedLine);
						}
						catch (Exception e) {
							Log.e("error while inserting");
							e.printStackTrace();
						}
						constructedLine = "";
					}
					else
						constructedLine += " " + receiveString;


					Intent intent = new Intent(Constants.TAG_MESSAGE);
					counter ++;
					// Same counter with a factor of 60; with 1239 lines counted across both files
					// this gives (1239 * 60) / 1239 = 60.
					intent.putExtra(Constants.TAG_PERCENTAGE, String.valueOf( (counter * 60)/TOTAL_LINES ) );
					intent.putExtra(Constants.TAG_LOADING_MESSAGE, context.getString(R.string.loading_words_from_dictionary));

					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

				}

				PrefManager.setDbVersion( getDatabaseVersion() );
				mapingInputStream.close();
				meaningInputStream.close();

				/** restore levels of previously stored common and bookmarked words */
				Cursor cursor = db.rawQuery("SELECT DISTINCT word, common, bookmark FROM " + TABLE_OFFLINE + " ORDER BY word ASC", null);

				// From here the mapping levels are rebuilt from the bookmarks rows, overwriting
				// whatever levels the assets inserted.
				if (cursor != null)
				{
					int current = 0;
					String previousWord = null;
					int previousLvl = 0;
					int total = cursor.getCount();

					Log.e("prev stored bookmarks: " + String.valueOf(total));


					if (cursor.moveToFirst()) {
						do {

							String word = cursor.getString(0);
							int common = cursor.getInt(1);
							int bookmark = cursor.getInt(2);
							// Starts at 0 and is always set by the branch below, so the written
							// level is never zero.
							int currLvl = 0;

							ContentValues value = new ContentValues();

							// Common words get 17 (bits 1 and 16) and others get 1. A bookmark
							// adds bit 32, so a common bookmarked word becomes 17 | 32 = 49 and
							// a plain bookmarked one becomes 33.
							if (common == 1)
								currLvl = 17;
							else
								currLvl = Constants.LEVEL_NORMAL;

							if(bookmark == 1)
								currLvl = currLvl | Constants.LEVEL_BOOKMARK;

							// A word that is both common and bookmarked has one row for each mark,
							// next to each other, so the second row keeps the first one's bits.
							if (word.equalsIgnoreCase(previousWord))
								currLvl = currLvl | previousLvl;
							// Remembered so the next row can merge bits when it belongs to the
							// same word.
							previousWord = word;
							previousLvl = currLvl;

							value.put(COLUMN_LEVEL, String.valueOf(currLvl));

							// Updates every mapping row of the word regardless of case; when a
							// word has two bookmarks rows the second update rewrites the level
							// with the merged bits.
							int affectedRows = db.update(TABLE_MAPPING, value, COLUMN_WORD + " = ? COLLATE NOCASE", new String[]{word});

							Log.e(word + " -> rows affected: " + affectedRows);




							Intent intent = new Intent(Constants.TAG_MESSAGE);
							 current++;

							// The last tenth of the bar: for example the third of four rows gives
							// 90 + (3 * 10) / 4 = 97.
							if(total != 0)
								intent.putExtra(Constants.TAG_PERCENTAGE, String.valueOf(90 + ((current * 10) / total)));
							else
								intent.putExtra(Constants.TAG_PERCENTAGE, String.valueOf(100));
							intent.putExtra(Constants.TAG_LOADING_MESSAGE, context.getString(R.string.loading_user_related_details));

							LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

						} while (cursor.moveToNext());
					}
					cursor.close();
				}
			} else {
				Log.e("cant read the database in asset");
			}

		} catch (Exception e)
		{
			// Any exception here ends the rebuild at that point, leaving whatever had already been
			// inserted.
			Log.e("exception ");
			e.printStackTrace();
		}


	}


	/**
	 * @return the database version
	 */
	public int getDatabaseVersion() {
		// Returns the compiled constant, not the version of the file on disk.
		return DATABASE_VERSION;
	}

	/**
	 * Joins meaning to mapping on the map key and yields one WordProvider per definition with its
	 * map key and the mapping level; the word matches regardless of case.
	 */
	public ArrayList<WordProvider> getPossibleMeanings(String word)
	{

		SQLiteDatabase db = this.getReadableDatabase();

		ArrayList<WordProvider> meanings = new ArrayList<>();

		Cursor cursor = db.rawQuery("SELECT e.map, e.definition, m.level FROM " + TABLE_MEANING + " as e JOIN " + TABLE_MAPPING + " AS m ON e." + COLUMN_MAP + " = m." + COLUMN_MAP + " WHERE m." + COLUMN_WORD + " = ? COLLATE NOCASE",
				new String[]{word});

		if (cursor != null)
		{
			if (cursor.moveToFirst()) {

				Log.e("cursor not empty");

				do {
					meanings.add( new WordProvider( word, cursor.getString(0), cursor.getString(1), cursor.getInt(2)) );
				} while (cursor.moveToNext());
			}
			cursor.close();

			if(meanings.size() == 0)
			{
				Log.e("found no meaning for " + word);

				// Callers get null, not an empty list, when the word has no meaning.
				return null;
			}
		}

		return meanings;
	}

	/**
	 * start is bound as the OFFSET, so paging steps by 150 in descending word order; DISTINCT
	 * compares case-sensitively, so case variants appear separately.
	 */
	public List<String> getCommonWords(String start) {

		List<String> words = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery("SELECT DISTINCT " + COLUMN_WORD + " FROM " + TABLE_OFFLINE + " WHERE " + COLUMN_COMMON + " = 1  ORDER BY " + COLUMN_WORD + " DESC LIMIT 150 OFFSET ?", new String[]{start});

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					Log.e("+ " + cursor.getString(0));
					words.add(cursor.getString(0));

				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return words;
	}

	public List<String> getBookmarkedWords(String start) {

		List<String> words = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();

		// Same paging scheme as getCommonWords but in pages of MAX_WORDS rows.
		Cursor cursor = db.rawQuery("SELECT DISTINCT " + COLUMN_WORD + " FROM " + TABLE_OFFLINE + " WHERE " + COLUMN_BOOKMARK + " = 1  ORDER BY " + COLUMN_WORD + " DESC LIMIT " + MAX_WORDS  + " OFFSET ?", new String[]{start});

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					words.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return words;
	}

	public List<String> getHistory(String start) {

		List<String> words = new ArrayList<>();
		SQLiteDatabase db = this.getReadableDatabase();

		// Newest search first; words with last_added 0 never appear, and all rows of a word share
		// one timestamp because updates hit every row.
		Cursor cursor = db.rawQuery("SELECT DISTINCT " + COLUMN_WORD + " FROM " + TABLE_MAPPING + " WHERE " + COLUMN_LAST_ADDED + " != 0 ORDER BY " + COLUMN_LAST_ADDED + " DESC LIMIT " + MAX_WORDS + " OFFSET ?", new String[]{start});

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					words.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return words;
	}


	/**
	 * delay counts days back from today; the result holds the words whose last search falls in
	 * that day and a title for it.
	 */
	public DailyProvider getHistoryOfADay(int delay)
	{
		String startDay, endDay;
		long startDayTime;
		String dayTitle;

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Sets local midnight of the current day; milliseconds are left as they are but vanish in
		// the division by 1000 below.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		startDayTime = calendar.getTimeInMillis();

		if(delay == 0)
		{
			// For today the window runs from midnight to the present second.
			startDay = String.valueOf(startDayTime / 1000);
			endDay = String.valueOf(System.currentTimeMillis() / 1000);
		}
		else
		{
			// one day in milliseconds
			startDay = String.valueOf( (startDayTime - (delay * 86400000L)) / 1000);
			// The L suffix keeps the product in long arithmetic, so large delays do not overflow
			// int. For delay 2 the window runs from midnight minus two days to midnight minus one
			// day; the strict comparisons below leave out a word stamped on the exact boundary
			// second.
			endDay = String.valueOf( (startDayTime - ((delay - 1) * 86400000L)) / 1000);
		}

		Log.e("delay Days: " + String.valueOf(delay) + "\n"
			+ "start Day Time: "+ startDay
			+ "\n"
			+ "end Day Time: "+ endDay
		);

		SQLiteDatabase db = this.getReadableDatabase();

		ArrayList<String> words = new ArrayList<>();

		// startDay and endDay are numbers computed above, so they are joined into the SQL directly
		// rather than bound.
		Cursor cursor = db.rawQuery("SELECT DISTINCT " + COLUMN_WORD + " FROM " + TABLE_MAPPING + " WHERE " + COLUMN_LAST_ADDED + " != 0 AND " + COLUMN_LAST_ADDED + " > " + startDay + " AND " + COLUMN_LAST_ADDED + " < " + endDay + " ORDER BY " + COLUMN_LAST_ADDED + " DESC", null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					words.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		if(delay == 0)
			dayTitle = "Today";

		else if(delay == 1)
			dayTitle = "Yesterday";

		else
		{
			// One millisecond past the window start, turned into a formatted date title.
			dayTitle = getDate((Long.valueOf(startDay) * 1000) + 1);
		}


		return new DailyProvider(dayTitle, words)	;
	}

	private String getDate(long timeStamp){

        try{
            // Formats in the default locale, for example a weekday, month and day; any failure
            // gives the fallback "xx".
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d");
            return sdf.format(new Date(timeStamp));
        }
        catch(Exception ex){
            return "xx";
        }
    }

	/**
	 * The patterns are bound as given, so callers supply their own wildcards; the second pattern
	 * is ORed in only when it is not null, and no match returns null.
	 */
	public List<WordLevelProvider> getPossibleMeaningsLikeQuery(String query, String query2) {
		SQLiteDatabase db = this.getReadableDatabase();

		List<WordLevelProvider> meanings = new ArrayList<>();

		Cursor cursor;
		if(query2 == null)
			cursor = db.rawQuery("SELECT DISTINCT " + COLUMN_WORD + ", " + COLUMN_LEVEL + " FROM " + TABLE_MAPPING
					+ " WHERE " + COLUMN_WORD + " LIKE ? COLLATE NOCASE",
					new String[]{query});
		else
			cursor = db.rawQuery("SELECT DISTINCT " + COLUMN_WORD + ", " + COLUMN_LEVEL + " FROM " + TABLE_MAPPING
					+ " WHERE " + COLUMN_WORD + " LIKE ? COLLATE NOCASE OR "
					+ COLUMN_WORD + " LIKE ? COLLATE NOCASE"  ,
					new String[]{query, query2});

		if (cursor != null)
		{
			if (cursor.moveToFirst()) {
				do {
					meanings.add( new WordLevelProvider( cursor.getString(0), cursor.getInt(1)) );
				} while (cursor.moveToNext());
			}
			cursor.close();

			if(meanings.size() == 0)
			{
				Log.e("found no meaning for " + query);

				return null;
			}
		}

		return meanings;
	}

	/**
	 * Unlike getPossibleMeaningsLikeQuery, no match returns an empty list. The list is expected to
	 * hold at least one word, or the WHERE clause ends up empty.
	 */
	public List<WordLevelProvider> getPossibleMeaningsOfAll(List<String> words) {
		SQLiteDatabase db = this.getReadableDatabase();

		List<WordLevelProvider> meanings = new ArrayList<>();
		String query = "";
		String debug = "";
		String [] args = new String[words.size()];

		for(int i = 0; i < words.size(); i++)
		{
			args[i] = words.get(i);

			// For words ["a", "b"] the clause becomes "word = ? COLLATE NOCASE OR word = ? COLLATE
			// NOCASE", with one placeholder per word.
			if(i == words.size() - 1)
			{
				query += COLUMN_WORD + " = ? COLLATE NOCASE";
				debug += COLUMN_WORD + " = " + args[i] + " COLLATE NOCASE";
			}
			else
			{
				query += COLUMN_WORD + " = ? COLLATE NOCASE OR ";
				debug += COLUMN_WORD + " = " + args[i] + " COLLATE NOCASE OR ";
			}
		}

		Log.e("query " + debug);


		Cursor cursor = db.rawQuery("SELECT DISTINCT " + COLUMN_WORD + ", " + COLUMN_LEVEL + " FROM " + TABLE_MAPPING
						+ " WHERE " + query,
				args);

		if (cursor != null)
		{
			if (cursor.moveToFirst()) {
				do {
					meanings.add( new WordLevelProvider( cursor.getString(0), cursor.getInt(1)) );
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return meanings;
	}

	/** get all uncommons words in db */
	public ArrayList<String> getAllUncommonWords(List<WordLocationProvider> wordLocationProviders)
	{
		// An empty input returns null rather than an empty list.
		if(wordLocationProviders.size() == 0)
			return null;

		SQLiteDatabase db = this.getReadableDatabase();

		ArrayList<String> words = new ArrayList<>();
		String selection = "(";
		// One more slot than words, kept for the level value bound at the end.
		String[] selectionArgs = new String[ wordLocationProviders.size() + 1];

		for(int i = 0; i < wordLocationProviders.size(); i++)
		{
			selectionArgs[i] = wordLocationProviders.get(i).getWord();

			if(i == (wordLocationProviders.size() - 1))
			{
				// The parentheses make the level test apply to the whole OR group; two words give
				// "(word = ? COLLATE NOCASE OR word = ? COLLATE NOCASE) AND level = ?".
				selection += COLUMN_WORD + " = ? COLLATE NOCASE) AND " + COLUMN_LEVEL + " = ?";
			}
			else
			{
				selection += COLUMN_WORD + " = ? COLLATE NOCASE OR ";
			}
		}
		// Only words whose level equals LEVEL_NORMAL exactly count as uncommon, so any extra bit
		// excludes a word.
		selectionArgs[selectionArgs.length -1 ] = String.valueOf(Constants.LEVEL_NORMAL);

		Cursor cursor = db.rawQuery("SELECT DISTINCT " + COLUMN_WORD + " FROM " + TABLE_MAPPING + " WHERE " + selection, selectionArgs);

		if (cursor != null)
		{
			if (cursor.moveToFirst()) {
				do {
					// Lowercased, so callers can compare against lowercase text.
					words.add( cursor.getString(0).toLowerCase() );
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return words;
	}

	/** get suggested words form mapping */
	public ArrayList<String> getSuggestedWords(String key) {

		SQLiteDatabase db = this.getReadableDatabase();

		ArrayList<String> words = new ArrayList<>();

		// Prefix match of at most 12 words; a '%' or '_' inside key also acts as a LIKE wildcard.
		Cursor cursor = db.rawQuery("SELECT DISTINCT " + COLUMN_WORD + " FROM " + TABLE_MAPPING + " WHERE " + COLUMN_WORD + " LIKE ? COLLATE NOCASE LIMIT 12", new String[]{(key + "%")});
		if(cursor != null)
		{
			if (cursor.moveToFirst()) {
				do {
					words.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return words;
	}

	public void updateTime(String searchedWord) {
		SQLiteDatabase db = this.getWritableDatabase();

		// Unix seconds, the same unit the history queries compare against.
		String time = String.valueOf( System.currentTimeMillis()  / 1000  );

		/** updating last added word */
		ContentValues values = new ContentValues();
		values.put(COLUMN_LAST_ADDED, time);

		int affectedRows = db.update(TABLE_MAPPING, values, COLUMN_WORD + " = ? COLLATE NOCASE", new String[]{searchedWord});
		if(affectedRows == 0)
			Log.e("time update failed");
		else
			Log.e("time update success");
	}

	public boolean addWordToOfflineList(String word, boolean isBookmark) {

		// Keeps one bookmarks row per kind of mark: a bookmark row has bookmark 1 and common 0, a
		// common row the reverse, and the mapping level is left alone.
		SQLiteDatabase db = this.getWritableDatabase();

		Log.e("Separate bookmark: word " + word +" isBookmark: "+String.valueOf(isBookmark));

		ContentValues value = new ContentValues();
		value.put(COLUMN_WORD, word);

		String selection = "";

		if(isBookmark)
		{
			value.put(COLUMN_BOOKMARK, "1");
			value.put(COLUMN_COMMON, "0");
			selection += COLUMN_BOOKMARK + " = 1";
		}
		else
		{
			value.put(COLUMN_BOOKMARK, "0");
			value.put(COLUMN_COMMON, "1");
			selection += COLUMN_COMMON + " = 1";
		}

		boolean found = false;
		Cursor cursor = db.rawQuery
						(
								"SELECT DISTINCT " + COLUMN_WORD + " FROM " +
								TABLE_OFFLINE + " WHERE " + COLUMN_WORD + " = ? COLLATE NOCASE AND " + selection,
								new String[]{ word }
						);
		if (cursor != null) {
			if (cursor.moveToFirst())
			{
				while (cursor.moveToNext()) 	{
				}
				// Any matching row means the mark already exists, so nothing is inserted.
				found = true;
			}
			cursor.close();
		}


		if (found)
			Log.e("found already, updating it");
		else
		{
			Log.e("new word, inserting it");
			// Returns false only when the insert fails; an existing mark also counts as success.
			if (db.insert(TABLE_OFFLINE, null, value) == -1) {
				Log.e("word entry failed");
				return false;
			}
		}
		return true;
	}

	public boolean deleteWordToSeperateBookmark(String word, boolean isBookmark) {

		SQLiteDatabase db = this.getWritableDatabase();

		Log.e("seperat bokmrk: word " + word +" isBbookmark: "+String.valueOf(isBookmark));
		String selection = "";

		if(isBookmark)
			selection += COLUMN_BOOKMARK + " = 1";
		else
			selection += COLUMN_COMMON + " = 1";

		// Deletes only the rows carrying the given kind of mark; the method returns true whether
		// or not any row was removed.
		int affectedRows = db.delete(TABLE_OFFLINE, COLUMN_WORD + " = ? COLLATE NOCASE AND " + selection , new String[]{word});
		Log.e("rowsAffected "+ String.valueOf(affectedRows) );

		return true;
	}

	/** update level of word*/
	public int updateWord(String word, int prevLvl, int lvlVal) {

		// Sets bits rather than replacing the level and returns the new value so the caller can
		// keep its copy in step.
		SQLiteDatabase db = this.getWritableDatabase();

		Log.e("level update: word " + word + " lvl: "+  String.valueOf(lvlVal));

		String time = String.valueOf( System.currentTimeMillis()  / 1000  );

		// For example a level of 1 with a bookmark bit of 32 becomes 33.
		prevLvl = prevLvl | lvlVal;

		ContentValues values = new ContentValues();
		values.put(COLUMN_LEVEL, String.valueOf( prevLvl ) );
		values.put(COLUMN_LAST_ADDED, time);

		db.update(TABLE_MAPPING, values, COLUMN_WORD + " = ? COLLATE NOCASE", new String[]{word});

		return prevLvl;

	}

	/** negate lvl of word */
	public int updateWordNegate(String word, int prevLvl, int lvlVal) {

		// Clears the given bits, also stamps the search time, and returns the level actually
		// stored.
		SQLiteDatabase db = this.getWritableDatabase();

		Log.e("level negate: word " + word + " lvl: " + String.valueOf(lvlVal));
		// For example 49 with the bookmark bit 32 cleared becomes 17.
		prevLvl = prevLvl & (~ lvlVal);

		Log.e("new level: " + String.valueOf(prevLvl));

		String time = String.valueOf(System.currentTimeMillis() / 1000);

		if (lvlVal == Constants.LEVEL_USER_COMMON)
		{
			// Clearing the user-common mark also clears the obvious bit.
			prevLvl = prevLvl & (~Constants.LEVEL_OBVIOUS);
		}

//		to prevent in setting zero value to database
		if (prevLvl == 0)
			prevLvl = Constants.LEVEL_NORMAL;

		/** updating last added word */
		ContentValues values = new ContentValues();
		values.put(COLUMN_LEVEL, String.valueOf(prevLvl));
		values.put(COLUMN_LAST_ADDED, time);

		int affectedRows = db.update(TABLE_MAPPING, values, COLUMN_WORD + " = ? COLLATE NOCASE", new String[]{word});
		Log.e(String.valueOf(affectedRows));


		return prevLvl;
	}

}
