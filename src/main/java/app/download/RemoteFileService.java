package app.download;

import remote.Call;

import http.GET;
import http.Streaming;
import http.Url;

import okhttp3.ResponseBody;

import nullness.Nullable;
import nullness.NonNull;

public interface RemoteFileService {

    @Streaming
    @GET
    @NonNull
    Call<ResponseBody> fetchFile(@Url @Nullable String url);

}
