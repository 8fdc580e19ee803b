package com.gallatix.utilityapp.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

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
}
