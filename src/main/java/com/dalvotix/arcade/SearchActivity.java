/*
 * Search screen with a text field, a search button and a row of tag views, one for each keyword
 * from AppRepository. Each tag passes its keyword to SearchKeywordClickListener. openResults
 * starts SearchResultsActivity with "is_tag" and "keyword" extras, which that activity reads back
 * with the same keys.
 */
package com.dalvotix.arcade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import arcade.games.ftg.fight.R;

import com.dalvotix.arcade.repository.Api;
import com.dalvotix.arcade.repository.AppRepository;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends TabChildActivity {
	EditText searchInput;
	private View searchButton;
	private ViewGroup tagContainer;
	private List keywords;
	private Api api;

	final void openResults(Boolean isTag, String keyword) {
		Intent intent = new Intent(SearchActivity.this,
				SearchResultsActivity.class);
		intent.putExtra("is_tag", isTag);
		intent.putExtra("keyword", keyword);
		startActivity(intent);
	}

	final void showToast(String reason) {
		Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
	}

	private void initViews() {
		searchInput = (EditText) this.findViewById(R.id.editSearch);
		searchButton = this.findViewById(R.id.btnSearch);
		tagContainer = (ViewGroup) this.findViewById(R.id.llTagContainer);

		searchButton.setOnClickListener(new SearchButtonClickListener(this));

		for (int i = 0; i < keywords.size(); i++) {
			final String keyword = (String) keywords.get(i);
			TextView textView = (TextView) getLayoutInflater().inflate(
					R.layout.tag_item, null);
			textView.setText(keyword);
			// Each tag view stores its position as its view tag.
			textView.setTag(i);
			textView.setOnClickListener(new SearchKeywordClickListener(this, keyword));
			tagContainer.addView(textView);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		keywords = AppRepository.getInstance().getTags();
		// A null tag list is replaced by an empty one, so initViews adds no tags instead of
		// failing. This must happen before initViews runs.
		if (keywords == null) {
			keywords = new ArrayList();
		}
		api = new Api(this);
		initViews();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
