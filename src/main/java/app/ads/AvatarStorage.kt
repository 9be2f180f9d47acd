/*
 * Downloads a user's avatar and stores it as a JPEG in an _avatars folder under the game's cache
 * directory, then returns the path relative to that game directory. saveAvatar drives the flow: it
 * creates the folder, fetches the bitmap synchronously, falls back to a placeholder drawable if
 * the fetch throws, writes the file and returns the relative path. The CountDownLatch is counted
 * down inside loadAvatarBitmap, on the same thread, before await runs.
 */
package app.ads

import android.graphics.Bitmap
import app.util.AvatarImages
import app.util.GameCache
import com.galvibex.android.app.AppController
import com.galvibex.android.app.R
import app.log.Logger
import app.util.StreamUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.Locale
import java.util.concurrent.CountDownLatch

class AvatarStorage {

    companion object AvatarFiles {

        private val avatarFileFormat = "%d.jpg"
        private val avatarDir = "_avatars"

        /**
         * Each branch writes a file and counts the latch down once. The catch covers any exception
         * from the fetch or from the first write.
         */
        private fun loadAvatarBitmap(userId: Int, avatarUrl: String, gameId: Int, lock: CountDownLatch) {
            try {
                val bitmap = AvatarImages.fetchBitmapSync(AppController.appContext, avatarUrl)
                writeAvatarBitmap(bitmap, gameId, userId)
                lock.countDown()
            }
            catch(e: Exception) {
                app.log.Logger.error("Unable to load bitmap")
                val bitmap = AvatarImages.decodeResourceBitmap(AppController.appContext, R.drawable.ic_avatar_placeholder)
                writeAvatarBitmap(bitmap, gameId, userId)
                lock.countDown()

            }
        }

        fun ensureAvatarDir(gameId: Int) {
            val gameDirPath = GameCache.getGamePath(gameId)
            val avatarDirectory = File(gameDirPath, avatarDir)
            if (!avatarDirectory.exists()) {
                avatarDirectory.mkdirs()
            }
        }

        //function which retrieves the avatar from the url and saves it as a jpg
        fun saveAvatar(userId: Int, avatarUrl: String, gameId: Int): String {
            ensureAvatarDir(gameId)
            val countDownLatch = CountDownLatch(1)
            loadAvatarBitmap(userId, avatarUrl, gameId, countDownLatch)
            countDownLatch.await()
            return getAvatarPath(userId, gameId)
        }

        fun writeAvatarBitmap(avatarBitmap: Bitmap?, gameId: Int, userId: Int) {
            if (avatarBitmap == null) {
                return
            }
            val gameDirPath = GameCache.getGamePath(gameId)
            val avatarDirPath = String.format("%s/%s", gameDirPath, avatarDir)
            // Locale.ENGLISH keeps the user id in ASCII digits, so this writer and getAvatarPath
            // build the same filename.
            val filename = String.format(Locale.ENGLISH, avatarFileFormat, userId)
            val filepath = String.format("%s/%s", avatarDirPath, filename)
            var os: OutputStream? = null
            try {
                os = FileOutputStream(filepath)
                // Quality 100 is the highest JPEG quality the compressor accepts.
                avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
                Logger.info("Bitmap avatar is compressed")
            } catch (e: FileNotFoundException) {
                Logger.error("Unable to write bitmap avatar")
            } finally {
                StreamUtils.closeQuietly(os)
            }
        }

        /**
         * Returns a path relative to the game directory rather than an absolute one; for example,
         * userId 42 gives _avatars/42.jpg.
         */
        fun getAvatarPath(userId: Int, gameId: Int): String {
            val filename = String.format(Locale.ENGLISH, avatarFileFormat, userId)
            return String.format("%s/%s", avatarDir, filename)
        }
    }
}
