/*
 * Shows a game session's results in a single list whose right button opens the share page. On each
 * setSession the total row is appended to the result list before the list is given to the adapter.
 */
package com.melsanor.activity.session.normal.show;

import android.view.View;

import com.melsanor.adapter.SessionShowGameAdapter;
import com.melsanor.i18n.R;
import com.melsanor.model.GameResult;
import com.melsanor.model.GameResultData;
import com.melsanor.model.SessionData;

import java.util.List;

/**
 * session show game
 */
public class SessionShowGameActivity extends SessionShowSingleListActivity<GameResult> {

	public List<GameResult> gameResults;

	@Override
	public void initData() {
		// The adapter gets the session id that onIntentEvent has already read.
		adapter = new SessionShowGameAdapter((SessionShowSingleListActivity) activity, recyclerView, sessionId);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void initView() {
		super.initView();
		leftButton.setVisibility(View.GONE);
		rightButton.setText(getString(R.string.share));
		rightButton.setOnClickListener(this::onShareClick);
	}

	private void onShareClick(View view) { openSessionPage(); }

	@Override
	public void setSession(SessionData data) {
		super.setSession(data);
		if (data == null) {
			return;
		}
		GameResultData gameResult = data.gameResult;
		gameResults = gameResult.gameResult;
		if (gameResults != null && gameResult.gameTotal != null) {
			// The total goes last, so it shows as the final row; with no results or no total, only
			// the raw list reaches the adapter.
			gameResults.add(gameResult.gameTotal);
		}
		adapter.setItems(gameResults);
	}
}
