/*
 * Callback for hashtag editing: reports a chosen search item with its position, and changes
 * between two hashtag states.
 */
package com.vk.attachpicker.stickers.text.delegates;

import com.vk.stories.clickable.models.StoryHashtagSearchItem;

public interface HashtagEditTextListener {
    void onHashtagSelected(StoryHashtagSearchItem storyHashtagSearchItem, int position);

    void onHashtagsChanged(HashtagEditTextState state, HashtagEditTextState otherState);
}
