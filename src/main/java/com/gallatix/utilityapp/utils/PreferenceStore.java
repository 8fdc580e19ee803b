package com.gallatix.utilityapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preference file of the app: a thin wrapper over Android's SharedPreferences.
 */
public class PreferenceStore {

	private final SharedPreferences preferences;

	private PreferenceStore(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public static PreferenceStore getPreferences(Context context, String name, int mode) {
		return new PreferenceStore(context.getSharedPreferences(name, mode));
	}

	public Editor edit() {
		return new Editor(preferences.edit());
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	/** Collects changes; nothing is written until commit. */
	public static class Editor {

		private final SharedPreferences.Editor editor;

		Editor(SharedPreferences.Editor editor) {
			this.editor = editor;
		}

		public void putString(String key, String value) {
			editor.putString(key, value);
		}

		public void putBoolean(String key, boolean value) {
			editor.putBoolean(key, value);
		}

		public void clear() {
			editor.clear();
		}

		public void commit() {
			editor.commit();
		}
	}
}
