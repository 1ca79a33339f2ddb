/*
 * Click handler for a recording row that opens its audio file through FileOpener. It acts only
 * while the row holds no view with id hidden_selector. It then vibrates for 40 ms and builds the
 * file from the stored path, or from the OTRecorderFull folder on external storage when the path
 * is null. An IOException from opening is printed and otherwise ignored.
 */
package com.utils.webdma;

import android.os.Environment;
import android.view.View;

import com.miderel.webdma.R;

import java.io.File;
import java.io.IOException;

class FileOpenClickListener implements View.OnClickListener {

    final RecordingsAdapter owner;
    final RecordingViewHolder holder;
    final String path;
    final String fileName;

    FileOpenClickListener(RecordingsAdapter owner, RecordingViewHolder holder, String path, String fileName) {
        this.owner = owner;
        this.holder = holder;
        this.path = path;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View v) {
        if (holder.rootView.findViewById(R.id.hidden_selector) == null) {
            owner.vibrator.vibrate(40);

            try {
                File f = null;

                if (path != null) {
                    f = new File(path + "/" + fileName);
                } else {
                    f = new File(Environment.getExternalStorageDirectory() + "/OTRecorderFull/" + fileName);
                }

                FileOpener.open(owner.context, f);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

}
