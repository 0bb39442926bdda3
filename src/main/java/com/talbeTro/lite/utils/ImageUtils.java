package com.talbeTro.lite.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import com.talbeTro.lite.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Generic utility class to be used for handling images and to reuse methods when possible.
 */
public class ImageUtils {

	/**
	 * Scales the image to the shortcut image dimension
	 * 
	 * @param context
	 * @param image
	 * @return Scaled image, null if image is null.
	 */
	public static Bitmap getScaledImage(Context context, Bitmap image) {
		// Width and height are scaled separately to a square of the configured size, so the aspect
		// ratio is not kept. For example, 96x48 with size 48 gives sX 0.5, sY 1.0 and a 48x48
		// result.
		int width;
		int height;
		Bitmap scaledImage = null;
		if (image != null) {
			width = image.getWidth();
			height = image.getHeight();
			// Float, so the scale factors below are not cut by integer division.
			float reqSize = ImageUtils.getImageSize(context);
			float sX = reqSize / width;
			float sY = reqSize / height;
			// create a matrix for the manipulation
			Matrix matrix = new Matrix();
			// resize the bit map
			matrix.postScale(sX, sY);
			// recreate the new Bitmap
			scaledImage = Bitmap.createBitmap(image, 0, 0, width, height,
					matrix, true);
		}
		return scaledImage;
	}

	/**
	 * Scales a given image to the shortcut image dimension.
	 * 
	 * @param context
	 * @param imageFile
	 *            Image file
	 * @return Image in Bitmap, null in case of errors.
	 */
	public static Bitmap getScaledImage(Context context, File imageFile) {
		Bitmap image = null;
		// decodeFile returns null for an unreadable or non-image file, which then gives a null
		// result. A null imageFile throws here.
		image = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
		// Scaling image according to screen properties.
		image = getScaledImage(context, image);

		return image;
	}

	/**
	 * Converts a Bitmap to a byte array, applying a scale before in order to adapt the image
	 * 
	 * @param image
	 * @return PNG bytes, null if image is null.
	 */
	public static byte[] convertToByteArray(Context context, Bitmap image) {
		byte[] byteArray = null;
		Bitmap scaledImage = ImageUtils.getScaledImage(context, image);
		if (scaledImage != null) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless; the quality value of 100 is ignored for it.
			scaledImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byteArray = stream.toByteArray();
		}
		return byteArray;
	}

	/**
	 * Retrieves the bytes from a given resource
	 * 
	 * @param idResource
	 *            resource id
	 * @return Bytes array or null in case of error.
	 */
	public static byte[] getResourceBytes(Context context, int idResource) {
		// The resource must be a bitmap drawable, or the cast throws ClassCastException.
		byte[] imageBytes = null;

		// Retrieve resource as drawable
		BitmapDrawable drawable = (BitmapDrawable) context.getResources()
				.getDrawable(idResource);
		imageBytes = convertToByteArray(context,
				drawable.getBitmap());

		return imageBytes;
	}

	/**
	 * Retrieves the preferred image size for the current device
	 * 
	 * @param c
	 *            Current context
	 * @return Image dimension in pixels
	 */
	public static int getImageSize(Context c) {
		// Pixel size for the current screen density.
		return c.getResources().getDimensionPixelSize(R.dimen.shortcut_image_dimension);
	}

	/**
	 * Retrieves a default image in Bytes or the byte array if parameter is filled
	 * 
	 * @param smallIcon
	 * @return Image bytes or null.
	 */
	public static byte[] getImageBytes(Integer smallIcon, byte[] image,
			final Context context) {
		byte[] returnImage = image;
		// A provided image wins and is returned unscaled; the icon resource is only converted when
		// no image is given.
		if (image == null && smallIcon != null) {
			BitmapDrawable drawable = (BitmapDrawable) context.getResources()
					.getDrawable(smallIcon);
			if (drawable != null) {
				returnImage = convertToByteArray(context, drawable.getBitmap());
			}
		}
		return returnImage;
	}
}
