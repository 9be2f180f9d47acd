/*
 * Gets an avatar picture from the camera or the gallery, straightens it by its EXIF orientation
 * tag, converts bitmaps to and from Base64, and loads remote or resource images into ImageViews
 * through the Picasso instance from AppController. The capture path runs showPictureChooser, then
 * handleChoice, which either asks for the camera permission or calls startCameraCapture; after a
 * grant, onRequestPermissionsResult resumes that same step. startCameraCapture records the target
 * file in the static cameraImagePath, which getBitmapFromResult reads for request code 0, so a
 * capture must be started before its result is handled. The image loading helpers share no state
 * with that flow.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.galvibex.android.app.AppController;
import com.galvibex.android.app.R;
import com.galvibex.android.app.ui.activity.ProfileEditActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

import jp.wasabeef.picasso.transformations.BlurTransformation;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public final class AvatarImages {
    /**
     * Absolute path of the file last made by createImageFile; it is overwritten each time a
     * capture starts, read back by getBitmapFromResult, and stays empty until the first capture.
     */
    public static String cameraImagePath = "";
    public static final String logTag = AppUtils.simpleNameOf(AvatarImages.class);
    /**
     * Request codes compared in onRequestPermissionsResult: 34 leads to the gallery and 35 to the
     * camera capture, so they must not clash with other codes the activity uses.
     */
    private static int storageRequestCode = 34;
    private static int cameraRequestCode = 35;
    private static String[] mediaPermissions = {Manifest.permission.READ_MEDIA_IMAGES};
    private static String[] cameraPermissions = {Manifest.permission.CAMERA};
    private static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Acts only when the first entry is a grant; a denial or an empty result array does nothing,
     * so the user has to pick again from the chooser.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, ProfileEditActivity activity) {
        if (requestCode == storageRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            activity.openGallery();
        }
        if (requestCode == cameraRequestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCameraCapture(activity);
        }
    }

    /**
     * Rotates clockwise by angle degrees; createBitmap moves the result back into view and, for 90
     * or 270, swaps the sides, so a 400x300 source becomes 300x400. The true flag turns on
     * bilinear filtering.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Same rotation as rotateBitmap, used by correctRotationFromFile.
     */
    private static Bitmap rotateBitmapInternal(Bitmap source, float angle)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * The camera permission is read once here and captured by the click handler, so a change made
     * while the dialog is open is not seen. handleChoice matches the three labels by their text,
     * not by their position.
     */
    public static void showPictureChooser(final ProfileEditActivity activity) {
        final int mediaCameraPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);

        final CharSequence[] items = {activity.getString(R.string.text_take_photo),
                activity.getString(R.string.text_choose_from_gallery), activity.getString(R.string.text_cancel)};

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.text_choose_your_picture));
        builder.setItems(items, (dialog, item) -> handleChoice(items, activity, mediaCameraPermission, dialog, item));
        builder.show();
    }

    /**
     * Launches the system camera with request code 0, which getBitmapFromResult treats as a
     * capture. If createImageFile throws, the IOException is rethrown unchecked and no camera
     * opens.
     */
    private static void startCameraCapture(Activity activity) {
        final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Create the File where the photo should go
        File photoFile = null;
        try {
            photoFile = createImageFile(activity);
        } catch (IOException exp) {
            throw new RuntimeException(exp);
        }
        // Continue only if the File was successfully created
        if (photoFile != null) {
            // The camera app runs in another process, so the file is handed over as a FileProvider
            // content URI; the authority string must match a provider declared for the app or
            // getUriForFile throws IllegalArgumentException.
            final Uri outputFileUri = FileProvider.getUriForFile(activity, "com.galvibex.android.app.solitaire.provider", photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        }
        // With EXTRA_OUTPUT set, the full-size photo is written into that file, which is why the
        // result handler reads the picture by path instead of from the returned intent.
        activity.startActivityForResult(takePictureIntent, 0);
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect; the returned string carries the
     * whole compressed image.
     */
    public static String encodeBitmapBase64(Bitmap avatarBitmap) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        avatarBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        final byte[] byteArray = baos.toByteArray();

        return Base64.encodeToString(byteArray, Base64.NO_CLOSE);
    }

    /**
     * Reverses encodeBitmapBase64. BitmapFactory returns null when the bytes are not a decodable
     * image, while malformed Base64 makes Base64.decode throw IllegalArgumentException.
     */
    public static Bitmap decodeBase64Bitmap(String imageString) {
        final byte[] byteBuffer = Base64.decode(imageString, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(byteBuffer, 0, byteBuffer.length);
    }

    /**
     * extractThumbnail scales so the shorter side fits and crops the centre to exactly 200x200: an
     * 800x600 source is scaled to about 267x200, then trimmed to its middle 200 columns before
     * encoding.
     */
    public static String createThumbnailBase64(Bitmap avatarBitmap) {
        final Bitmap thumbnail = ThumbnailUtils.extractThumbnail(avatarBitmap, 200, 200);
        return AvatarImages.encodeBitmapBase64(thumbnail);
    }

    /**
     * Reads the orientation tag of the file at path and rotates to match. A missing tag reads as
     * ORIENTATION_UNDEFINED and, like normal or flipped values, leaves the bitmap as is. Any
     * exception, such as an unreadable file or a null bitmap reaching the rotation, is only passed
     * to DebugLog and the input bitmap is returned.
     */
    public static Bitmap correctRotationFromFile(String path, Bitmap avatarBitmap) {
        Bitmap bitmapRotated = avatarBitmap;
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmapRotated = rotateBitmapInternal(avatarBitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmapRotated = rotateBitmapInternal(avatarBitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmapRotated = rotateBitmapInternal(avatarBitmap, 270);
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    bitmapRotated = avatarBitmap;
            }
        } catch (Exception e) {
            DebugLog.logDebug(logTag, "Unable to rotate bitmap");
        }

        return bitmapRotated;
    }

    /**
     * Creates a uniquely named empty file such as JPEG_avatar_ followed by random digits and .jpg
     * in the app's external pictures directory, and as a side effect records its path in
     * cameraImagePath.
     */
    private static File createImageFile(Activity activity) throws IOException {
        // Create an image file name
        String imageFileName = "avatar";
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                "JPEG_" + imageFileName + "_",   /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path of the captured image
        cameraImagePath = image.getAbsolutePath();

        return image;
    }

    /**
     * Mirrors through a negative scale, and createBitmap shifts the mirrored pixels back into
     * positive coordinates: true and false gives a left-right mirror of the same size, while false
     * and false gives an image identical to the source.
     */
    public static Bitmap flipBitmap(Bitmap source, boolean flipHorizontal, boolean flipVertical) {
        Matrix matrix = new Matrix();
        matrix.preScale(flipHorizontal ? -1.0f : 1.0f, flipVertical ? -1.0f : 1.0f);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Decodes the whole file at full resolution, then straightens it by EXIF; the camera result
     * goes through here. A missing or unreadable file yields null, which correctRotationFromFile
     * passes back unchanged.
     */
    public static Bitmap loadRotatedBitmap(String filePath) {
        final Bitmap bm = BitmapFactory.decodeFile(filePath);

        return correctRotationFromFile(filePath, bm);
    }

    /**
     * Turns an activity result into a straightened bitmap or null. Code 0 is the capture started
     * by startCameraCapture and reads the file at cameraImagePath; code 1 takes the picked URI
     * from the intent, looks up its file path in the MediaStore DATA column and decodes that file.
     * A cancel, any other code, or a missing intent or URI gives null.
     */
    public static Bitmap getBitmapFromResult(@NotNull Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) return null;

        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    return loadRotatedBitmap(cameraImagePath);
                }
            // When the camera result is not RESULT_OK, control falls through into this case, whose
            // own RESULT_OK check then fails, so null is returned.
            case 1:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    final Uri selectedImage = data.getData();
                    final String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    if (selectedImage != null) {
                        final Cursor cursor = activity.getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);

                        if (cursor == null) {
                            // A null cursor leaves the switch and reaches the final return of
                            // null.
                            break;
                        }

                        final String filePath;
                        try {
                            // If the cursor has no rows or no DATA column, this read throws; the
                            // finally block still closes the cursor before the exception leaves
                            // the method.
                            cursor.moveToFirst();
                            final int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            filePath = cursor.getString(columnIndex);
                        } finally {
                            cursor.close();
                        }

                        // return if empty
                        if (TextUtils.isEmpty(filePath)) {
                            return null;
                        }

                        final Bitmap bitmap = BitmapFactory.decodeFile(filePath);

                        // Gallery images go through correctExifOrientation, which also undoes
                        // flips and returns null when the tag can't be read, unlike the camera
                        // path.
                        return correctExifOrientation(bitmap, filePath);
                    }
                }
        }

        return null;
    }

    /**
     * Compares the tapped label with the same string resources used to build the list. When the
     * camera permission was denied, it requests it under cameraRequestCode, and the capture then
     * starts from onRequestPermissionsResult after a grant.
     */
    private static void handleChoice(CharSequence[] items, ProfileEditActivity activity, int mediaCameraPermission, DialogInterface dialog, int item) {
        if (TextUtils.equals(items[item], activity.getString(R.string.text_take_photo))) {
            if (mediaCameraPermission == PackageManager.PERMISSION_DENIED) {
                activity.requestPermissions(cameraPermissions, cameraRequestCode);
            } else {
                startCameraCapture(activity);
            }
        } else if (TextUtils.equals(items[item], activity.getString(R.string.text_choose_from_gallery))) {
            activity.openGallery();
        } else if (TextUtils.equals(items[item], activity.getString(R.string.text_cancel))) {
            dialog.dismiss();
        }
    }

    /**
     * The width argument becomes the corner radius in pixels, with zero margin. fit() waits for
     * the view to be measured, then the image is scaled and centre-cropped to that size before the
     * corners are rounded.
     */
    public static void loadTransformedImage(ImageView imageView, String url, int width) {
        AppController.Companion.getPicasso(AppController.appContext).load(url)
                .fit().centerCrop()
                .transform(new RoundedCornersTransformation(width, 0))
                .into(imageView);
    }

    /**
     * Uses the Picasso instance for the given context; the placeholder is shown until the resource
     * has been decoded.
     */
    public static void loadResourceImage(Context context, ImageView imageView, int resourceId, int placeholder) {
        AppController.Companion.getPicasso(context).load(resourceId)
                .fit().centerCrop()
                .placeholder(placeholder)
                .into(imageView);
    }

    /**
     * Chooses by runtime type: a String is treated as a URL and an Integer as a drawable resource
     * id; any other type, or null, leaves the view untouched.
     */
    public static void loadImageObject(Context context, ImageView imageView, Object map) {
        if (map instanceof String) {
            loadImageUrl(context, imageView, (String) map);
        } else if (map instanceof Integer) {
            AppController.Companion.getPicasso(context).load((Integer) map).fit().centerCrop().into(imageView);
        }
    }

    /**
     * An empty or null URL does nothing, so the view keeps whatever image it already showed.
     */
    public static void loadImageUrl(Context context, ImageView imageView, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            AppController.Companion.getPicasso(context).load(imageUrl)
                    .fit().centerCrop()
                    .into(imageView);
        }
    }

    /**
     * Unlike loadImageUrl, an empty URL puts the placeholder in directly, so a reused view does
     * not keep an earlier image.
     */
    public static void loadImageWithPlaceholder(Context context, ImageView imageView, String imageUrl, int placeholder) {
        if (!TextUtils.isEmpty(imageUrl)) {
            AppController.Companion.getPicasso(context).load(imageUrl)
                    .fit().centerCrop()
                    .placeholder(placeholder)
                    .into(imageView);
        } else {
            imageView.setImageResource(placeholder);
        }
    }

    /**
     * No fit or crop here, so the image keeps its decoded size and is scaled only by the view's
     * own scale type; an empty URL leaves the view unchanged.
     */
    public static void loadAvatar(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            AppController.Companion.getPicasso(AppController.appContext).load(url)
                    .placeholder(R.drawable.ic_avatar_placeholder)
                    .into(imageView);
        }
    }

    /**
     * Only Resources.NotFoundException is caught, and it is just printed; any other exception
     * propagates to the caller.
     */
    public static void loadAvatarWithFallback(ImageView imageView, String url, int defaultResId) {
        try {
            if (!TextUtils.isEmpty(url)) {
                AppController.Companion.getPicasso(AppController.appContext).load(url)
                        .fit().centerCrop()
                        .placeholder(defaultResId)
                        .into(imageView);
            } else {
                imageView.setImageResource(defaultResId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same behaviour as loadImageWithPlaceholder, but Picasso is obtained for the given activity.
     */
    public static void loadImageForActivity(FragmentActivity activity, ImageView imageView, String photo, int placeholderId) {
        if (!TextUtils.isEmpty(photo)) {
            AppController.Companion.getPicasso(activity).load(photo)
                    .fit().centerCrop()
                    .placeholder(placeholderId)
                    .into(imageView);
        } else {
            imageView.setImageResource(placeholderId);
        }
    }

    /**
     * Decodes on the calling thread and returns null when the resource is not a bitmap, as with a
     * vector drawable.
     */
    public static Bitmap decodeResourceBitmap(Context context, int resourceId) {
        return BitmapFactory.decodeResource(context.getResources(), resourceId);
    }

    /**
     * Resolved against the application context, so theme-dependent attributes come from the app
     * theme and not from any activity.
     */
    public static Drawable getDrawableById(int resourceId) {
        return ContextCompat.getDrawable(AppController.appContext, resourceId);
    }

    /**
     * After centre-cropping, applies a blur with the given radius and a downsampling factor of 2;
     * no corner rounding is done.
     */
    public static void loadRoundedImage(Context context, ImageView imageView, String url, int radius) {
        AppController.Companion.getPicasso(context).load(url)
                .fit().centerCrop()
                .transform(new BlurTransformation(context, radius, 2))
                .into(imageView);
    }

    /**
     * Uses a blur radius of 25.
     */
    public static void loadRoundedImageDefault(Context context, ImageView imageView, String url) {
        loadRoundedImage(context, imageView, url, 25);
    }

    /**
     * centerInside keeps the whole image visible without cropping; an empty URL clears the view to
     * a transparent drawable.
     */
    public static void loadInsideImage(Context context, ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            AppController.Companion.getPicasso(context).load(url)
                    .fit().centerInside()
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.transparent);
        }
    }

    public static void loadImageNoPlaceholder(Context context, ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            AppController.Companion.getPicasso(context).load(url)
                    .into(imageView);
        }
    }

    /**
     * Blocks until the image is downloaded and scaled to 150x150 with a centre crop, so it must
     * run off the main thread, where Picasso's get() throws IllegalStateException. Leading and
     * trailing spaces are trimmed from the URL, and every exception is caught, so callers receive
     * null on any failure as well as for an empty URL.
     */
    public static Bitmap fetchBitmapSync(Context context, String url) throws IOException, IllegalStateException {
        if (!TextUtils.isEmpty(url)) {
            try {
                return AppController.Companion.getPicasso(context).load(url.trim())
                        .resize(150, 150)
                        .centerCrop()
                        .get();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Saturation 0 renders the image in grey and 1 restores its colours; the new filter replaces
     * any color filter already set on the view.
     */
    public static void setGrayscale(ImageView view, boolean bool) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(bool ? 0 : 1);
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * Differs from correctRotationFromFile: it also mirrors for the two flip tags, treats a
     * missing tag as normal, and returns null instead of the input when the file can't be read or
     * the transform fails. The transpose and transverse tags reach the final return and are left
     * as is.
     */
    public static Bitmap correctExifOrientation(Bitmap bitmap, String filePath) {
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return AvatarImages.rotateBitmap(bitmap, 90);
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return AvatarImages.rotateBitmap(bitmap, 180);
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return AvatarImages.rotateBitmap(bitmap, 270);
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    return AvatarImages.flipBitmap(bitmap, true, false);
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    return AvatarImages.flipBitmap(bitmap, false, true);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The private constructor prevents instances; every member is static.
     */
    private AvatarImages()
    {
    }
}
