/*
 * Binds DocumentObj items to rows that show a name, time, size and a type icon. The icon comes
 * from matching the item's extension to a DocumentType constant. Tapping a row passes that item to
 * the ItemClickListener given to the constructor.
 */
package com.melsanor.activity.common.document;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.bean.homework.DocumentObj;
import com.melsanor.business.widget.recycle.adapter.BaseRecyclerViewAdapter;

public class SelectDocumentAdapter extends BaseRecyclerViewAdapter<DocumentObj> {


    public final ItemClickListener listener;

    public SelectDocumentAdapter(BaseActivity activity, RecyclerView recyclerView, ItemClickListener listener) {
        super(activity, recyclerView);
        this.listener = listener;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // A null item returns before anything is written, so the row keeps whatever the recycled
        // holder showed before.
        DocumentObj doc = items.get(position);
        if(doc == null) {
            return;
        }
        DocumentViewHolder documentViewHolder = (DocumentViewHolder) holder;
        // Empty values are written as empty text, so no view keeps text from a previous item.
        if (!TextUtils.isEmpty(doc.content)) {
            documentViewHolder.content.setText(doc.content);
        } else {
            documentViewHolder.content.setText("");
        }

        if (!TextUtils.isEmpty(doc.time)) {
            documentViewHolder.time.setText(doc.time);
        } else {
            documentViewHolder.time.setText("");
        }

        if (!TextUtils.isEmpty(doc.size)) {
            String size = doc.size;
            documentViewHolder.size.setText(size);
        } else {
            documentViewHolder.size.setText("");
        }


        DocumentType fileType;
        try {
            // The extension is upper-cased to match a constant name: "pdf" gives PDF, and an
            // extension with no constant, such as "zip", falls back to the TXT icon.
            fileType = DocumentType.valueOf(doc.ext.toUpperCase());
        } catch (IllegalArgumentException e) {
            fileType = DocumentType.TXT;
        }
        documentViewHolder.icon.setImageResource(fileType.getImgResId());


        // The click listener is replaced on every bind, so a recycled row always reports the item
        // it currently shows.
        holder.itemView.setOnClickListener(v -> {
            dispatchItemClick(doc, v);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new DocumentViewHolder(inflater.inflate(R.layout.adapter_element_document_select, parent, false));
    }

    /**
     * With no listener, taps are ignored.
     */
    public final void dispatchItemClick(DocumentObj item, View view) {
        if (listener != null) {
            listener.onItemClick(item);
        }

    }

    /**
     * Looks up the four child views once per inflated row so binding does not search the layout
     * again.
     */
    public static class DocumentViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView content;
        public TextView time;
        public TextView size;

        public DocumentViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            content = itemView.findViewById(R.id.tv_content);
            time = itemView.findViewById(R.id.tv_time);
            size = itemView.findViewById(R.id.tv_size);
        }
    }

    public interface ItemClickListener {
        void onItemClick(DocumentObj item);
    }
}
