package com.km.photoblocks.path;

import android.view.View;

import com.km.photoblocks.effects.FrameIds;

class CategoryClickListener implements View.OnClickListener {
    final StickerActivityPath activity;

    CategoryClickListener(final StickerActivityPath activity) {
        this.activity = activity;
    }

    /**
     * The view id is the index into FrameIds.TEXTURES; that texture goes on the frame.
     */
    public void onClick(View v) {
        activity.textureId = FrameIds.TEXTURES[v.getId()];
        activity.stickerView.setTexture(activity.tiledTexture(activity.textureId));
        activity.stickerView.invalidate();
    }
}
