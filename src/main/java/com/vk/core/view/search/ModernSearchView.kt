package com.vk.core.view.search

import android.content.Context
import android.widget.FrameLayout

/** The search field of a catalog's search header. */
class ModernSearchView(context: Context) : FrameLayout(context)
