/*
 * Holds a static helper that wraps a click listener in a new listener. On each click, the new
 * listener passes the original through ViewExtKt.wrapOnClick and calls the result.
 */
package com.vk.catalog2.core.holders.shopping;

import android.view.View;

import com.vk.extensions.ViewExtKt;

public final class VideoPlayerController {
    public static final View.OnClickListener wrapClickListener(final View.OnClickListener listener) {
        return createClickWrapper(listener);
    }

    private static final View.OnClickListener createClickWrapper(final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // wrapOnClick runs again on every click, not once when the listener is wrapped.
                ViewExtKt.wrapOnClick(listener).onClick(view);
            }
        };
    }
}
