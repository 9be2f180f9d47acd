/*
 * Loads local content for Uris with the file, content or android.resource scheme. handles checks
 * the scheme, and buildLoadData pairs an ObjectKey of the Uri with a fetcher from a
 * UriFetcherFactory. Each of the three nested factories acts both as the ModelLoaderFactory and as
 * the fetcher source: build hands the factory itself to a new UriLoader. createFetcher then wraps
 * the factory's ContentResolver and the Uri in a Glide local-Uri fetcher for InputStream,
 * ParcelFileDescriptor or AssetFileDescriptor data.
 */
package app.loader;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class UriLoader<Data> implements ModelLoader<Uri, Data> {
    /**
     * Scheme lookup is exact string matching, and http and https are not in the set. A null scheme
     * is never contained, so such Uris are not handled here.
     */
    private static final Set<String> SUPPORTED_SCHEMES = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList("file", ContentResolver.SCHEME_CONTENT,
                    ContentResolver.SCHEME_ANDROID_RESOURCE)));
    private final UriFetcherFactory<Data> fetcherFactory;

    public UriLoader(final UriFetcherFactory<Data> fetcherFactory) {
        this.fetcherFactory = fetcherFactory;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height,
                                        @NonNull Options options) {
        // A fresh fetcher is made on every call. The Uri itself is the cache key, so equal Uris
        // yield equal keys.
        return new LoadData<>(new ObjectKey(uri), fetcherFactory.createFetcher(uri));
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    /**
     * The hook that decides which kind of data a UriLoader fetches; the loader itself only checks
     * schemes and builds keys.
     */
    public interface UriFetcherFactory<Data> {
        DataFetcher<Data> createFetcher(Uri uri);
    }

    /**
     * Builds {@link UriLoader}s that load {@link InputStream}s.
     */
    public static class ContentStreamFactory implements ModelLoaderFactory<Uri, InputStream>,
            UriFetcherFactory<InputStream> {
        private final ContentResolver contentResolver;

        public ContentStreamFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<InputStream> createFetcher(Uri uri) {
            // Returns a fetcher that opens the Uri as an InputStream through the content resolver
            // when Glide runs it, not at creation.
            return new StreamLocalUriFetcher(contentResolver, uri);
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // The factory passes itself in as fetcher source, so every loader it builds shares one
            // resolver. The multi factory is not used.
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    /**
     * Builds {@link UriLoader}s that load {@link ParcelFileDescriptor}s.
     */
    public static class ContentParcelFileDescriptorFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor>,
            UriFetcherFactory<ParcelFileDescriptor> {
        private final ContentResolver contentResolver;

        public ContentParcelFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> createFetcher(Uri uri) {
            // Returns a fetcher that yields a ParcelFileDescriptor for the Uri through the same
            // resolver.
            return new FileDescriptorLocalUriFetcher(contentResolver, uri);
        }

        @NonNull
        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            // Same pattern as the stream factory: the loader gets this factory, and the multi
            // factory is unused.
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    /**
     * Builds {@link UriLoader}s that load {@link AssetFileDescriptor}s.
     */
    public static final class ContentAssetFileDescriptorFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>,
            UriFetcherFactory<AssetFileDescriptor> {
        private final ContentResolver contentResolver;

        public ContentAssetFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<AssetFileDescriptor> createFetcher(Uri uri) {
            // Returns a fetcher that yields an AssetFileDescriptor for the Uri through the same
            // resolver.
            return new AssetFileDescriptorLocalUriFetcher(contentResolver, uri);
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            // As in the other two factories, the loader receives this factory, so its fetchers use
            // this factory's resolver. The multi factory is not consulted.
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

}
