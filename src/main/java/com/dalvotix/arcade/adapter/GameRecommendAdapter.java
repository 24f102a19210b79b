/*
 * Feeds a ViewPager one page per Recommend item: an inflated image view that receives the picture
 * URL through bitmapLoader and opens the recommended game's detail screen when tapped. Each page
 * view is also its own key, so isViewFromObject compares by identity. destroyItem needs the URL
 * stored in the image's tag.
 */
package com.dalvotix.arcade.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import arcade.games.ftg.fight.R;

import com.dalvotix.arcade.domain.Recommend;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 展示页适配器(viewpager)
 */
public class GameRecommendAdapter extends PagerAdapter
{
    /**
     * Package-visible so RecommendClickListener can start the detail activity from it.
     */
    Context context;
    private List games;
    private LayoutInflater inflater;
    private FinalBitmap bitmapLoader;

    public GameRecommendAdapter(Context context, List games, FinalBitmap bitmapLoader)
    {
        this.context = context;
        this.games = games;
        // A null list becomes empty, which gives zero pages.
        if (this.games == null)
        {
            this.games = new ArrayList();
        }
        inflater = LayoutInflater.from(context);
        this.bitmapLoader = bitmapLoader;
    }

    @Override
    public int getCount()
    {
        return games.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        return createPageView(container, position);
    }

    public View createPageView(ViewGroup container, int position)
    {
        Recommend recommend = (Recommend)games.get(position);

        View view = inflater.inflate(R.layout.viewpager_game_recommend_item, null);
        ImageView imgGameRecommend = (ImageView)view.findViewById(R.id.imgGameRecommend);
        // A new listener per page binds that page's Recommend, so each image opens its own game.
        imgGameRecommend.setOnClickListener(new RecommendClickListener(this, recommend));
        imgGameRecommend.setTag(recommend.getPicUrl());
        bitmapLoader.a(imgGameRecommend, recommend.getPicUrl());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Pages whose root is not a ViewGroup are left untouched; for the rest, the bitmap is
        // cleared before the image view and the page are removed, and then System.gc() requests a
        // collection.
        if (object instanceof ViewGroup)
        {
            ViewGroup currentView = (ViewGroup)object;
            ImageView imgGameRecommend = (ImageView)currentView.findViewById(R.id.imgGameRecommend);
            imgGameRecommend.setImageBitmap(null);
            bitmapLoader.a(imgGameRecommend.getTag().toString());
            currentView.removeView(imgGameRecommend);
            container.removeView((View)object);
            System.gc();
        }
    }

}
