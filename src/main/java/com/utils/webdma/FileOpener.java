/*
 * Opens a file by building an ACTION_VIEW intent for its file URI, typed by the MIME type of its
 * extension.
 */
package com.utils.webdma;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;

/**
 * Hands a recording to the player app that handles its audio type.
 */
public class FileOpener {

    public static void open(Context context, File file) throws IOException {
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type != null ? type : "audio/*");
        context.startActivity(intent);
    }
}
