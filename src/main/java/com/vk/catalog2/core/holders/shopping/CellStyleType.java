/*
 * Cell styles a grid factory can pick: plain detailed, big detailed (used by the banner factory)
 * and compact.
 */
package com.vk.catalog2.core.holders.shopping;

public enum CellStyleType {
    DETAILED, DETAILED_BIG, COMPACT
}
