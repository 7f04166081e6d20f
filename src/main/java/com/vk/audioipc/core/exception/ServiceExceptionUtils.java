/*
 * Turns an error into user feedback: a restricted track opens the restriction screen for that
 * track, a network error shows the network toast, permission and player errors stay silent, and
 * anything else shows the generic error toast.
 */
package com.vk.audioipc.core.exception;

import com.vk.audioipc.core.AudioIpcStrings;
import com.vk.core.util.ToastUtils;
import com.vk.music.restriction.MusicRestrictionManager;

public final class ServiceExceptionUtils {
    private final MusicRestrictionManager restrictionManager;

    public ServiceExceptionUtils(MusicRestrictionManager restrictionManager) {
        this.restrictionManager = restrictionManager;
    }

    public final void
    handle(Throwable throwable) {
        if (throwable instanceof TrackRestrictedException) {
            restrictionManager.showRestriction(((TrackRestrictedException) throwable).getTrack());
        } else if (throwable instanceof NetworkException) {
            ToastUtils.showToast(AudioIpcStrings.audio_ipc_error_network);
        } else if (!(throwable instanceof PermissionException) &&
                   !(throwable instanceof PlayerException)) {
            // A null throwable also lands here, since null fails every instanceof test.
            ToastUtils.showToast(AudioIpcStrings.audio_ipc_error);
        }
    }
}
