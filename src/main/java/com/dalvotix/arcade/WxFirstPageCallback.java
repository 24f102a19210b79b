/*
 * Receives the result of a page request and updates GetFromWXActivity's shared list state: games,
 * pageNumber, lastPageLoaded and the footer view. A non-null list replaces the games on refresh
 * and is appended otherwise, and pageNumber then goes up by one. An error shows the message and
 * restores the page number and last-page flag captured at construction. onLastPage sets
 * lastPageLoaded and detaches the footer, and onComplete ends the refresh animation and hides the
 * footer.
 */
package com.dalvotix.arcade;

import android.view.View;

import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.repository.Api.ApiCallback;

import java.util.List;

class WxFirstPageCallback implements ApiCallback {
	final GetFromWXActivity activity;
	
	private final Boolean refresh;
	private final int page;
	private final Boolean lastPageLoaded;

	WxFirstPageCallback(GetFromWXActivity activity, final Boolean refresh, final int page, final Boolean lastPageLoaded) {
		this.activity = activity;
		this.refresh = refresh;
		this.page = page;
		this.lastPageLoaded = lastPageLoaded;
	}

	@Override
	public void onComplete() {
		// 下拉刷新数据的方法调用
		activity.listView.onRefreshComplete();
		activity.footerView.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(Object o) {
		appendItems((List<Game>) o);
	}
	
	// ERROR RESPONSE
	@Override
	public void onError(String message) {
		activity.showToast(message);
		// Puts back the page number and flag captured when the request was built, so the next load
		// starts again from that state.
		activity.pageNumber = page;
		activity.lastPageLoaded = lastPageLoaded;
	}
	
	public void appendItems(List<Game> list) {
		if (list != null) {
			if (refresh) {
				activity.games.clear();
				activity.games.addAll(list);
				// 刷新则适配器数据更新
				if (refresh)
					if (activity.footerView.getTag() == null) {
						activity.listView.getRefreshableView().addFooterView(activity.footerView);
						activity.footerView.setTag(1);
					}
				activity.gameListAdapter.notifyDataSetInvalidated();

			} else {
				activity.games.addAll(list);
				activity.gameListAdapter.notifyDataSetChanged();
			}
			activity.pageNumber++;// 累加页数 当请求出现错误恢复
		}
	}

	@Override
	public void onLastPage() {
		// Keeping lastPageLoaded true stops the last-item listener from asking for more pages.
		activity.lastPageLoaded = true;
		activity.footerView.setVisibility(View.GONE);

		activity.footerView.setTag(null);
		activity.listView.getRefreshableView().removeFooterView(activity.footerView);
	}
}
