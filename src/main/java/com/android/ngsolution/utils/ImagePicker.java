/*
 * Turns an image returned by a camera or gallery activity into a resized, upright Bitmap, and also
 * saves, locates and uploads image files. getImageUri decides whether the result came from the
 * camera, meaning the fixed temp file in external cache, or from the gallery, meaning the returned
 * data URI. It records the choice in static fields, which getBitmap reads right after calling it.
 * getImageResized decodes with shrinking sample sizes, getRotation reads the EXIF or MediaStore
 * orientation, and rotate applies it. Other helpers resolve content URIs to paths, compute decode
 * sample sizes and send a multipart upload with OkHttp.
 */
package com.android.ngsolution.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;
import java.util.List;

public class ImagePicker {
    private static final String TAG = "ImagePicker";
    private static final String TEMP_IMAGE_NAME = "tempImage";
    private static final String CROPPED_IMAGE_NAME = "croppedImage";
    /**
     * Static state written by getImageUri and read by getBitmap. It is shared by every caller and
     * keeps its old value when a result is not RESULT_OK.
     */
    private static Uri selectedImage;
    private static boolean isCamera;

    /**
     * Adds one copy of intent for each activity that can handle it, each copy pinned to that
     * activity's package. Returns the same list it was given.
     */
    private static List<Intent> addIntentsToList(Context context, List<Intent> list, Intent intent) {
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            Intent targetedIntent = new Intent(intent);
            targetedIntent.setPackage(packageName);
            list.add(targetedIntent);
            Log.d(TAG, "Intent: " + intent.getAction() + " package: " + packageName);
        }
        return list;
    }

    public static Uri getImageUri(Activity activity, int resultCode, Intent imageReturnedIntent) {
        Log.d(TAG, "getImageUri, resultCode: " + resultCode);
        // Also creates the external cache directory, so the camera's output location exists.
        File imageFile = getTempFile(activity);

        if (resultCode == Activity.RESULT_OK) {
            // A camera capture told to write to the temp file returns no data or that file's URI.
            // Any other data URI is treated as a gallery pick.
            isCamera = imageReturnedIntent == null || imageReturnedIntent.getData() == null || imageReturnedIntent.getData().equals(Uri.fromFile(imageFile));
            if (isCamera) {
                selectedImage = Uri.fromFile(imageFile);

            } else {
                selectedImage = imageReturnedIntent.getData();

            }
            Log.d(TAG, "selectedImage: " + selectedImage);
        }
        // On a non-OK result this returns the URI from the previous call, or null if none was ever
        // set.
        return selectedImage;
    }

    public static Bitmap getBitmap(Activity activity, int resultCode, Intent imageReturnedIntent, ResizeType type, int size) {
        Bitmap selectedBitmap;
        Uri imageUri = getImageUri(activity, resultCode, imageReturnedIntent);

        selectedBitmap = getImageResized(activity, imageUri, type, size);
        // Uses the static fields just set by getImageUri. After an OK result these match imageUri.
        int rotation = getRotation(activity, selectedImage, isCamera);

        selectedBitmap = rotate(selectedBitmap, rotation);

        return selectedBitmap;
    }

    public static Bitmap getBitmapUri(Activity activity, int resultCode, Uri imageUri, ResizeType type, int size) {
        Bitmap selectedBitmap;

        selectedBitmap = getImageResized(activity, imageUri, type, size);
        // The camera's image is the temp file it was told to write, as getImageUri decides.
        int rotation = getRotation(activity, imageUri, imageUri.equals(Uri.fromFile(getTempFile(activity))));

        selectedBitmap = rotate(selectedBitmap, rotation);

        return selectedBitmap;
    }

    public static String getRealPathFromURI(Uri contentUri, Activity activity) {
        if (activity != null) {
            Cursor cursor = activity.getContentResolver().query(contentUri, null, null, null, null);

            if(cursor!=null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                cursor.close();
                return path;
            } else {
                if (cursor != null)
                    cursor.close();
                return null;
            }

        } else {
            return null;
        }
    }

    public static String getFilePath(Activity activity, Bitmap bitmap) {
        // Named by the current time in milliseconds, so each call writes a new file. The path is
        // returned even when writing failed.
        File f = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        f.getParentFile().mkdirs();

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting, so the file can be much larger than the
        // bitmap's source.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bitmapdata = bos.toByteArray();

        try {
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        }

        return f.getAbsolutePath();
    }

    public static File getTempFile(Context context) {
        // The name never changes, so each camera capture overwrites the previous one.
        File imageFile = new File(context.getExternalCacheDir(), TEMP_IMAGE_NAME);
        imageFile.getParentFile().mkdirs();
        return imageFile;
    }

    private static Bitmap getImageResized(Context context, Uri selectedImage, ResizeType type, int finalWidth) {
        Bitmap bm = null;

        // Decode with decreasing sample sizes until the bitmap is wide enough
        int[] sampleSizes = new int[]{5, 3, 2, 1};
        // BitmapFactory rounds inSampleSize down to a power of two, so 5 and 3 decode as 4 and 2.
        // For a 4000-px-wide image with finalWidth 1200, sample 5 gives width 1000, which is too
        // narrow, and sample 3 gives 2000, where the loop stops.
        int i = 0;
        do {
            bm = decodeBitmap(context, selectedImage, sampleSizes[i]);
            Log.d(TAG, "Resizer: sample " + sampleSizes[i] + ", new bitmap width=" + bm.getWidth() + " height=" + bm.getHeight());
            i++;
        } while (bm.getWidth() < finalWidth && i < sampleSizes.length);

        if (type == ResizeType.FIXED_SIZE) {
            // FIXED_SIZE scales to a finalWidth-by-finalWidth square whatever the aspect ratio.
            // MIN_QUALITY keeps the decoded bitmap, which is narrower than finalWidth when even
            // sample 1 is.
            bm = Bitmap.createScaledBitmap(bm, finalWidth, finalWidth, true);
        }
        Log.d(TAG, "Resizer: finalSize, width=" + bm.getWidth() + " height=" + bm.getHeight());
        return bm;
    }

    /**
     * Opens the URI through the content resolver, so file and content URIs both work. Returns null
     * when no descriptor opens, decoding fails or an IOException is caught.
     */
    private static Bitmap decodeBitmap(Context context, Uri theUri, int sampleSize) {
        AssetFileDescriptor fileDescriptor = null;
        BitmapFactory.Options actualOptions = new BitmapFactory.Options();
        actualOptions.inSampleSize = sampleSize;

        Bitmap actuallyUsableBitmap = null;
        try {
            fileDescriptor = context.getContentResolver().openAssetFileDescriptor(theUri, "r");
            if (fileDescriptor != null) {
                actuallyUsableBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, actualOptions);
                fileDescriptor.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return actuallyUsableBitmap;
    }

    public static enum ResizeType {MIN_QUALITY, FIXED_SIZE}

    public static int getRotation(Context context, Uri imageUri, boolean isCamera) {
        int rotation;
        if (isCamera) {
            rotation = getRotationFromCamera(context, imageUri);
        } else {
            rotation = getRotationFromGallery(context, imageUri);
        }
        Log.d(TAG, "Image rotation: " + rotation);
        return rotation;
    }

    /**
     * Reads EXIF from the URI's path, so it expects a file on disk such as the temp file. Any
     * exception, or an orientation other than the three rotations, gives 0.
     */
    private static int getRotationFromCamera(Context context, Uri imageFile) {
        int rotate = 0;
        try {

            context.getContentResolver().notifyChange(imageFile, null);
            ExifInterface exif = new ExifInterface(imageFile.getPath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Reads the MediaStore orientation column from the first row. Returns 0 when the query gives
     * no cursor, no row or no such column.
     */
    public static int getRotationFromGallery(Context context, Uri imageUri) {
        String[] column = {MediaStore.Images.Media.ORIENTATION};
        String columnName = column[0];
        Cursor cur = context.getContentResolver().query(imageUri, column, null, null, null);
        if(cur==null)
            return 0;
        int rotation = cur.moveToFirst() && cur.getColumnIndex(columnName) >= 0 ? cur.getInt(cur.getColumnIndex(columnName)) : 0;
        cur.close();
        return rotation;
    }

    /**
     * Returns the same bitmap for 0. Any other angle gives a new, filtered copy, with width and
     * height swapped for 90 and 270.
     */
    public static Bitmap rotate(Bitmap bm, int rotation) {
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        }
        return bm;
    }


    public static Bitmap decodeSampledBitmapFromResource(String path,
                                                         int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // In bounds-only mode this decode returns null and only fills options.outWidth and
        // outHeight, without allocating pixels.
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }


    /**
     * Returns 1 when the image already fits. Otherwise it divides the shorter side by its request.
     * For 4000x3000 with 1000x1000 requested: round(3000/1000) = 3.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        int h = options.outHeight;
        int w = options.outWidth;

        if (h <= reqHeight && w <= reqWidth) {
            return 1;
        }
        if (w > h) {
            // This can round to 0. For 3000x400 against a 1000x1000 request it gives round(0.4) =
            // 0, and BitmapFactory treats values below 1 as 1.
            return Math.round((float) h / reqHeight);
        }
        return Math.round((float) w / reqWidth);
    }

    /**
     * Falls back to the URI's own path when the query returns no cursor, no row or no data column.
     */
    public static String getPath(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        int idx = cursor.moveToFirst() ? cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA) : -1;
        String path = idx >= 0 ? cursor.getString(idx) : uri.getPath();
        cursor.close();
        return path;
    }

    /**
     * Runs the HTTP call synchronously on the calling thread. The permitAll thread policy lets it
     * run even on the main thread, and it stays in force for that thread after this method
     * returns. Returns the body only for status 200; any other status or any exception gives null.
     */
    public static String uploadImage(String url, String filePath, String id, String name, String fileType) {
        try {

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

            File file = new File(filePath);

            // The image part is named name + ".png" and declared as PNG whatever the file holds.
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("image", name+".png", RequestBody.create(MEDIA_TYPE_PNG, file))
                    .addFormDataPart("id", id)
                    .addFormDataPart("name", name)
                    .addFormDataPart("type", fileType)

                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();

            OkHttpClient client = new OkHttpClient();
            // execute blocks until the response arrives.
            Response response = client.newCall(request).execute();
            int resCode = response.code();
            if(resCode == HttpURLConnection.HTTP_OK) {
                String serverResponse = response.body().string();
                Log.d("ImageUpload", resCode+" >> "+serverResponse);
                return serverResponse;
            }
            // Closes the unread body so the connection is released.
            response.body().close();
        }catch (UnknownHostException ex) {
            Log.e("ImageUpload", "Error: " + ex.getLocalizedMessage());
        } catch (Exception ex) {
            Log.e("ImageUpload", "Other Error: " + ex.getLocalizedMessage());
        }
        return null;
    }
}
