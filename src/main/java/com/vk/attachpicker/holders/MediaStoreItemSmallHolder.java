/*
 * Shows one media-store photo or video thumbnail in a grid and toggles its selection when the
 * view's select control is clicked. bind sets the accessibility label, the image and the current
 * selection number, then installs a listener that calls toggleSelection with the bound position
 * and entry. toggleSelection checks the lock on the shared SelectionContext before editing this
 * holder's own SelectionContext, and after any change it asks the adapter to redraw this cell.
 */
package com.vk.attachpicker.holders;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vk.attachpicker.SelectionContext;
import com.vk.attachpicker.widget.MediaStoreItemSmallView;
import com.vk.core.util.ToastUtils;
import com.vk.mediastore.system.MediaStoreEntry;
import com.vtosters.lite.R;

public class MediaStoreItemSmallHolder extends RecyclerView.ViewHolder {
    private RecyclerView.Adapter adapter;
    private SelectionContext selectionContext;
    private MediaStoreItemSmallView thumbnailView;

    public MediaStoreItemSmallHolder(Context context, SelectionContext selectionContext, RecyclerView.Adapter adapter, boolean selectable) {
        // Uses no overlay, zero padding and a square 1.0 aspect ratio.
        this(context, selectionContext, adapter, selectable, false, 0, 1.0f);
    }

    public MediaStoreItemSmallHolder(Context context, SelectionContext selectionContext, RecyclerView.Adapter adapter, boolean selectable, boolean tall) {
        // A tall cell gets a 1.33 aspect ratio and any other cell gets 1.0.
        this(context, selectionContext, adapter, selectable, false, 0, tall ? 1.33f : 1.0f);
    }

    public MediaStoreItemSmallHolder(Context context, SelectionContext selectionContext, RecyclerView.Adapter adapter, boolean selectable, boolean withOverlay, int padding, float aspectRatio) {
        super(new MediaStoreItemSmallView(context, selectable, withOverlay, padding, aspectRatio));
        this.thumbnailView = (MediaStoreItemSmallView) itemView;
        this.selectionContext = selectionContext;
        this.adapter = adapter;
    }

    /**
     * Returns the entry's selection index after the toggle, or -1 when it ends up unselected or
     * can't be selected; the value goes back to the view through onSelectClick.
     */
    private int toggleSelection(int position, MediaStoreEntry mediaStoreEntry) {
        // While the shared context is locked, the selection is left as it is and the entry's
        // current position is returned.
        if (SelectionContext.shared.isLocked()) {
            return this.selectionContext.getSelectionPosition(mediaStoreEntry);
        }
        SelectionContext.shared.onSelectionRequested();
        // A null context, a null entry or a broken entry can't be selected, so -1 is returned and
        // the cell is not redrawn.
        if (this.selectionContext == null || mediaStoreEntry == null || mediaStoreEntry.isBroken()) {
            return -1;
        }
        int selectionIndex;
        if (this.selectionContext.isSelected(mediaStoreEntry)) {
            this.selectionContext.deselect(mediaStoreEntry);
            selectionIndex = -1;
        } else {
            selectionIndex = this.selectionContext.select(position, mediaStoreEntry);
            // A negative index from select means the selection was refused, and the toast reports
            // the maximum count.
            if (selectionIndex < 0) {
                ToastUtils.showToast(getSelectionMessage());
            }
        }
        // Redraws at the holder's current adapter position, not the bound position, so the
        // selection badge updates.
        this.adapter.notifyItemChanged(getAdapterPosition());
        return selectionIndex;
    }

    @NonNull
    private String getSelectionMessage() {
        int size = this.selectionContext.getMaxSelectionCount();
        // A limit of 1 picks the singular string; the count is passed as the format argument in
        // both cases.
        return itemView.getResources().getString(size == 1 ? R.string.picker_max_selection_single : R.string.picker_max_selection, size);
    }

    public void bind(final int position, final MediaStoreEntry mediaStoreEntry) {
        this.thumbnailView.setContentDescription(this.thumbnailView.getContext().getString(mediaStoreEntry.isVideo ? R.string.accessibility_video : R.string.accessibility_photo));
        this.thumbnailView.bind(mediaStoreEntry, false);
        this.thumbnailView.setSelectionPosition(this.selectionContext.getSelectionPosition(mediaStoreEntry));
        this.thumbnailView.setSelectClickListener(new MediaStoreItemSmallView.SelectClickListener() {
            @Override
            public int onSelectClick() {
                return toggleSelection(position, mediaStoreEntry);
            }
        });
    }
}
