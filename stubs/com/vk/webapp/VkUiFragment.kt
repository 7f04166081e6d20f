/* Stand-in for another module's web-app screen: its navigator opens ModuleScreenFragment with the URL; no web screen is built. */
package com.vk.webapp

import android.os.Bundle
import com.vk.bridges.ModuleScreenFragment
import com.vk.navigation.Navigator

class VkUiFragment {
    class Builder(url: String) : Navigator(
        ModuleScreenFragment::class.java,
        Bundle().apply { putString(ModuleScreenFragment.KEY_SCREEN, "web_app"); putString("url", url) }
    )
}
