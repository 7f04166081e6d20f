/*
 * Lists three size variants, SMALL, BIG and SQUARE, in that order.
 */
package com.vk.fave.fragments.holders;

public enum FaveSmallSize {
    SMALL,
    BIG,
    SQUARE
}
