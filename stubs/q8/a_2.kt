// Adapter: Picasso's OkHttp3Downloader under the obfuscated name that AppController passes to
// Picasso.Builder.downloader: image requests go through the given OkHttp client.
package q8

import com.squareup.picasso.Downloader
import com.squareup.picasso.OkHttp3Downloader
import okhttp3.OkHttpClient

class a_2(client: OkHttpClient) : Downloader by OkHttp3Downloader(client)
