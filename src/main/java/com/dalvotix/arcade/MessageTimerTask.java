/*
 * Run by a Timer, it posts a message with what = 1 to the activity's scrollHandler, so the handler
 * rather than the timer's thread does the work.
 */
package com.dalvotix.arcade;

import android.os.Message;

import java.util.TimerTask;

class MessageTimerTask extends TimerTask {
	final IndexActivity activity;
	
	MessageTimerTask(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		activity.scrollHandler.sendMessage(message);
	}
}
