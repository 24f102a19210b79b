/*
 * Keeps the user's games in one SQLite table with one row per game id, holding the server JSON as
 * text beside the download status and created time. getInstance hands out a single process-wide
 * helper; save writes or overwrites a row, delete removes one by id, and getGames rebuilds new
 * Game objects from every row.
 */
package com.dalvotix.arcade.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.dalvotix.arcade.domain.Game;

import org.json.JSONObject;

/**
 * The user's games, kept in a database across restarts: the server's record of each game with its
 * download status and the time it was first stored.
 */
public class MyGameDao extends SQLiteOpenHelper {
	private static MyGameDao instance = null;

	public static synchronized MyGameDao getInstance(Context context) {
		// Building on the application context keeps the shared helper from holding a reference to
		// whichever activity asked first.
		if (instance == null)
			instance = new MyGameDao(context.getApplicationContext());

		return instance;
	}

	private MyGameDao(Context context) {
		super(context, "my_games.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE my_game (id INTEGER PRIMARY KEY, status INTEGER, created INTEGER,"
				+ " data TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Fresh copies of the stored games, keyed by game id. */
	public SparseArray<Game> getGames() {
		SparseArray<Game> games = new SparseArray<Game>();
		Cursor cursor = getReadableDatabase().query("my_game",
				new String[] { "status", "created", "data" }, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				// Columns come back in the order requested: 0 is status, 1 is created, 2 is the
				// JSON data.
				Game game = new Game(new JSONObject(cursor.getString(2)));
				game.setDownloadStatus(cursor.getInt(0));
				game.setCreated(cursor.getLong(1));
				games.put(game.getId(), game);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return games;
	}

	public void save(Game game) {
		ContentValues values = new ContentValues();
		values.put("id", game.getId());
		values.put("status", game.getDownloadStatus());
		values.put("created", game.getCreated());
		values.put("data", game.toJson().toString());
		// replace removes any row with the same primary key first, so saving a game twice leaves
		// one row holding the newest values.
		getWritableDatabase().replace("my_game", null, values);
	}

	public void delete(Game game) {
		getWritableDatabase().delete("my_game", "id = ?", new String[] { String.valueOf(game.getId()) });
	}
}
