/*
 * Shows the home page sections in a RecyclerView, with a footer loader item always kept as the
 * last entry. setItems replaces the content and appends a new FooterLoader after the sections.
 * setFooterState and refreshFooter depend on that footer being last. onCreateViewHolder turns each
 * viewType into a phone or pad holder, using a compact flag read once in the constructor from the
 * activity-scoped tabs view model. getItemViewType casts every entry to HomePageSectionItem, so
 * every item, the footer included, must be one.
 */
package com.melsanor.homepage.homepage.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import homepage.HomePageSectionItem;

import com.melsanor.homepage.homepage.component.airecommendelement.view.HomePageAiRecommendElementPadViewHolder;
import com.melsanor.homepage.homepage.component.airecommendelement.view.HomePageAiRecommendElementPhoneViewHolder;
import com.melsanor.homepage.homepage.component.airecommendgroup.view.HomePageAiRecommendGroupPadViewHolder;
import com.melsanor.homepage.homepage.component.airecommendgroup.view.HomePageAiRecommendGroupPhoneViewHolder;
import com.melsanor.homepage.homepage.component.banner.view.HomePageBannerPadViewHolder;
import com.melsanor.homepage.homepage.component.banner.view.HomePageBannerPhoneViewHolder;
import com.melsanor.homepage.homepage.component.common.view.HomePageViewHolder;
import com.melsanor.homepage.homepage.component.empty.EmptyViewHolder;
import com.melsanor.homepage.homepage.component.entry.view.HomePageEntryPadViewHolder;
import com.melsanor.homepage.homepage.component.entry.view.HomePageEntryPhoneViewHolder;
import com.melsanor.homepage.homepage.component.footer.FooterState;
import com.melsanor.homepage.homepage.component.footer.FooterViewHolder;
import com.melsanor.homepage.homepage.component.program.view.HomePageProgramPadViewHolder;
import com.melsanor.homepage.homepage.component.program.view.HomePageProgramPhoneViewHolder;
import com.melsanor.homepage.homepage.component.recommend.view.HomePageRecommendPadViewHolder;
import com.melsanor.homepage.homepage.component.recommend.view.HomePageRecommendPhoneViewHolder;
import com.melsanor.homepage.homepage.component.task.view.HomePageTaskPadViewHolder;
import com.melsanor.homepage.homepage.component.task.view.HomePageTaskPhoneViewHolder;
import com.melsanor.homepage.homepage.component.text.view.HomePageTextViewHolder;
import com.melsanor.homepage.homepage.viewmodel.HomePageViewModel;
import com.melsanor.homepage.tabs.HomePageTabsViewModel;

import java.util.ArrayList;
import java.util.List;

import app.homepage.footer.FooterLoader;

public class HomePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Given to each FooterLoader created in setItems.
     */
    public final HomePageViewModel viewModel;
    public final FragmentActivity activity;
    /**
     * Chooses phone holders when true and pad holders when false; it is fixed at construction, so
     * a different layout mode needs a new adapter.
     */
    public final boolean phone;

    /**
     * Raw list holding section items plus the trailing footer; it stays empty until setItems first
     * runs.
     */
    public final List items;

    @Override
    public int getItemCount() {
        // The count includes the footer, so five sections give six items.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only HomePageViewHolder instances get a bind call here; any other holder is left as it
        // was created.
        if (holder instanceof HomePageViewHolder) {
            HomePageSectionItem item = (HomePageSectionItem) items.get(position);
            ((HomePageViewHolder) holder).bind(item);
        }
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // -2 is the footer, -1 the empty holder, and 1 to 8 the section kinds; any other value
        // gets a blank View holder instead of throwing.
        return switch (viewType) {
            // The footer holder receives refreshFooter as a callback so it can redraw its own row.
            case -2 -> new FooterViewHolder(parent, this::refreshFooter);
            case -1 -> new EmptyViewHolder(parent);
            case 1 -> phone ? new HomePageBannerPhoneViewHolder(parent) : new HomePageBannerPadViewHolder(parent);
            case 2 -> new HomePageTextViewHolder(parent, phone ? HomePageTextViewHolder.ViewConfig.PHONE : HomePageTextViewHolder.ViewConfig.PAD);
            case 3 -> phone ? new HomePageEntryPhoneViewHolder(parent) : new HomePageEntryPadViewHolder(parent);
            case 4 -> phone ? new HomePageTaskPhoneViewHolder(parent) : new HomePageTaskPadViewHolder(parent);
            case 5 -> phone ? new HomePageAiRecommendElementPhoneViewHolder(parent) : new HomePageAiRecommendElementPadViewHolder(parent);
            case 6 -> phone ? new HomePageAiRecommendGroupPhoneViewHolder(parent) : new HomePageAiRecommendGroupPadViewHolder(parent);
            case 7 -> phone ? new HomePageProgramPhoneViewHolder(parent) : new HomePageProgramPadViewHolder(parent);
            case 8 -> phone ? new HomePageRecommendPhoneViewHolder(parent) : new HomePageRecommendPadViewHolder(parent);
            default -> new RecyclerView.ViewHolder(new View(activity)) {
            };
        };
    }

    public final void refreshFooter() {
        notifyItemChanged(items.size() - 1);
    }

    public HomePageAdapter(FragmentActivity activity, HomePageViewModel viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;
        // Reads the compact flag from the activity-scoped view model, the same instance other
        // components of this activity get.
        this.phone = new ViewModelProvider(activity).get(HomePageTabsViewModel.class).isCompact();
        this.items = new ArrayList();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the item itself, so the cast fails for any entry that is not a
        // HomePageSectionItem.
        return ((HomePageSectionItem) items.get(position)).viewType;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List items) {
        // The old content is dropped before the new sections are copied in, so the call replaces
        // the list rather than appending to it.
        this.items.clear();
        this.items.addAll(items);
        // A fresh footer goes after the sections, so for five sections it lands at index 5.
        this.items.add(new FooterLoader(viewModel));
        // A full rebind, because the old and new lists are not compared.
        notifyDataSetChanged();
    }

    public void setFooterState(FooterState state) {
        // setItems must have run first, because the last item has to be the FooterLoader.
        FooterLoader loadCard = (FooterLoader) this.items.get(items.size() - 1);
        // The state is changed on the existing footer object, and refreshFooter then redraws only
        // that last position.
        loadCard.state = state;
        refreshFooter();
    }
}
