package com.lanvino.common.mdm.gd;

import android.content.Context;

import com.lanvino.common.mdm.nomdm.DefaultIOFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * IO of a Good Dynamics build: a relative path names a file in the container's directory
 * (the app's "gd_container" dir), so files are addressed by bare name as Log does.
 * Absolute paths and preferences are the platform's. The files are plain, not encrypted.
 */
public class GoodIOFactory extends DefaultIOFactory {

	private static final String CONTAINER_DIR = "gd_container";

	private File getRoot() {
		return com.lanvino.common.util.Utils.getContext().getDir(CONTAINER_DIR, Context.MODE_PRIVATE);
	}

	@Override
	public File newFile(String pathname) {
		File file = new File(pathname);
		return file.isAbsolute() ? file : new File(getRoot(), pathname);
	}

	@Override
	public FileInputStream openInputStream(Context ctx, String fileName) throws FileNotFoundException {
		return new FileInputStream(newFile(fileName));
	}

	@Override
	public FileOutputStream newFileOutputStream(String pathname) throws FileNotFoundException {
		return new FileOutputStream(newFile(pathname));
	}

	@Override
	public FileOutputStream openOutputStream(Context ctx, String name, int mode) throws FileNotFoundException {
		return new FileOutputStream(newFile(name), (mode & Context.MODE_APPEND) != 0);
	}
}
