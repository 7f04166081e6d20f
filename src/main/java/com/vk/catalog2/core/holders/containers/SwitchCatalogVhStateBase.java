/*
 * Base of the lock states of a switchable catalog; subclasses override isLocked to report a lock.
 */
package com.vk.catalog2.core.holders.containers;

/**
 * The lock state of a catalog that can be locked: unlocked unless a state says otherwise. Its
 * states are the singletons of this package; the constructor's argument is unused.
 */
public abstract class SwitchCatalogVhStateBase {
    SwitchCatalogVhStateBase(Object unused) {
    }

    public boolean isLocked() {
        return false;
    }
}
