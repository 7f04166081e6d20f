/*
 * Round-trips a Box through an Android Parcel using Serializer.StreamParcelableAdapter. It covers
 * ints, booleans, nullable strings, a framework Parcelable, a nested stream parcelable, parcelable
 * lists, a plain list and a string list. serializeTo and the CREATOR must handle the same fields
 * in the same order, and data class equality then compares the rebuilt value field by field.
 */
package com.vk.core.serialize

import android.graphics.Point
import android.os.Parcel
import com.vk.core.extensions.SerializerExt
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SerializerTest {

    /**
     * Each field exercises one write/read pair; every field is nullable except items, whose reader
     * asserts non-null.
     */
    data class Box(
        val i: Int, val b: Boolean, val s: String?, val point: Point?, val inner: Box?,
        val boxes: List<Box>?, val items: List<Box>, val strings: List<String>?
    ) : Serializer.StreamParcelableAdapter() {
        /**
         * This order is the wire format: createFromSerializer reads in exactly this sequence, so
         * reordering either side shifts every later read.
         */
        override fun serializeTo(s: Serializer) {
            s.writeInt(i); s.writeBoolean(b); s.writeString(this.s)
            s.writeParcelable(point); s.writeStreamParcelable(inner)
            s.writeParcelableList(boxes); s.writeList(items); s.writeStringList(strings)
        }

        companion object {
            @JvmField
            val CREATOR = object : Serializer.Creator<Box>() {
                override fun createFromSerializer(s: Serializer) = Box(
                    s.readInt(), s.readBoolean(), s.readString(),
                    s.readParcelable(Point::class.java.classLoader), s.readStreamParcelable(Box::class.java.classLoader),
                    s.readParcelableArrayList(Box::class.java.classLoader), s.readArrayList<Box>(Box::class.java.classLoader)!!,
                    SerializerExt.readStringList(s)
                )

                override fun newArray(size: Int) = arrayOfNulls<Box>(size)
            }
        }
    }

    /**
     * A leaf sends null or empty through every path; items gets an empty list instead of null
     * because the reader applies !!.
     */
    private fun leaf(i: Int) = Box(i, false, null, null, null, null, emptyList(), null)

    @Test
    fun roundTripKeepsEveryValueForm() {
        val box = Box(
            -7, true, "text", Point(3, 4), leaf(1),
            listOf(leaf(2), leaf(3)), listOf(leaf(4)), listOf("a", "", "b")
        )
        // The full box covers populated values and nesting, and leaf(5) covers the null and empty
        // paths at the top level.
        for (original in listOf(box, leaf(5))) {
            val parcel = Parcel.obtain()
            parcel.writeParcelable(original, 0)
            // Rewinds the parcel so reading starts where writing began.
            parcel.setDataPosition(0)
            assertEquals(original, parcel.readParcelable<Box>(Box::class.java.classLoader))
            parcel.recycle()
        }
    }
}
