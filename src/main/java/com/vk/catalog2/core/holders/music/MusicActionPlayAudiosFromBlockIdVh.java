/*
 * Button holder that starts playback of the audios in another catalog block. bindBlock keeps the
 * block only if it is a UIBlockActionPlayAudiosFromBlock. onCreateView applies the fixed title
 * text. onClick reads the kept block's target id, shuffle flag and ref, and passes them to
 * PlayerModel.
 */
package com.vk.catalog2.core.holders.music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.vk.catalog2.core.blocks.UIBlock;
import com.vk.catalog2.core.blocks.actions.UIBlockActionPlayAudiosFromBlock;
import com.vk.catalog2.core.holders.common.SimpleTextIconButtonVh;
import com.vk.music.common.MusicPlaybackLaunchContext;
import com.vk.music.player.PlayerModel;

public final class MusicActionPlayAudiosFromBlockIdVh extends SimpleTextIconButtonVh {
    private final PlayerModel playerModel;
    private final int titleRes;
    /**
     * The last bound action block. It is null when nothing has been bound, or when a block of
     * another type was bound; while it is null, onClick does nothing.
     */
    private UIBlockActionPlayAudiosFromBlock playAudiosBlock;

    public MusicActionPlayAudiosFromBlockIdVh(
            @DrawableRes int iconRes,
            @LayoutRes int btnLayoutRes,
            @DimenRes int startPaddingRes,
            @StringRes int titleRes,
            PlayerModel playerModel
    ) {
        super(iconRes, btnLayoutRes, startPaddingRes);
        this.titleRes = titleRes;
        this.playerModel = playerModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, parent, savedInstanceState);
        getTitleView().setText(titleRes);
        return view;
    }

    @Override
    public void bindBlock(UIBlock uiBlock) {
        // Binding a block of any other type clears the previous one, so a stale target is never
        // played.
        this.playAudiosBlock = uiBlock instanceof UIBlockActionPlayAudiosFromBlock ?
                (UIBlockActionPlayAudiosFromBlock) uiBlock : null;
    }

    @Override
    public void onClick(View v) {
        boolean shuffled = playAudiosBlock == null ? false : playAudiosBlock.isShuffle();
        if (playAudiosBlock != null) {
            String blockId = playAudiosBlock.getTargetBlockId();
            // A block without a target id is ignored, so the click has no effect.
            if (blockId != null) {
                // The block's ref becomes the playback launch context, and the shuffle flag read
                // above sets the play order.
                playerModel.playFromBlock(blockId, shuffled, MusicPlaybackLaunchContext.fromRef(playAudiosBlock != null ?
                        playAudiosBlock.getRef() : null));
            }
        }
    }
}
