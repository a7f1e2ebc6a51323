package com.tordevik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's own apps around the app's screens, for tests: picture files as a camera or the
 * gallery holds them, the camera and gallery apps answering a screen, and the media store.
 * Real pictures need native graphics (@GraphicsMode NATIVE on the test class).
 */
public final class Phone {

    private Phone() {
    }

    /** Installs the media store (call from @Before): Robolectric has none that reads files. */
    public static void setUp() {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** A picture file of this size, as a camera or the gallery would hold it. */
    public static File picture(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 80, 60));
        File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The camera app the screen asked for: it writes the picture where it was asked to and answers OK. */
    public static void takePhoto(Activity screen, File picture) throws IOException {
        takePhoto(screen, picture, null);
    }

    /** As {@link #takePhoto(Activity, File)}, answering with this result (some cameras answer an empty one). */
    public static void takePhoto(Activity screen, File picture, Intent answer) throws IOException {
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = screen.getContentResolver().openOutputStream(output)) {
            Files.copy(picture.toPath(), out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, answer);
        ScreenTestCase.idle();
    }

    /** The gallery app the screen asked for: the person picks the picture and it answers its Uri. */
    public static void pickPhoto(Activity screen, File picture) {
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Media.add(picture)));
        ScreenTestCase.idle();
    }

    /**
     * The camera itself (android.hardware.Camera) for the app's own camera screens: the lens
     * focuses at once and a picture is the file it is aimed at. A test class that uses it names it
     * in @Config(shadows = Phone.Lens.class).
     */
    @Implements(Camera.class)
    public static class Lens extends ShadowCamera {
        private static File aimedAt;
        @RealObject
        private Camera camera;

        /** The system makes the screen's preview surface (the screen opens the camera) and the lens is aimed at the picture. */
        public static void aim(SurfaceView preview, File picture) {
            aimedAt = picture;
            for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(preview.getHolder());
            }
        }

        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            callback.onAutoFocus(true, camera);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            try {
                jpeg.onPictureTaken(Files.readAllBytes(aimedAt.toPath()), camera);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * The media store as an app of target SDK 28 (legacy storage) finds it: the pictures in it,
     * newest first; a file it is asked to scan becomes a content Uri; a picture saved by its path
     * is added ({@link #saved}). Robolectric's own store refuses a path, as newer devices do.
     */
    public static class Media extends ContentProvider {
        private static final List<File> FILES = new ArrayList<File>();
        /** The values of the last picture saved into the store, or null. */
        public static ContentValues saved;

        public static Uri add(File file) {
            FILES.add(file);
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, FILES.size());
        }

        @Override
        public boolean onCreate() {
            FILES.clear();
            saved = null;
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
            for (int id = FILES.size(); id > 0; id--) {
                cursor.addRow(new Object[] {id});
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(FILES.get((int) ContentUris.parseId(uri) - 1),
                    ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            saved = values;
            return add(new File(values.getAsString(MediaStore.Images.ImageColumns.DATA)));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
