/*
 * Holds a game row's title, size, detail, download, cover, star and hot-marker views.
 */
package com.dalvotix.arcade.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class GameViewHolder
{
    TextView titleView;
    TextView sizeView;
    TextView detailView;
    TextView downloadView;
    ImageView coverView;
    LinearLayout starsLayout;
    ImageView hotView;
}
