/*
 * Holds a NotificationCenter separate from the shared instance, used for newsfeed events only.
 */
package com.vk.newsfeed.controllers

import common.core.events.notifications.NotificationCenter

object NewsfeedController {
    /** The newsfeed's own events, e.g. 118: the feed-likes filter chosen. */
    val notificationCenter = NotificationCenter()
}
