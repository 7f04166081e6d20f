/*
 * Maps block ids to position records built from an ordered block list. A block's position is the
 * sum of the sizes of the blocks before it. getRecord finds nothing until rebuild has run.
 */
package com.vk.catalog2.core.analytics;

import com.vk.catalog2.core.blocks.UIBlock;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class UIBlockPositionIndex {
    private final Map<String, UIBlockPositionRecord> records;
    private final Function1<UIBlock, Integer> blockSize;

    public final UIBlockPositionRecord getRecord(UIBlock block) {
        return this.records.get(String.valueOf(block.getId()));
    }

    /**
     * Example: sizes 2, 1, 3 give positions 0, 2, 3. Clearing first drops records for blocks
     * missing from the new list, and a repeated id keeps the later block.
     */
    public final void rebuild(Iterable<? extends UIBlock> blocks) {
        int position = 0;
        this.records.clear();
        for (UIBlock block : blocks) {
            this.records.put(String.valueOf(block.getId()), new UIBlockPositionRecord(position, block));
            // each block advances the position by the amount it occupies
            position += this.blockSize.invoke(block).intValue();
        }
    }

    public UIBlockPositionIndex(Function1<? super UIBlock, Integer> blockSize) {
        this.blockSize = (Function1<UIBlock, Integer>) blockSize;
        this.records = new HashMap();
    }
}
