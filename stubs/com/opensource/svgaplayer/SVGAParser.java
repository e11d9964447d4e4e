/*
 * Stand-in for SVGAPlayer (com.opensource.svgaplayer): loads an animation from a URL and keeps one
 * still image of it: the file itself when it is an image, else the first PNG inside it (an SVGA
 * file is a zip or a zlib stream that carries its frames as PNG images).
 */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {

    /** Results of a decode, on the Android main thread. */
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private static final SVGAParser SHARED = new SVGAParser();

        private Companion() {
        }

        public SVGAParser shareParser() {
            return SHARED;
        }
    }

    private static final ExecutorService THREADS = Executors.newCachedThreadPool();
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    private final Handler main = new Handler(Looper.getMainLooper());

    /** Downloads and decodes on a background thread; the result arrives on the main thread. */
    public void decodeFromURL(final URL url, final ParseCompletion callback) {
        THREADS.execute(() -> {
            Bitmap image = null;
            try {
                // Only one still image is kept, whereas SVGAPlayer parses the whole movie
                // (sprites, frames, audio) into the entity for playback.
                image = decode(download(url));
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
            final Bitmap result = image;
            main.post(() -> {
                if (result != null) callback.onComplete(new SVGAVideoEntity(result));
                else callback.onError();
            });
        });
    }

    private static byte[] download(URL url) throws IOException {
        URLConnection connection = url.openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        try (InputStream in = connection.getInputStream()) {
            return readAll(in);
        } finally {
            if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
        }
    }

    private static Bitmap decode(byte[] data) throws IOException {
        // A plain image file succeeds here; SVGAPlayer accepts only SVGA data and reports other
        // files through onError.
        Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (image != null) return image;
        if (data.length > 1 && data[0] == 'P' && data[1] == 'K') {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
                for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                    if (e.isDirectory()) continue;
                    byte[] entry = readAll(zip);
                    image = BitmapFactory.decodeByteArray(entry, 0, entry.length);
                    if (image != null) return image;
                }
            }
            return null;
        }
        byte[] inflated;
        try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(data))) {
            inflated = readAll(in);
        } catch (IOException notZlib) {
            inflated = data;
        }
        return firstPng(inflated);
    }

    private static Bitmap firstPng(byte[] data) {
        outer:
        for (int i = 0; i + PNG.length <= data.length; i++) {
            for (int j = 0; j < PNG.length; j++) {
                if (data[i + j] != PNG[j]) continue outer;
            }
            Bitmap image = BitmapFactory.decodeByteArray(data, i, data.length - i);
            if (image != null) return image;
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
