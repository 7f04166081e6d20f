/*
 * Wraps a Parcel so that data objects write and read their fields through one typed stream.
 * StreamParcelableAdapter routes Parcel's writeToParcel into serializeTo, and Creator routes
 * createFromParcel into createFromSerializer. An object therefore reads its fields back with the
 * same calls, in the same order, that it wrote them. A list is written as its size, or -1 for
 * null, followed by its items, and must be read back with the matching reader.
 */
package com.vk.core.serialize;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A binary stream over a {@link Parcel}: values are read back in the order they were written.
 * A Parcelable is written as its class name and its own content; a {@link StreamParcelable}'s
 * content is what its {@link StreamParcelable#serializeTo} writes, read back by its class's
 * static {@code CREATOR} (a {@link Creator}).
 */
public final class Serializer {
    private final Parcel parcel;

    private Serializer(Parcel parcel) {
        this.parcel = parcel;
    }

    public static Serializer of(Parcel parcel) {
        return new Serializer(parcel);
    }

    public void writeInt(int value) {
        parcel.writeInt(value);
    }

    public int readInt() {
        return parcel.readInt();
    }

    /**
     * A boolean takes up a whole int, 1 or 0; when reading, any non-zero value counts as true.
     */
    public void writeBoolean(boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return parcel.readInt() != 0;
    }

    public void writeString(String value) {
        parcel.writeString(value);
    }

    public String readString() {
        return parcel.readString();
    }

    public void writeParcelable(Parcelable value) {
        // Parcel writes the object's class name and then its writeToParcel content. Reading looks
        // up that class's static CREATOR through the given loader, so the value comes back with
        // its runtime class.
        parcel.writeParcelable(value, 0);
    }

    @SuppressWarnings("deprecation")
    public <T extends Parcelable> T readParcelable(ClassLoader loader) {
        return parcel.readParcelable(loader);
    }

    public void writeStreamParcelable(StreamParcelable value) {
        // Same wire form as writeParcelable; only the parameter type is narrower.
        writeParcelable(value);
    }

    public <T extends StreamParcelable> T readStreamParcelable(ClassLoader loader) {
        return readParcelable(loader);
    }

    /** The size (-1 for null), then each item as {@link #writeParcelable} writes it. */
    public void writeParcelableList(List<? extends Parcelable> list) {
        if (list == null) {
            writeInt(-1);
            return;
        }
        writeInt(list.size());
        for (Parcelable item : list) {
            writeParcelable(item);
        }
    }

    public <T extends Parcelable> ArrayList<T> readParcelableArrayList(ClassLoader loader) {
        int size = readInt();
        // A size of -1 from writeParcelableList stands for a null list. Otherwise the items are
        // read one by one in written order, so a size of 2 reads exactly two parcelables.
        if (size < 0) {
            return null;
        }
        ArrayList<T> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(this.<T>readParcelable(loader));
        }
        return list;
    }

    /**
     * These two are aliases of the list methods above, with the same wire form; readArrayList
     * casts the result without checking item types.
     */
    public void writeList(List<? extends Parcelable> list) {
        writeParcelableList(list);
    }

    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> readArrayList(ClassLoader loader) {
        return (ArrayList<T>) readParcelableArrayList(loader);
    }

    /** The size (-1 for null), then each string; read back by SerializerExt.readStringList. */
    public void writeStringList(List<String> list) {
        if (list == null) {
            writeInt(-1);
            return;
        }
        writeInt(list.size());
        for (String item : list) {
            writeString(item);
        }
    }

    public interface StreamParcelable extends Parcelable {
        void serializeTo(Serializer s);
    }

    /** A Parcelable whose Parcel content is what {@link #serializeTo} writes. */
    public abstract static class StreamParcelableAdapter implements StreamParcelable {
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            // The flags are ignored: the Parcel content is only what serializeTo writes.
            serializeTo(Serializer.of(dest));
        }
    }

    public abstract static class Creator<T> implements Parcelable.Creator<T> {
        public abstract T createFromSerializer(Serializer s);

        @Override
        public T createFromParcel(Parcel source) {
            // Wraps the source parcel so that subclasses read with the same Serializer calls they
            // wrote with.
            return createFromSerializer(Serializer.of(source));
        }
    }

    public static class DeserializationError extends RuntimeException {
        public DeserializationError(Throwable cause) {
            super(cause);
        }
    }
}
