package app.ads;

import javax.inject.Provider;

/**
 * Provides PopupManager through its no-argument constructor; DaggerAppComponent wraps it so that
 * one instance is shared.
 */
public final class PopupManagerFactory implements Provider<PopupManager> {

    public static PopupManagerFactory create() {
        return new PopupManagerFactory();
    }

    @Override
    public PopupManager get() {
        return new PopupManager();
    }
}
