/*
 * Creates the named fragment through the fragment factory and places it in the content frame.
 */
package com.vk.navigation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The host activity: shows the fragment that a [Navigator] intent names, with its arguments. */
class NavigatorActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a fragment name, the activity stays empty.
        val name = intent.getStringExtra(Navigator.KEY_FRAGMENT) ?: return
        // After recreation, the fragment manager restores the fragment itself; adding another
        // would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, name)
            fragment.arguments = intent.getBundleExtra(Navigator.KEY_ARGS)
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        }
    }
}
