/*
 * Click handler that shares one recording through an ACTION_SEND intent. Like the open handler, it
 * acts only when the row has no hidden_selector view, and it vibrates for 40 ms. It attaches the
 * file as a file URI stream with type audio/wav and puts text in EXTRA_TEXT. The subject is
 * subject, or defaultSubject when subject is null or empty.
 */
package com.utils.webdma;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.miderel.webdma.R;

import java.io.File;

class ShareClickListener implements View.OnClickListener {

    final RecordingsAdapter owner;
    final RecordingViewHolder holder;
    final String path;
    final String fileName;
    final String subject;
    final String defaultSubject;
    final String text;

    ShareClickListener(RecordingsAdapter owner, RecordingViewHolder holder, String path, String fileName, String subject, String defaultSubject, String text) {
        this.owner = owner;
        this.holder = holder;
        this.path = path;
        this.fileName = fileName;
        this.subject = subject;
        this.defaultSubject = defaultSubject;
        this.text = text;
    }

    @Override
    public void onClick(View v) {

        if (holder.rootView.findViewById(R.id.hidden_selector) == null) {
            owner.vibrator.vibrate(40);

            File f = null;

            try {
                // A null path falls back to the OTRecorderFull folder on external storage.
                if (path != null) {
                    f = new File(path + "/" + fileName);
                } else {
                    f = new File(Environment.getExternalStorageDirectory() + "/OTRecorderFull/" + fileName);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Intent share = new Intent();
            if (subject != null && !subject.equals("")) {
                share.putExtra(Intent.EXTRA_SUBJECT, subject);
            } else {
                share.putExtra(Intent.EXTRA_SUBJECT, defaultSubject);
            }
            share.putExtra(Intent.EXTRA_TEXT, text);
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
            share.setType("audio/wav");
            // The intent goes to startActivity directly, without a chooser, so the system resolves
            // which app receives it.
            owner.context.startActivity(share);
        }
    }

}
