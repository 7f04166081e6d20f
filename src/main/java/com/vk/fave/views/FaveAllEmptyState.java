/*
 * Three constants, NONE, EMPTY and EMPTY_TAG, whose declaration order fixes their ordinals.
 */
package com.vk.fave.views;

public enum FaveAllEmptyState {
    NONE,
    EMPTY,
    EMPTY_TAG
}
