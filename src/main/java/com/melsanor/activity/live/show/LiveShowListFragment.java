/*
 * Shows one page of the participant list, live or replay, chosen by the boolean passed to
 * newInstance. The list can arrive before or after the views exist. setItems always stores it and
 * forwards it only once the adapter is built, and initView applies any stored list when it creates
 * the adapter.
 */
package com.melsanor.activity.live.show;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseFragment;
import com.melsanor.R;
import com.melsanor.adapter.LiveShowListAdapter;
import com.melsanor.util.WindowInsetsUtil;

import java.util.ArrayList;

public class LiveShowListFragment extends BaseFragment {
    private RecyclerView recyclerView;

    private String elementId;
    private boolean isReplay;
    private LiveShowListAdapter adapter;
    /**
     * Holds the latest list so it can be applied when the adapter is created later.
     */
    private ArrayList listData;

    public static LiveShowListFragment newInstance(String elementId, boolean isReplay) {

        Bundle args = new Bundle();
        args.putString("elementId", elementId);
        args.putBoolean("isReplay", isReplay);
        LiveShowListFragment fragment = new LiveShowListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are kept when the fragment is recreated, so elementId and isReplay are read
        // back from them here.
        Bundle args = getArguments();
        if (args != null) {
            elementId = args.getString("elementId");
            isReplay = args.getBoolean("isReplay");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_show, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WindowInsetsUtil.setRecyclerInsetsPadding(recyclerView);
        recyclerView.setClipToPadding(false);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // The adapter mode is 2 for the replay page and 1 for the live page.
        adapter = new LiveShowListAdapter(activity, recyclerView,
                isReplay ? 2 : 1);
        recyclerView.setAdapter(adapter);
        if (listData != null) {
            adapter.setItems(listData);
        }
    }

    public void setItems(ArrayList list) {
        listData = list;
        if (adapter != null) {
            adapter.setItems(list);
        }
    }
}
