/*
 * Retrofit endpoint that fetches a file from an absolute URL, streaming the body instead of
 * buffering it in memory.
 */
package app.download;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

public interface RemoteFileService {

    @Streaming
    @GET
    @NonNull
    Observable<ResponseBody> fetchFile(@Url @Nullable String url);

}
