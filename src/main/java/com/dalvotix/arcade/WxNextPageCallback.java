/*
 * Matches WxFirstPageCallback field for field and method for method. It replaces or appends
 * GetFromWXActivity's games and advances pageNumber after each non-null list. On error it restores
 * the captured state, and on the last page it detaches the footer.
 */
package com.dalvotix.arcade;

import android.view.View;

import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.repository.Api.ApiCallback;

import java.util.List;

class WxNextPageCallback implements ApiCallback {
	final GetFromWXActivity activity;
	
	private final Boolean refresh;
	private final int page;
	private final Boolean lastPageLoaded;

	WxNextPageCallback(GetFromWXActivity activity, final Boolean refresh, final int page, final Boolean lastPageLoaded) {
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

	@Override
	public void onError(String message) {
		activity.showToast(message);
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
		// With lastPageLoaded set to true, no further next-page loads start.
		activity.lastPageLoaded = true;
		activity.footerView.setVisibility(View.GONE);

		activity.footerView.setTag(null);
		activity.listView.getRefreshableView().removeFooterView(activity.footerView);
	}
}
