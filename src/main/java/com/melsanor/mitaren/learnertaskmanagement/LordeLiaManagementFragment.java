/*
 * Builds the learner task management screen: a ViewPager2 holding one list page per completion
 * status, a tab bar mediated onto it, and a header that stays hidden until stats arrive. Stats
 * reach it through the activity-scoped LordeLiaManagementViewModel, whose LiveData the list pages
 * write. updateStats then shows the header and builds the completion-rate text with a tappable
 * tips icon. After a post it puts the total, completed and uncompleted counts into the three tab
 * hints. The search icon opens a search route for the department held in MitaRenViewModel.
 */
package com.melsanor.mitaren.learnertaskmanagement;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.library.base.BaseActivity;
import com.library.base.BaseFragment;
import com.library.util.NumberUtil;
import com.melsanor.component.mitaren.R;
import com.melsanor.mitaren.common.view.ViewPageAdapter;
import com.melsanor.mitaren.learnertaskmanagement.list.LordeLiaManagementListFragment;
import com.melsanor.mitaren.learnertaskmanagement.model.LordeLiaCompletionStatus;
import com.melsanor.mitaren.learnertaskmanagement.model.LordeLiaManagement;
import com.melsanor.mitaren.main.MitaRenViewModel;
import com.melsanor.support.ui.widget.UMUTabLayout;

import java.util.ArrayList;
import java.util.HashMap;

import app.span.CenteredImageSpan;
import app.span.SpanTouchListener;
import app.span.NullSafeSpannableBuilder;

import app.router3.RouterHelper;

import app.util.screen.DensityUtils;

/**
 * Hosts one list page per LordeLiaCompletionStatus in a ViewPager2. Above the tabs is a header
 * showing the overall completion rate and a tips icon.
 */
public class LordeLiaManagementFragment extends BaseFragment {

    public AppBarLayout appBar;
    public TextView progressText;
    public UMUTabLayout tabLayout;

    public LordeLiaManagementViewModel viewModel;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Scoped to the activity so this fragment and every list page share one instance. It is
        // fetched here so it exists before onViewCreated observes it.
        viewModel = new ViewModelProvider(getActivity()).get(LordeLiaManagementViewModel.class);
    }

    public static Fragment newInstance() {
        return new LordeLiaManagementFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_learner_task_management, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appBar = view.findViewById(R.id.appbar);
        progressText = view.findViewById(R.id.tv_completion_progress);
        tabLayout = view.findViewById(R.id.tabs);
        final ViewPager2 pager = view.findViewById(com.melsanor.support.ui.R.id.innerViewPager);

        // Routes touches on the progress text to its spans, so the tips icon span's onClick can
        // fire.
        progressText.setOnTouchListener(new SpanTouchListener());
        pager.setAdapter(new ViewPageAdapter(this, createPages()));


        // Tab position indexes LordeLiaCompletionStatus.values(), the same order createPages
        // uses, so tab i and page i share a status. Only TwoLineTabView tabs get a title.
        new TabLayoutMediator(tabLayout, pager, (tab, position) -> {
                    View customView = tab.getCustomView();
                    if (customView instanceof UMUTabLayout.TwoLineTabView) {
                        final var status = LordeLiaCompletionStatus.values()[position];
                        final var textView = (UMUTabLayout.TwoLineTabView) customView;
                        textView.setTitle(textView.getResources().getString(status.titleResId));
                    }
                }
        ).attach();
        // Stays hidden until the first stats arrive; updateStats makes it visible.
        appBar.setVisibility(View.GONE);
        // Observed with the view lifecycle as owner; updateStats still checks isAdded before
        // touching views.
        viewModel.getStatsData().observe(getViewLifecycleOwner(), this::updateStats);
        view.findViewById(R.id.iv_search).setOnClickListener(this::onSearchClick);
    }

    public final void onSearchClick(View v) {
        openSearch();
    }

    private void openSearch() {
        // The department id comes from the activity-scoped MitaRenViewModel, the same source the
        // list pages read.
        final MitaRenViewModel model = new ViewModelProvider(activity).get(MitaRenViewModel.class);
        final HashMap<String, Object> map = new HashMap<>();
        map.put("departmentId", model.getDepartmentId());
        RouterHelper.openUriWithParams(activity, "umu://platformManage/department/dashboard/all/learningTask/search", map);
    }

    /**
     * Pages follow LordeLiaCompletionStatus.values() order, which the tab mediator relies on when
     * titling tab i.
     */
    private ArrayList createPages() {
        final var pages = new ArrayList<Fragment>();
        for (final var completionStatus : LordeLiaCompletionStatus.values()) {
            pages.add(LordeLiaManagementListFragment.newInstance(completionStatus));
        }
        return pages;
    }

    public final void updateStats(final LordeLiaManagement.CompletionStats stats) {
        // A late LiveData delivery or posted call can arrive after the fragment is detached;
        // without this check, getString and resources would be used off a detached fragment.
        if (!isAdded()) {
            return;
        }
        appBar.setVisibility(View.VISIBLE);
        final String allTitle = stats.all;
        // The rate line appears only when the total parses above zero. For example, all = "12"
        // shows it and all = "0" hides it, yet the tabs are refreshed either way.
        if (NumberUtil.parseInt(allTitle) > 0) {
            progressText.setVisibility(View.VISIBLE);
            progressText.setText(buildProgressText(stats));
        } else {
            progressText.setVisibility(View.GONE);
        }
        // Posted, so that the header made visible above is laid out (has a width) when
        // adjustHeight fits the tab bar to its two-line tabs.
        tabLayout.post(() ->
                refreshTabs(allTitle, stats)
        );
    }

    /**
     * Produces the localized progress sentence with the formatted completion rate, then two
     * spaces, then a one-character span drawn as the tips icon.
     */
    public final NullSafeSpannableBuilder buildProgressText(LordeLiaManagement.CompletionStats stats) {
        final NullSafeSpannableBuilder sb = new NullSafeSpannableBuilder(
                getString(
                        com.melsanor.i18n.R.string.learner_progress,
                        stats.formatCompletionRate()
                )
        );
        sb.append("  ");
        // "t" is a placeholder character that is drawn as the clickable tips icon
        final SpannableString ss = new SpannableString("t");
        final Drawable d = activity.getResources().getDrawable(com.melsanor.R.drawable.ic_text_tips);
        // 16sp is converted to pixels so the icon scales with the font setting. An ImageSpan draws
        // nothing unless its drawable has bounds set.
        final int size = DensityUtils.spToPx(activity, 16);
        d.setBounds(0, 0, size, size);
        // The span covers only the single placeholder character, offsets 0 to 1.
        ss.setSpan(new CenteredImageSpan(d) {
            @Override
            public void onClick(View widget) {
                // The hint dialog is built on the host activity reached through getHostActivity,
                // because this code runs inside the anonymous span class.
                new MaterialDialog.Builder(getHostActivity(LordeLiaManagementFragment.this))
                        .content(getString(com.melsanor.i18n.R.string.learner_task_management_progress_hint))
                        .positiveText(getString(com.melsanor.i18n.R.string.iknow))
                        .show();
            }
        }, 0, 1, 1);
        sb.append(ss);
        return sb;
    }

    /**
     * Static accessor that returns the fragment's activity field, so the span's click handler can
     * reach it.
     */
    public static BaseActivity getHostActivity(LordeLiaManagementFragment lordeLiaManagementFragment) {
        return lordeLiaManagementFragment.activity;
    }

    /**
     * The total goes to tab 0, completed to tab 1 and uncompleted to tab 2, the same indexes as
     * the status pages.
     */
    public final void refreshTabs(String allTitle, LordeLiaManagement.CompletionStats stats) {
        updateTabHints(allTitle, stats.completed, stats.uncompleted);
    }

    /**
     * A tab view that is not present is skipped. adjustHeight then fits the tab bar to the
     * new hints.
     */
    public final void updateTabHints(String tab1Hint, String tab2Hint, String tab3Hint) {
        final UMUTabLayout.TwoLineTabView tab1 = tabLayout.getTwoLineTabView(0);
        if (tab1 != null) {
            tab1.setHint(tab1Hint);
        }
        final UMUTabLayout.TwoLineTabView tab2 = tabLayout.getTwoLineTabView(1);
        if (tab2 != null) {
            tab2.setHint(tab2Hint);
        }
        final UMUTabLayout.TwoLineTabView tab3 = tabLayout.getTwoLineTabView(2);
        if (tab3 != null) {
            tab3.setHint(tab3Hint);
        }
        tabLayout.adjustHeight();
    }

}
