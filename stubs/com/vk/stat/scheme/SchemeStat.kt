/* Stand-in for the outside stats service's event scheme: the screens and items the code names. */
package com.vk.stat.scheme

class SchemeStat {
    enum class EventScreen {
        BALANCE_VOTES_ADD,
        FAVE_TAGS_CUSTOMIZE,
        SHOPPING_CENTER
    }

    data class EventItem(val type: Type, val itemId: Int?, val ownerId: Int?) {
        enum class Type {
            PHOTO,
            POST,
            ARTICLE,
            STORY
        }
    }
}
