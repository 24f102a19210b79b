/*
 * Background thread that downloads the promoted-app list as a JSON array and fills the dialog's
 * items, skipping apps that ListItemCache reports for the package id. It clears items first and
 * then appends, while the UI thread may read the same list. When the download returns null, items
 * stays empty. When parsing throws, items keeps the entries added before the error.
 */
package com.example.jifenqiang;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FetchAppsThread extends Thread {
	final AppExitDialog owner;

	FetchAppsThread(AppExitDialog owner) {

		this.owner = owner;
	}

	@Override
	public void run() {

		try {
			// Waits 50 ms before fetching; an interrupt is only printed, and the fetch goes ahead
			// anyway.
			sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (!owner.items.isEmpty()) {
			owner.items.clear();
		}

		HttpFetcher fetcher = new HttpFetcher(
				"http://feed.example/api/i.php?cid=006001");

		String content = fetcher.postAndRead();
		if (content != null) {
			JSONArray array;
			try {
				array = new JSONArray(content);
				int count = array.length();

				ListItemCache installedApps = new ListItemCache();
				for (int i = 0; i < count; i++) {
					JSONObject json = array.getJSONObject(i);

					String url = json.getString("url");
					// Takes the text after the last '=' as the package id, so "x?id=a.b" gives
					// "a.b". Without any '=', lastIndexOf returns -1 and the whole string is used.
					url = url
							.substring(url.lastIndexOf("=") + 1, url.length());
					// Entries that match the cache check are skipped and never become items.
					if (installedApps.contains(url, owner.context)) {
						continue;
					}

					AppItem item = new AppItem();

					item.setName(json.getString("name"));
					item.setImg(json.getString("img"));
					item.setType(json.getString("type"));
					// The full URL is stored, not the trimmed id, because click handling needs the
					// complete link.
					item.setUrl(json.getString("url"));
					item.setJifen(json.getString("jifen"));
					item.setDesc(json.getString("desc"));

					owner.items.add(item);
					
					System.out.println(url);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
