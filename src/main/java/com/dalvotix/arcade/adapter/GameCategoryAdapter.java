/*
 * Supplies the category list rows, with a fixed first entry placed ahead of the categories from
 * AppRepository, and highlights one row by index. The selected index is kept here and drawn
 * through each title view's selected state.
 */
package com.dalvotix.arcade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import arcade.games.ftg.fight.R;

import com.dalvotix.arcade.domain.Category;
import com.dalvotix.arcade.repository.AppRepository;

import java.util.ArrayList;
import java.util.List;

public class GameCategoryAdapter extends BaseAdapter
{

    private Context context;
    private List categories;
    private LayoutInflater inflater;
    /**
     * This is an index into categories, not a category id; 0 is the prepended entry.
     */
    private int selected = 0;

    public int getSelected()
    {
        return selected;
    }

    public void setSelected(int selected)
    {
        // Skips the redraw when the index is unchanged.
        if (this.selected != selected)
        {
            this.selected = selected;
            this.notifyDataSetChanged();
        }
    }

    public GameCategoryAdapter(Context context)
    {
        this.context = context;
        this.categories = new ArrayList();
        // The prepended Category(0, ...) moves every repository category up one place, so
        // repository item n sits at index n + 1.
        this.categories.add(new Category(0, "全部"));
        List items = AppRepository.getInstance().getCategories();
        // A null repository list leaves only the prepended entry, so getCount returns 1.
        if (items != null)
        {
            this.categories.addAll(items);
        }
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return categories.size();
    }

    @Override
    public Object getItem(int i)
    {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        CategoryItemHolder holder;
        if (view == null)
        {
            view = inflater.inflate(R.layout.listview_game_catgory_item, viewGroup, false);
            holder = new CategoryItemHolder();
            view.setTag(holder);
            holder.titleView = (TextView)view.findViewById(R.id.tvGameCatgoryTitle);
        } else
        {
            holder = (CategoryItemHolder)view.getTag();
        }

        Category category = (Category)categories.get(i);
        holder.titleView.setText(category.getTitle());
        // Both branches are needed because a recycled row keeps the selected state from its
        // previous position.
        if (selected == i)
        {
            holder.titleView.setSelected(true);
        } else
        {
            holder.titleView.setSelected(false);
        }

        return view;
    }

}
