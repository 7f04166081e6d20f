/* Stand-in for another module's web-page screen: its navigator opens ModuleScreenFragment with the URL and the page's settings; no web screen is built. */
package com.vtosters.lite.general.fragments

import android.os.Bundle
import com.vk.bridges.ModuleScreenFragment
import com.vk.navigation.Navigator
import com.vk.stat.scheme.SchemeStat

class WebViewFragment {
    class Builder(url: String) : Navigator(
        ModuleScreenFragment::class.java,
        Bundle().apply { putString(ModuleScreenFragment.KEY_SCREEN, "web_view"); putString("url", url) }
    ) {
        fun setTitle(title: String) = apply { args.putString("title", title) }

        fun setScreen(screen: SchemeStat.EventScreen) = apply { args.putString("screen", screen.name) }

        fun setInternal() = apply { args.putBoolean("internal", true) }
    }
}
