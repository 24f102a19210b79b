/*
 * Centered dialog in the MyDialog style whose content comes from the fragment_loading layout; the
 * view is inflated in onCreate, so loadingText stays null until the dialog has been created.
 */
package com.dalvotix.arcade.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import arcade.games.ftg.fight.R;

public class LoadingDialog extends Dialog {
	
	TextView loadingText;
	/**
	 * Read only in onCreate, so changing it after creation does not change the window animation.
	 */
	Boolean animated = true;
	
	Context context;	
	LayoutInflater inflater;

	public LoadingDialog(Context context) {
		super(context,R.style.MyDialog);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    // Inflated with no parent, so layout attributes on the layout's root are not applied by
	    // the inflater.
	    View view = inflater.inflate(R.layout.fragment_loading, null);
        
        loadingText = (TextView)view.findViewById(R.id.tvLoadingText);
	    
	    setContentView(view);
	    
        // Both the back key and a tap outside the dialog dismiss it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        
        getWindow().setGravity(Gravity.CENTER);
        
        if (animated) {
	    	getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        }
	}
}
