/*
 * Caches a category row's title view, kept as the row view's tag.
 */
package com.dalvotix.arcade.adapter;

import android.widget.TextView;

class CategoryItemHolder
{
    TextView titleView;
}
