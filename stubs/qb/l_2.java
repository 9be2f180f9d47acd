// Adapter: EventBus's @Subscribe under the obfuscated name that DownloadGameIntentService puts
// on its subscriber method. EventBus itself looks only for its own annotation, so qb.c.p(...)
// registers a forwarder that hands each posted event to the subscriber's public @l_2 methods
// (delivered on the posting thread, as @Subscribe's default).
package qb;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface l_2 {
}
