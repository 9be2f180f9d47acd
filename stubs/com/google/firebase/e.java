// Adapter: FirebaseApp's start under the obfuscated name that AppController calls:
// q(context) = FirebaseApp.initializeApp(context), from the served firebase-common. It reads the
// app's options from the google_app_id and related string resources.
package com.google.firebase;

import android.content.Context;

public final class e {
    private e() {
    }

    public static FirebaseApp q(Context context) {
        return FirebaseApp.initializeApp(context);
    }
}
