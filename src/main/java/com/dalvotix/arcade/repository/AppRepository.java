package com.dalvotix.arcade.repository;

import com.dalvotix.arcade.domain.AppConfig;
import com.dalvotix.arcade.domain.Category;
import com.dalvotix.arcade.domain.Recommend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of the app data that the launcher fetches: config, recommends, categories
 * and search tags.
 */
public class AppRepository {
	private static AppRepository instance = null;
	private AppConfig config = new AppConfig(false);
	private List recommends = new ArrayList();
	private List categories = new ArrayList();
	private List tags = new ArrayList();

	public static synchronized AppRepository getInstance() {
		if (instance == null)
			instance = new AppRepository();

		return instance;
	}

	/** Takes the server's app data object; missing parts read as empty. */
	public void load(JSONObject data) {
		JSONObject configJson = data.optJSONObject("config");
		config = new AppConfig(configJson != null && configJson.optBoolean("free"));
		recommends = new ArrayList();
		categories = new ArrayList();
		tags = new ArrayList();
		JSONArray array = data.optJSONArray("recommends");
		for (int i = 0; array != null && i < array.length(); i++)
			recommends.add(new Recommend(array.optJSONObject(i)));
		array = data.optJSONArray("categories");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject category = array.optJSONObject(i);
			categories.add(new Category(category.optInt("id"), category.optString("title")));
		}
		array = data.optJSONArray("tags");
		for (int i = 0; array != null && i < array.length(); i++)
			tags.add(array.optString(i));
	}

	public AppConfig getConfig() {
		return config;
	}

	public List getRecommends() {
		return recommends;
	}

	public List getCategories() {
		return categories;
	}

	public List getTags() {
		return tags;
	}

	/** The config's free-mode flag: when set, no game needs unlocking. */
	public Boolean shouldShowRate() {
		return config.isFree();
	}
}
