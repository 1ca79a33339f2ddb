/*
 * Caches the views of one recording row. FileOpenClickListener and ShareClickListener read
 * rootView to check for a hidden_selector view before they act.
 */
package com.utils.webdma;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;

class RecordingViewHolder {

    final RecordingsAdapter owner;

    View rootView;
    ImageView typeIcon;
    TextView nameView;
    TextView timeView;
    TextView numberView;
    ImageView shareIcon;
    CircularImageView avatarView;
    LinearLayout rowLayout;

    RecordingViewHolder(RecordingsAdapter owner) {
        this.owner = owner;
    }

}
