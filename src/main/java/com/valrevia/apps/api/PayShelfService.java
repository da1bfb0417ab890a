package com.valrevia.apps.api;

import com.valrevia.apps.model.OpenProductsRequest;
import com.valrevia.apps.model.api.PayShelfResponse;
import com.valrevia.apps.util.GsonUtil;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import rx.Observable;

/**
 * Pays for shelf products at the API base URL it is given. The token is passed by the caller.
 */
public class PayShelfService {

    private final String baseUrl;

    public PayShelfService(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public Api getApi() {
        return new RestAdapter.Builder()
                .setEndpoint(baseUrl)
                .setConverter(new GsonConverter(GsonUtil.getGson()))
                .build()
                .create(Api.class);
    }

    public interface Api {
        /**
         * path is below the base URL with its slashes kept, e.g. "v1/shelves/2/pay".
         */
        @POST("/{path}")
        Observable<PayShelfResponse> payShelf(@Path(value = "path", encode = false) String path,
                                              @Header("accessToken") String token,
                                              @Body OpenProductsRequest request);
    }
}
