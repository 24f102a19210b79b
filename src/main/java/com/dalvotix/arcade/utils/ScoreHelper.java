/*
 * Stores the context, container, score view, listener and a LoadingDialog for later use, and reads
 * the AppConfig from the AppRepository singleton when constructed.
 */
package com.dalvotix.arcade.utils;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvotix.arcade.domain.AppConfig;
import com.dalvotix.arcade.repository.AppRepository;
import com.dalvotix.arcade.ui.LoadingDialog;

public class ScoreHelper {

	private ScoreListener listener;
	private LoadingDialog scoreDialog;
	private Context context;
	private ViewGroup container;
	
	private TextView scoreView;

	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so ScoreHelper must be
	 * built on a thread that has one.
	 */
	private Handler handler = new Handler();
	
	private AppConfig config;
	
	/**
	 * Declares no methods, so any object can serve as the listener.
	 */
	public interface ScoreListener {

	}
	
	public ScoreHelper(Context context, ViewGroup container, TextView scoreView, ScoreListener listener) {
		this.context = context;
		this.container = container;
		this.scoreView = scoreView;
		this.listener = listener;
		
		this.config = AppRepository.getInstance().getConfig();
		
		// The dialog is only created here, not shown.
		scoreDialog = new LoadingDialog(context);
	}

}
