/*
 * Feeds a ViewPager one page per GameImage, each an inflated layout whose image view is handed to
 * bitmapLoader along with the picture URL. The page view itself is the key returned from
 * instantiateItem, which is why isViewFromObject compares by identity. destroyItem reads the URL
 * back from the image view's tag.
 */
package com.dalvotix.arcade.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import arcade.games.ftg.fight.R;

import com.dalvotix.arcade.domain.GameImage;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 展示页适配器(viewpager)
 */
public class GameDetailImagePageAdapter extends PagerAdapter
{
    private List images;
    private FinalBitmap bitmapLoader;
    private LayoutInflater inflater;
    private Context context;

    public GameDetailImagePageAdapter(Context context, List images, FinalBitmap bitmapLoader)
    {
        this.context = context;
        this.images = images;
        // A null list becomes empty, so getCount returns 0 instead of failing.
        if (this.images == null)
        {
            this.images = new ArrayList();
        }
        this.bitmapLoader = bitmapLoader;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return images.size();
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
        GameImage image = (GameImage)images.get(position);

        View view = inflater.inflate(R.layout.viewpager_game_image_item, null);
        ImageView imgGame = (ImageView)view.findViewById(R.id.imgGame);
        // The URL tag must be set here because destroyItem converts it back to a string, and an
        // untagged view would throw there.
        imgGame.setTag(image.getPicUrl());
        bitmapLoader.a(imgGame, image.getPicUrl());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Only a ViewGroup root is torn down: the image bitmap is cleared and the image view
        // removed before the page leaves the container, and then System.gc() requests a
        // collection.
        if (object instanceof ViewGroup)
        {
            ViewGroup currentView = (ViewGroup)object;
            ImageView imgGame = (ImageView)currentView.findViewById(R.id.imgGame);
            imgGame.setImageBitmap(null);
            bitmapLoader.a(imgGame.getTag().toString());
            currentView.removeView(imgGame);
            container.removeView((View)object);
            System.gc();
        }
    }
}
