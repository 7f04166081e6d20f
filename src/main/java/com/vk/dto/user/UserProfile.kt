package com.vk.dto.user

import android.os.Parcel
import android.os.Parcelable
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

class UserProfile(@JvmField val uid: Int) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(uid)

    companion object {
        @JvmField
        val DEFAULT = UserProfile(0)

        @JvmField
        val PARSER = object : JsonParser<UserProfile>() {
            override fun a(json: JSONObject) = UserProfile(json.getInt("id"))
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<UserProfile> {
            override fun createFromParcel(source: Parcel) = UserProfile(source.readInt())

            override fun newArray(size: Int) = arrayOfNulls<UserProfile>(size)
        }
    }
}
