/*
 * Opens GameDetailActivity for a recommended game, using the adapter's context.
 */
package com.dalvotix.arcade.adapter;

import android.content.Intent;
import android.view.View;

import com.dalvotix.arcade.GameDetailActivity;
import com.dalvotix.arcade.domain.Recommend;

class RecommendClickListener
    implements android.view.View.OnClickListener
{
    final GameRecommendAdapter adapter;
    /**
     * Fixed per listener, so each page's image opens its own recommendation.
     */
    private final Recommend recommend;

    RecommendClickListener(GameRecommendAdapter gameRecommendAdapter, Recommend recommend)
    {
        adapter = gameRecommendAdapter;
        this.recommend = recommend;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(adapter.context, GameDetailActivity.class);
        // The detail screen is told which game to show through the extra named "id", set from
        // getGameId().
        intent.putExtra("id", recommend.getGameId());
        adapter.context.startActivity(intent);
    }
}
