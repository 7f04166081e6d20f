/*
 * Hosts a catalog screen inside a fragment. onCreateView looks up the entry point and the
 * configuration from the arguments the Builder put there. It then creates the view holder and a
 * presenter with a cache file per token, and attaches the presenter. onStart and onDestroyView
 * pass the lifecycle on to the holder and the presenter.
 */
package com.vk.catalog2.core.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.CatalogRegistry
import com.vk.catalog2.core.cache.CatalogCache
import com.vk.catalog2.core.holders.containers.OwnerCatalogVh
import com.vk.catalog2.core.presenters.CatalogCatalogPresenter
import com.vk.core.fragments.FragmentImpl
import com.vk.navigation.Navigator
import java.io.File

/**
 * A catalog screen: the catalog of the configuration that its arguments name (rebuilt from them), loaded by a
 * [CatalogCatalogPresenter] with the screen's cache and shown as tabs or a list under a toolbar; activity results go to
 * its entry point.
 */
class CatalogFragment : FragmentImpl() {
    private var holder: OwnerCatalogVh? = null
    private var params: CatalogEntryPointParams? = null
    private var presenter: CatalogCatalogPresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        // Builder sets both keys; arguments without them throw on the !!.
        val token = args.getString(KEY_TOKEN)!!
        val context = requireContext().applicationContext
        val params = CatalogRegistry.getOrCreateEntryPoint(token, context)
        val configuration = CatalogRegistry.configurationFactory.create(args.getString(KEY_CONFIGURATION)!!, args)
        val holder = OwnerCatalogVh(configuration, params)
        // The cache file name includes the token, so each entry point keeps its own cached catalog
        // in the app's cache directory.
        val presenter = CatalogCatalogPresenter(configuration, params.commandsBus, null, CatalogCache(File(context.cacheDir, "catalog_$token")))
        val view = holder.onCreateView(inflater, container, savedInstanceState)
        // The view is created before attaching, so the holder's views exist when the presenter
        // first reaches them.
        presenter.attach(holder)
        this.holder = holder
        this.presenter = presenter
        this.params = params
        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Before onCreateView has run, params is null and the result is dropped.
        params?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStart() {
        super.onStart()
        holder?.onStart()
    }

    override fun onDestroyView() {
        // The presenter lets go of the holder before the holder tears its views down.
        presenter?.detach()
        holder?.onDestroyView()
        super.onDestroyView()
    }

    /** Opens the catalog of [configuration] (rebuilt from [args]) as the entry point [token]. */
    class Builder(configuration: Class<out CatalogConfiguration>, token: String, args: Bundle = Bundle()) : Navigator(
        CatalogFragment::class.java, args.apply { putString(KEY_CONFIGURATION, configuration.name); putString(KEY_TOKEN, token) }
    )

    companion object {
        private const val KEY_CONFIGURATION = "catalog_configuration"
        private const val KEY_TOKEN = "catalog_token"
    }
}
