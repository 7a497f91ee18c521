/*
 * Shows one saved creation full-screen and lets the user delete or share it. onCreate reads the
 * file path from the imgPath extra into imagePath, and DeleteClickListener and onShare use it
 * later. The image is drawn through the shared ImageLoader, whose running tasks are stopped when
 * the screen is destroyed. An ad may be shown on entry and on back.
 */
package com.km.photoblocks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.dexati.adclient.AdManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class ImageDisplayScreen extends Activity {

    private ImageView imageView;
    private ImageLoader imageLoader;
    /**
     * Package-visible so DeleteClickListener can delete the same file.
     */
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_display_screen);
        imageLoader = ImageLoader.getInstance();

        // These local options replace the global defaults for this view: a gallery icon stands in
        // when the path is empty or loading fails.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loader)
                .showImageForEmptyUri(android.R.drawable.ic_menu_gallery)
                .showImageOnFail(android.R.drawable.ic_menu_gallery).build();

        imageView = (ImageView) findViewById(R.id.imageview_showimage);

        imagePath = getIntent().getStringExtra("imgPath");

        imageLoader.displayImage("file://" + imagePath, imageView, options);

        if (AdManager.shouldShowAd(getApplication())) {
            AdManager.showAd();
        }
    }

    @Override
    public void onBackPressed() {
        if (AdManager.shouldShowAd(getApplication())) {
            AdManager.showAd();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (imageLoader != null) {
            imageLoader.stop();
        }
        super.onDestroy();
    }

    public void onDelete(View v) {
        // No just dismisses the dialog. Yes hands off to DeleteClickListener, which deletes the
        // file and finishes this screen.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Delete File ?")
                .setMessage(
                        "Are you sure you want to delete Your Creation?. You will lose it permanently.")
                .setPositiveButton("Yes", new DeleteClickListener(this))
                .setNegativeButton("No", null).show();

    }

    public void onShare(View v) {
        try {
            final Intent sharingIntent = new Intent(
                    Intent.ACTION_SEND);
            sharingIntent.setType("image/png");
            sharingIntent.putExtra(Intent.EXTRA_STREAM,
                    Uri.fromFile(new File(imagePath)));
            startActivity(Intent.createChooser(sharingIntent, "My Photo"));
        } catch (Exception e) {
            Log.v("KM", "Error sharing photo");
        }
    }

}
