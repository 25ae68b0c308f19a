/*
 * Implements IOFactory with direct calls to java.io constructors, Context private file storage and
 * Android SharedPreferences, and keeps no state of its own. Each method returns exactly what the
 * underlying call returns, and the file stream methods pass FileNotFoundException through to the
 * caller.
 */
package com.lanvino.common.mdm.nomdm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lanvino.common.mdm.IOFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class DefaultIOFactory implements IOFactory {
    @Override
    public File newFile(String pathname) {
        return new File(pathname);
    }

    @Override
    public File newFile(File dir, String fileName) {
        return new File(dir, fileName);
    }

    @Override
    public FileInputStream newFileInputStream(File file) throws FileNotFoundException {
        return new FileInputStream(file);
    }

    /**
     * fileName is resolved in the app's private files directory and must not contain a path
     * separator, or Context throws IllegalArgumentException.
     */
    @Override
    public FileInputStream openInputStream(Context ctx, String fileName) throws FileNotFoundException {
        return ctx.openFileInput(fileName);
    }

    @Override
    public FileOutputStream newFileOutputStream(String pathname) throws FileNotFoundException {
        return new FileOutputStream(pathname);
    }

    @Override
    public FileOutputStream newFileOutputStream(File file) throws FileNotFoundException {
        return new FileOutputStream(file);
    }

    /**
     * mode takes Context flags such as MODE_PRIVATE or MODE_APPEND.
     */
    @Override
    public FileOutputStream openOutputStream(Context ctx, String name, int mode) throws FileNotFoundException {
        return ctx.openFileOutput(name, mode);
    }

    @Override
    public SharedPreferences getSharedPreferences(Context ctx, String preferencesFileName, int mode) {
        return ctx.getSharedPreferences(preferencesFileName, mode);
    }

    /**
     * Reads the default preferences file for the context's package.
     */
    @Override
    public SharedPreferences getDefaultSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }
}
