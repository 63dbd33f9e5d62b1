/*
 * A horizontal strip of template thumbnails with one selected template. The adapter holds the list
 * and the selection. A tap on an item, setTemplates and setPptTemplate all go through
 * selectTemplate. It refreshes every item's selection icon, scrolls to the chosen item and reports
 * its index to the listener. Selection is compared with equals, and a null selection is ignored,
 * so the previous one stays. The listener lives on the outer view and the inner adapter reads it
 * at each selection.
 */
package com.melsanor.view.diy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.R;
import com.melsanor.model.PptTemplate;

import java.util.ArrayList;

import app.source.AuthGatewayFactory;

public class TinyDiyMouldSelectLayout extends RecyclerView {

    public MouldSelectAdapter adapter;
    /**
     * Called from selectTemplate for taps and programmatic selections alike; may be null.
     */
    public OnSelectItemChangeListener onSelectItemChangeListener;

    public TinyDiyMouldSelectLayout(Context context) {
        super(context);
        init(context);
    }

    public TinyDiyMouldSelectLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TinyDiyMouldSelectLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = new MouldSelectAdapter(context);
        setAdapter(adapter);
    }

    /**
     * 设置模板列表和所选的模板
     */
    public void setTemplates(PptTemplate selectedTemplate, ArrayList<PptTemplate> templates) {
        adapter.setTemplatesAndSelect(selectedTemplate, templates);
    }

    public ArrayList<PptTemplate> getPptTemplates() {
        // Returns the list object the adapter holds, the one passed to setTemplates.
        return adapter != null ? adapter.getTemplates() : null;
    }

    public PptTemplate getSelectPptTemplate() {
        return adapter != null ? adapter.getSelectedPptTemplate() : null;
    }

    public void setOnSelectItemChangeListener(OnSelectItemChangeListener listener) {
        onSelectItemChangeListener = listener;
    }

    public void setPptTemplate(PptTemplate template) {
        adapter.setSelectedTemplate(template);
    }

    /**
     * 具体这个layout管理的内容
     */
    public class MouldSelectAdapter extends Adapter<MouldSelectAdapter.MouldSelectViewHolder> {

        public final Context context;
        public ArrayList<PptTemplate> templates;
        public PptTemplate selectedTemplate;

        public MouldSelectAdapter(Context context) {
            super();
            this.context = context;
        }

        @NonNull
        @Override
        public MouldSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MouldSelectViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_ppt_template_select, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MouldSelectViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public void bindItem(MouldSelectViewHolder holder, int position) {
            // A null entry returns early, leaving the holder showing whatever it was last bound
            // to.
            PptTemplate template = templates.get(position);
            if (template == null) {
                return;
            }
            AuthGatewayFactory.create().loadImage(context, template.icon, holder.thumbnail);
            // Uses equals, so a different instance equal to the selection is also marked.
            holder.selectIcon.setImageResource(template.equals(selectedTemplate) ? R.drawable.ic_ppt_mould_select : R.drawable.ic_ppt_mould_normal);
            // A new listener on each bind ties the click to the template now shown in this
            // recycled holder.
            holder.itemView.setOnClickListener(new TemplateClickListener(template));
        }

        @Override
        public int getItemCount() {
            // Empty until a list is set.
            return templates == null ? 0 : templates.size();
        }

        public ArrayList<PptTemplate> getTemplates() {
            return templates;
        }

        public PptTemplate getSelectedPptTemplate() {
            return selectedTemplate;
        }

        public void selectTemplate(PptTemplate template) {
            // Null is ignored: selection, scrolling and listener are left as they were.
            if (template == null) {
                return;
            }
            this.selectedTemplate = template;
            // A full refresh, because the previously selected item's icon must change too and its
            // position is not tracked.
            notifyDataSetChanged();
            // -1 is reported when there is no list or the template is not in it, and no scroll
            // happens then.
            int i = -1;
            if (templates != null) {
                i = templates.indexOf(template);
                if (i != -1) {
                    smoothScrollToPosition(i);
                }
            }
            if (onSelectItemChangeListener != null) {
                onSelectItemChangeListener.onSelected(i, template);
            }
        }

        public void setTemplatesAndSelect(PptTemplate selectedTemplate, ArrayList<PptTemplate> templates) {
            // The list is stored and refreshed before selecting so indexOf and scrolling see the
            // new items.
            this.templates = templates;
            notifyDataSetChanged();
            selectTemplate(selectedTemplate);
        }

        public void setSelectedTemplate(PptTemplate selectedTemplate) {
            selectTemplate(selectedTemplate);
        }

        public class TemplateClickListener implements OnClickListener {

            public final PptTemplate template;

            public TemplateClickListener(PptTemplate template) {
                this.template = template;
            }

            @Override
            public void onClick(View v) {
                selectTemplate(template);
            }
        }

        public class MouldSelectViewHolder extends ViewHolder {
            public ImageView thumbnail;
            public ImageView selectIcon;

            public MouldSelectViewHolder(@NonNull View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.iv_ppt_template);
                selectIcon = itemView.findViewById(R.id.iv_select);
            }
        }
    }

    public interface OnSelectItemChangeListener {
        /**
         * adapterPosition is the index in the template list, or -1 if the template is absent.
         */
        void onSelected(int adapterPosition, PptTemplate changeTo);
    }
}
