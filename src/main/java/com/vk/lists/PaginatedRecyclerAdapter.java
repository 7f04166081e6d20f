/*
 * Sits between a RecyclerView and the real adapter. Positions below the inner adapter's count go
 * straight to it, and the one position after them is the footer whenever footer isn't FOOTER_NONE.
 * Footer states come in through setFooter. onRetry stays null until assigned and runs when the
 * error footer is tapped.
 */
package com.vk.lists;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vtosters.lite.R;

/**
 * Wraps a list's adapter and adds one footer row after its items while the next page loads
 * (a progress) or has failed (a tap retries).
 */
public class PaginatedRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final int FOOTER_NONE = 0;
    static final int FOOTER_LOADING = 1;
    static final int FOOTER_ERROR = 2;
    /**
     * Extreme values keep footer types apart from the inner adapter's own view types.
     */
    private static final int LOADING_TYPE = Integer.MIN_VALUE;
    private static final int ERROR_TYPE = Integer.MIN_VALUE + 1;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter innerAdapter;
    private int footer = FOOTER_NONE;
    Runnable onRetry;

    public PaginatedRecyclerAdapter(RecyclerView.Adapter<?> innerAdapter) {
        this.innerAdapter = innerAdapter;
        // Mirrors the inner adapter, whose ids pass through getItemId.
        setHasStableIds(innerAdapter.hasStableIds());
        innerAdapter.registerAdapterDataObserver(new SimpleAdapter.Forward(this));
    }

    @SuppressWarnings("rawtypes")
    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    void setFooter(int state) {
        // Returns early when the state is unchanged, so RecyclerView is never told of a change
        // that didn't happen.
        if (state == footer) return;
        // The footer always sits at the inner count. With 10 items, NONE to LOADING inserts
        // position 10 and the count becomes 11. LOADING to ERROR changes that row, and going back
        // to NONE removes it.
        int position = innerAdapter.getItemCount();
        int old = footer;
        // The state is stored before notifying, so getItemCount already reflects it when
        // RecyclerView asks.
        footer = state;
        if (old == FOOTER_NONE) notifyItemInserted(position);
        else if (state == FOOTER_NONE) notifyItemRemoved(position);
        else notifyItemChanged(position);
    }

    private boolean isFooter(int position) {
        return position >= innerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + (footer == FOOTER_NONE ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooter(position)) return footer == FOOTER_ERROR ? ERROR_TYPE : LOADING_TYPE;
        return innerAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // Each footer state gets its own id, Long.MIN_VALUE plus 1 or 2.
        return isFooter(position) ? Long.MIN_VALUE + footer : innerAdapter.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LOADING_TYPE) return new Footer(new ProgressBar(parent.getContext()));
        if (viewType == ERROR_TYPE) {
            TextView text = new TextView(parent.getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(R.string.liblists_error_retry);
            text.setOnClickListener(v -> {
                if (onRetry != null) onRetry.run();
            });
            return new Footer(text);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footers need no binding, because their views are set up at creation.
        if (!isFooter(position)) innerAdapter.onBindViewHolder(holder, position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Footer holders were never made by the inner adapter, so it isn't told about them.
        if (!(holder instanceof Footer)) innerAdapter.onViewRecycled(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        innerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    private static final class Footer extends RecyclerView.ViewHolder {
        Footer(View view) {
            super(view);
        }
    }
}
