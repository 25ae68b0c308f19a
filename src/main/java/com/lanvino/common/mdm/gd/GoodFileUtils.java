package com.lanvino.common.mdm.gd;

import com.lanvino.common.mdm.Factories;
import com.lanvino.common.mdm.nomdm.DefaultIOFactory;
import com.lanvino.common.util.Log;
import com.lanvino.common.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GoodFileUtils {
    private static final String TAG = GoodFileUtils.class.getSimpleName();

    /**
     * Method for converting a Good encrypted file to a normal file in the file system.
     * @param encryptedFile File to decrypt
     * @param destinationPath Path we want the newly created file to have
     * @return File object for the newly created file, or null in builds which are not Good MDM branded.
     */
    public static File decryptGoodFile(File encryptedFile, String destinationPath) {
        if (Utils.isGoodDynamicsBuild()) {
            InputStream is = null;
            FileOutputStream os = null;
            File newFile = null;

            try {
                is = Factories.getIOFactory().newFileInputStream(encryptedFile);
                newFile = new File(destinationPath);
                boolean fileCreated = newFile.createNewFile();
                if (!fileCreated) {
                    throw new FileNotFoundException("File was not created successfully");
                }

                os = new DefaultIOFactory().newFileOutputStream(destinationPath);

                byte[] dataBuffer = new byte[4096 * 16];
                int bytesRead;

                while ((bytesRead = is.read(dataBuffer)) > 0) {
                    os.write(dataBuffer, 0, bytesRead);
                }
            } catch (FileNotFoundException e) {
                Log.e(TAG, "File creation error while converting a Good file to a normal file.", e);
                newFile = null;
            } catch (IOException e) {
                Log.e(TAG, "An I/O exception has occurred while converting a Good file to a normal file.", e);
                newFile = null;
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e2) {
                    Log.e(TAG, "Failed closing a stream.", e2);
                }
            }

            return newFile;
        } else {
            Log.e(TAG, "Don't use this method in builds which are not Good MDM branded");
            return null;
        }
    }
}
