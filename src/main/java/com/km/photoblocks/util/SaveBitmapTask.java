/*
 * Writes a bitmap as a PNG to a temp folder on external storage while a ProcessDialog shows.
 * onPreExecute opens the dialog, doInBackground trims transparent borders and saves the file, and
 * onPostExecute closes the dialog and passes the file path to the context. On failure the path is
 * still passed and a toast is shown as well.
 */
package com.km.photoblocks.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.km.photoblocks.R;
import com.km.photoblocks.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * to save bitmap in the background
 */
public class SaveBitmapTask extends AsyncTask<Void, Void, Void> {
    private StringCallback callback;
    private Context context;
    private boolean saved;
    private Bitmap bitmap;
    private ProcessDialog progressDialog;

    public SaveBitmapTask(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
        // The context must implement StringCallback or this cast throws ClassCastException, and
        // onPreExecute also casts it to Activity.
        callback = (StringCallback) context;
    }

    @Override
    protected void onPreExecute() {

        progressDialog = new ProcessDialog((Activity) context);
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return saveInBackground(params);
    }

    @Override
    protected void onPostExecute(Void v) {
        onSaved(v);
    }

    private String savedPath;  // path of saved processed file

    protected Void saveInBackground(Void... params) {
        saved = saveBitmap();
        return null;
    }

    protected void onSaved(Void v) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // saved is written on the background thread, and AsyncTask makes it visible here in
        // onPostExecute.
        if (saved) {
            callback.onValue(savedPath);

        } else {
            callback.onValue(savedPath);
            Toast.makeText(context, "Saving Failed", Toast.LENGTH_SHORT).show();
        }
        super.onPostExecute(v);
    }


    public boolean saveBitmap() {
        bitmap = trimBitmap(bitmap);
        // Files go to external storage under the image_path string resource plus /temp, named
        // temp_ followed by the current time in milliseconds.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + context.getString(R.string.image_path) + "/temp");
        String name = "temp_"+ Calendar.getInstance().getTimeInMillis();
        if (!file.exists()) {
            file.mkdirs();
        }
        File f = new File(file, name + ".." + "png");
        FileOutputStream fOut = null;

        try {
            // Set before the stream is opened, so it holds the attempted path even when writing
            // fails.
            savedPath = f.getAbsolutePath();
            fOut = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
            saved = false;
            try {
                if (fOut != null) fOut.close();
            } catch (Exception closeError) {
            }
        }
        // The trimmed bitmap is recycled after writing, whether or not the save succeeded.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        return saved;
    }


    private Bitmap trimBitmap(final Bitmap bitmap) {
        int x1 = bitmap.getWidth(), y1 = bitmap.getHeight(), x2 = 0, y2 = 0;
        // Every pixel is read with getPixel, so the cost grows with width times height. Any value
        // other than Color.TRANSPARENT, which is 0, counts as content.
        for (int x = 0; x < bitmap.getWidth(); ++x) {
            for (int y = 0; y < bitmap.getHeight(); ++y) {
                if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    if (y1 > y) y1 = y;
                    if (y2 < y) y2 = y;
                    if (x1 > x) x1 = x;
                    if (x2 < x) x2 = x;
                }
            }
        }
        // For a 100 by 100 image whose only visible pixel is at (10, 20), the crop is 1 by 1 at
        // that point. A fully transparent image leaves x1 at 100 and x2 at 0, giving width -99, so
        // the original is returned.
        final int width = x2 - x1 + 1, height = y2 - y1 + 1;
        return width > 0 && height > 0 ? Bitmap.createBitmap(bitmap, x1, y1, width, height) : bitmap;
    }
}
