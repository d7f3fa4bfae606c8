/*
 * Lists the game species the user can report. Each resume restarts loader 1, a KillTypeLoader;
 * onLoadFinished keeps only species that have an entry in activityByType and switches among the
 * list, an unavailable message and a loading view. Taps go to KillTypeItemClickListener, which
 * shares the same adapter.
 */
package com.solnetia.hunter.harvest;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.solnetia.hunter.GameSpecies;

import java.util.HashMap;
import java.util.Map;

public class KillTypeActivity extends android.support.v4.app.FragmentActivity
        implements android.support.v4.app.LoaderManager.LoaderCallbacks<GameSpecies[]> {
	final static String logTag = KillTypeActivity.class.getSimpleName();

	/**
	 * Species without an entry here never appear in the list, so a new form screen for a species
	 * needs a line in this block.
	 */
	public final static Map<GameSpecies, Class<? extends Activity>> activityByType = new HashMap<GameSpecies, Class<? extends Activity>>();
	static {
		activityByType.put(GameSpecies.DEER,
				DeerInfoActivity.class);
		activityByType.put(GameSpecies.TURKEY,
				TurkeyInfoActivity.class);
	}

	private ListView typeList;
	private View unavailableView;
	private View loadingView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_kill_type);

		// Show the Up button in the action bar.
		setupActionBar();
		loadingView = findViewById(R.id.kill_types_loading);
		typeList = (ListView) findViewById(R.id.kill_type_list);
		unavailableView = findViewById(R.id.kill_type_unavailable);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		KillTypeAdapter typeAdapter = new KillTypeAdapter(inflater);
		typeList.setAdapter(typeAdapter);
		typeList.setOnItemClickListener(new KillTypeItemClickListener(this,
				typeAdapter));
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {
		// Make sure we're running on Honeycomb or higher to use ActionBar APIs
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar()
					.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Restarting rather than initializing discards any earlier result, so the list is rebuilt
		// on every return to the screen.
		getSupportLoaderManager().restartLoader(1, null, this);
	}

	@Override
	public android.support.v4.content.Loader<GameSpecies[]> onCreateLoader(
			int id, Bundle args) {
		return (android.support.v4.content.Loader) new KillTypeLoader(this);
	}

	@Override
	public void onLoadFinished(
			android.support.v4.content.Loader<GameSpecies[]> loader,
			GameSpecies[] killable) {
		((KillTypeAdapter) typeList.getAdapter()).clear();
		// A null or empty result shows the unavailable view; a non-empty one shows the list even
		// if no species passes the filter.
		if (killable != null && killable.length > 0) {
			for (GameSpecies type : killable) {
				if ( activityByType.containsKey(type)) {
					((KillTypeAdapter) typeList.getAdapter()).add(type);
				}
			}
			typeList.setVisibility(View.VISIBLE);
			unavailableView.setVisibility(View.GONE);
		} else {
			typeList.setVisibility(View.GONE);
			unavailableView.setVisibility(View.VISIBLE);
		}
		// Both branches hide the loading view, which onLoaderReset shows again.
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onLoaderReset(android.support.v4.content.Loader<GameSpecies[]> loader) {
		((KillTypeAdapter) typeList.getAdapter()).clear();
		loadingView.setVisibility(View.VISIBLE);
		typeList.setVisibility(View.GONE);
		unavailableView.setVisibility(View.GONE);
	}
}
