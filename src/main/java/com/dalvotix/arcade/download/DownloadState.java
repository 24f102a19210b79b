/*
 * Holds the mutable record of one download task: game id and name, a progress value, the current
 * request, and paused and cancelled flags. DownloadService and that task's DownloadCallback share
 * one instance, so flags set by a pause or cancel are seen by the callback's checks. A new state
 * starts with progress 0 and both flags false.
 */
package com.dalvotix.arcade.download;

public class DownloadState {
	private int gameId;
	private String gameName;
	private int progress;
	private net.tsz.afinal.http.c request;
	private boolean cancelled;
	private Boolean paused;

	public DownloadState() {
		progress = 0;
		cancelled = false;
		paused = false;
	}

	public net.tsz.afinal.http.c getRequest() {
		return request;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setPaused(Boolean paused) {
		this.paused = paused;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setRequest(net.tsz.afinal.http.c request) {
		this.request = request;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public int getGameId() {
		return gameId;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getGameName() {
		return gameName;
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
