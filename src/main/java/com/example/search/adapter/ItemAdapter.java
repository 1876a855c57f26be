/*
 * Base RecyclerView adapter for the search screen's lists. Subclasses give a layout and a bind
 * method. onBindViewHolder fills each cell and sends its click to onItemClick, which by default
 * forwards to the listener from setOnItemClickListener. Subclasses may override onItemClick to act
 * themselves.
 */
package com.example.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The search screen's lists: one cell of the given layout an item, and a tap on a cell handed on.
 */
public abstract class ItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    final Context context;
    /**
     * setData swaps the whole list without notifying, so callers must call notifyDataSetChanged
     * afterwards.
     */
    List<T> items;
    private final int layout;
    private OnItemClickListener listener;

    ItemAdapter(Context context, List<T> items, int layout) {
        this.context = context;
        this.items = items;
        this.layout = layout;
    }

    public void setData(List<T> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Anonymous subclass because ViewHolder is abstract; it caches no child views.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bind(holder.itemView, items.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind, so an item that moved
                // after binding still maps to the right entry.
                onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    abstract void bind(View view, T item);

    void onItemClick(View view, int position) {
        if (listener != null) {
            listener.onItemClick(view, position);
        }
    }
}
