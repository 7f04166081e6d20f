/*
 * Two logging levels for the music player, MAXIMUM_DETAILS and NORMAL.
 */
package com.vk.audioipc.core.configuration;

public enum MusicPlayerLoggingLevel {
    MAXIMUM_DETAILS,
    NORMAL
}
