/*
 * Wraps a server JSON object and reads each field from it on demand through opt getters, so a
 * missing key yields 0, false or an empty string. Images are parsed once, in the constructor.
 * Download status, which starts at -1 until set, and the created time live only on the object;
 * MyGameDao persists and restores them, and getStatusDesc turns the status into the button label.
 */
package com.dalvotix.arcade.domain;

import com.dalvotix.arcade.AppPaths;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One game as the server describes it, plus the download status and created time that MyGameDao
 * keeps for the user's games. Status codes: 0 starting, 1 downloading, 2 paused, 3 failed,
 * 4 cancelled, 5 downloaded.
 */
public class Game {
	private final JSONObject json;
	private final List<GameImage> images = new ArrayList<GameImage>();
	private int downloadStatus = -1;
	private Long created = 0L;

	public Game(JSONObject json) {
		this.json = json;
		// A missing or non-array images key leaves the image list empty.
		JSONArray array = json.optJSONArray("images");
		for (int i = 0; array != null && i < array.length(); i++)
			images.add(new GameImage(array.optJSONObject(i)));
	}

	/**
	 * Status 4 and the initial -1 fall to the default label, the same one shown for a game that
	 * was never downloaded.
	 */
	public static String getGameStatusDesc(int status) {
		switch (status) {
		case 0:
			return "准备下载中";
		case 1:
			return "下载中";
		case 2:
			return "已暂停";
		case 3:
			return "再次下载";
		case 5:
			return "启动游戏";
		default:
			return "下载";
		}
	}

	public JSONObject toJson() {
		return json;
	}

	public int getId() {
		return json.optInt("id");
	}

	public String getTitle() {
		return json.optString("title");
	}

	public String getGameName() {
		return json.optString("name");
	}

	public String getDesc() {
		return json.optString("desc");
	}

	public String getPicUrl() {
		return json.optString("pic");
	}

	public String getDownloadUrl() {
		return json.optString("url");
	}

	public long getFileSize() {
		return json.optLong("size");
	}

	public int getDownloadCount() {
		return json.optInt("downloads");
	}

	public int getStars() {
		return json.optInt("stars");
	}

	public boolean getIsHot() {
		return json.optBoolean("hot");
	}

	public int getGameType() {
		return json.optInt("type");
	}

	public int getGameButtons() {
		return json.optInt("buttons");
	}

	public List<GameImage> getImages() {
		return images;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public String getStatusDesc() {
		return getGameStatusDesc(downloadStatus);
	}

	public Long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	/**
	 * With a name of kof97 this gives mameRomsDir followed by kof97.zip; an absent name gives
	 * mameRomsDir followed by only .zip.
	 */
	public String getGameFilePath() {
		return AppPaths.mameRomsDir + getGameName() + ".zip";
	}

	public boolean isGameFileExist() {
		return new File(getGameFilePath()).exists();
	}
}
