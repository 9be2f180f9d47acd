/*
 * Keeps downloaded games in internal storage and records which release of each is present, so that
 * a server check can be built from the records. saveDownloadedGame writes a record,
 * getGameReleases reads the records back for the check, and markGameOutdated and clear drop
 * records. The file methods check for, unpack and delete the game folders. Records and folders are
 * kept separately: deleting a game's files leaves its record in place and the other way round, so
 * callers have to update both. Every path and the preference file are reached through
 * AppController.appContext, which must be set before any call.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvibex.android.app.AppController;
import com.galvibex.android.app.client.rpc.request.CheckDataRpcRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.log.Logger;

/**
 * All file operations synchronize on one process-wide LOCK. Cached games live under
 * filesDir/gamee-cache/games/<gameId>; the release number of each downloaded game is recorded in
 * the "game_cache" preferences, so that the server can tell which games are outdated.
 */
public final class GameCache {

    public static final String TAG = AppUtils.simpleNameOf(GameCache.class);

    private static final String CACHE_DIR_NAME = "gamee-cache";
    private static final String LOCALIZATION_DIRECTORY_NAME = "localization";
    private static final String GAMES_DIRECTORY_NAME = "games";

    // SYNCHRONIZATION
    private static final Object LOCK = new Object();

    /**
     * Each record key is this prefix followed by the game id, e.g. "release_42". getGameReleases
     * relies on no other key in the file starting with it.
     */
    private static final String RELEASE_PREFIX = "release_";

    private GameCache() { }

    /**
     * Besides the release keys, the same file holds "downloaded_at_<id>" keys and
     * "verification_time".
     */
    private static SharedPreferences getRecords() {
        return AppController.appContext.getSharedPreferences("game_cache", Context.MODE_PRIVATE);
    }

    /**
     * Records the release of a game that has just been downloaded, with the time of the download.
     */
    public static void saveDownloadedGame(int gameId, int gameRelease, String downloadedAt) {
        // apply() updates the in-memory preferences at once and writes them to disk
        // asynchronously.
        getRecords().edit()
                .putInt(RELEASE_PREFIX + gameId, gameRelease)
                .putString("downloaded_at_" + gameId, downloadedAt)
                .apply();
    }

    /**
     * The recorded release of every downloaded game, for the server's check.
     */
    public static ArrayList<CheckDataRpcRequest.GameRelease> getGameReleases() {
        ArrayList<CheckDataRpcRequest.GameRelease> releases = new ArrayList<>();
        for (String key : getRecords().getAll().keySet()) {
            // Download-time and verification keys are skipped. The suffix after the prefix is
            // parsed as the id, so "release_42" gives 42, and a non-numeric suffix would throw
            // NumberFormatException.
            if (key.startsWith(RELEASE_PREFIX)) {
                int gameId = Integer.parseInt(key.substring(RELEASE_PREFIX.length()));
                releases.add(new CheckDataRpcRequest.GameRelease(gameId, getRecords().getInt(key, 0)));
            }
        }
        return releases;
    }

    /**
     * An outdated game has no valid release on disk any more: its record is dropped.
     */
    public static void markGameOutdated(int gameId) {
        getRecords().edit().remove(RELEASE_PREFIX + gameId).remove("downloaded_at_" + gameId).apply();
    }

    public static void setVerificationTime(String time) {
        getRecords().edit().putString("verification_time", time).apply();
    }

    /**
     * Forgets every download record (the files are removed by clearGamesDirectory).
     */
    public static void clear() {
        // Also drops the stored verification time, not only the game records.
        getRecords().edit().clear().apply();
    }

    /**
     * Delete a file by full path
     */
    public static boolean deleteFile(String filePath)
    {
        synchronized (LOCK) {
            File fileToDelete = new File(filePath);
            // Returns false when the file is missing or cannot be deleted, including a non-empty
            // directory.
            return fileToDelete.delete();
        }
    }

    /**
     * Delete a cached game by its id
     */
    public static void deleteGame(int gameId) {
        synchronized (LOCK) {
            String accessPath = getGamePath(gameId);
            String targetPath = accessPath;
            File targetFolder = new File(targetPath);

            // A missing game folder is a silent no-op.
            if (targetFolder.exists() && targetFolder.isDirectory()) {

                try {
                    FileCleaner.deleteRecursively(targetFolder);
                    // The folder itself is deleted after its contents, and the result of this call
                    // is ignored.
                    targetFolder.delete();
                    DebugLog.logDebug(TAG, String.format(Locale.ENGLISH, "Game %d is deleted", gameId));
                } catch (IOException e) {
                    DebugLog.logWarning(TAG, String.format(Locale.ENGLISH, "Unable to delete game %d", gameId));
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Cleans all files in game cache path
     */
    public static void clearGamesDirectory() {
        synchronized (LOCK) {
            String accessPath = getGamesDirectory();
            String targetPath = accessPath;
            File targetFolder = new File(targetPath);

            try {
                FileCleaner.deleteRecursively(targetFolder);
                targetFolder.delete();
            } catch (Exception ex) {
                Logger.error("Unable to clean games directory");
            }

        }
    }

    /**
     * Checks if the asset exists in the cache
     */
    public static boolean fileExists(String directory, String name) {
        synchronized (LOCK) {
            // Joins the two parts with a single '/' and does no normalisation.
            String file = String.format("%s/%s", directory, name);
            File currentFile = new File(file);
            return currentFile.exists();
        }
    }

    /**
     * Returns the text after the last '/', e.g. "a/b/c.zip" gives "c.zip". It returns null when
     * there is no slash and "" when the path ends in one.
     */
    public static String getFileName(String path) {
        String trimmedFileName = null;
        int index = path.lastIndexOf("/");
        if (index != -1) {
            trimmedFileName = path.substring(index + 1);
        }
        return trimmedFileName;
    }

    public static String getGamePath(int gameId) {
        String storage_dir = AppController.appContext.getFilesDir().getAbsolutePath();
        // For example, this gives "<filesDir>/gamee-cache/games/42". Locale.ENGLISH keeps the id
        // in ASCII digits.
        return String.format(Locale.ENGLISH, "%s/%s/%s/%d", storage_dir, CACHE_DIR_NAME,
                GAMES_DIRECTORY_NAME, gameId);
    }

    private static String getGamesDirectory() {
        String storage_dir = AppController.appContext.getFilesDir().getAbsolutePath();
        return String.format(Locale.ENGLISH, "%s/%s/%s", storage_dir, CACHE_DIR_NAME,
                GAMES_DIRECTORY_NAME);
    }

    public static String getLocalizationDirectory() {
        String storage_dir = AppController.appContext.getFilesDir().getAbsolutePath();
        return String.format(Locale.ENGLISH, "%s/%s/%s", storage_dir, CACHE_DIR_NAME,
                LOCALIZATION_DIRECTORY_NAME);
    }

    public static boolean isGameDownloaded(int gameId) {
        synchronized (LOCK) {
            File rootCacheFolder = new File(getGamesDirectory());

            // Creating the directories here is a side effect of what is otherwise a check.
            if (!rootCacheFolder.exists()) {
                DebugLog.logDebug(TAG, "Cache and games directories will be created");
                rootCacheFolder.mkdirs();
            }

            File currentGame = new File(rootCacheFolder, String.valueOf(gameId));
            DebugLog.logDebug(TAG, String.format("Checked Game file: %s", currentGame.getAbsolutePath()));
            // A game counts as downloaded only if its folder holds at least one entry. listFiles
            // returns null for a path that is not a directory.
            return currentGame.exists() && currentGame.listFiles() != null && currentGame.listFiles().length > 0;
        }
    }

    /**
     * Unzips the archive into its directory; returns true when done, throws on I/O failure
     */
    public static boolean unzipArchive(String directory, String filename) throws IOException {
        synchronized (LOCK) {
            // Entry names are appended directly after this trailing slash.
            String target_folder = String.format("%s/", directory);

            ZipInputStream inputStream;
            inputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(target_folder + filename)));
            try {

            ZipEntry zipEntry;
            byte[] buffer = new byte[1024];
            // The separator is appended so that a sibling folder whose name merely starts with the
            // target's name (e.g. ".../42x" for ".../42") does not pass the prefix check below.
            String targetCanonicalPath = new File(target_folder).getCanonicalPath() + File.separator;

            while ((zipEntry = inputStream.getNextEntry()) != null) {
                String fileName = zipEntry.getName();
                Logger.debug("Entry: %s", fileName);

                // Skips any entry whose path contains these names anywhere, including files inside
                // such folders.
                if (!(fileName.contains("DS_Store") || fileName.contains("MACOSX"))) {
                    File newFile = new File(target_folder + fileName);
                    // skip entries that would be written outside the target folder
                    if (!newFile.getCanonicalPath().startsWith(targetCanonicalPath)) {
                        continue;
                    }
                    if (zipEntry.isDirectory()) {
                        // mkdirs returns false when the directory already exists, so a logged
                        // false is not necessarily an error.
                        Logger.debug("mkdirs: %s", newFile.mkdirs());
                    } else {
                        // Parent folders are not created for file entries. If no directory entry
                        // came first, opening the stream throws FileNotFoundException, which ends
                        // the whole unzip.
                        FileOutputStream fos = new FileOutputStream(target_folder + fileName);
                        try {
                        int count;
                        // read returns -1 at the end of the current entry only, and the outer loop
                        // then moves to the next entry.
                        while ((count = inputStream.read(buffer)) != -1) {
                            fos.write(buffer, 0, count);
                        }
                        fos.flush();
                        } finally {
                            fos.close();
                        }
                    }
                }
            }

            } finally {
                inputStream.close();
            }

            // Success is the only path that returns; every failure leaves by an IOException.
            return true;
        }
    }

}
