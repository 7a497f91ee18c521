package com.km.photoblocks.path;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Shows a non-cancelable progress dialog while the activity puts the image at params[0] into the
 * tapped slot, then dismisses it and redraws the sticker view. The delivered bitmap is always null.
 */
class FrameLoadTask extends AsyncTask<String, Void, Bitmap> {
    final StickerActivityPath activity;

    ProgressDialog progressDialog;

    FrameLoadTask(final StickerActivityPath activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading picture in frame");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return loadFrame(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        onFrameLoaded(bitmap);
    }

    /**
     * Runs on the worker thread; params must hold at least one path.
     */
    protected Bitmap loadFrame(String... params) {
        activity.applyFrameImage(params[0]);
        return null;
    }

    protected void onFrameLoaded(Bitmap bitmap) {
        progressDialog.dismiss();
        activity.stickerView.invalidate();
    }
}
