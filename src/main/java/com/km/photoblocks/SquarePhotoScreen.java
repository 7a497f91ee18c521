/*
 * Applies a chosen effect to one photo and returns where the result was saved. onCreate decodes
 * the photo named by the inputpath extra, scaled to the screen, into sourceBitmap. It then builds
 * a full-size renderer and a strip of 100 x 100 effect previews, and shows the source once the
 * view is laid out. Locking an item runs FilterTask, which renders that effect off the main thread
 * and shows it. The button then saves the shown bitmap, and a string that arrives through onValue
 * goes back to the caller as savepath.
 */
package com.km.photoblocks;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.dexati.adclient.AdManager;
import com.km.photoblocks.callback.StringCallback;
import com.km.photoblocks.effects.EffectCatalog;
import com.km.photoblocks.filter.EffectLoader;
import com.km.photoblocks.filter.EffectsView;
import com.km.photoblocks.filter.HomeFeatureLayout;
import com.km.photoblocks.util.BitmapUtils;
import com.km.photoblocks.util.ProcessDialog;
import com.km.photoblocks.util.SaveBitmapTask;

import java.util.ArrayList;

public class SquarePhotoScreen extends Activity implements StringCallback, HomeFeatureLayout.OnItemLockedListener{
	
	private Point screenSize;
	private HomeFeatureLayout featureLayout ;
	
	private String inputPath;
	private EffectLoader renderer;
	/**
	 * Set once any effect is locked; until then the button closes the screen without saving.
	 */
	private boolean itemSelected;
	
	/**
	 * Package-visible, like sourceBitmap, so LayoutBitmapListener can put the source into this
	 * view after the first layout.
	 */
	EffectsView effectsView;
	
	Bitmap sourceBitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_filter);
		
		screenSize = getScreenSize();
		featureLayout = (HomeFeatureLayout) findViewById(R.id.scrlView);
		featureLayout.setOnItemLockedListener(this);
		
		effectsView = (EffectsView) findViewById(R.id.filterview);
		
		inputPath = getIntent().getStringExtra("inputpath");
		
		sourceBitmap = BitmapUtils.decodeScaled(this,screenSize.x,screenSize.y,true,null,inputPath);

		setupEffects();
		effectsView.getViewTreeObserver().addOnGlobalLayoutListener(
						new LayoutBitmapListener(this));
		
		if(AdManager.shouldShowAd(getApplication())){
			AdManager.showAd();
		}
	}
	
	@Override
	public void onBackPressed(){
		if(AdManager.shouldShowAd(getApplication())){
			AdManager.showAd();
		}
		super.onBackPressed();
	}
	
	private Point getScreenSize(){
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels,metrics.heightPixels);
	}

	private void setupEffects() {
		
		renderer = new EffectLoader(getApplicationContext(), 0, screenSize.x,screenSize.y, sourceBitmap);
		 
	    // Previews are rendered from a 100 x 100 thumbnail by a separate renderer, so the strip
	    // never processes the full bitmap.
	    Bitmap iconBitmap = ThumbnailUtils.extractThumbnail(sourceBitmap, 100, 100);
	        ArrayList<String> names = new ArrayList<String>();
	        for (int i = 0; i < EffectCatalog.EFFECT_NAMES.length; i++) {
	            names.add(EffectCatalog.EFFECT_NAMES[i]);
	        }
	        EffectLoader iconRenderer = new EffectLoader(getApplicationContext(), 0, 100,100, iconBitmap);
	        featureLayout.setup(getApplicationContext(), iconRenderer, iconBitmap, null, names, screenSize,EffectCatalog.ALL_EFFECTS);
	   
	}

	@Override
	public void onItemLocked(int position) {
		itemSelected = true;
		// Position indexes ALL_EFFECTS, the same array handed to the strip in setupEffects.
		EffectCatalog.Effect effect = EffectCatalog.ALL_EFFECTS[position];
		new FilterTask().execute(effect);
	}

	class FilterTask extends AsyncTask<EffectCatalog.Effect, Void, Bitmap> {
		private ProcessDialog loadingDialog;

		@Override
		protected Bitmap doInBackground(EffectCatalog.Effect... params) {
			return applyFilter(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			showResult(result);
		}

		@Override
		protected void onPreExecute() {
			loadingDialog = new ProcessDialog(SquarePhotoScreen.this);
		}

		protected Bitmap applyFilter(EffectCatalog.Effect... params) {
			EffectCatalog.Effect effect = params[0];
			return renderer.applyEffect(effect,"0");
		}

		/**
		 * A null result keeps the previous image in the view; the dialog is dismissed either way.
		 */
		protected void showResult(Bitmap result) {
			if (result != null) {
				effectsView.setBitmap(result);
			}

			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	}
	
	
    public void onClick(View view) {
    	if(!itemSelected){
    		finish();
    		return;
    	}
        // Saves whatever bitmap the view reports at this moment.
        new SaveBitmapTask(this, effectsView.getResultBitmap()).execute();
    }

	@Override
	public void onValue(String value) {
		Intent intent = new Intent();
		intent.putExtra("savepath", value);
		setResult(RESULT_OK,intent);
		finish();
	}

	
    
}
