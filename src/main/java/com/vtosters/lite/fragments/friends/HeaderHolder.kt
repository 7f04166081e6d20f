package com.vtosters.lite.fragments.friends

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vtosters.lite.R

/** A section's title row: the item view is the TextView. */
open class HeaderHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.section_header, parent, false))
