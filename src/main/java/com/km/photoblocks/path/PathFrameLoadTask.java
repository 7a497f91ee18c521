package com.km.photoblocks.path;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.os.AsyncTask;

/**
 * Shows a non-cancelable progress dialog while the selected item is replaced by the image at
 * framePath, passing along that item's slot path. The execute arguments are ignored and the
 * delivered bitmap is always null.
 */
class PathFrameLoadTask extends AsyncTask<String, Void, Bitmap> {
    final StickerActivityPath activity;
    ProgressDialog progressDialog;
    final String framePath;

    PathFrameLoadTask(final StickerActivityPath activity, String framePath) {
        this.activity = activity;
        this.framePath = framePath;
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

    protected Bitmap loadFrame(String... params) {
        // selectedItem is read on the worker thread and must be non-null when the task runs.
        Path p = activity.selectedItem.getPath();

        activity.replaceWithImage(framePath, p, activity.selectedItem);
        return null;
    }

    protected void onFrameLoaded(Bitmap bitmap) {
        progressDialog.dismiss();
        activity.stickerView.invalidate();
    }
}
