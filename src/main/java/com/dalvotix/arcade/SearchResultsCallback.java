/*
 * Receives the outcome of a search request. Completion hides the loading container, an error shows
 * a failure toast, and a successful list either reveals the empty-state view or builds a new
 * adapter over the results and attaches it to the list.
 */
package com.dalvotix.arcade;

import android.view.View;

import arcade.games.ftg.fight.R;

import com.dalvotix.arcade.adapter.GameListAdapter2;
import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.repository.Api.ApiCallback;

import java.util.List;

class SearchResultsCallback implements ApiCallback {
    final SearchResultsActivity activity;

    SearchResultsCallback(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.findViewById(R.id.loadingContainer).setVisibility(View.GONE);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object result) {
        List games = (List)result;
        showResults(games);
    }

    @Override
    public void onError(String errorMsg) {
        activity.showToast("搜索失败,请返回重试!");
    }

    @Override
    public void onLastPage() {}

    public void showResults(List<Game> games) {
        // Expects a non-null list; an empty one shows only the empty-state view and leaves
        // resultAdapter unset.
        if (games.size() == 0) {
            activity.findViewById(R.id.tvEmtpy).setVisibility(View.VISIBLE);
        } else {
            activity.resultList.setVisibility(View.VISIBLE);
            // A new adapter is built for each result set, and the download receiver ignores
            // broadcasts until this assignment runs.
            activity.resultAdapter = new GameListAdapter2(activity, games, activity.bitmapLoader,
                    activity.scoreLayout, activity.scoreText);
            activity.resultList.setAdapter(activity.resultAdapter);
        }
    }

}
