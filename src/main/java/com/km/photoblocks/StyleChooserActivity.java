/*
 * Shows three grids of template icons, each filled from its own IconSets array through a
 * ResourceAdapter. Each grid gets its own click listener, which opens the sticker editor with a
 * frame from the matching FrameIds set. setItemListeners attaches the listeners once all three
 * grids have adapters, and an ad may appear on entry and on back.
 */
package com.km.photoblocks;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.dexati.adclient.AdManager;
import com.km.photoblocks.adapter.ResourceAdapter;
import com.km.photoblocks.effects.IconSets;

import java.util.ArrayList;

public class StyleChooserActivity extends Activity {
	
	private GridView firstGrid;
	private GridView secondGrid;
	private GridView thirdGrid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_style_chooser);
		
		firstGrid = (GridView) findViewById(R.id.gridView_template1);
		
		// Icon ids are copied one by one from the int array into a list of Integer for the
		// adapter; the other two sets are copied the same way.
		ArrayList<Integer> firstResources = new ArrayList<Integer>();
		for(int i=0;i <IconSets.ICON_SET_A.length;i++){
			firstResources.add(IconSets.ICON_SET_A[i]);
		}
		
		ResourceAdapter adapter = new ResourceAdapter(this, R.layout.item_template, firstResources);
		firstGrid.setAdapter(adapter);
		
		secondGrid = (GridView) findViewById(R.id.gridView_template2);
		
		ArrayList<Integer> secondResources = new ArrayList<Integer>();
		for(int i=0;i <IconSets.ICON_SET_B.length;i++){
			secondResources.add(IconSets.ICON_SET_B[i]);
		}
		
		adapter = new ResourceAdapter(this, R.layout.item_template, secondResources);
		secondGrid.setAdapter(adapter);
		
		thirdGrid = (GridView) findViewById(R.id.gridView_template3);
		
		ArrayList<Integer> thirdResources = new ArrayList<Integer>();
		for(int i=0;i <IconSets.ICON_SET_C.length;i++){
			thirdResources.add(IconSets.ICON_SET_C[i]);
		}
		
		adapter = new ResourceAdapter(this, R.layout.item_template, thirdResources);
		thirdGrid.setAdapter(adapter);
		
		setItemListeners();
		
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
	
	
	/**
	 * The grids pair with their listeners by order: the first grid uses FirstTemplateClickListener
	 * and FrameIds.FIRST_SET, and so on, so an icon and its frame share a position.
	 */
	private void setItemListeners(){
		firstGrid.setOnItemClickListener(new FirstTemplateClickListener(this));
		secondGrid.setOnItemClickListener(new SecondTemplateClickListener(this));
		thirdGrid.setOnItemClickListener(new ThirdTemplateClickListener(this));
		
	}

}
