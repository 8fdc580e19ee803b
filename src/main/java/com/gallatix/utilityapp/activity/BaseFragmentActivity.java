package com.gallatix.utilityapp.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of every screen. ServiceTask hands each result of a request to onServiceResult,
 * which the screen overrides.
 */
public class BaseFragmentActivity extends Activity {

	/** Called on the main thread with the request code and the parsed result. */
	public void onServiceResult(int requestCode, Object result) {
	}

	/** Decodes the picked image at uri, closing the stream it opens. */
	protected Bitmap decodeImage(Uri uri) throws IOException {
		InputStream in = getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	/** Copies the picked document at uri to out as it is, closing the stream it opens. */
	protected void copyDocument(Uri uri, OutputStream out) throws IOException {
		InputStream in = getContentResolver().openInputStream(uri);
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
	}
}
