/*
 * A Parcelable leaderboard entry tying a user id and profile to a score and a rank. The JSON
 * constructor reads the user id and looks up the profile in a sparse array keyed by user id. It
 * takes the score from "points" when present and otherwise from "level", and hasPoints records
 * which one was used. The Parcel constructor and writeToParcel move fields in one fixed order that
 * must stay matched. Neither the JSON constructor nor the profile constructor sets rank, so it
 * stays 0 until a caller assigns it.
 */
package com.vk.dto.games;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vk.dto.user.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class GameLeaderboard implements Parcelable {
    public static final Creator<GameLeaderboard> CREATOR = new Creator<GameLeaderboard>() {
        @Override
        public GameLeaderboard createFromParcel(Parcel pc) {
            return new GameLeaderboard(pc);
        }

        @Override
        public GameLeaderboard[] newArray(int size) {
            return new GameLeaderboard[size];
        }
    };
    /**
     * The key names are public static and not final, so the JSON constructor reads whatever values
     * they hold when it runs.
     */
    public static String levelKey = "level";
    public static String pointsKey = "points";
    public static String userIdKey = "user_id";
    public boolean hasPoints;
    public final UserProfile profile;
    public int rank;
    public final int userId;
    public final int points;

    public GameLeaderboard(Parcel pc) {
        this.userId = pc.readInt();
        this.points = pc.readInt();
        // hasPoints travels as an int, 1 for true and 0 otherwise, matching writeToParcel.
        this.hasPoints = pc.readInt() == 1;
        this.profile = pc.readParcelable(UserProfile.class.getClassLoader());
        this.rank = pc.readInt();
    }

    public GameLeaderboard(UserProfile profile, int points, boolean hasPoints) {
        this.profile = profile;
        // userId is taken from profile.uid, so this constructor needs a non-null profile.
        this.userId = profile.uid;
        this.points = points;
        this.hasPoints = hasPoints;
    }

    public GameLeaderboard(JSONObject o, SparseArray<UserProfile> profiles) throws JSONException {
        // getInt throws JSONException when user_id is missing or not numeric, and the constructor
        // passes that exception on.
        this.userId = o.getInt(userIdKey);
        String pointsStr = o.optString(pointsKey);
        String levelStr = o.optString(levelKey);
        // Users not found in profiles get UserProfile.DEFAULT instead of null.
        this.profile = profiles.get(this.userId, UserProfile.DEFAULT);
        this.hasPoints = false;
        // For example, {"user_id":5,"points":"120"} gives points 120 with hasPoints true;
        // {"user_id":5,"level":"7"} gives points 7 with hasPoints false; with neither key, points
        // is 0.
        if (!TextUtils.isEmpty(pointsStr)) {
            this.points = parseScore(pointsStr);
            this.hasPoints = true;
        } else if (TextUtils.isEmpty(levelStr)) {
            this.points = 0;
        } else {
            this.points = parseScore(levelStr);
        }
    }

    /**
     * Returns the parsed int, or 0 when the text is not a plain integer. For example, "1 200" and
     * "12.5" both fall back to 0, because Integer.parseInt rejects spaces and decimal points.
     */
    public int parseScore(String formatedNumber) {
        int points;
        try {
            points = Integer.parseInt(formatedNumber);
        } catch (Exception e) {
            points = 0;
        }
        return points;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeInt(this.points);
        dest.writeInt(this.hasPoints ? 1 : 0);
        // profile is written with flags 0 and read back using the UserProfile class loader.
        dest.writeParcelable(this.profile, 0);
        dest.writeInt(this.rank);
    }
}
