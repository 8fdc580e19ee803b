/*
 * Immutable pairing of a Bitmap with a text label, both set once in the constructor.
 */
package com.gallatix.utilityapp.data;

import android.graphics.Bitmap;

public class BitmapLabel {

	public final Bitmap bitmap;
	public final String label;

	public BitmapLabel(final Bitmap overlayBitmap, final String label) {
		this.bitmap = overlayBitmap;
		this.label = label;
	}
	
}
