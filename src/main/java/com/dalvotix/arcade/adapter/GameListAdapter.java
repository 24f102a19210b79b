/*
 * Binds a list of Game records to rows that show the title, stars, download count, formatted size,
 * a hot marker, a square cover and one action button. The button's label and listener are chosen
 * per game: first from the state codes stored by the mark methods, then from the saved MyGameDao
 * record, then from whether the game file exists. Binding can write back to MyGameDao, deleting a
 * finished record whose file is gone and saving a record for a file found without one.
 * LaunchClickListener and DownloadClickListener read the Game from the button tag and use this
 * adapter's context and downloader.
 */
package com.dalvotix.arcade.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import arcade.games.ftg.fight.R;

import com.dalvotix.arcade.dao.MyGameDao;
import com.dalvotix.arcade.domain.AppConfig;
import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.download.DownloadService;
import com.dalvotix.arcade.repository.AppRepository;
import com.dalvotix.arcade.manager.DownloadManager;
import com.dalvotix.arcade.utils.FileSizeFormatter;
import com.dalvotix.arcade.utils.ScoreHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GameListAdapter extends BaseAdapter
{

    /**
     * Package-visible, together with context, so the click listeners can reach isUnlocked and a
     * Context through the adapter.
     */
    DownloadManager downloader;
    Context context;
    private List games;
    /**
     * Maps a game id to a DownloadStateHolder; once an entry exists, it takes priority over the
     * saved record for the rest of this adapter's life.
     */
    private SparseArray downloadStates;
    /**
     * Read once in the constructor; the saves and deletes that getView performs do not update it.
     */
    private SparseArray myGames;
    private FinalBitmap bitmapLoader;
    private LayoutInflater inflater;
    private AppConfig accountInfo;
    private ScoreHelper scoreHelper;
    private View.OnClickListener launchListener;
    private View.OnClickListener downloadListener;
    private View.OnClickListener detailListener;
    private ListView listView;

    public GameListAdapter(Context context, List games, FinalBitmap bitmapLoader, ListView listView, View.OnClickListener detailListener)
    {
        launchListener = new LaunchClickListener(this);
        downloadListener = new DownloadClickListener(this);
        downloadStates = new SparseArray();
        this.bitmapLoader = bitmapLoader;
        this.listView = listView;
        this.context = context;
        this.games = games;
        myGames = MyGameDao.getInstance(context).getGames();
        // A null list becomes empty, so the list shows no rows.
        if (this.games == null)
        {
            this.games = new ArrayList();
        }
        this.detailListener = detailListener;
        inflater = LayoutInflater.from(context);
        downloader = DownloadManager.getInstance(context);
        accountInfo = AppRepository.getInstance().getConfig();
        scoreHelper = new ScoreHelper(context, null, null, new GameListScoreListener(this));
    }

    /**
     * Sets code 5, which getView shows as a launch or download button depending on whether the
     * file exists; the holder is created on first use.
     */
    public void markLaunchable(int gameId)
    {
        DownloadStateHolder holder = (DownloadStateHolder)downloadStates.get(gameId, null);
        if (holder == null)
        {
            holder = new DownloadStateHolder(this);
            downloadStates.put(gameId, holder);
        }
        holder.state = 5;
        notifyDataSetChanged();
    }

    /**
     * Sets code 3, which getView shows as an enabled download button.
     */
    public void markDownloadable(int gameId)
    {
        DownloadStateHolder holder = (DownloadStateHolder)downloadStates.get(gameId, null);
        if (holder == null)
        {
            holder = new DownloadStateHolder(this);
            downloadStates.put(gameId, holder);
        }
        holder.state = 3;
        notifyDataSetChanged();
    }

    /**
     * Sets code 1, which getView shows as a disabled downloading label.
     */
    public void markDownloading(int gameId)
    {
        DownloadStateHolder holder = (DownloadStateHolder)downloadStates.get(gameId, null);
        if (holder == null)
        {
            holder = new DownloadStateHolder(this);
            downloadStates.put(gameId, holder);
        }
        holder.state = 1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return games.size();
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
     * Rebuilds every field of the row on each call, reusing the GameListItemHolder stored in the
     * recycled view's tag.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        Game game = (Game)games.get(i);
        GameListItemHolder holder;
        if (view == null)
        {
            view = inflater.inflate(R.layout.listview_index_game_item, null);
            holder = new GameListItemHolder();
            view.setTag(holder);
            holder.contentLayout = (LinearLayout)view.findViewById(R.id.llGameContent);
            holder.downloadCountView = (TextView)view.findViewById(R.id.tvGameDownload);
            holder.sizeView = (TextView)view.findViewById(R.id.tvGameFileSize);
            holder.hotView = (ImageView)view.findViewById(R.id.imgGameHot);
            holder.coverView = (ImageView)view.findViewById(R.id.imgCover);
            holder.starsLayout = (LinearLayout)view.findViewById(R.id.llGameStars);
            holder.titleView = (TextView)view.findViewById(R.id.tvGameTitle);
            holder.detailButton = (TextView)view.findViewById(R.id.btnGameDetail);
            holder.downloadButton = (TextView)view.findViewById(R.id.btnGameDownload);
        } else
        {
            holder = (GameListItemHolder)view.getTag();
        }

        // Tagging both buttons with the Game lets the shared listeners find which row was tapped;
        // it is redone on every bind because rows are recycled.
        holder.detailButton.setTag(game);
        holder.downloadButton.setTag(game);

        holder.detailButton.setOnClickListener(detailListener);

        // Fills stars from the left: with five child images and getStars() of 3, j = 0 to 2 get
        // ic_star_1 and j = 3 and 4 get ic_star_2.
        for (int j = 0; j < holder.starsLayout.getChildCount(); j++)
        {
            ImageView starView = (ImageView)holder.starsLayout.getChildAt(j);
            if (j + 1 > game.getStars())
            {
                starView.setImageResource(R.drawable.ic_star_2);
            } else
            {
                starView.setImageResource(R.drawable.ic_star_1);
            }
        }

        holder.downloadCountView.setText("下载: " + game.getDownloadCount());
        holder.sizeView.setText("容量: " + FileSizeFormatter.format(game.getFileSize()));
        holder.titleView.setText(game.getTitle());
        if (game.getIsHot())
        {
            holder.hotView.setVisibility(View.VISIBLE);
        } else
        {
            holder.hotView.setVisibility(View.INVISIBLE);
        }

        // Width and height both come from bitmapLoader.b(), which keeps the cover square.
        ViewGroup.LayoutParams params = holder.coverView.getLayoutParams();
        params.width = bitmapLoader.b();
        params.height = bitmapLoader.b();
        holder.coverView.setLayoutParams(params);

        holder.coverView.setTag(game.getPicUrl());
        bitmapLoader.a(holder.coverView, game.getPicUrl());

        DownloadStateHolder state = (DownloadStateHolder)downloadStates.get(game.getId(), null);
        if (state != null)
        {
            // Every case sets the label because recycled rows carry the previous game's text.
            switch (state.state)
            {
                // Codes 0 and 1 render the same way; the old listener stays attached, but a
                // disabled button takes no clicks.
                case 0:
                    holder.downloadButton.setEnabled(false);
                    holder.downloadButton.setText("下载中");
                    break;

                case 1:
                    holder.downloadButton.setEnabled(false);
                    holder.downloadButton.setText("下载中");
                    break;

                // Code 5 still checks the file, so a deleted file turns the row back into a
                // download button.
                case 5:
                    if (!game.isGameFileExist())
                    {
                        holder.downloadButton.setEnabled(true);
                        holder.downloadButton.setText("直接下载");
                        holder.downloadButton.setOnClickListener(downloadListener);
                    } else
                    {
                        holder.downloadButton.setEnabled(true);
                        holder.downloadButton.setText("启动游戏");
                        holder.downloadButton.setOnClickListener(launchListener);
                    }
                    break;

                case 3:
                    holder.downloadButton.setText("直接下载");
                    holder.downloadButton.setEnabled(true);
                    holder.downloadButton.setOnClickListener(downloadListener);
                    break;

                // Any other code shows the download label with no listener, so a tap does nothing.
                default:
                    holder.downloadButton.setEnabled(true);
                    holder.downloadButton.setText("直接下载");
                    holder.downloadButton.setOnClickListener(null);
                    break;
            }
        } else
        {
            // With no mark-method state for this game, the code falls back to the saved record
            // from the constructor snapshot.
            Game myGame = (Game)myGames.get(game.getId());
            if (myGame != null)
            {
                if (myGame.getDownloadStatus() == 5)
                {
                    // A finished record whose file is missing is cancelled and removed from
                    // MyGameDao before the row offers a fresh download.
                    if (!myGame.isGameFileExist())
                    {
                        DownloadService.cancel(context, myGame);
                        MyGameDao.getInstance(context).delete(myGame);
                        holder.downloadButton.setEnabled(true);
                        holder.downloadButton.setText("直接下载");
                        holder.downloadButton.setOnClickListener(downloadListener);
                    } else
                    {
                        holder.downloadButton.setEnabled(true);
                        holder.downloadButton.setText("启动游戏");
                        holder.downloadButton.setOnClickListener(launchListener);
                    }
                } else
                {
                    holder.downloadButton.setEnabled(true);
                    holder.downloadButton.setText("直接下载");
                    holder.downloadButton.setOnClickListener(downloadListener);
                }
            } else
            {
                // With no saved record either, the file check alone decides.
                if (!game.isGameFileExist())
                {
                    holder.downloadButton.setEnabled(true);
                    holder.downloadButton.setText("直接下载");
                    holder.downloadButton.setOnClickListener(downloadListener);
                } else
                {
                    // A file found without a record is saved with status 5 and the current time as
                    // its created value, so MyGameDao gains a record for it.
                    game.setDownloadStatus(5);
                    game.setCreated(Calendar.getInstance().getTimeInMillis());
                    MyGameDao.getInstance(context).save(game);
                    holder.downloadButton.setEnabled(true);
                    holder.downloadButton.setText("启动游戏");
                    holder.downloadButton.setOnClickListener(launchListener);
                }
            }
        }
        return view;
    }

}
