// Stand-in: the registrar through which Firebase starts In-App Messaging (see
// FirebaseInAppMessaging.kt) with the default app; the manifest's ComponentDiscoveryService names it.
package com.google.firebase.inappmessaging

import android.content.Context
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.Dependency

class FirebaseInAppMessagingRegistrar : ComponentRegistrar {
    override fun getComponents(): List<Component<*>> = listOf(
        Component.builder(FirebaseInAppMessaging::class.java)
            .add(Dependency.required(Context::class.java))
            .factory { container -> FirebaseInAppMessaging.getInstance().also { it.start(container.get(Context::class.java)) } }
            .eagerInDefaultApp()
            .build()
    )
}
