package com.km.photoblocks.filter;

import android.view.View;

/**
 * A tap on a strip button makes its item current and reports it; the button id is the item index.
 */
class EffectItemClickListener implements View.OnClickListener {

    private final HomeFeatureLayout layout;

    EffectItemClickListener(HomeFeatureLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.currentIndex = view.getId();
        layout.lockListener.onItemLocked(layout.currentIndex);
    }
}
