package com.sollevia.gigya.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A utility class for reading objects from and writing objects to files.
 */
public class SerializationUtils {

    /**
     * Persists the given object in the application default storage location.
     *
     * @param context the context to use.
     * @param file the name of the file to write to.
     * @param object the object to write.
     */
    public static void save(Context context, String file, Object object) {
        FileOutputStream outputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            // MODE_PRIVATE truncates any existing file of that name, so a failed write leaves it
            // empty or partial.
            outputStream = context.openFileOutput(file, Context.MODE_PRIVATE);
            objectOutputStream = new ObjectOutputStream(outputStream);
            // A non-serializable object throws NotSerializableException, an IOException, which is
            // only logged. The caller gets no signal.
            objectOutputStream.writeObject(object);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the object stream first flushes its buffered bytes into the file stream
                // before that stream is closed.
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Loads an object from a file from the application default storage location.
     *
     * @param context the context to use.
     * @param file the name of the file to read from.
     * @param <T> the type of the object.
     * @return the deserialized object or <code>null</code> if the read operation was unsuccessful
     */
    @SuppressWarnings("unchecked")
    public static <T> T load(Context context, String file) {
        FileInputStream inputStream = null;
        ObjectInputStream objectInputStream = null;
        T result = null;
        try {
            // A missing file throws FileNotFoundException, an IOException, so load returns null.
            inputStream = context.openFileInput(file);
            objectInputStream = new ObjectInputStream(inputStream);
            // Because of erasure this cast checks nothing. A type mismatch surfaces at the
            // caller's assignment instead.
            result = (T)objectInputStream.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            e.printStackTrace();
        } finally {
            try {
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A null result means either that the read failed or that null was stored.
        return result;
    }

    /**
     * Deletes a file in the default app storage location
     * @param context the context to use
     * @param fileName the name of the file to delete
     * @return <code>true</code> if the file was deleted successfully, <code>false</code> otherwise
     */
    public static boolean deleteFile(Context context, String fileName) {
        // Returns false when the file does not exist.
        return context.getFileStreamPath(fileName).delete();
    }


}
