/*
 * Adapts the shared homework list for a component browsing screen. On creation it stores the
 * session values and registers on the EventBus. It builds the empty placeholder and the homework
 * rows from settings held in HomeworkAdapter, and it keeps rows in step with excellent and shield
 * events posted elsewhere. Row settings are read when a holder is created, so mode, editable,
 * showGrade and itemListener must be set beforehand. isTeacher and canInteract are hooks that
 * subclasses may override to change the texts and row controls.
 */
package com.melsanor.activity.session.normal.show.homework.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.ElementShowBaseActivity;
import com.melsanor.adapter.item.EmptyItem;
import com.melsanor.adapter.item.HomeworkShowItem;
import com.melsanor.bean.homework.HomeworkItemBean;
import com.melsanor.business.widget.recycle.adapter.AloneRecycleViewAdapter;

import app.event.AbstractPayload;
import app.event.FlaggedMessage;
import app.event.FlaggedText;
import app.util.screen.DensityUtils;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

/**
 * 组件浏览页作业适配器
 */
public class ElementShowHomeworkAdapter extends HomeworkAdapter {

    public String sessionId;
    public String elementId;
    /**
     * Passed to each homework row as its image-text comment switch; the constructor sets it to
     * true.
     */
    public boolean allowInteraction;

    public ElementShowHomeworkAdapter(ElementShowBaseActivity activity,
                                      RecyclerView recyclerView, String sessionId, String sessionName, HeadListener headListener, AloneRecycleViewAdapter.OnLoadMoreListener itemListener) {
        super(activity, recyclerView, headListener, itemListener);
        this.sessionId = sessionId;
        // The sessionName argument is kept as elementId and later handed to each homework row as
        // its share URL.
        this.elementId = sessionName;
        // Registering here lets the subscriber methods below receive events for as long as the
        // adapter lives, until reload unregisters it.
        registerEventBus();

        allowInteraction = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The parent's holder is created first for every view type, and it is only returned for
        // types this switch does not handle.
        RecyclerView.ViewHolder result = super.onCreateItemViewHolder(parent, viewType);

        switch (viewType) {
            // empty list placeholder
            case -13:
                // The 40 dp size is converted to pixels for the activity's screen density before
                // the placeholder is built.
                EmptyItem emptyItem = new EmptyItem(parent, DensityUtils.dpToPx(activity, 40.0F));
                emptyItem.setImageVisible(true);
                emptyItem.setImageResource(R.drawable.icon_homework_list_empty);
                // isTeacher returns false in this class, so the student wording is used unless a
                // subclass overrides it.
                emptyItem.setTitleText(XApplication.getTopContext().getString(isTeacher() ? com.melsanor.i18n.R.string.homework_list_empty : com.melsanor.i18n.R.string.homework_list_empty_for_student));
                return emptyItem;

            // homework entry
            case -12:
                HomeworkShowItem homeworkItem = new HomeworkShowItem(parent);
                // canInteract returns true in this class, so rows show the more and record-count
                // controls and are not in practice mode; overriding it flips all three together.
                homeworkItem.setMoreVisible(canInteract());
                homeworkItem.setRecordCountVisible(canInteract());
                homeworkItem.setPosition(mode);
                homeworkItem.setGroupId(sessionId);
                homeworkItem.setShareUrl(elementId);
                homeworkItem.setShowImgtxtComment(allowInteraction);
                homeworkItem.setPractice(!canInteract());
                homeworkItem.setAllowAiReport(editable);
                homeworkItem.setAllowExportSession(showGrade);
                homeworkItem.setTagSource(itemListener);
                return homeworkItem;

            default:
                return result;
        }
    }

    @Override
    public int getHeadBodyLayoutRes() {
        return R.layout.adapter_element_show_head_homework;
    }

    public boolean isTeacher() {
        return false;
    }

    public void reload() {
        // Only unregisters the adapter, so after this no excellent or shield events reach it.
        unregisterEventBus();
    }

    /**
     * Decides from the current mode whether a row leaves the list after its shield flag changes;
     * modes other than 1, 2 and 4 never remove a row.
     */
    public final boolean shouldRemoveShielded(HomeworkItemBean itemBean) {
        int mode = this.mode;
        return ((mode == 2 || mode == 1) && itemBean.is_shield == "1")
                || (mode == 4 && itemBean.is_shield == "0");
    }

    public boolean canInteract() {
        return true;
    }

    /**
     * Runs on the main thread because it changes items and notifies the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExcellent(FlaggedMessage flaggedMessage) {
        if (!TextUtils.isEmpty(flaggedMessage.message)) {
            // A probe bean holding only the homework id is looked up with indexOf, so a match
            // depends on how HomeworkItemBean defines equality; an empty id or no match leaves the
            // list untouched.
            HomeworkItemBean itemBean = new HomeworkItemBean();
            itemBean.homework_id = flaggedMessage.message;
            int index = items.indexOf(itemBean);
            if (index != -1) {
                itemBean = (HomeworkItemBean) items.get(index);
                // The flag is written on the list's own bean, not the probe: "1" when set and "0"
                // when cleared.
                itemBean.is_excellent = flaggedMessage.flag ? "1" : "0";
                notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExcellent(AbstractPayload flaggedMessage) {
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShield(FlaggedText flaggedText) {
        if (!TextUtils.isEmpty(flaggedText.text)) {
            HomeworkItemBean itemBean = new HomeworkItemBean();
            itemBean.homework_id = flaggedText.text;
            int index = items.indexOf(itemBean);
            if (index != -1) {
                itemBean = (HomeworkItemBean) items.get(index);
                itemBean.is_shield = flaggedText.flag ? "1" : "0";
                // Removal happens before the notify call, so one full refresh covers both the flag
                // change and the removed row.
                if (shouldRemoveShielded(itemBean)) {
                    items.remove(itemBean);
                }
                notifyDataSetChanged();
            }
        }
    }

}
