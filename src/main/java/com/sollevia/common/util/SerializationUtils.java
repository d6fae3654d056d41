/*
 * Stores one object with Java serialization in a private file of the app's files directory, reads
 * it back, and deletes that file. Each method opens and closes its own streams, so calls share no
 * state. Errors are swallowed, so a failed save or load raises no exception.
 */
package com.sollevia.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SerializationUtils {

    public static void saveObject(Context context, String fileName, Object object) {
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            // Mode 0 is private mode, which replaces any existing file of that name rather than
            // appending to it.
            fileOutputStream = context.openFileOutput(fileName, 0);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(object);
            objectOutputStream.close();
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            return;
        } catch (FileNotFoundException fileNotFoundException) {

        } catch (IOException ioException) {

        } finally {
            // Runs after the early close too. Closing an already closed stream has no effect, so
            // this only matters for streams left open by a failure.
            try {
                if (objectOutputStream != null)
                    objectOutputStream.close();
                if (fileOutputStream != null)
                    fileOutputStream.close();
            } catch (IOException closeException) {}
        }
    }

    /**
     * Returns null when the file is missing, the data is corrupt, an I/O error occurs or a class
     * in the stream is not found, so a null result cannot be told apart from a stored null.
     */
    public static Object loadObject(Context context, String fileName) {
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        Object obj = null;
        try {
            fileInputStream = context.openFileInput(fileName);
            objectInputStream = new ObjectInputStream(fileInputStream);
            obj = objectInputStream.readObject();
            objectInputStream.close();
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            return obj;
        } catch (FileNotFoundException fileNotFoundException) {

        } catch (StreamCorruptedException streamCorruptedException) {

        } catch (IOException ioException) {

        } catch (ClassNotFoundException classNotFoundException) {

        } finally {
            try {
                if (objectInputStream != null)
                    objectInputStream.close();
                if (fileInputStream != null)
                    fileInputStream.close();
            } catch (IOException closeException) {}
        }
        // Non-null when readObject succeeded but a later close threw.
        return obj;
    }

    /**
     * Returns false when the file does not exist or cannot be deleted.
     */
    public static boolean deleteFile(Context context, String fileName) {
        File file = context.getFileStreamPath(fileName);
        return file.delete();
    }
}
