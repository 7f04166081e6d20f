/*
 * Only the authority changes, while the scheme, path, query and fragment are kept. With no proxy
 * set, the link is returned unchanged.
 */
package ru.vtosters.lite.hooks

import android.net.Uri

/** Web links through a proxy: [proxyHost], when set, takes the place of the links' hosts. */
object ProxyHook {
    @JvmField
    var proxyHost: String? = null

    @JvmStatic
    fun linkReplacer(link: String): String {
        val proxy = proxyHost ?: return link
        return Uri.parse(link).buildUpon().authority(proxy).build().toString()
    }
}
