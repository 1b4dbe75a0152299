package com.cyvotia.app351319.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app351319.ServiceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers: scaleBitmap resizes a bitmap to a requested box given in density-independent
 * units, keeping its aspect ratio, and decodeFile reads a bitmap from a file.
 */
public final class BitmapUtils {
    public static final Bitmap scaleBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float density = 1.0f;

        // Before the display module loads, density stays 1 and the bitmap's own pixel size is
        // used.
        if (ServiceManager.getInstance().getDisplayService().getDisplayMetrics() != null) {
            density = ServiceManager.getInstance().getDisplayService().getDisplayMetrics().density;
            w = bitmap.getScaledWidth(ServiceManager.getInstance().getDisplayService().getDisplayMetrics());
            h = bitmap.getScaledHeight(ServiceManager.getInstance().getDisplayService().getDisplayMetrics());
        }

        reqWidth = (int)Math.ceil(reqWidth * density);
        reqHeight = (int)Math.ceil(reqHeight * density);

        float aspectRatio = (float)w / (float)h;

        // One requested side shrinks by the aspect ratio: at density 1 a 200x100 bitmap asked for
        // 100x100 gives 100x50, a 100x200 one gives 50x100, and a square keeps the request.
        if (w > h) { 
            // landscape
            reqHeight = (int) (reqHeight / aspectRatio);
        } else if (h > w) {
            // portrait
            reqWidth = (int) (reqWidth * aspectRatio);
        }

        return Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
    }

    public static final Bitmap decodeFile(File file) throws IOException {
        Bitmap bitmap = null;
        InputStream in = null;

        try {
            // A missing file, or one BitmapFactory cannot decode, gives null; the stream is closed
            // either way.
            if(file.exists()) {
                in = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(in);
            }
        } finally {
            if (in != null) {
                in.close();
            }
        }

        return bitmap;
    }
}
