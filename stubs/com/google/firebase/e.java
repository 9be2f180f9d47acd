// Adapter: FirebaseApp's start under the obfuscated name that AppController calls:
// q(context) = FirebaseApp.initializeApp(context), from the served firebase-common. It reads the
// app's options from the google_app_id and related string resources. Firebase starts its
// components with the app; of those that are stand-ins, In-App Messaging watches for the app-open
// trigger from here.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

public final class e {
    private e() {
    }

    public static FirebaseApp q(Context context) {
        FirebaseInAppMessaging.getInstance().start(context);
        return FirebaseApp.initializeApp(context);
    }
}
