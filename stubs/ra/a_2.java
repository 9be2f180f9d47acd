// Adapter: RxJava's Schedulers under the obfuscated name that DownloadGameIntentService calls:
// b() = Schedulers.io() (the game download streams on the I/O scheduler).
package ra;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a_2 {
    private a_2() {
    }

    public static Scheduler b() {
        return Schedulers.io();
    }
}
