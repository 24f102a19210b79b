/*
 * Holds references to one row's views: title, cover, delete button, progress bar and text,
 * download layout, and cancel, pause and launch icons.
 */
package com.dalvotix.arcade.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class GameViewHolder2 {

    TextView titleView;
    ImageView coverView;
    TextView deleteButton;

    ProgressBar progressBar;

    View downloadLayout;
    TextView progressText;

    ImageView cancelIcon;
    ImageView pauseIcon;
    ImageView launchButton;

}
