// Adapter: Glide's AssetFileDescriptorLocalUriFetcher under the obfuscated name that app.loader.UriLoader creates (a d_2).
package com.bumptech.glide.load.data;

import android.content.ContentResolver;
import android.net.Uri;

import android.content.res.AssetFileDescriptor;

public final class a_2 extends FetcherAdapter<AssetFileDescriptor> {
    public a_2(ContentResolver resolver, Uri uri) {
        super(new AssetFileDescriptorLocalUriFetcher(resolver, uri));
    }
}
