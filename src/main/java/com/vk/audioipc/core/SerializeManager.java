/*
 * Converts values of T to and from a Bundle; ActionSender serializes outgoing messages with it.
 */
package com.vk.audioipc.core;

import android.os.Bundle;

public interface SerializeManager<T> {
    T
    deserialize(Bundle serializedData);

    Bundle
    serialize(T rawData);
}
