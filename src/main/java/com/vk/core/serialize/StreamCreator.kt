/*
 * Builds Serializer creators from a lambda; the reified T lets newArray create a typed array.
 */
package com.vk.core.serialize

/** The [Serializer.Creator] that reads a T with [read]. */
inline fun <reified T> streamCreator(crossinline read: (Serializer) -> T): Serializer.Creator<T> = object : Serializer.Creator<T>() {
    override fun createFromSerializer(s: Serializer) = read(s)

    override fun newArray(size: Int) = arrayOfNulls<T>(size)
}
