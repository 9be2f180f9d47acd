// Adapter: Glide's FileDescriptorLocalUriFetcher under the obfuscated name that app.loader.UriLoader creates (a d_2).
package com.bumptech.glide.load.data;

import android.content.ContentResolver;
import android.net.Uri;

import android.os.ParcelFileDescriptor;

public final class i_2 extends FetcherAdapter<ParcelFileDescriptor> {
    public i_2(ContentResolver resolver, Uri uri) {
        super(new FileDescriptorLocalUriFetcher(resolver, uri));
    }
}
