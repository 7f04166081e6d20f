/*
 * A Parcelable game request or invite for one application, sent by one or more users. The JSON
 * constructor resolves the app from a sparse array keyed by app_id and copies its name, title,
 * icon and a photo URL. It then maps the type string to a code and collects ids, sender ids and
 * the latest date from the "from" array. Finally, loadProfiles turns the sender ids into profiles.
 * Equality and hashing depend only on type, app id, text, name and ids. The Parcel constructor
 * must read fields in exactly the order writeToParcel writes them.
 */
package com.vk.dto.games;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import core.model.config.ModelConfig;

import com.vk.dto.common.data.ApiApplication;
import com.vk.dto.common.data.ServerKeys;
import com.vk.dto.user.UserProfile;
import com.vk.log.L;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameRequest implements Parcelable, ServerKeys {
    public static final Creator<GameRequest> CREATOR = new Creator<GameRequest>() {
        @Override
        public GameRequest createFromParcel(Parcel pc) {
            return new GameRequest(pc);
        }

        @Override
        public GameRequest[] newArray(int size) {
            return new GameRequest[size];
        }
    };
    public ApiApplication app;
    public int appId;
    public String appIcon;
    public String appName;
    public String appPhoto;
    public String appTitle;
    /**
     * fromIds and ids are parallel arrays with one slot per entry of "from"; both stay null when
     * "from" is absent.
     */
    public int[] fromIds;
    public int[] ids;
    /**
     * key comes from the first "from" entry only.
     */
    public String key;
    public int lastDate;
    public String name;
    public boolean read;
    public long requestId;
    /**
     * tag is an arbitrary caller-set value; it is not parceled and takes no part in equals or
     * hashCode.
     */
    private Object tag;
    public String text;
    public int type;
    public boolean unread;
    public ArrayList<UserProfile> profiles;

    public GameRequest() {
        this.requestId = 0;
        this.read = false;
    }

    public GameRequest(Parcel pc) {
        this.requestId = 0;
        this.read = false;
        this.type = pc.readInt();
        this.text = pc.readString();
        this.name = pc.readString();
        this.unread = pc.readByte() != 0;
        this.appId = pc.readInt();
        this.appTitle = pc.readString();
        this.appName = pc.readString();
        this.appPhoto = pc.readString();
        this.appIcon = pc.readString();
        // createIntArray pairs with writeIntArray, so a null array on the writing side comes back
        // as null here.
        this.ids = pc.createIntArray();
        this.key = pc.readString();
        this.fromIds = pc.createIntArray();
        // profiles are rebuilt through UserProfile.CREATOR, pairing with writeTypedList in
        // writeToParcel.
        this.profiles = pc.createTypedArrayList(UserProfile.CREATOR);
        this.read = pc.readByte() != 0;
        this.lastDate = pc.readInt();
        this.app = pc.readParcelable(ApiApplication.class.getClassLoader());
    }

    public GameRequest(JSONObject o, SparseArray<UserProfile> profiles, SparseArray<ApiApplication> apps) {
        this.requestId = 0;
        this.read = false;
        // Any exception in this block is logged and the object keeps only the fields assigned
        // before it. Examples are a missing app_id, type or text, or an app_id absent from apps,
        // which leaves app null so reading its name throws. loadProfiles still runs afterwards.
        try {
            this.appId = o.getInt("app_id");
            this.app = apps.get(this.appId);
            this.appName = this.app.name;
            this.appTitle = this.app.title;
            this.appPhoto = this.app.photo.getImageForSize(ModelConfig.screen.toPixels(48.0f)).getUrl();
            this.appIcon = this.app.icon;
            this.text = o.getString("text");
            String typeName = o.getString("type");
            // "request" maps to 2 and "invite" to 1; any other string leaves type at its default
            // of 0.
            if ("request".equals(typeName)) {
                this.type = 2;
            } else if ("invite".equals(typeName)) {
                this.type = 1;
            }
            JSONArray from = o.optJSONArray("from");
            if (from != null) {
                int count = from.length();
                this.ids = new int[count];
                this.fromIds = new int[count];
                int[] dates = new int[count];
                for (int i = 0; i < count; i++) {
                    JSONObject fid = from.getJSONObject(i);
                    // optInt gives 0 for a missing id, from_id or date, so a sparse entry still
                    // fills its slot.
                    this.ids[i] = fid.optInt("id");
                    if (i == 0) {
                        this.key = fid.optString("key");
                    }
                    int fromId = fid.optInt("from_id");
                    this.fromIds[i] = fromId;
                    dates[i] = fid.optInt("date");
                }
                // For example, entry dates 100, 300 and 200 give lastDate 300.
                this.lastDate = maxValue(dates);
            }
            this.name = o.optString("name");
            this.unread = o.optInt("unread") == 1;
        } catch (Exception ex) {
            L.e("vk", ex);
        }
        loadProfiles(profiles);
    }

    /**
     * The maximum starts at 0, so null input, an empty array or all non-positive values return 0.
     */
    private static int maxValue(int[] mas) {
        int m = 0;
        if (mas != null) {
            for (int n : mas) {
                if (n > m) {
                    m = n;
                }
            }
        }
        return m;
    }

    /**
     * Adds every element with int wraparound and returns 0 for null; hashCode uses it to fold ids
     * into the hash.
     */
    private int sum(int[] mas) {
        int i = 0;
        if (mas == null) {
            return 0;
        }
        for (int n : mas) {
            i += n;
        }
        return i;
    }

    public Object getTag() {
        return this.tag;
    }

    /**
     * Each call rebuilds profiles from scratch. Sender ids missing from the array are skipped, so
     * the list can be shorter than fromIds and its indices need not line up with it. When fromIds
     * is null the result is an empty list, not null.
     */
    public void loadProfiles(SparseArray<UserProfile> profiles) {
        this.profiles = new ArrayList<>();
        if (this.fromIds == null) {
            return;
        }
        for (int id : this.fromIds) {
            UserProfile p = profiles.get(id);
            if (p != null) {
                this.profiles.add(p);
            }
        }
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        if (!(o instanceof GameRequest)) {
            return equal;
        }
        GameRequest request = (GameRequest) o;
        // TextUtils.equals treats two nulls as equal and Arrays.equals compares contents. fromIds,
        // key, unread, read, lastDate and the app fields play no part in the comparison.
        if (this.type == request.type && this.appId == request.appId && TextUtils.equals(this.text, request.text) && TextUtils.equals(this.name, request.name) && Arrays.equals(this.ids, request.ids)) {
            equal = true;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // For example, type 2, appId 10 and ids [1, 2] give 2 + 30 + 3 = 35. Only fields that
        // equals also compares are used, so equal requests hash alike.
        return (this.type + (this.appId * 3)) + sum(this.ids);
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.text);
        dest.writeString(this.name);
        dest.writeByte((byte) (this.unread ? 1 : 0));
        dest.writeInt(this.appId);
        dest.writeString(this.appTitle);
        dest.writeString(this.appName);
        dest.writeString(this.appPhoto);
        dest.writeString(this.appIcon);
        dest.writeIntArray(this.ids);
        dest.writeString(this.key);
        dest.writeIntArray(this.fromIds);
        dest.writeTypedList(this.profiles);
        dest.writeByte((byte) (this.read ? 1 : 0));
        dest.writeInt(this.lastDate);
        // app goes last, and the Parcel constructor reads it last with the ApiApplication class
        // loader.
        dest.writeParcelable(this.app, flags);
    }
}
