/*
 * Checks GameCache's record of downloaded game releases, the list that the data check sends to the
 * server. Saving a second release for the same game replaces the first, marking a game outdated
 * removes it from the list, and clear() empties it.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.galvibex.android.app.AppController;
import com.galvibex.android.app.client.rpc.request.CheckDataRpcRequest;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The releases of downloaded games, which the data check sends to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameCacheTest {

    @Before
    public void setUp() {
        // The app context is set before any GameCache call.
        AppController.Companion.setAppContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void downloadedGamesAreReportedUntilOutdatedOrCleared() {
        GameCache.saveDownloadedGame(12, 3, "2024-05-01 10:00:00");
        GameCache.saveDownloadedGame(40, 1, "2024-05-01 10:05:00");
        // Game 12's second save, release 4, replaces release 3, so the list still has two entries.
        GameCache.saveDownloadedGame(12, 4, "2024-05-02 09:00:00");

        List<CheckDataRpcRequest.GameRelease> releases = GameCache.getGameReleases();
        assertEquals(2, releases.size());
        for (CheckDataRpcRequest.GameRelease release : releases) {
            // The order of the list isn't relied on: each entry is matched by id, game 12 to
            // release 4 and game 40 to release 1.
            assertEquals(release.getId() == 12 ? 4 : 1, release.getReleaseNumber());
        }

        GameCache.markGameOutdated(12);
        releases = GameCache.getGameReleases();
        assertEquals(1, releases.size());
        assertEquals(40, releases.get(0).getId());

        GameCache.clear();
        assertTrue(GameCache.getGameReleases().isEmpty());
    }
}
