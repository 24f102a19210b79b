package com.dalvotix.arcade.repository;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import arcade.games.ftg.fight.R;

import com.dalvotix.arcade.domain.Game;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's server. Requests run on their own thread; the callback runs on the main thread:
 * onSuccess, then onLastPage when a page came back shorter than asked for, then onComplete; on a
 * failure onError, then onComplete.
 */
public class Api {
	public interface ApiCallback {
		void onSuccess(Object result);

		void onError(String errorMsg);

		void onComplete();

		void onLastPage();
	}

	private final String serverUrl;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Api(Context context) {
		serverUrl = context.getString(R.string.server_url);
	}

	/** Answers a JSONObject with config, recommends, categories and tags. */
	public void getAppData(ApiCallback callback) {
		request("appdata", 0, callback);
	}

	/** Answers a List of Game. */
	public void getGames(int page, int pageSize, ApiCallback callback) {
		request("games?page=" + page + "&size=" + pageSize, pageSize, callback);
	}

	public void getGamesByCategory(int categoryId, int page, int pageSize, ApiCallback callback) {
		request("games?category=" + categoryId + "&page=" + page + "&size=" + pageSize, pageSize,
				callback);
	}

	public void searchGames(Boolean isTag, String keyword, int page, int pageSize,
			ApiCallback callback) {
		request("search?" + (isTag ? "tag=" : "keyword=") + Uri.encode(keyword) + "&page=" + page
				+ "&size=" + pageSize, pageSize, callback);
	}

	/** Answers one Game. */
	public void getGameDetail(int id, ApiCallback callback) {
		request("game?id=" + id, 0, callback);
	}

	/** Tells the server that a download starts, for its count; the answer is not read. */
	public void downloadGame(int id) {
		request("download?id=" + id, 0, null);
	}

	private void request(final String path, final int pageSize, final ApiCallback callback) {
		new Thread() {
			@Override
			public void run() {
				Object result;
				String error = null;
				try {
					result = parse(fetch(serverUrl + path));
				} catch (Exception e) {
					result = null;
					error = e.getMessage() != null ? e.getMessage() : e.toString();
				}
				if (callback != null)
					handler.post(new Answer(callback, result, error, pageSize));
			}
		}.start();
	}

	private static String fetch(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			int code = connection.getResponseCode();
			InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; in != null && (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			String body = out.toString("UTF-8");
			if (code != HttpURLConnection.HTTP_OK) {
				String message = body.startsWith("{") ? new JSONObject(body).optString("error") : "";
				throw new Exception(message.length() > 0 ? message : "HTTP " + code);
			}
			return body;
		} finally {
			connection.disconnect();
		}
	}

	/** An array is a list of games, an object with an id one game, any other object as it is. */
	private static Object parse(String body) throws Exception {
		Object data = new JSONObject(body).opt("data");
		if (data instanceof JSONArray) {
			JSONArray array = (JSONArray) data;
			List<Game> games = new ArrayList<Game>();
			for (int i = 0; i < array.length(); i++)
				games.add(new Game(array.getJSONObject(i)));
			return games;
		}
		if (data instanceof JSONObject && ((JSONObject) data).has("id"))
			return new Game((JSONObject) data);
		return data;
	}

	private static class Answer implements Runnable {
		private final ApiCallback callback;
		private final Object result;
		private final String error;
		private final int pageSize;

		Answer(ApiCallback callback, Object result, String error, int pageSize) {
			this.callback = callback;
			this.result = result;
			this.error = error;
			this.pageSize = pageSize;
		}

		@Override
		public void run() {
			if (error != null) {
				callback.onError(error);
			} else {
				callback.onSuccess(result);
				if (pageSize > 0 && ((List) result).size() < pageSize)
					callback.onLastPage();
			}
			callback.onComplete();
		}
	}
}
