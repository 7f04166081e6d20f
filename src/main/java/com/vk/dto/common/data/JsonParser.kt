/*
 * Parsers turn JSONObjects into data objects. The companion helpers apply a parser to the array or
 * object under a key, and VKList fills itself from an "items" array.
 */
package com.vk.dto.common.data

import org.json.JSONException
import org.json.JSONObject

/** Parses one object of a reply. */
abstract class JsonParser<T> {
    /** Parses the object. */
    @Throws(JSONException::class)
    abstract fun parse(json: JSONObject): T

    /**
     * A missing key, or a value of another type, gives null; an array element that is not an
     * object makes parseList throw JSONException.
     */
    companion object {
        /** The objects of the array under key, or null without one. */
        fun <T> parseList(json: JSONObject, key: String, parser: JsonParser<T>): ArrayList<T>? =
            json.optJSONArray(key)?.let { array -> (0 until array.length()).mapTo(ArrayList()) { parser.parse(array.getJSONObject(it)) } }

        fun parseStringList(json: JSONObject, key: String): ArrayList<String>? =
            json.optJSONArray(key)?.let { array -> (0 until array.length()).mapTo(ArrayList()) { array.getString(it) } }

        fun <T> parseObject(json: JSONObject, key: String, parser: JsonParser<T>): T? = json.optJSONObject(key)?.let { parser.parse(it) }

        fun <T> parseObjectOrDefault(json: JSONObject, key: String, parser: JsonParser<T>, default: T): T =
            parseObject(json, key, parser) ?: default

        /**
         * Never returns null: a missing array gives an empty list.
         */
        fun <T> parseObjectList(json: JSONObject, key: String, parser: JsonParser<T>): ArrayList<T> =
            parseList(json, key, parser) ?: ArrayList()
    }
}

/** The items of a list reply. */
class VKList<T>(json: JSONObject, parser: JsonParser<T>) : ArrayList<T>() {
    init {
        // Without an "items" array the list stays empty.
        JsonParser.parseList(json, "items", parser)?.let { addAll(it) }
    }
}

interface ServerKeys
