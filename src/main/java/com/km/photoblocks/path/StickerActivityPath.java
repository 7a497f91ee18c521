/*
 * Builds a photo collage on one custom view: a frame template whose slots take gallery photos,
 * plus stickers, text-art images, freehand drawing and a tiled background texture masked by the
 * view's bitmap. Tapping an empty slot records its index and opens the gallery, and
 * onActivityResult dispatches each returning picker by request code to a loader task or to a
 * direct add. Picking a frame in the palette goes through onValue, which swaps the frame, rebuilds
 * the texture and re-places the slot photos through relayoutFrame. mapRect writes scaleX and
 * scaleY, which the outline-building loops read, so it must run before each outline is built.
 * Saving checks that every slot is filled, draws the view into a bitmap and hands it to SaveTask,
 * which crops and writes a PNG.
 */
package com.km.photoblocks.path;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dexati.adclient.AdManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.km.colorpickerview.dialog.ColorPickerDialog;
import com.km.gallerywithstickerlibrary.gallery.GalleryConstants;
import com.km.gallerywithstickerlibrary.gallery.GalleryTabActivity;
import com.km.gallerywithstickerlibrary.sticker.StickerCategoryActivity;
import com.km.photoblocks.R;
import com.km.photoblocks.callback.IntCallback;
import com.km.photoblocks.effects.EffectCatalog;
import com.km.photoblocks.effects.FrameIds;
import com.km.photoblocks.overlay.FontLoader;
import com.km.photoblocks.path.touch.TouchPoint;
import com.km.photoblocks.util.BitmapUtils;
import com.km.photoblocks.util.ColorPalette;
import com.km.photoblocks.util.FileUtils;
import com.km.photoblocks.util.ProcessDialog;
import com.km.textartlib.TextArtConstants;
import com.km.textartlib.TextArtLibActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Acts as the view's tap and add-photo listener, the click handler for the toolbar and option
 * panels, and the IntCallback receiver for frame choices from the palette.
 */
public class StickerActivityPath extends Activity implements
		View.OnClickListener, IntCallback, StickerViewPath.OnTapListener , StickerViewPath.OnButtonClickListener {
	
	/**
	 * Font file given to the next TextSticker; it stays null until a font is picked in the font
	 * panel.
	 */
	private String fontPath;
	/**
	 * Photo item tapped last in onTap; request 105 writes the newly picked path into it.
	 */
	StickerItem selectedItem;
	private float density;
	StickerViewPath stickerView;
	/**
	 * Drawable resource id of the current frame, also the key for the FrameIds coordinate lookups;
	 * 0 means no frame extra was passed.
	 */
	private int frame;
	boolean isEnabled = true;
	private EditText editText;
	private SeekBar brushSizeBar;
	private LinearLayout fontsContainer;
	private FrameIds frameTemplates;
	ProgressDialog progressDialog = null;
	boolean isTextColor;
	private ProcessDialog loadingDialog;

	/**
	 * One-based slot index from the last add-photo tap; the code that reads it subtracts 1 before
	 * indexing.
	 */
	private int rectIndex; 
	/**
	 * Set by mapRect and read by the outline loops in applyFrameImage and relayoutFrame, so a
	 * stale value is used if mapRect has not run for the current frame.
	 */
	private float scaleX;
	private float scaleY;
	/**
	 * Texture drawable id picked at random in onCreate and reused on every frame change, so the
	 * texture survives frame switches.
	 */
	int textureId;
	private Point displaySize;
	private TextSticker textSticker;
	Context context;
	/**
	 * The "type" extra, passed on to ColorPalette.fillPalette.
	 */
	private int frameType;
	private Bitmap frameBitmap;
	private static File storageDir;

	private ArrayList<String> stickerPaths = new ArrayList<String>();

	//Options Bars
	private View freehandBar;
	private View imageStyleOption;
	private View textureOption;
	private LinearLayout textStyleOption;
	private LinearLayout containerTextures;
	/**
	 * Result of the most recent save check.
	 */
	private boolean hasRects;

	/**
	 * Parallel to fontFiles: populateFonts reads entry i of both, so this array must be at least
	 * as long as fontFiles.
	 */
	private String[] fontLabels = { "Abc", "Abc", "Abc", "Abc", "Abc", "Abc",
			"Abc", "Abc" };
	private String[] fontFiles = { "fonts/AlexBrush-Regular.ttf",
			"fonts/Chunkfive.otf", "fonts/GOTHIC.TTF",
			"fonts/KaushanScript-Regular.otf", "fonts/Nobile-Regular.ttf",
			"fonts/Quicksand-Regular.otf", "fonts/SCRIPTBL.TTF",
			"fonts/timesbd.ttf" };


	/**
	 * Setup order matters: stickerView must be found before setupFrame, and tiledTexture runs
	 * after it because it reads the view's current bitmap as its mask.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sticker_path);

		context=this;

		frameTemplates = new FrameIds();

		//create the directories
		storageDir = new File(EffectCatalog.EFFECTS_DIR);
		if (!storageDir.exists()) {
			storageDir.mkdirs();
		}

		File cacheDir = new File(EffectCatalog.CACHE_DIR);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}

		imageStyleOption=findViewById(R.id.imageStyle_option);

		frame = 0;
		Bundle extras = getIntent().getExtras();
		// Both extras are read only when "frame" is present; a missing "type" then reads as 0,
		// Bundle's default for getInt.
		if (extras != null && extras.containsKey("frame")) {
			frameType = extras.getInt("type");
			frame = extras.getInt("frame");
		}

		//Stick View Pathbased
		stickerView=(StickerViewPath)findViewById(R.id.sticker);
		stickerView.setOnTapListener(this);
		stickerView.setOnButtonClickListener(this);

		//Color
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// "color_1" holds the drawing colour and is the same key showColorPicker edits when
		// isTextColor is false; the literal is only the fallback when nothing is saved.
		int color = prefs.getInt("color_1", -845543);
    stickerView.setDrawColor(color);

    //Freehand Drawing Bar
		brushSizeBar = (SeekBar) findViewById(R.id.seekbar_brushsize);
		// Brush size runs from 0 to 50 and starts at 10; BrushSizeListener handles changes.
		brushSizeBar.setMax(50);
    brushSizeBar.setProgress(10);
		brushSizeBar.setOnSeekBarChangeListener(new BrushSizeListener(this));

		textureOption=findViewById(R.id.teture_option);
				textStyleOption = (LinearLayout) findViewById(R.id.textStyle_option);
		containerTextures=(LinearLayout)findViewById(R.id.containerTextures);
		fontsContainer = (LinearLayout)findViewById(R.id.linearLayout_fonts);
		populateFonts();

		populateTextures(); //populates the textures
		textureOption.setVisibility(View.GONE);

		freehandBar=findViewById(R.id.layouttopBarFreeHand);
		

		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		displaySize = getDisplaySize(windowManager.getDefaultDisplay()); //for getting screen width and height

		// The add-photo icon is decoded with inScaled false, keeping its pixel size, while the
		// frame is decoded with density scaling.
		Bitmap addPhotoBitmap = loadBitmap(R.drawable.ic_add_photo, false);
		// Frame 0 means no frame was passed, so no frame bitmap is decoded or set.
		if (frame != 0) {
			frameBitmap = loadBitmap(frame, true);
			stickerView.setFrame(frameBitmap);
			stickerView.invalidate();
		}

		//Add Text
		editText = (EditText) findViewById(R.id.editText);
		
		stickerPaths.clear();

		stickerView.setupFrame(frame, addPhotoBitmap, displaySize);

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("Please Wait!");
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Creating Collage");
		density = getResources().getDisplayMetrics().density;

		// Random texture for the background; it is rebuilt from the same id whenever the frame
		// changes.
		textureId=pickRandom(FrameIds.TEXTURES);
		Bitmap bitmap=tiledTexture(textureId);
    stickerView.setTexture(bitmap);
    stickerView.invalidate();
		
		//Frame styles
		ColorPalette.fillPalette(this,
				(LinearLayout)findViewById(R.id.containerFrame_style),
				this,
				frameType);

		if (AdManager.isReady(getApplication())) {
			AdManager.show();
		}
	}

	
	/**
	 * Picks a uniformly random element; an empty array makes Random.nextInt(0) throw
	 * IllegalArgumentException.
	 */
	public static int pickRandom(int[] array) {
		return array[new Random().nextInt(array.length)];
	}

	/**
	 * Fills the texture strip with one tile per FrameIds.TEXTURES entry, in array order.
	 */
	private void populateTextures() {
		if (containerTextures != null) {
			containerTextures.removeAllViews();
		}
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for(int i=0;i<FrameIds.TEXTURES.length;i++)
		{
			RelativeLayout layoutView = (RelativeLayout)inflater.inflate(R.layout.layout_category,null);
			// The view id is set to the index i into FrameIds.TEXTURES for that tile.
			layoutView.setId(i);
			
			layoutView.setOnClickListener(new CategoryClickListener(this));
			ImageView catImage = (ImageView)layoutView.findViewById(R.id.imageViewCategoryIcon);
			catImage.setImageResource(FrameIds.TEXTURES[i]);
			containerTextures.addView(layoutView);		
		}
	}
	
	private void populateFonts() {
		// Each label shows its own typeface, and the click listener carries the file so setFont
		// can store it.
		for (int i = 0; i < fontFiles.length; i++) {
			TextView fontView = new TextView(this);
			fontView.setText(fontLabels[i]);
			fontView.setTextSize(24);
			fontView.setPadding(20, 0, 20, 0);
			fontView.setTypeface(FontLoader.loadTypeface(this, fontFiles[i]));
			fontView.setOnClickListener(new FontClickListener(this, fontFiles[i]));
			fontsContainer.addView(fontView);
		}
	}

	/** The font of the text added next, and of the text added last. */
	void setFont(String fontFile) {
		fontPath = fontFile;
		// Only the most recently added TextSticker is restyled; earlier text stickers keep their
		// font.
		if (textSticker != null) {
			textSticker.setFontName(fontFile);
			stickerView.invalidate();
		}
	}

	@Deprecated
	@SuppressLint("NewApi")
	private static Point getDisplaySize(final Display display) {
		final Point point = new Point();
		// Display.getSize throws NoSuchMethodError on platform levels that lack it, and the catch
		// then falls back to the older width and height getters.
		try { 
		    display.getSize(point);
		} catch (java.lang.NoSuchMethodError ignore) { // Older device
		    point.x = display.getWidth();
		    point.y = display.getHeight();
		}

		return point;
	}

	
	private void saveCollage(Bitmap bitmap) {
		new SaveTask(bitmap).execute();
	}

	/**
	 * The name is 14 digits of year, month, day, hour, minute and second plus ".png", so saves
	 * within the same second get the same name.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String timestampFileName()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String date = sdf.format(new Date());
		return date + ".png";
	}
	

	/**
	 * The id argument is not used; rectIndex is stored for the slot-placement code that runs when
	 * the gallery returns, and freehand mode is switched off first.
	 */
	@Override
	public void onTapAddImage(int id,int rectIndex) {

		this.rectIndex=rectIndex;
		freehandBar.setVisibility(View.GONE);
		stickerView.setFreHandDrawMode(false);
		openGallery(100);
	}

  /**
   * Single-image picker with camera and crop turned off; the chosen file comes back as the "path"
   * extra under the given request code.
   */
  void openGallery(int requestCode) {

    Intent intent = new Intent(StickerActivityPath.this, GalleryTabActivity.class);
    intent.putExtra(GalleryConstants.EXTRA_TITLE,
        getString(R.string.choose_an_image));
    intent.putExtra(GalleryConstants.EXTRA_MULTI_SELECT, false);
    intent.putExtra(GalleryConstants.EXTRA_SHOW_CAMERA, false);
		intent.putExtra(GalleryConstants.EXTRA_SHOW_CROP, false);
    startActivityForResult(intent, requestCode);
  }

	//Called when a image or text is Selected
  @Override
	protected void onActivityResult(final int requestCode,
                                  final int resultCode,
                                  final Intent intent) {
    // Any non-OK result skips every case and marks this activity's own result as cancelled.
    if (resultCode == RESULT_OK) {
      String path = "";
			Bundle extras = null;
			boolean bitmapchanged=true;
      switch (requestCode) {
        // Request 100 comes from onTapAddImage; decoding and placement are left to FrameLoadTask.
        case 100:
          try {
            if (resultCode == RESULT_OK) {
              if (intent != null)
              {
                 path = intent.getStringExtra("path");

                if (path != null) {
                  new FrameLoadTask(this).execute(path);
                }
              }
            }
          } catch (Exception ex) {
            ex.printStackTrace();
          }
          break;
        // Request 101: a result without extras throws inside the try and is only logged.
        case 101:
          try {
            String savePath=intent.getExtras().getString("savepath");
            if (savePath != null) {
              new SaveSelectedTask(this,savePath).execute(savePath);
            }
          } catch (Exception ex) {
            ex.printStackTrace();
          }
          break;
        // Request 105 is the replace-photo flow started from the tap dialog; it relies on
        // selectedItem set by onTap.
        case 105:
          try {
            if (resultCode == RESULT_OK) {

              if (intent != null)
              {
                path = intent.getStringExtra("path");
                if (path != null) {
                  // replaceWithImage hands the selected item's image path on, so Filter opens this photo.
                  selectedItem.setImagePath(path);
                  new PathFrameLoadTask(this,path).execute(path);
                }
              }
            }
          } catch (Exception ex) {
            ex.printStackTrace();
          }
          break;
        // Request 200 only logs. bitmapchanged stays true when the intent or its extras are null,
        // but reads false when extras exist without the key, since getBoolean defaults to false.
        case 200:
          try {
            if (null!=intent)
            {
              extras = intent.getExtras();
              if (null!=extras)
                bitmapchanged=extras.getBoolean("bitmapchanged");
            }

            if (!bitmapchanged) { // (false) here represents an unmodified Bitmap
              Log.w("Collage",  "User did not modify the image, but just clicked on 'Done' button");
            }

          } catch (Exception ex) { ex.printStackTrace(); }
          break;
        
        // Request 1001 returns a list of sticker paths; each is loaded synchronously on this
        // thread, paths that fail to load are skipped, and one invalidate follows the loop.
        case 1001:
          try {
            ArrayList<String> stickerpathList = intent.getStringArrayListExtra("StickerpathList");
            if (stickerpathList != null) {
              for (int i = 0; i < stickerpathList.size(); i++) {

                Bitmap bmp = ImageLoader.getInstance().loadImageSync(stickerpathList.get(i));

                if (bmp != null) {
                  StickerItem stickerItem = new StickerItem(bmp,getResources());
                  stickerView.addImage(stickerItem);
                  stickerItem.setBorderEnabled(false);
                  stickerItem.setSticker(true);
                  // Each sticker starts at the centre of the view's bitmap, for example (400, 300)
                  // for an 800 by 600 bitmap.
                  int[] centerPoint = {stickerView.getBitmap().getWidth() / 2, stickerView.getBitmap().getHeight() / 2};
                  stickerView.loadImages(this, true, centerPoint);
                }
              }
              stickerView.invalidate();
            }
          } catch (Exception ex) {
            ex.printStackTrace();
          }
          break;

        // Request 1002 returns the text-art result as an image file path, added like a sticker.
        case 1002:
          try {
            if (resultCode == RESULT_OK) {
              if (intent != null)
              {
                path = intent.getStringExtra("textimgurl");
                if (path != null) {
									addImageFromPath(path);
                }
              }
            }
          } catch (Exception ex) {
            ex.printStackTrace();
          }
          break;

        default:
          break;
      }

    } else { //user cancelled
      try {
        setResult(RESULT_CANCELED);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }



	private void addImageFromPath(String path){

		Bitmap bmp = BitmapFactory.decodeFile(path);

		// BitmapFactory.decodeFile returns null for an unreadable file, and then nothing is added.
		if (bmp!= null) {
			StickerItem stickerItem = new StickerItem(bmp,getResources());
			stickerItem.setBorderEnabled(false);
			stickerItem.setSticker(true);
      stickerView.addImage(stickerItem);
      int[] centerPoint = {stickerView.getBitmap().getWidth() / 2, stickerView.getBitmap().getHeight() / 2};
      stickerView.loadImages(this, true, centerPoint);
      stickerView.invalidate();
		}
	}

	
	/**
	 * This Method is Called After Selecting Photo from Gallery
	 * @param path path of the selected image
	 */
	void applyFrameImage(String path)
	{
	
		// Row rectIndex-1 of rectCoords is the slot centre and pathCoords[rectIndex-1] its
		// polygon, so rectIndex must be between 1 and the slot count or the lookup throws.
		float[][] rectCoords = frameTemplates.getRectCoords(frame);
		float[][][] pathCoords=FrameIds.getPathCoords(frame);
		Path slotPath=new Path();

		float cx = rectCoords[rectIndex-1][0];
		float cy = rectCoords[rectIndex-1][1];

			// A rect collapsed to the single point (cx, cy), the slot centre.
			RectF rect = new RectF(cx, cy, cx, cy);
			Bitmap bmp = BitmapUtils.decodeScaled(this,displaySize.x,displaySize.y,true,null,path);
			// mapRect also refreshes scaleX and scaleY, which the loop below needs. For example, a
			// polygon point (100, 50) with scaleX 2, scaleY 1.5 and frameRect left 10, top 20
			// lands at (210, 95).
			RectF mappedRect=mapRect(displaySize,rect);
			float polygon[][]= pathCoords[rectIndex-1];

			// only the first point starts the outline, the rest are joined by lines
		    boolean firstPoint=true;
		    for (int j=0;j<polygon.length;j++) {
		    	if(firstPoint)
		    	{
		    		firstPoint=false;
		    		slotPath.moveTo(polygon[j][0] * scaleX + stickerView.frameRect.left,
									polygon[j][1] * scaleY + stickerView.frameRect.top);
		    	}
		    	else
		    	{
		    		slotPath.lineTo(polygon[j][0] * scaleX + stickerView.frameRect.left,
									polygon[j][1] * scaleY + stickerView.frameRect.top);
		    	}
		    }
					
			Resources resources=getResources();
			StickerItem stickerItem=new StickerItem(bmp,resources);	
			stickerItem.setRect(rect);	
			stickerItem.setSticker(false);
			stickerItem.setImagePath(path);
			stickerItem.setLightEnabled(false);
			// The item is added before placeImage so it is the one placed in mappedRect and
			// clipped by the slot outline.
			stickerView.addImage(stickerItem);

    stickerView.placeImage(getBaseContext(), mappedRect, slotPath);
    // Marks the zero-based slot filled, which the save check requires for every slot.
    stickerView.setRectFilled(rectIndex-1);
	}

	/**
	 * Replaces a tapped photo only if tapPoint from onTap lies inside rectPath. The new item keeps
	 * the replaced item's image path and, where available, its transform. A hit replaces once and
	 * breaks out; a miss changes nothing.
	 */
	void replaceWithImage(String path, Path rectPath, Object replacedItem){ //Path selected For Replacing

		float[][] rectCoords = frameTemplates.getRectCoords(frame);

		// rectIndex is the add-photo button tapped last; a frame chosen since may have fewer rects.
		int i = Math.min(rectIndex, rectCoords.length) - 1;
		// For example rectIndex 4 on a frame with 3 rects gives i = 2, the last row.
		float cx = rectCoords[i][0];
		float cy = rectCoords[i][1];

		RectF rect = new RectF(cx, cy, cx, cy);
		Bitmap bmp = BitmapUtils.decodeScaled(this,displaySize.x,displaySize.y,true,null,path);
		RectF mappedRect=mapRect(displaySize,rect);

		// Region.setPath needs a clip region, here the path bounds truncated to ints, so the
		// containment test is done in whole pixels.
		Region clip = new Region();
		RectF bounds = new RectF();
		rectPath.computeBounds(bounds, true);
		clip.setPath(rectPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

		for(int j=0;j<rectCoords.length;j++) {

			if (clip.contains((int) tapPoint.getX(), (int) tapPoint.getY())) {

				Resources resources = getResources();
				StickerItem stickerItem = new StickerItem(bmp, resources);
				stickerItem.setRect(rect);

				// The old item's transform is kept so the new photo takes its place; when none is
				// stored, the view computes one from the replaced item.
				StickerItem.Transform anchor = ((StickerItem) replacedItem).getTransform();
				if (anchor == null) {
					anchor = stickerView.computeTransform(replacedItem);
				}

				// The old item is removed before the new one is added; the anchor transform is
				// applied after placeImage so it is the last transform set on the new item.
				stickerView.getImages().remove(replacedItem);
				stickerItem.setImagePath(((StickerItem) replacedItem).getImagePath());
				stickerItem.setSticker(false);
				stickerItem.setLightEnabled(false);
				stickerView.addImage(stickerItem);
				stickerView.placeImage(getBaseContext(), mappedRect, rectPath);
				if (anchor != null) {
					stickerItem.setTransform(anchor);
				}
				break;
			}
		}
	}

	/**
	 * Last tap point from onTap, read by replaceWithImage; null until a photo item has been
	 * tapped.
	 */
	private TouchPoint tapPoint;
	/**
	 * Most branches set freehand mode on or off first, and opening one option panel hides the
	 * others so only one shows at a time.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// isTextColor false makes the picker read and save the drawing colour key.
		case R.id.imageViewColorbtn:
			stickerView.setFreHandDrawMode(true);
			isTextColor = false;
			showColorPicker();
				break;
		// The brush bar toggles between VISIBLE and INVISIBLE, so it keeps its layout space while
		// hidden.
		case R.id.imageViewBrushSize:
				stickerView.setFreHandDrawMode(true);
				if (brushSizeBar.isShown()) {
					brushSizeBar.setVisibility(View.INVISIBLE);
				} else {
					brushSizeBar.setVisibility(View.VISIBLE);
				}
				break;
		case R.id.imageViewRedoClick:
				stickerView.setFreHandDrawMode(true);
				stickerView.redo();
				break;
		case R.id.imageViewUndoClick:
				stickerView.setFreHandDrawMode(true);
				stickerView.undo();
				break;
		// Freehand mode stays on even when this tap hides the bar; only the done button or other
		// panels switch it off.
		case R.id.layoutViewDrawFreehand:
					if (freehandBar.isShown()) 
					{
						freehandBar.setVisibility(View.GONE);
					}		
					else
					{
						//Animation
						textureOption.setVisibility(View.GONE);
						textStyleOption.setVisibility(View.GONE);
						imageStyleOption.setVisibility(View.GONE);
						freehandBar.setVisibility(View.VISIBLE);
						freehandBar.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_up_anim));
					}
					stickerView.setFreHandDrawMode(true);
					break;
		case R.id.imageViewDoneClick:
				stickerView.setFreHandDrawMode(false);
				if (freehandBar.isShown()) 
				{
					freehandBar.setVisibility(View.GONE);
				}
				break;
		case R.id.layoutViewAddTemplate:
			stickerView.setFreHandDrawMode(false);
			if (imageStyleOption.getVisibility()==View.VISIBLE) {
					imageStyleOption.setVisibility(View.GONE);	
				} else { //Make all others invisible
					textStyleOption.setVisibility(View.GONE);
					textureOption.setVisibility(View.GONE);
					freehandBar.setVisibility(View.GONE);
					
					//Animate Options menu
					imageStyleOption.setVisibility(View.VISIBLE);
          imageStyleOption.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_up_anim));
				}		
				break;
				// Opens the text-art editor with gallery, share and stickers disabled; its image
				// path returns under request 1002.
				case R.id.layoutViewAddText:
                    stickerView.setFreHandDrawMode(false);
                    Intent intent = new Intent(this, TextArtLibActivity.class);
                    intent.putExtra(TextArtConstants.ENABLE_GALLERY, false);
                    intent.putExtra(TextArtConstants.BACK_ICON, R.drawable.ic_back);
                    intent.putExtra(TextArtConstants.DONE_ICON, R.drawable.ic_done);
                    intent.putExtra(TextArtConstants.TAB_SELECTED_BG, R.drawable.btn_tab_selected);
                    intent.putExtra(TextArtConstants.BUTTON_BG, R.drawable.btn_tab_selected);
                    intent.putExtra(TextArtConstants.ENABLE_SHARE, false);
                    intent.putExtra(TextArtConstants.ENABLE_STICKERS, false);

                    startActivityForResult(intent, 1002);

					//Make all others invisible
					textStyleOption.setVisibility(View.GONE);
					textureOption.setVisibility(View.GONE);
					imageStyleOption.setVisibility(View.GONE);
					freehandBar.setVisibility(View.GONE);
			
				break;

		case R.id.layoutViewAddTexture:
			stickerView.setFreHandDrawMode(false);
				if (textureOption.getVisibility()==View.VISIBLE) {
					textureOption.setVisibility(View.GONE);
				} else {
					//Animate Options menu
          textureOption.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_up_anim));
					textStyleOption.setVisibility(View.GONE);
					imageStyleOption.setVisibility(View.GONE);
					textureOption.setVisibility(View.VISIBLE);
					freehandBar.setVisibility(View.GONE);
				}
			
				break;
		case R.id.imageView_font_done:
			textStyleOption.setVisibility(View.GONE);
			break;
		case R.id.imageView_DoneColor:
				textureOption.setVisibility(View.GONE);
				break;
		// The sticker picker returns its choices as "StickerpathList" under request 1001.
		case R.id.imageViewSticker:

			stickerView.setFreHandDrawMode(false);
			textStyleOption.setVisibility(View.GONE);
			textureOption.setVisibility(View.GONE);
			freehandBar.setVisibility(View.GONE);
			imageStyleOption.setVisibility(View.GONE);
       Intent intent1 = new Intent(this, StickerCategoryActivity.class);
        intent1.putExtra("back_button",R.drawable.ic_back);
		intent1.putExtra("done_button",R.drawable.ic_done);
		intent1.putExtra("top_bar",R.drawable.topbar);

			startActivityForResult(intent1, 1001);
						
			break;
		// Adds the typed text as a sticker and then shows the font panel so its font can be
		// changed.
		case R.id.buttonDone:
			addTextSticker();
			textStyleOption.setVisibility(View.VISIBLE);
				
			break;
		case R.id.textViewColor: //This is entry from Add Text
			stickerView.setFreHandDrawMode(false);
			isTextColor = true;
			showColorPicker();
				break;
		// hasRects ends true only when there is at least one slot and every slot is filled; a
		// frame with no slots also shows the toast. For example, with 3 slots and slot 1 empty the
		// loop sets false at i = 1 and stops.
		case R.id.imageViewSave:
			//Should check that all the images must be filled
			hasRects=false;
			for(int i=0;i<stickerView.getNumberOfRectInFrame();i++)
			{
				if(!stickerView.isRectFilled(i))
				{
					hasRects=false;
					break;
				}
				else
				{
					hasRects=true;
				}
			}

			if(hasRects)
			{
        // capturing is true only while the view draws into the capture bitmap.
        stickerView.capturing=true;
				Bitmap collage=captureCollage();
        stickerView.capturing=false;
				saveCollage(collage);
			}
			else
			{
				Toast.makeText(this, getString(R.string.toast_msg_save_clicked),Toast.LENGTH_LONG).show();
			}
		
			break;
			

		default:
			break;
		}
	}
	
	/**
	 * isTextColor selects the key: "color_2" for text and "color_1" for drawing. The OK listener
	 * gets the prefs and dialog to store the pick.
	 */
	public void showColorPicker() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		int color = 0;

		if (isTextColor) {
			color = prefs.getInt("color_2", -845543);
		} else {
			color = prefs.getInt("color_1", -845543);
		}
		
		ColorPickerDialog dialog = new ColorPickerDialog(this,
				 color);
		dialog.setTitle("Pick a Color!");

		dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok),
				new ColorPickClickListener(this,prefs,dialog));
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(android.R.string.cancel),
				new EmptyClickListener(this));
		dialog.show();
	}
	private String toHexColor(int color) {
		// A negative colour prints as unsigned hex with its alpha byte, for example 0xFF00FF00
		// becomes "#FF00FF00". %06X only sets a minimum width.
		return String.format("#%06X", color);
	}
	
	/**
	 * The bitmap matches the view's size and uses ARGB_8888, keeping the transparency that
	 * cropToContent relies on; a view of zero width or height makes createBitmap throw.
	 */
	private Bitmap captureCollage() {
		Bitmap bitmap = Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(),
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		stickerView.draw(canvas);
		return bitmap;
	}
	
	/**
	 * Finds the bounding box of every pixel whose value is not exactly 0, fully transparent black,
	 * so opaque black 0xFF000000 counts as content. For example, non-zero pixels only at (2, 3)
	 * and (5, 7) give left 2, right 5, top 3, bottom 7 and a 4 by 5 crop.
	 */
	private Bitmap cropToContent(Bitmap bitmap) {
		int left = bitmap.getWidth();
		int top = bitmap.getHeight();
		int right = 0;
		int bottom = 0;

		// Each pixel is read with getPixel, so the scan costs width times height calls.
		for (int i = 0; i < bitmap.getWidth(); i++) {
			for (int j = 0; j < bitmap.getHeight(); j++) {
				int pixel = bitmap.getPixel(i, j);
				if (pixel != 0) {
					top = top > j ? j : top;
					bottom = bottom < j ? j : bottom;
					left = left > i ? i : left;
					right = right < i ? i : right;
				}
			}
		}

		int newWidth = right - left + 1;
		int newHeight = bottom - top + 1;

		// If no pixel is non-zero, left stays at the width and right at 0, so the width is zero or
		// negative. In that case the input is returned uncropped.
		if (newWidth > 0 && newHeight > 0) {
			return Bitmap.createBitmap(bitmap, left, top,
					newWidth, newHeight);
		}
		return bitmap;
	}
	
	 /**
	  * Tiles the texture resource across a bitmap the size of the view's bitmap, then clears each
	  * output pixel whose reference pixel is exactly 0, so the texture shows only where the
	  * reference has content.
	  */
	 protected Bitmap tiledTexture(int bgTile) {

		 Bitmap bitmapOriginal=stickerView.getBitmap();

		 int iWidth = bitmapOriginal.getWidth(); int iHeight = bitmapOriginal.getHeight();

	        // Create the destination for the mask
		 Rect rect = new Rect(0,0, iWidth, iHeight);

	        // Get the drawable
	    Resources resources = getResources();
	    // The resource must decode to a BitmapDrawable or the cast throws ClassCastException.
	    BitmapDrawable tile = (BitmapDrawable) resources.getDrawable(bgTile);
	        // that gives us a repeating bitmap
		 tile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

	        // Create a temporary bitmap to draw on
		 Bitmap temp = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
		 Canvas canvas = new Canvas(temp);
		 tile.setBounds(rect);
	        tile.draw(canvas);
		 int[] maskPixels = new int[rect.height()*rect.width()];
		 int[] inPixels = new int[rect.height()*rect.width()];

		 bitmapOriginal.getPixels(maskPixels,0,rect.width(),0,0,rect.width(),rect.height());
		 temp.getPixels(inPixels, 0, rect.width(), 0, 0, rect.width(), rect.height());

		 // maskPixels and inPixels share row-major layout with stride equal to the width, so index
		 // i refers to the same x and y in both.
		 for (int i=0;i<maskPixels.length;i++)
		 {
			 if (maskPixels[i]==0x00000000)
			 {
				 //we make the pixel in the mask transparent
				 inPixels[i]=0x00000000;
			 }
		 }

		 //Set the masked pixels
		 temp.setPixels(inPixels,0,rect.width(),0,0,rect.width(),rect.height());
	        // Return the masked bitmap
		 return temp;
	 }
	
	/**
	 * Returns null when decoding fails, whether by exception or by a null result from
	 * decodeResource.
	 */
	private Bitmap loadBitmap(int resourceId, boolean scale) {
		Bitmap b = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = true;
			// RGB_565 has no alpha channel, so bitmaps loaded here carry no transparency.
			options.inPreferredConfig = Bitmap.Config.RGB_565; 	
			
			options.inScaled = scale;
			
			b = BitmapFactory.decodeResource(getResources(), resourceId, options);
		} catch (Exception e) {
			Log.v("Collage", "Error Getting Bitmap ", e);
		}

		return b;
	}
	boolean isBusy=false;
	


/**
 * A null item is ignored. Photo items get a custom dialog, and everything else, including
 * stickers, gets the Options1 list.
 */
@Override
  public void onTap(Object item, TouchPoint tapPoint, int id) {
    if (item != null) {
		// The dialog is not cancelable, so it closes only through its own buttons, each of which
		// receives the dialog.
		if (item instanceof StickerItem && !((StickerItem) item).isSticker())
		{
				selectedItem = (StickerItem) item;
				this.tapPoint = tapPoint;

				Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.setContentView(R.layout.layout_tap_options);
				dialog.setCancelable(false);
				dialog.show();

				LinearLayout layoutFilter=(LinearLayout) dialog.findViewById(R.id.layoutFilter);
				LinearLayout layoutReplacePhoto=(LinearLayout) dialog.findViewById(R.id.layoutreplacephoto);
				LinearLayout layoutCancel=(LinearLayout) dialog.findViewById(R.id.layoutcancel);

				layoutCancel.setOnClickListener(new DismissClickListener(this,dialog));
				layoutFilter.setOnClickListener(new OpenPhotoClickListener(this,dialog,item));
				layoutReplacePhoto.setOnClickListener(new ReplacePhotoListener(this,dialog));
		}
		else
		{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Choose your option");
				builder.setItems(R.array.Options1, new ItemOptionsClickListener(this, item));
				builder.create().show();
		}
    }
	}


	/**
	 * Maps coordinates of the view's bitmap into the screen area inside the frameRect margin,
	 * storing the scales for later outline building. For example, a 1080 by 1920 screen with left
	 * 40, top 60 and a 500 by 900 bitmap gives adjustedX 1000 and xScale 2.0, adjustedY 1800 and
	 * yScale 2.0.
	 */
	public RectF mapRect(Point screenDimension, RectF source) {
		RectF mapped = new RectF();
		Bitmap referenceBmp = stickerView.getBitmap();
		float newWidth = screenDimension.x;
		float newHeight = screenDimension.y;

		int height = referenceBmp.getHeight();
		int width = referenceBmp.getWidth();
		// The margin is counted twice, once per side, and truncated to an int before dividing.
		int adjustedY = (int) (newHeight - stickerView.frameRect.top*2);
		int adjustedX = (int) (newWidth - stickerView.frameRect.left*2);
		float yScale = (float) adjustedY / height;
		float xScale = (float) adjustedX / width;
		scaleX=xScale;
		scaleY=yScale;
		// Left and top add frameRect.left and top, but right and bottom add frameRect.right and
		// bottom, so a point source such as (cx, cy) maps to a rect, not a point.
		float left = source.left * xScale + stickerView.frameRect.left;
		float right = source.right * xScale + stickerView.frameRect.right;
		float top = source.top * yScale + stickerView.frameRect.top;
		float bottom = source.bottom * yScale +stickerView.frameRect.bottom;
		mapped.set(left, top, right, bottom);
		return mapped;
	}

	@Override
	public void onBackPressed() {
    handleBack();
	}

  public void onClickBack(View v) {
    handleBack();
  }

  /**
   * Each back press closes one open panel in the fixed order freehand, texture, font, frame style;
   * only when none is shown does the activity go back.
   */
  private void handleBack() {
          stickerView.setFreHandDrawMode(false);

          if (freehandBar.isShown()) {
            freehandBar.setVisibility(View.GONE);
          } else if (textureOption.isShown()) {
            textureOption.setVisibility(View.GONE);
          } else if (textStyleOption.isShown()) {
            textStyleOption.setVisibility(View.GONE);
          } else if(imageStyleOption.isShown()){
            imageStyleOption.setVisibility(View.GONE);
          } else {
            if (AdManager.isReady(getApplication())) {
              AdManager.show();
            }

            super.onBackPressed();
          }
  }

	/**
	 * Empty text only shows a toast. Otherwise a text sticker is built with the saved text colour,
	 * used for the stroke too, at 20 dp converted to pixels with the current fontPath, which may
	 * be null.
	 */
	public void addTextSticker(){
    stickerView.setFreHandDrawMode(false);
    String text = editText.getText().toString();
    if (TextUtils.isEmpty(text)) {
      Toast.makeText(this, "Please Add Text", Toast.LENGTH_SHORT).show();
    } else {
      int displayWidth = displaySize.x;
      int displayHeight = displaySize.y;

      // For example, a 1080 by 1920 screen gives a start rect from (540, 910) to (640, 960): 100
      // wide, ending at the centre line.
      int[] startPoint = new int[] { displayWidth / 2, displayHeight / 2 };

			Resources resources = getResources();
      SharedPreferences prefs = PreferenceManager
          .getDefaultSharedPreferences(this);
      int color = prefs.getInt("color_2", -845543);

      int strokeColor = color;
      String hexColor = toHexColor(strokeColor);
      float textSize = 20 * density;
      textSticker = new TextSticker(text, fontPath,
          (int) textSize, strokeColor, hexColor,resources,getBaseContext());
      textSticker.setMovable(true);
      textSticker.setScalable(true);
      stickerView.addImage(textSticker);

      RectF rect = new RectF(startPoint[0],
              startPoint[1] - 50, startPoint[0] + 100, startPoint[1]);
      stickerView.placeImage(this, rect, null);
      stickerView.invalidate();
		}
	}

  /**
   * Removes the temp folder under the image directory on external storage each time the activity
   * is destroyed.
   */
  @Override
  protected void onDestroy() {
    String dir = Environment.getExternalStorageDirectory() + "/"
        + context.getString(R.string.image_path) + "/temp";
    FileUtils.deleteDirectory(dir);
    super.onDestroy();
  }

  /**
   * Re-places photo items, in list order, into the new frame's slots 0, 1, 2 and so on, reusing
   * their bitmaps.
   */
  private void relayoutFrame(int frame){

    float[][] rectCoords = frameTemplates.getRectCoords(frame);
    float[][][] pathCoords=FrameIds.getPathCoords(frame);

    // Clone Images List
    List<Object> overlay=new ArrayList<Object>(stickerView.getImages());
    // The view's list is emptied and only items added back below stay on the canvas.
    stickerView.clearImages();

    int i=0;
    for (Object item: overlay) {

      // Sticker items and any objects that are not StickerItems are skipped and so are not added
      // back.
      if (item instanceof StickerItem) {
        if(((StickerItem) item).isSticker()){
          continue;
        }

        Path path=new Path();
        StickerItem stickerItem=(StickerItem)item;

        // Photos beyond the new frame's slot count are dropped; for example, four photos on a
        // three-slot frame keep only the first three. i grows only for placed photos, so slot
        // indexes stay contiguous.
        if(i >= pathCoords.length){
          continue;
        }

        float cx = rectCoords[i][0];
        float cy = rectCoords[i][1];

        RectF rect = new RectF(cx, cy, cx, cy);
        rect=mapRect(displaySize,rect);

        float polygon[][]= pathCoords[i];
        // only the first point starts the outline, the rest are joined by lines
        boolean firstPoint=true;
        for (int j=0;j<polygon.length;j++)  {
          if(firstPoint)
          {
            firstPoint=false;
            path.moveTo(polygon[j][0]*scaleX+stickerView.frameRect.left,polygon[j][1]*scaleY+stickerView.frameRect.top);
          }
          else
          {
            path.lineTo(polygon[j][0]*scaleX+stickerView.frameRect.left,polygon[j][1]*scaleY+stickerView.frameRect.top);
          }
        }
        stickerItem.setRect(rect);
        stickerItem.setLightEnabled(false);
        stickerView.addImage(stickerItem);
        stickerView.placeImage(getBaseContext(), rect, path);
        stickerView.setRectFilled(i);
        stickerView.invalidate();

        i++;
      }
    }
  }

  /**
   * Picking the current frame again only closes the frame-style panel.
   */
  @Override
  public void onValue(int value) {
    // The texture is rebuilt after changeFrame and the photos are relaid after that, in this
    // order.
    if (frame!=value){
      frame = value;
      stickerView.changeFrame(loadBitmap(frame, true),frame);
      Bitmap bitmap=tiledTexture(textureId);
      stickerView.setTexture(bitmap);
      relayoutFrame(frame);

      stickerView.invalidate();
    }
      imageStyleOption.setVisibility(View.GONE);

  }

  /**
   * Writes the collage off the main thread, shows a save or failure message and recycles the
   * bitmap it holds.
   */
  public class SaveTask extends AsyncTask<Void, Void, Void> {
    /**
     * The file name is fixed when the task object is created, not when it runs.
     */
    String fileName = Environment.getExternalStorageDirectory() + "/"
        + getString(R.string.image_path) + "/" + StickerActivityPath.timestampFileName();
    File outFile = new File(fileName);
    boolean saved = false;
		Bitmap bitmap;


    public SaveTask(Bitmap bitmap) {
			this.bitmap=bitmap;
    }

    @Override
    protected void onPreExecute() {
      // Stored in the activity field so onSaveFinished can dismiss it.
      loadingDialog = new ProcessDialog(StickerActivityPath.this);
    }

    /**
     * A recycled bitmap skips the write, leaving saved false so the warning toast shows.
     */
    protected Void doInBackground(Void... nothing) {
      if (!bitmap.isRecycled()) {
        bitmap = cropToContent(bitmap);
        this.outFile.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(this.outFile)) {

          // PNG is lossless, so the quality value 90 has no effect.
          bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
          out.flush();
          this.saved = true;
        } catch (Exception e) {
          e.printStackTrace();
          this.saved = false;
        }
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      onSaveFinished(result);
    }

    protected void onSaveFinished(Void result) {
      if (loadingDialog != null) {
        loadingDialog.dismiss();
      }
      // When an ad is ready it is shown instead of the saved toast.
      if (this.saved) {
        if (AdManager.isReady(getApplication())) {
          AdManager.show();
        } else {
          Toast.makeText(StickerActivityPath.this,
							getString(R.string.saved_msg), Toast.LENGTH_LONG).show();
        }
      } else {
        Toast.makeText(StickerActivityPath.this,
						getString(R.string.saved_warning_msg), Toast.LENGTH_LONG).show();
      }
			if (null != bitmap){
				bitmap.recycle();
				bitmap=null;
			}
      super.onPostExecute(result);
    }
  }

}
