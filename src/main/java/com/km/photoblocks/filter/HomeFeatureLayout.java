/*
 * A horizontal scrolling strip of effect thumbnails, one per category, where flings step a current
 * index and report it to a listener. setup must run before any touch arrives, since it creates the
 * gesture detector that dispatchTouchEvent calls. setup rebuilds the strip from scratch, sizes
 * each item from the screen width, tags each button with its effect and asks the EffectLoader to
 * fill in the thumbnail. Each fling moves the index by one, but the listener is notified at most
 * once every two seconds.
 */
package com.km.photoblocks.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.km.photoblocks.R;
import com.km.photoblocks.effects.EffectCatalog.Effect;

import java.util.ArrayList;

public class HomeFeatureLayout extends HorizontalScrollView {

    private GestureDetector gestureDetector;
    /**
     * If this is unset when a fling fires, the exception is swallowed in onFling, which then
     * returns false after the index has already moved.
     */
    OnItemLockedListener lockListener;
    private Context context;
    private Bitmap placeholder;
    private Bitmap loadingIcon;
    private Point screenSize;
    private EffectLoader effectLoader;
    /**
     * This starts at construction time, so flings within two seconds of creation notify no one.
     */
    private long lastChangeTime = System.currentTimeMillis();
    private ArrayList<String> categories = null;

    /**
     * Index of the selected category, kept within 0..categories.size()-1 by onFling.
     */
    int currentIndex = 0;

    public HomeFeatureLayout(Context context) {
        super(context);
    }

    public HomeFeatureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeFeatureLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemLockedListener(OnItemLockedListener listener) {
        this.lockListener = listener;
    }

    /**
     * Hands every touch to the fling detector, also those a thumbnail button goes on to take.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Effects are read by the same index as categories, so effects needs at least
     * categories.size() entries or this throws ArrayIndexOutOfBoundsException.
     */
    public void setup(Context context, EffectLoader loader, Bitmap placeholder, Bitmap loadingIcon, ArrayList<String> categories, Point screenSize, Effect[] effects) {
        this.context = context;
        this.effectLoader = loader;
        this.placeholder = placeholder;
        this.categories = categories;
        this.loadingIcon = loadingIcon;
        this.screenSize = screenSize;
        currentIndex = 0;

        removeAllViews();

        LinearLayout container = new LinearLayout(getContext());
        container.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);

        // A 1080-pixel-wide screen gives items 270 wide and 153 tall (270*0.57 = 153.9,
        // truncated), so four items fit across.
        final int containerWidth = screenSize.x / 4;

        for (int i = 0; i < categories.size(); i++) {
            // The view is inflated without a parent, so its layout params are set explicitly on
            // the next line.
            RelativeLayout child = (RelativeLayout) View.inflate(getContext(),R.layout.layout_effect_item, null);
            child.setLayoutParams(new ViewGroup.LayoutParams(containerWidth, (int) (containerWidth * 0.57)));
            TextView title = (TextView) child.findViewById(R.id.textView_cat_name);

            try {
                title.setText(categories.get(i));
            } catch (Exception err) {
                title.setText("");
            }

            ImageButton imageButton = (ImageButton) child.findViewById(R.id.imageViewCategoryIcon);
            ProgressBar loadBar = (ProgressBar) child.findViewById(R.id.progressBar1);
            // Each button's id becomes its position in the strip, and its tag becomes the effect
            // at the same index.
            imageButton.setId(i);
            imageButton.setOnClickListener(new EffectItemClickListener(this));
            imageButton.setImageBitmap(placeholder);
            imageButton.setTag(effects[i]);

            // Load the effect thumbnails into the buttons
            effectLoader.loadEffectThumbnail(effects[i], "", context, imageButton, loadBar);
            container.addView(child);
        }

        currentIndex = 0;
        // currentIndex is 0 here, so this scrolls back to the start of the rebuilt strip.
        smoothScrollTo(currentIndex * containerWidth, 0);

        // The detector is created last, so dispatchTouchEvent has no detector until setup has
        // finished.
        gestureDetector = new GestureDetector(new FlingListener());

    }


    class FlingListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {

            // Any exception makes the method return false. For example, a fling before setup hits
            // null categories.
            try {
                // A leftward fling of more than 5 px at over 300 px/s advances the index, clamped
                // at the last category; with 5 categories, an index of 4 stays 4.
                if (e1.getX() - e2.getX() > 5  && Math.abs(velocityX) > 300) {

                    currentIndex = (currentIndex < (categories.size() - 1)) ? currentIndex + 1 : categories.size() - 1;
                    // The index moves on every qualifying fling, but the listener hears only when
                    // more than 2000 ms have passed since the last notice, so fast flings can pass
                    // indices it never sees.
                    if ((System.currentTimeMillis() - lastChangeTime) > 2000) {
                        lastChangeTime = System.currentTimeMillis();
                        lockListener.onItemLocked(currentIndex);
                    }
                    return true;
                } else if (e2.getX() - e1.getX() > 5 && Math.abs(velocityX) > 300) {
                    // A rightward fling under the same thresholds steps back, stopping at 0.
                    currentIndex = (currentIndex > 0) ? currentIndex - 1 : 0;
                    if ((System.currentTimeMillis() - lastChangeTime) > 2000) {
                        lastChangeTime = System.currentTimeMillis();
                        lockListener.onItemLocked(currentIndex);
                    }
                    return true;
                }
            } catch (Exception e) {

            }
            return false;
        }
    }

    /**
     * Receives the category index reached by a fling.
     */
    public interface OnItemLockedListener {
        void onItemLocked(int index);
    }

}
