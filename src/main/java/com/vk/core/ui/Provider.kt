/*
 * Declares how a list reports the card type of each row.
 */
package com.vk.core.ui

/** Gives the card shape of a list row, by its adapter position. */
interface Provider {
    fun getCardType(position: Int): Int
}
