package com.gallatix.utilityapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gallatix.utilityapp.R;

import java.io.File;
import java.util.Arrays;

/**
 * Lists the folders and files under external storage. A tapped folder is opened; a tapped file is
 * returned to the caller with RESULT_OK and its path in the "path" extra.
 */
public class FileExplore extends Activity implements AdapterView.OnItemClickListener {
	private ListView fileList;
	private File[] entries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_explore);
		fileList = (ListView) findViewById(R.id.file_list);
		fileList.setOnItemClickListener(this);
		showFolder(Environment.getExternalStorageDirectory());
	}

	/** Folder names end in "/". An unreadable folder shows an empty list. */
	private void showFolder(File folder) {
		File[] listed = folder.listFiles();
		entries = listed == null ? new File[0] : listed;
		Arrays.sort(entries);
		String[] names = new String[entries.length];
		for (int i = 0; i < entries.length; i++) {
			names[i] = entries[i].getName() + (entries[i].isDirectory() ? "/" : "");
		}
		fileList.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_spinner_item, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (entries[position].isDirectory()) {
			showFolder(entries[position]);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("path", entries[position].getAbsolutePath()));
			finish();
		}
	}
}
