// Adapter: Glide's Priority under the obfuscated name that the project's data fetchers
// (app.loader, com.bumptech.glide.load.data.d_2) take; the constants are Priority's.
package com.bumptech.glide;

public enum g_2 {
    IMMEDIATE, HIGH, NORMAL, LOW;

    /** Glide's own Priority of the same name. */
    public Priority priority() {
        return Priority.valueOf(name());
    }
}
