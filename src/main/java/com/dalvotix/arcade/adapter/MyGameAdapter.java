/*
 * Lists the user's saved games, which are kept as a SparseArray keyed by game id and copied into
 * sortedGames, ordered with CreatedDateComparator. Download progress arrives through
 * updateProgress and is stored per game id, and getView prefers that stored status over the game's
 * own saved status. The games and sortedGames fields are package-visible so DeleteConfirmListener
 * can remove a deleted game from both and redraw. Each bind attaches new listeners to the delete,
 * launch, cancel-icon and pause-icon controls, and each listener captures the row's Game.
 */
package com.dalvotix.arcade.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import arcade.games.ftg.fight.R;

import com.dalvotix.arcade.dao.MyGameDao;
import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.manager.DownloadManager;
import com.dalvotix.arcade.utils.ScoreHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyGameAdapter extends BaseAdapter
{
    DownloadManager downloader;
    Context context;
    /**
     * Sets the display order; getCount and getView read only this list, never games directly.
     */
    List sortedGames;
    /**
     * The source of truth, keyed by game id; sortedGames is rebuilt from it after every progress
     * update.
     */
    SparseArray games;
    /**
     * Maps a game id to a SpeedTracker holding the latest status and progress from updateProgress.
     */
    private SparseArray progressStates;
    private MyGameDao gameDao;
    private FinalBitmap bitmapLoader;
    private LayoutInflater inflater;
    private ScoreHelper scoreHelper;

    public MyGameAdapter(Context context, SparseArray games, FinalBitmap bitmapLoader)
    {
        progressStates = new SparseArray();
        this.context = context;
        this.games = games;
        this.bitmapLoader = bitmapLoader;
        inflater = LayoutInflater.from(context);
        // A null map becomes empty, so the adapter starts with no rows.
        if (this.games == null)
        {
            this.games = new SparseArray();
        }
        sortedGames = new ArrayList();
        for (int i = 0; i < this.games.size(); i++)
        {
            Game game = (Game)this.games.get(this.games.keyAt(i));
            sortedGames.add(game);
        }

        Collections.sort(sortedGames, new CreatedDateComparator(this));
        gameDao = MyGameDao.getInstance(context);
        scoreHelper = new ScoreHelper(context, null, null, new MyGameScoreListener(this));
        downloader = DownloadManager.getInstance(context);
    }

    /**
     * Stores the game's status and progress for getView, then rebuilds, re-sorts and redraws the
     * list.
     */
    public void updateProgress(int gameId, int downloadStatus, long currentProgress, long maxProgress)
    {
        // The tracker is created on the first update for a game and reused afterwards, so later
        // calls only overwrite its fields.
        SpeedTracker state = (SpeedTracker)progressStates.get(gameId);
        if (state == null)
        {
            state = new SpeedTracker(this);
            progressStates.put(gameId, state);
        }

        state.gameId = gameId;
        state.status = downloadStatus;
        state.current = currentProgress;
        state.total = maxProgress;

        // The list is rebuilt from games on every update, so a removal must reach games as well as
        // sortedGames to last.
        sortedGames.clear();
        for (int i = 0; i < games.size(); i++)
        {
            int key = games.keyAt(i);
            Game game = (Game)games.get(key);
            sortedGames.add(game);
        }

        Collections.sort(sortedGames, new CreatedDateComparator(this));
        notifyDataSetChanged();
    }

    /**
     * Replaces the map and reorders; unlike the constructor, there is no null fallback, so games
     * must not be null.
     */
    public void setGames(SparseArray games)
    {
        this.games = games;
        sortedGames.clear();
        for (int i = 0; i < games.size(); i++)
        {
            Game game = (Game)games.get(games.keyAt(i));
            sortedGames.add(game);
        }

        Collections.sort(sortedGames, new CreatedDateComparator(this));
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return sortedGames.size();
    }

    @Override
    public Object getItem(int i)
    {
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    /**
     * Reuses the GameViewHolder2 from the recycled view's tag, then rebinds the title, cover,
     * listeners and progress area for position i in sortedGames.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        GameViewHolder2 holder;
        if (view == null)
        {
            view = inflater.inflate(R.layout.listview_my_game_item, viewGroup, false);
            holder = new GameViewHolder2();
            view.setTag(holder);
            holder.titleView = (TextView)view.findViewById(R.id.tvGameTitle);
            holder.launchButton = (ImageView)view.findViewById(R.id.btnGameState);
            holder.coverView = (ImageView)view.findViewById(R.id.imgCover);
            holder.progressBar = (ProgressBar)view.findViewById(R.id.pbGame);
            holder.cancelIcon = (ImageView)view.findViewById(R.id.btnGameDownloadDelete);
            holder.pauseIcon = (ImageView)view.findViewById(R.id.btnGameDownloadPause);
            holder.downloadLayout = view.findViewById(R.id.llDownloadContainer);
            holder.progressText = (TextView)view.findViewById(R.id.tvProgress);

            holder.deleteButton = (TextView)view.findViewById(R.id.btnGameDelete);
        } else
        {
            holder = (GameViewHolder2)view.getTag();
        }

        Game game = (Game)sortedGames.get(i);
        holder.titleView.setText(game.getTitle());
        holder.launchButton.setTag(game);

        // Height is copied from the width, so the cover is square at the size from
        // bitmapLoader.b().
        ViewGroup.LayoutParams params = holder.coverView.getLayoutParams();
        params.width = bitmapLoader.b();
        params.height = params.width;
        holder.coverView.setLayoutParams(params);

        bitmapLoader.a(holder.coverView, game.getPicUrl());
        final ProgressBar progressBar = holder.progressBar;
        final ImageView buttonPause = holder.pauseIcon;

        // Listeners are recreated on every bind because a recycled row must act on its current
        // game, not the one it showed before.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, game));

        holder.launchButton.setOnClickListener(new GameItemClickListener(this, game));

        holder.cancelIcon.setOnClickListener(new DeleteGameClickListener(this, game, progressBar, buttonPause));

        holder.pauseIcon.setOnClickListener(new PauseToggleListener(this, game));

        // Once a tracker is stored, it decides this row's display; the game's saved status is
        // consulted only for games that have had no progress update.
        SpeedTracker tracker = (SpeedTracker)progressStates.get(game.getId());
        if (tracker != null)
        {
            // Codes not listed leave the visibility from the row's previous use.
            switch (tracker.status)
            {
                case 1:
                    // Multiplies before dividing to keep integer precision: 250 of 1000 gives
                    // 25000 / 1000 = 25%. An unknown total shows 0%.
                    long progress = tracker.total > 0 ? tracker.current * 100L / tracker.total : 0;
                    holder.progressText.setText(progress + "%");
                    // The bar takes int values, so total and current are narrowed with a cast.
                    holder.progressBar.setMax((int)tracker.total);
                    holder.progressBar.setProgress((int)tracker.current);
                    holder.downloadLayout.setVisibility(View.VISIBLE);
                    holder.launchButton.setVisibility(View.GONE);
                    break;

                case 5:
                    holder.progressText.setText("");
                    holder.downloadLayout.setVisibility(View.GONE);
                    holder.launchButton.setVisibility(View.VISIBLE);
                    break;

                // Status 3 resets the bar to zero and shows a retry message in the progress area.
                case 3:
                    holder.progressBar.setProgress(0);
                    holder.progressText.setText("下载失败,请重试");
                    holder.downloadLayout.setVisibility(View.VISIBLE);
                    holder.launchButton.setVisibility(View.GONE);
                    break;
                case 0:
                    holder.progressText.setText("准备下载中");
                    holder.downloadLayout.setVisibility(View.VISIBLE);
                    holder.launchButton.setVisibility(View.GONE);
                    break;
            }

        } else
        if (game.getDownloadStatus() == 5)
        {
            // A status-5 game whose file is missing is saved back as status 3, so the stored
            // record no longer claims the game can be launched.
            if (!game.isGameFileExist())
            {
                holder.progressText.setText("游戏不存在,请重新下载");
                game.setDownloadStatus(3);
                MyGameDao.getInstance(context).save(game);
                holder.downloadLayout.setVisibility(View.VISIBLE);
                holder.launchButton.setVisibility(View.GONE);
            } else
            {
                holder.downloadLayout.setVisibility(View.GONE);
                holder.progressText.setText("");
                holder.launchButton.setVisibility(View.VISIBLE);
            }

        } else
        {
            // Any other saved status shows the progress area; progressText keeps whatever the
            // recycled row last held.
            holder.downloadLayout.setVisibility(View.VISIBLE);
            holder.launchButton.setVisibility(View.GONE);
        }
        return view;
    }

}
