package com.sollevia.common.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.IOException;

/**
 * Static helpers for picking or capturing an image and decoding it upright. Results come back
 * through the caller's onActivityResult.
 */
public class ImageImportUtils {
	
	/**
	 * Looks up the file path stored in the MediaStore DATA column for the URI. Returns null when
	 * the query gives no cursor, no DATA column or no rows.
	 */
	public static String getMediaStorePath(Activity activity, Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
	    if (cursor != null) {
		    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		    if (columnIndex != -1 && cursor.moveToFirst()) {
		        return cursor.getString(columnIndex);
		    }
	    }
	    
	    return null;
	}
	
	/**
	 * Falls back to the URI's own path when the MediaStore lookup returns null.
	 */
	public static String getPath(Activity activity, Uri uri) {
		String mediaStorePath = getMediaStorePath(activity, uri);
		if (mediaStorePath != null) {
			return mediaStorePath;
		}
		
	    return uri.getPath();
	}
	
	/**
	 * Opens a content chooser intent allowing user to select an image.
	 * 
	 * @param activity activity
	 * @param title title of the image select chooser
	 * @param requestCode request code to use for onActivityResult
	 */
	public static void createImageSelectChooser(Activity activity, String title, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(
		        Intent.createChooser(intent, title),
		        requestCode);
	}
	
	/**
	 * Opens a content chooser from a fragment allowing user to select an image.
	 * 
	 * @param fragment fragment
	 * @param title title of the image select chooser
	 * @param requestCode request code to use for onActivityResult
	 */
	public static void createImageSelectChooser(Fragment fragment, String title, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		fragment.startActivityForResult(
		        Intent.createChooser(intent, title),
		        requestCode);
	}
	
	/**
	 * Opens the camera allowing user to capture an image.
	 * 
	 * @param activity activity
	 * @param title not used
	 * @param requestCode request code to use for onActivityResult
	 * @return captured image URI or null if error occurs
	 */
	public static Uri createImageCaptureChooser(Activity activity, String title, int requestCode) {
		// Inserts an empty MediaStore row first and passes its URI as EXTRA_OUTPUT, so the camera
		// writes into that row. The caller must keep the returned URI to find the photo in
		// onActivityResult.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		ContentValues values = new ContentValues(1);
		values.put(MediaStore.Images.Media.DATE_TAKEN, Long.toString(System.currentTimeMillis()));

		try {
			Uri mCapturedImageURI = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);	
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
			activity.startActivityForResult(intent, requestCode);
			return mCapturedImageURI;
		} catch (UnsupportedOperationException ex) {
			return null;
		}
	}
	
	/**
	 * Opens the camera from a fragment allowing user to capture an image.
	 * 
	 * @param fragment fragment
	 * @param title not used
	 * @param requestCode request code to use for onActivityResult
	 * @return captured image URI or null if error occurs
	 */
	public static Uri createImageCaptureChooser(Fragment fragment, String title, int requestCode) {
		// Needs the fragment to be attached, since the content resolver comes from its activity.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		ContentValues values = new ContentValues(1);
		values.put(MediaStore.Images.Media.DATE_TAKEN, Long.toString(System.currentTimeMillis()));

		try {
			Uri mCapturedImageURI = fragment.getActivity().getContentResolver()
					.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);	
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
			fragment.startActivityForResult(intent, requestCode);
			return mCapturedImageURI;
		} catch (UnsupportedOperationException ex) {
			return null;
		}
	}
	
	
	
	/**
	 * Loads bitmap from specified path and rotate it to the correct orientation
	 * Example of use: <code>
		Bitmap rotatedThumbImage = ImageImportUtils.applyExifRotation(imagePath, imageView.getWidth(), imageView.getHeight());
		imageView.setImageBitmap(rotatedThumbImage);
	 * </code>
	 * 
	 * @param path path to a file containing bitmap
	 * @param reqWidth the requested bitmap width, or -1 if no needed
	 * @param reqHeight the requested bitmap height, or -1 if no needed
	 * @return the decoded bitmap, rotated according to its EXIF orientation
	 */
	public static Bitmap applyExifRotation(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();    

		// Sampling happens only when both sizes are positive, so -1 or 0 decodes at full size.
		if(reqWidth > 0 && reqHeight > 0) {
		    // A first pass reads only the dimensions into options without allocating pixels.
		    options.inJustDecodeBounds = true;
		    BitmapFactory.decodeFile(path, options);
		
		    options.inJustDecodeBounds = false; // decode bitmap for real
		
		    // The +1 always shrinks, even on an exact fit. Example: 4000x3000 with 1000x1000 gives
		    // max(5, 4) = 5, and 1000x1000 gives 2.
		    options.inSampleSize = Math.max((options.outWidth / reqWidth)+1, (options.outHeight / reqHeight)+1);
		}
		
		Bitmap image = BitmapFactory.decodeFile(path, options);
		Matrix matrix = null;
		try {
			ExifInterface exif = new ExifInterface(path);
			// These are EXIF orientation codes: 3 is 180, 6 is 90 and 8 is 270 degrees clockwise.
			// A missing tag reads as 0 and leaves the image as decoded.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
			switch (orientation) {
			case 3:
				matrix = new Matrix();
				matrix.preRotate(180);
				break;
			case 6:
				matrix = new Matrix();
				matrix.preRotate(90);
				break;
			case 8:
				matrix = new Matrix();
				matrix.preRotate(270);
				break;

			default:
				break;
			}
		
			if(matrix != null) {
				Bitmap rotatedImage = Bitmap.createBitmap(image, 0, 0,
		                options.outWidth,
		                options.outHeight,
		                matrix, true);
				// The unrotated bitmap is freed once the rotated copy exists. Only the returned
				// bitmap is usable.
				image.recycle();
				image = rotatedImage;
			}
		

		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}
	
	/**
	 * Loads bitmap from specified path and rotate it to the correct orientation
	 * @param path path to a file containing bitmap
	 * @return the decoded bitmap, rotated according to its EXIF orientation
	 */
	public static Bitmap applyExifRotation(String path) {
		return applyExifRotation(path, -1, -1);
	}
}
