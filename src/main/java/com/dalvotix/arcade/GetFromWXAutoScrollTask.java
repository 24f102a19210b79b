package com.dalvotix.arcade;

import android.os.Message;

import java.util.TimerTask;

class GetFromWXAutoScrollTask extends TimerTask {
    final GetFromWXActivity activity;

    GetFromWXAutoScrollTask(GetFromWXActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on the timer thread, so it only posts what 1 to scrollHandler and touches no views.
        Message msg = new Message();
        msg.what = 1;
        activity.scrollHandler.sendMessage(msg);
    }
}
