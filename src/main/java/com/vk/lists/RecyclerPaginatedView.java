/*
 * Paginated list view backed by a RecyclerView that it creates itself and sets as its content.
 * setAdapter wraps the caller's adapter so that a footer row can be shown. The wrapper's retry
 * action and the scroll listener both forward to the inherited helper, which they read at the
 * moment they run, so a helper attached later still receives them. Item counts and footer changes
 * go through the wrapper; before setAdapter the count is zero and footer changes are dropped.
 */
package com.vk.lists;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Paginated view over a RecyclerView (vertical list unless a layout manager is built); its adapter
 * is wrapped in a {@link PaginatedRecyclerAdapter}.
 */
public class RecyclerPaginatedView extends AbstractPaginatedView {
    private final RecyclerView recyclerView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private PaginatedRecyclerAdapter adapter;

    public RecyclerPaginatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Told after the layout pass that may call this, which would drop the footer's insert
                main.post(() -> {
                    RecyclerView.LayoutManager manager = view.getLayoutManager();
                    // Only LinearLayoutManager and its subclasses, such as GridLayoutManager,
                    // report positions; with any other manager, or with no helper yet, scrolling
                    // reaches nothing.
                    if (helper != null && manager instanceof LinearLayoutManager) {
                        // The inner adapter's count leaves out the footer, so with 20 items and
                        // row 19 visible the helper gets 19 and 20.
                        helper.onScrolledTo(((LinearLayoutManager) manager).findLastVisibleItemPosition(), getListItemCount());
                    }
                });
            }
        });
        setContentView(recyclerView);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter<?> inner) {
        adapter = new PaginatedRecyclerAdapter(inner);
        adapter.onRetry = () -> {
            if (helper != null) helper.retry();
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected int getListItemCount() {
        return adapter == null ? 0 : adapter.getInnerAdapter().getItemCount();
    }

    @Override
    protected void setFooter(int state) {
        if (adapter != null) adapter.setFooter(state);
    }
}
