/*
 * A Parcelable genre value holding an integer id and a name, built directly, from a Parcel or from
 * a JSON object. writeToParcel writes id then name, the same order the Parcel constructor reads
 * them, and CREATOR turns parcels back into instances.
 */
package com.vk.dto.games;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class GameGenre implements Parcelable {
    public static final Creator<GameGenre> CREATOR = new Creator<GameGenre>() {
        @Override
        public GameGenre createFromParcel(Parcel pc) {
            return new GameGenre(pc);
        }

        @Override
        public GameGenre[] newArray(int size) {
            return new GameGenre[size];
        }
    };
    public final int id;
    public final String name;

    public GameGenre(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public GameGenre(Parcel pc) {
        this(pc.readInt(), pc.readString());
    }

    public GameGenre(JSONObject o) {
        // optInt and optString do not throw on missing keys: a missing id becomes 0 and a missing
        // name becomes the empty string.
        this(o.optInt("id"), o.optString("name"));
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }
}
