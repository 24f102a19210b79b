/*
 * Backs a list of games whose rows show stars, download count, size, title, hot badge and cover,
 * plus one action button. That button's label and listener come from the state last recorded by
 * setDownloadState for the game id, or, when none is recorded, from the saved game loaded from
 * MyGameDao in the constructor. One OpenGameClickListener and one DownloadClickListener2 serve
 * every row and find their game through the button's tag. Each setDownloadState call redraws the
 * list.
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
import android.widget.TextView;

import arcade.games.ftg.fight.R;

import com.dalvotix.arcade.dao.MyGameDao;
import com.dalvotix.arcade.domain.Game;
import com.dalvotix.arcade.download.DownloadService;
import com.dalvotix.arcade.manager.DownloadManager;
import com.dalvotix.arcade.utils.FileSizeFormatter;
import com.dalvotix.arcade.utils.ScoreHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GameListAdapter2 extends BaseAdapter {
    /**
     * Cover loader supplied by the caller and used for every row's cover.
     */
    private FinalBitmap imageLoader;

    /**
     * Package-visible so the click listeners can reach it.
     */
    Context context;
    /**
     * Never null after construction; a null argument becomes an empty list.
     */
    private List games;
    /**
     * Saved games keyed by game id, read once in the constructor.
     */
    private SparseArray localGames;
    private LayoutInflater inflater;

    /**
     * Package-visible; the click listeners ask it whether a game is unlocked.
     */
    DownloadManager downloadManager;
    private ScoreHelper scoreHelper;

    /** 下载状态, key: gameId */
    private SparseArray downloadStates = new SparseArray();


    /**
     * Shared by all rows; the listeners read the Game from the clicked view's tag instead of
     * holding one.
     */
    private View.OnClickListener launchListener = new OpenGameClickListener( this);
    private View.OnClickListener downloadListener = new DownloadClickListener2( this);


    public GameListAdapter2(Context context, List games, FinalBitmap imageLoader, LinearLayout scoreLayout, TextView scoreText) {
        this.imageLoader = imageLoader;

        this.context = context;
        this.games = games;

        localGames= MyGameDao.getInstance(context).getGames();

        // A null list becomes empty so getCount returns 0 instead of throwing.
        if (this.games == null) {
            this.games = new ArrayList();
        }
        inflater=LayoutInflater.from(context);
        downloadManager =DownloadManager.getInstance(context);


        scoreHelper=new ScoreHelper(context, scoreLayout, scoreText, new ScoreUpdateListener( this));

    }

    /**
     * Creates a holder the first time a gameId is seen and reuses it afterwards, so each game
     * keeps one entry.
     */
    public void setDownloadState(int gameId, int state, long progress, long maxProgress) {
        ReferenceHolder holder = (ReferenceHolder)this.downloadStates.get(gameId, null);
        if (null == holder) {
            holder = new ReferenceHolder( this);

            this.downloadStates.put(gameId, holder);
        }

        // Only the state is stored; getView switches on it.
        holder.state = state;

        // Redraws the visible rows so the state switch in getView picks up the new value.
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.games.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0L;
    }

    /**
     * Reuses the GameViewHolder of a recycled convertView, then rebinds every field, since that
     * row may still show the previous game.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        Game game = (Game) games.get(position);
        final GameViewHolder viewHolder;

        if (convertView == null) {
            // With a null parent, layout parameters from the XML root are not applied.
            convertView = inflater.inflate(R.layout.listview_search_game_item, null);
            viewHolder = new GameViewHolder();

            convertView.setTag(viewHolder);
            //Download, 次数
            viewHolder.downloadView = (TextView)convertView.findViewById(R.id.tvGameDownload);
            //文件大小
            viewHolder.sizeView =(TextView)convertView.findViewById(R.id.tvGameFileSize);
            //HotView
            viewHolder.hotView = (ImageView)convertView.findViewById(R. id.imgGameHot);
            //CoverView
            viewHolder.coverView = (ImageView)convertView.findViewById(R.id.imgCover);
            //StarsLayout
            viewHolder.starsLayout = (LinearLayout)convertView.findViewById(R.id.llGameStars);
            viewHolder.titleView = (TextView)convertView.findViewById(R.id.tvGameTitle);
            //DetailView
            viewHolder.detailView = (TextView)convertView.findViewById(R.id.btnPlay);
        }
        else {
            viewHolder = (GameViewHolder)convertView.getTag();
        }
        // Set for every row before the state branches, so the shared listeners always find the
        // game the row now shows.
        viewHolder.detailView.setTag(game);

        // Fills stars from the left: with 3 stars and 5 images, indices 0 to 2 get ic_star_1 and 3
        // to 4 get ic_star_2, since i + 1 > 3 first holds at i = 3.
        for (int i = 0; i < viewHolder.starsLayout.getChildCount(); ++i) {
            ImageView imageView = (ImageView)viewHolder.starsLayout.getChildAt(i);
            if (i + 1 > game.getStars()) {
                imageView.setImageResource(R.drawable.ic_star_2);
            } else {
                imageView.setImageResource(R.drawable.ic_star_1);
            }
        }
        //下载次数
        viewHolder.downloadView.setText("次数: " + game.getDownloadCount());
        //容量
        viewHolder.sizeView.setText("容量: " + FileSizeFormatter.format(game.getFileSize()));
        //游戏名称
        viewHolder.titleView.setText(game.getTitle());


        // Visibility is set both ways because a recycled row keeps the previous game's badge;
        // INVISIBLE keeps its space.
        if (game.getIsHot()) {
            viewHolder.hotView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.hotView.setVisibility(View.INVISIBLE);
        }

        // Width and height are both set from the same loader value, so covers are square.
        ViewGroup.LayoutParams params = viewHolder.coverView.getLayoutParams();
        params.width = imageLoader.b();
        params.height = imageLoader.b();

        viewHolder.coverView.setLayoutParams(params);
        // The tag becomes this game's picture URL, replacing any value left by the row's previous
        // game.
        viewHolder.coverView.setTag(game.getPicUrl());

        imageLoader.a(viewHolder.coverView, game.getPicUrl());

        // A recorded download state takes precedence over the saved local game.
        ReferenceHolder holder = (ReferenceHolder)this.downloadStates.get(game.getId(), null);
        if (null != holder) {
            switch (holder.state) {
                // States 0 and 1 both show downloading with the button disabled, so taps are
                // ignored.
                case 0:
                case 1:          /* 下载中 */
                    viewHolder.detailView.setEnabled(false);
                    viewHolder.detailView.setText("下载中");
                    break;
                case 3: /* 下载 */
                    viewHolder.detailView.setText("直接下载");
                    viewHolder.detailView.setEnabled(true);
                    viewHolder.detailView.setOnClickListener(this.downloadListener);
                    break;
                // The listener is reassigned in each branch because a recycled button may still
                // carry the other one.
                case 5: /* 运行游戏 */
                    viewHolder.detailView.setEnabled(true);
                    viewHolder.detailView.setText("启动游戏");
                    viewHolder.detailView.setOnClickListener(this.launchListener);
                    break;
                // Any other state shows the download label but clears the listener, so a tap does
                // nothing.
                default:
                    viewHolder.detailView.setEnabled(true);
                    viewHolder.detailView.setText("直接下载");

                    viewHolder.detailView.setOnClickListener(null);
                    break;
            }

        } else {
            // Without a recorded state, the row falls back to the saved game for this id.
            Game localGame = (Game)localGames.get(game.getId());
            //本地游戏存在、并且已下载完毕
            if (localGame != null) {
                // 5 is the same value the state switch treats as ready to launch.
                if (localGame.getDownloadStatus() == 5) {
                    //游戏文件存在
                    if (localGame.isGameFileExist()) {
                        viewHolder.detailView.setEnabled(true);
                        viewHolder.detailView.setText("启动游戏");
                        viewHolder.detailView.setOnClickListener(this.launchListener);
                    } else {
                        //文件不存在，取消下载
                        DownloadService.cancel(context, localGame);
                        MyGameDao.getInstance(context).delete(localGame);
                        viewHolder.detailView.setEnabled(true);
                        viewHolder.detailView.setText("直接下载");
                        viewHolder.detailView.setOnClickListener(this.downloadListener);
                    }
                } else {
                    viewHolder.detailView.setEnabled(true);
                    viewHolder.detailView.setText("直接下载");
                    viewHolder.detailView.setOnClickListener(this.downloadListener);
                }
            } else {
                viewHolder.detailView.setEnabled(true);
                viewHolder.detailView.setText("直接下载");
                viewHolder.detailView.setOnClickListener(this.downloadListener);
            }
        }

        return convertView;
    }

}
