package com.galvibex.android.app.client.calladapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * The app's own call adapter factory, added after RxJava2CallAdapterFactory. ApiNewService returns
 * only Observable (RxJava2's) and Call (Retrofit's built-in adapter), so it adapts no type of its
 * own: it declines, and Retrofit asks the next factory.
 */
public final class AppCallAdapterFactory extends CallAdapter.Factory {

    public static AppCallAdapterFactory create() {
        return new AppCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        return null;
    }
}
