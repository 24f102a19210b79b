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
			sleep(50);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		if (!owner.items.isEmpty()) {
			owner.items.clear();
		}

		HttpFetcher fetchr = new HttpFetcher(
				"http://feed.example/api/i.php?cid=006001");

		String cont = fetchr.postAndRead();
		if (cont != null) {
			JSONArray jarray;
			try {
				jarray = new JSONArray(cont);
				int count = jarray.length();

				ListItemCache aCache = new ListItemCache();
				for (int i = 0; i < count; i++) {
					JSONObject jobj = jarray.getJSONObject(i);

					String url = jobj.getString("url");
					url = url
							.substring(url.lastIndexOf("=") + 1, url.length());
					if (aCache.contains(url, owner.context)) {
						continue;
					}

					AppItem item = new AppItem();

					item.setName(jobj.getString("name"));
					item.setImg(jobj.getString("img"));
					item.setType(jobj.getString("type"));
					item.setUrl(jobj.getString("url"));
					item.setJifen(jobj.getString("jifen"));
					item.setDesc(jobj.getString("desc"));

					owner.items.add(item);
					
					System.out.println(url);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
