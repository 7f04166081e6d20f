/*
 * Reads a string list back from a Serializer stream, in the size-prefixed form its writer uses.
 */
package com.vk.core.extensions;

import com.vk.core.serialize.Serializer;

import java.util.ArrayList;
import java.util.List;

public final class SerializerExt {
    private SerializerExt() {
    }

    /** Reads what {@link Serializer#writeStringList} wrote: null for a null list. */
    public static List<String> readStringList(Serializer s) {
        int size = s.readInt();
        // A negative size, which the writer sends as -1, stands for a null list.
        if (size < 0) {
            return null;
        }
        List<String> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(s.readString());
        }
        return list;
    }
}
