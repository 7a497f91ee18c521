package com.km.photoblocks.path;

/**
 * Puts the filtered picture saved at savePath in place of the selected photo, in its slot and
 * with its transform, just as PathFrameLoadTask does with a replacing photo.
 */
class SaveSelectedTask extends PathFrameLoadTask {

    SaveSelectedTask(final StickerActivityPath activity, String savePath) {
        super(activity, savePath);
    }
}
