package app.util;

import java.io.File;
import java.io.IOException;

/**
 * Deletes the contents of folders.
 */
public final class FileCleaner {

    private FileCleaner() { }

    /**
     * Deletes everything below the folder, which itself stays. A missing folder has nothing to
     * delete.
     */
    public static void deleteRecursively(File folder) throws IOException {
        File[] children = folder.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) {
                deleteRecursively(child);
            }
            if (!child.delete()) {
                throw new IOException("Unable to delete " + child.getAbsolutePath());
            }
        }
    }
}
