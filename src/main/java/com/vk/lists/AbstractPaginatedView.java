/*
 * Base view for paged lists. It owns a SwipeRefreshLayout holding the subclass's content, plus
 * progress, error and empty views, and show keeps exactly one of these four visible.
 * PaginationHelper drives it through onLoadStart, onLoadDone and onLoadError, while swipes and
 * error taps call back into the helper. Subclasses supply the content, the layout manager, the
 * item count and the footer state.
 */
package com.vk.lists;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vtosters.lite.R;

/**
 * A list under pull-to-refresh, with the states of its pagination helper: a progress while the
 * first page loads into an empty list, an error to tap for a retry, and an empty text.
 */
public abstract class AbstractPaginatedView extends FrameLayout {
    public enum LayoutType { LINEAR, GRID }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final ProgressBar progressView;
    private final TextView errorView;
    private final TextView emptyView;
    private View content;
    /**
     * Set by PaginationHelper.Builder.build and cleared by release. While it is null, swipe
     * refresh and error taps do nothing.
     */
    PaginationHelper helper;

    public AbstractPaginatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (helper != null) helper.reload();
        });
        progressView = new ProgressBar(context);
        errorView = stateText(R.string.liblists_error_retry);
        errorView.setOnClickListener(v -> {
            if (helper != null) helper.retry();
        });
        emptyView = stateText(R.string.liblists_empty_list);
        // Views added without params fill the frame, because FrameLayout's default params match
        // the parent. Only the progress is centred at its own size.
        addView(swipeRefreshLayout);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(errorView);
        addView(emptyView);
        show(swipeRefreshLayout);
    }

    private TextView stateText(int text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    protected void setContentView(View content) {
        this.content = content;
        swipeRefreshLayout.addView(content);
    }

    /** With no height given (a row of another list), as high as its content. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the parent gives no height, the content is measured unbounded and its height
        // becomes an exact one. For example, content 300 px high makes this view 300 px high.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED && content != null) {
            content.measure(widthMeasureSpec, heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(content.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected abstract void setLayoutManager(RecyclerView.LayoutManager layoutManager);

    /** Items of the list itself, without the footer. */
    protected abstract int getListItemCount();

    protected abstract void setFooter(int state);

    public LayoutManagerBuilder layoutManagerBuilder(LayoutType type) {
        return new LayoutManagerBuilder(type);
    }

    public void setSwipeRefreshEnabled(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }

    void onLoadStart(boolean firstPage) {
        // A later page shows the loading footer. A first page shows the full-screen progress only
        // when the list is empty and no pull-to-refresh indicator is already spinning.
        if (!firstPage) setFooter(PaginatedRecyclerAdapter.FOOTER_LOADING);
        else if (!swipeRefreshLayout.isRefreshing() && getListItemCount() == 0) show(progressView);
    }

    void onLoadDone() {
        swipeRefreshLayout.setRefreshing(false);
        setFooter(PaginatedRecyclerAdapter.FOOTER_NONE);
        // An empty result shows the empty text in place of the list.
        show(getListItemCount() == 0 ? emptyView : swipeRefreshLayout);
    }

    void onLoadError(boolean firstPage) {
        swipeRefreshLayout.setRefreshing(false);
        // Only a failed first page with nothing to show gets the full error view. Otherwise the
        // loaded items stay visible and the footer shows the error.
        if (firstPage && getListItemCount() == 0) {
            show(errorView);
        } else {
            show(swipeRefreshLayout);
            setFooter(PaginatedRecyclerAdapter.FOOTER_ERROR);
        }
    }

    private void show(View state) {
        for (View view : new View[]{swipeRefreshLayout, progressView, errorView, emptyView}) {
            view.setVisibility(view == state ? VISIBLE : GONE);
        }
    }

    public final class LayoutManagerBuilder {
        private final LayoutType type;
        /**
         * spanCount applies only to GRID; the LINEAR branch of build ignores it.
         */
        private int spanCount = 1;
        private int orientation = RecyclerView.VERTICAL;

        LayoutManagerBuilder(LayoutType type) {
            this.type = type;
        }

        /** Columns of a GRID. */
        public LayoutManagerBuilder setSpanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        public LayoutManagerBuilder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * Uses the outer view's context and setLayoutManager, which is why the builder is an inner
         * class.
         */
        public void build() {
            setLayoutManager(type == LayoutType.GRID
                    ? new GridLayoutManager(getContext(), spanCount, orientation, false)
                    : new LinearLayoutManager(getContext(), orientation, false));
        }
    }
}
