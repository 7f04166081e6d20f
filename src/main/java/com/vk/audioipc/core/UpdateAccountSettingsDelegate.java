/*
 * Callback with one no-argument method, fired after account settings are updated.
 */
package com.vk.audioipc.core;

public interface UpdateAccountSettingsDelegate {
    void
    onAccountSettingsUpdated();
}
