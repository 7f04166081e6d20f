package ru.vtosters.lite.hooks

import android.net.Uri

/** Web links through a proxy: [proxyHost], when set, takes the place of the pages' own hosts in links. */
object ProxyHook {
    @JvmField
    var proxyHost: String? = null

    @JvmStatic
    fun linkReplacer(link: String): String {
        val proxy = proxyHost ?: return link
        val uri = Uri.parse(link)
        val host = uri.host ?: return link
        return if (host == "vk.com" || host.endsWith(".vk.com")) uri.buildUpon().authority(proxy).build().toString() else link
    }
}
