/*
 * Pool contract: acquire hands out a holder for a parent view, and release takes one back.
 */
package com.vk.catalog2.core.holders.shopping;

import android.view.ViewGroup;

interface BaseLinkGridHolderPool<T> {
    T acquire(ViewGroup parent);
    void release(T viewHolder);
}
