/*
 * Starts a game download from the list's download button, taking the Game from the button's tag
 * and using the adapter's context and downloader.
 */
package com.dalvotix.arcade.adapter;

import android.view.View;
import android.widget.TextView;

import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.download.DownloadService;
import com.dalvotix.arcade.repository.AppRepository;

class DownloadClickListener
    implements android.view.View.OnClickListener
{
    final GameListAdapter adapter;

    DownloadClickListener(GameListAdapter gameListAdapter)
    {
        adapter = gameListAdapter;
    }

    /**
     * Same gate as LaunchClickListener: shouldShowRate() or isUnlocked for the tagged game's id.
     */
    @Override
    public void onClick(View view)
    {
        Game game = (Game)view.getTag();
        if (AppRepository.getInstance().shouldShowRate() || adapter.downloader.isUnlocked(game.getId()))
        {
            TextView downloadButton = (TextView)view;
            DownloadService.start(adapter.context, game);
            // Only the label changes here and the button stays enabled; every branch of
            // GameListAdapter.getView sets its own label on the next redraw.
            downloadButton.setText("下载中");
        }
    }
}
