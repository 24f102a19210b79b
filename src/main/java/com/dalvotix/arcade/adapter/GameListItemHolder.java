/*
 * Caches one game list row's views; GameListAdapter.getView looks them up once per inflated row
 * and reuses them through the row's tag.
 */
package com.dalvotix.arcade.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class GameListItemHolder
{
    LinearLayout contentLayout;
    TextView titleView;
    TextView detailButton;
    TextView downloadCountView;
    TextView sizeView;
    TextView downloadButton;
    ImageView coverView;
    ImageView hotView;
    LinearLayout starsLayout;
}
