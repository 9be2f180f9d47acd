/*
 * Background downloader for a game package. startDownload puts the package URL, game id and
 * release number in an intent, and onHandleIntent starts an RxJava streaming request, then blocks
 * on downloadLatch until the download finishes or fails. The body is written to the game's
 * GameCache directory in 4 KB chunks, with progress events posted on the default EventBus. A
 * finished archive is unzipped there and the archive file deleted. Success records the game and
 * release in GameCache and sets the background-finished preference that startDownload cleared,
 * while failure deletes the game's files; both post a BusEvent and release the latch.
 */
package com.galvibex.android.app.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.galvibex.android.app.AppController;
import com.galvibex.android.app.client.ApiNewService;
import com.galvibex.android.app.model.NewGame;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.log.Logger;

import app.util.StreamUtils;

import app.util.AppPrefs;
import app.util.DateUtils;
import app.util.GameCache;

public class DownloadGameIntentService extends AppIntentService {

    /**
     * Set by injection in onCreate; downloadGame calls it for the streaming request.
     */
    @Inject ApiNewService apiService2;

    /**
     * Counted down by either finish or failure. onHandleIntent waits on it so the worker thread
     * stays alive while the download runs asynchronously; each download gets a new one.
     */
    private CountDownLatch downloadLatch = new CountDownLatch(1);

    /**
     * Checked after every chunk read; once true, the loop stops and the partial archive is deleted
     * instead of unzipped.
     */
    private boolean cancelled = false;

    /**
     * Saved in onSubscribe so the empty-name, cancel, exception and error paths can dispose the
     * request.
     */
    private Disposable disposable;

    public static void startDownload(Context context, NewGame game) {
        // Cleared before the service is started, so the flag reads true only after this download
        // finishes.
        AppPrefs.putBoolean2("pref_download_finished_in_background", false);
        Intent intent = new Intent(context, DownloadGameIntentService.class);
        intent.putExtra("extra_game_url", game.getRelease().getInstallPackage());
        intent.putExtra("extra_game_id", game.getId());
        intent.putExtra("extra_game_release", game.getRelease().getNumber());
        try {
            context.startService(intent);
        } catch (IllegalStateException ignored) {

        }
    }

    @Inject
    public DownloadGameIntentService() {
        super(DownloadGameIntentService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        ((AppController) getApplication()).getAppComponent().inject(this);
        // Registered here and unregistered in onDestroy, so the bus does not keep a reference to a
        // destroyed service.
        EventBus.getDefault().register(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Logger.debug("onHandleIntent");

        if (intent == null) {
            return;
        }

        String url = intent.getStringExtra("extra_game_url");
        int gameId = intent.getIntExtra("extra_game_id", -1);
        int gameRelease = intent.getIntExtra("extra_game_release", -1);

        // -1 is the default for a missing id extra, so any missing extra ends the intent before a
        // latch is made or a request is sent.
        if (TextUtils.isEmpty(url) || gameId == -1 || gameRelease == -1) {
            return;
        }
        // Replaced before the request starts, so this download's callbacks count down the latch
        // awaited below and not one already released.
        downloadLatch = new CountDownLatch(1);
        downloadGame(url, gameId, gameRelease);

        try {
            // Holds this worker thread until handleDownloadFailure or onDownloadFinished counts
            // down; an interrupt only prints the stack trace and ends the intent.
            downloadLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onCallbackEventReceived(CallbackEvent event) {
        Logger.debug("onCallbackEventReceived");
        throw null;
    }

    private void downloadGame(String url, final int gameId, final int gameRelease) {
        // The request is subscribed on the io scheduler, so onNext and all the file writing run on
        // an io thread while onHandleIntent waits.
        apiService2.streamUrl(url)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        Logger.debug("onNext");
                        String path = GameCache.getGamePath(gameId);
                        String fileName = GameCache.getFileName(url);
                        InputStream input = null;
                        OutputStream output = null;
                        try {
                            // Without a file name there is nowhere to write the archive, so the
                            // request is disposed and the download is failed.
                            if (TextUtils.isEmpty(fileName)) {
                                if (disposable != null) {
                                    Logger.debug("Request will be disposed");
                                    disposable.dispose();
                                }
                                handleDownloadFailure(gameId);
                                return;
                            }

                            long fileSize = response.contentLength();
                            File destFile = new File(path);
                            // Creates the game directory and any missing parents; the result is
                            // not checked, and a directory that cannot be made surfaces as an
                            // exception when the output file is opened.
                            destFile.mkdirs();

                            // Input stream
                            input = new BufferedInputStream(response.byteStream());
                            // Output stream
                            output = new FileOutputStream(new File(destFile, fileName));

                            byte data[] = new byte[4096];

                            long total = 0;
                            int count;
                            // read returns up to 4096 bytes, or -1 at the end of the stream; a
                            // shorter read is written with its own count.
                            while ((count = input.read(data)) != -1) {
                                if (cancelled) {
                                    break;
                                }
                                // total counts bytes written so far; the percentage below is
                                // computed in long before the cast, so total * 100 cannot overflow
                                // int on large files. For example, 4096 of 8192 bytes gives 50.
                                total += count;
                                output.write(data, 0, count);
                                // publishing the progress....
                                int progress = (int) (total * 100 / fileSize);
                                postProgress(gameId, progress);
                            }

                            if (!cancelled) {
                                // flushing output
                                output.flush();
                                output.close();
                                input.close();

                                final String archivePath = fileName;
                                // The archive is unpacked into the game directory and then
                                // removed, leaving only the extracted files.
                                GameCache.unzipArchive(path, archivePath);
                                GameCache.deleteFile(String.format(Locale.ENGLISH, "%s/%s", path, archivePath));
                            } else {
                                // Closed quietly so that an error on closing does not skip
                                // deleting the partial archive.
                                StreamUtils.closeOutputQuietly(output);
                                StreamUtils.closeInputQuietly(input);
                                GameCache.deleteFile(String.format(Locale.ENGLISH, "%s/%s", path, fileName));
                                if (disposable != null) {
                                    Logger.debug("Request will be disposed");
                                    disposable.dispose();
                                }
                            }

                            // Reached after either branch above; it records the game with its
                            // release number and releases the latch.
                            onDownloadFinished(gameId, gameRelease);
                        } catch (Exception e) {
                            // Any exception from writing, closing, unzipping or recording lands
                            // here; the streams are closed quietly so a second error does not stop
                            // the cleanup.
                            StreamUtils.closeOutputQuietly(output);
                            StreamUtils.closeInputQuietly(input);

                            Logger.error("Unable to download game");
                            e.printStackTrace();

                            if (disposable != null) {
                                Logger.debug("Request will be disposed");
                                disposable.dispose();
                            }

                            // Removes the partial archive before handleDownloadFailure deletes the
                            // game as a whole through GameCache.
                            GameCache.deleteFile(String.format(Locale.ENGLISH, "%s/%s", path, fileName));
                            handleDownloadFailure(gameId);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug("onError");
                        if (disposable != null) {
                            Logger.debug("Request will be disposed");
                            disposable.dispose();
                        }
                        // Request errors take the same failure path as a failed write: the game is
                        // deleted, the failed event posted and the latch released.
                        handleDownloadFailure(gameId);
                    }

                    @Override
                    public void onComplete() {
                        // Only logged; the latch is released by the onNext or onError paths, not
                        // by completion.
                        Logger.debug("onComplete");
                    }
                });
    }

    /**
     * Releases the latch last, after the game's files are deleted and the failed event is posted,
     * so onHandleIntent does not return before the cleanup ends.
     */
    private void handleDownloadFailure(int gameId) {
        Logger.error("Unable to download game");
        GameCache.deleteGame(gameId);
        postFailedEvent();
        downloadLatch.countDown();
    }

    /**
     * Posts event 9242 with the percentage under key_progress and the game id under key_game_id;
     * subscribers tell events apart by id.
     */
    private void postProgress(final int gameId, final int progress) {
        Bundle data = new Bundle();
        data.putInt("key_progress", progress);
        data.putInt("key_game_id", gameId);
        EventBus.getDefault().post(new BusEvent(9242, data));
    }

    private void onDownloadFinished(int gameId, int gameRelease) {
        Logger.debug("Game is downloaded");
        // Stamps the download with the game's release number and the current date and time.
        GameCache.saveDownloadedGame(gameId, gameRelease, DateUtils.getNowDateTime());
        AppPrefs.putBoolean2("pref_download_finished_in_background", true);
        postFinishedEvent();
        downloadLatch.countDown();
    }

    private void postFailedEvent() {
        EventBus.getDefault().post(new BusEvent(9243));
    }

    private void postFinishedEvent() {
        EventBus.getDefault().post(new BusEvent(9244));
    }

    public static class CallbackEvent {
    }

    /**
     * Bus message whose meaning is set by eventId; the one-argument constructor leaves extras
     * null, so only the progress event posted here carries a Bundle.
     */
    public static class BusEvent {
        private Bundle extras;
        private int eventId;

        public BusEvent(int eventId) {
            this.eventId = eventId;
        }

        public BusEvent(int eventId, Bundle extras) {
            this.eventId = eventId;
            this.extras = extras;
        }

        public Bundle getExtras() {
            return extras;
        }

        public int getEventId() {
            return eventId;
        }
    }
}
