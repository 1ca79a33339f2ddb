/*
 * Runs on the UI thread to show a loaded duration in its row view. The view's tag must still equal
 * the tag captured when loading began, so nothing changes if the view has since been given another
 * tag. A new text replaces the old one and fades in over 500 ms through the adapter's fadeIn
 * animation. An identical text leaves the view alone.
 */
package com.utils.webdma;

import android.view.animation.AlphaAnimation;

class DurationTextUpdater implements Runnable {

    final DurationLoaderThread owner;
    final String durationText;

    DurationTextUpdater(DurationLoaderThread owner, String durationText) {
        this.owner = owner;
        this.durationText = durationText;
    }

    @Override
    public void run() {
        if (owner.durationView.getTag().equals(owner.tag)) {
            if (!durationText.equals(owner.durationView.getText().toString())) {
                owner.durationView.setText(durationText);
                owner.owner.fadeIn = new AlphaAnimation(0.0f, 1.0f);
                owner.owner.fadeIn.setFillAfter(true);
                owner.owner.fadeIn.setDuration(500);
                owner.durationView.startAnimation(owner.owner.fadeIn);
            }
        }
    }

}
