package com.lanvino.common.mdm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Factory for file, stream and preference access, so that the implementation
 * can decide between encrypted and non encrypted IO.
 */
public interface IOFactory {
    /**
     * Opens an input stream on a file.
     * @param context Android context object.
     * @param path Path to the file which is opened with input stream.
     * @return Stream which is opened on a file provided by path.
     * @throws FileNotFoundException Either the file is not found, or it is inaccessible somehow.
     */
    InputStream openInputStream(Context context, String path) throws FileNotFoundException;
    /**
     * Opens an output stream on a file.
     * @param context Android context object.
     * @param path Path to the file which is opened with output stream.
     *
     * @param openMode the file open mode from Context.MODE_PRIVATE, Context.MODE_APPEND,
     *            Context.MODE_WORLD_READABLE, Context.MODE_WORLD_WRITEABLE.
     * @return Stream which is opened on a file provided by path.
     * @throws FileNotFoundException Either the file is not found, or it is inaccessible somehow.
     */
    OutputStream openOutputStream(Context context, String path, int openMode) throws FileNotFoundException;
    /**
     * Opens an output stream on a file.
     * @param path Path to the file which is opened with output stream.
     * @return Stream which is opened on a file provided by path.
     * @throws FileNotFoundException Either the file is not found, or it is inaccessible somehow.
     */
    OutputStream newFileOutputStream(String path) throws FileNotFoundException;
    OutputStream newFileOutputStream(File file) throws FileNotFoundException;

    /**
     * Opens a file for reading.
     * @param file File to be opened for read.
     * @return The stream which is opened for read.
     * @throws FileNotFoundException Either the file is not found, or it is inaccessible somehow.
     */
    InputStream newFileInputStream(File file) throws FileNotFoundException;

    /**
     * Gets File object for a path.
     * @param path Physical path.
     * @return File object
     */
    File newFile(String path);

    /**
     * Gets File object for a file in a directory.
     * @param parent parent is a directory
     * @param filename filename refers to another file relative to the parent directory
     * @return File object for a file.
     */
    File newFile(File parent, String filename);

    public SharedPreferences getSharedPreferences(Context context, String name, int mode);
    public SharedPreferences getDefaultSharedPreferences(Context context);
}
