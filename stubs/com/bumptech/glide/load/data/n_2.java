// Adapter: Glide's StreamLocalUriFetcher under the obfuscated name that app.loader.UriLoader creates (a d_2).
package com.bumptech.glide.load.data;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.InputStream;

public final class n_2 extends FetcherAdapter<InputStream> {
    public n_2(ContentResolver resolver, Uri uri) {
        super(new StreamLocalUriFetcher(resolver, uri));
    }
}
