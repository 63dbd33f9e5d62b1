/*
 * Shows game results for a session as one row per GameResult between the base header and bottom
 * spacer. Creation leaves header and spacer rows to the base class and inflates its own layout for
 * item rows. Binding takes the result at position minus one, sets the title from
 * ConstantDisplayUtil.getScoreTitle using the game id, and hands the result array to a
 * LinearLayoutArray. Rows whose result is null or has no entries are hidden rather than removed,
 * so positions still match the list.
 */
package com.melsanor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.R;
import com.melsanor.activity.session.normal.show.SessionShowSingleListActivity;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.model.GameResult;
import com.melsanor.view.LinearLayoutArray;

/**
 * 游戏列表适配器
 */
public class SessionShowGameAdapter extends SessionShowBaseAdapter<GameResult> {

    public static class GameViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public LinearLayoutArray tagArray;

        public GameViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            tagArray = itemView.findViewById(R.id.ll_array);
        }
    }


    public SessionShowGameAdapter(SessionShowSingleListActivity activity, RecyclerView recyclerView, String sessionId) {
        super(activity, recyclerView, sessionId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Super handles -10 and -11; for -12 it returns null, which is replaced below.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        switch (viewType) {
            case -12:
                View base = inflater.inflate(R.layout.adapter_session_show_game, parent, false);
                holder = new GameViewHolder(base);
                break;
            default:

                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case -12:
                GameViewHolder gameViewHolder = (GameViewHolder) holder;
                // Position 1 is the first item, so index 0.
                GameResult result = items.get(position - 1);
                if (result != null && result.gameResultArr != null && !result.gameResultArr.isEmpty()) {
                    // Visibility is set back to VISIBLE because a recycled holder may have been
                    // hidden for an earlier empty row.
                    gameViewHolder.itemView.setVisibility(View.VISIBLE);
                    gameViewHolder.nameText.setText(ConstantDisplayUtil.getScoreTitle(activity, String.valueOf(result.gameInfo.gameId)));
                    gameViewHolder.tagArray.showGameResults(result.gameResultArr);

                } else {
                    // The row stays in the adapter count while GONE, so item indices are
                    // unchanged.
                    gameViewHolder.itemView.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }
}
