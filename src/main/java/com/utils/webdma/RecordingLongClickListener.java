/*
 * Forwards long clicks to RecordingsScreen.handleLongClick. Its return value tells Android whether
 * the long click was consumed.
 */
package com.utils.webdma;

import android.view.View;

class RecordingLongClickListener implements View.OnLongClickListener {

    final RecordingsScreen owner;

    RecordingLongClickListener(RecordingsScreen owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        return owner.handleLongClick();
    }

}
