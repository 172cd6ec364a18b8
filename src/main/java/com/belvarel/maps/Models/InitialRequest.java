package com.belvarel.maps.Models;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The answer of the initial request: the config and the first page of the catalogue.
 */
public class InitialRequest<T> {
    public Config config;
    public PaginatedResponse<T> paginated_response;

    /**
     * Takes the config and the first page out of a successful answer, makes the config current
     * and calls onComplete(); an answer without a body goes to onFailure.
     */
    public static abstract class InitialRequestCallback<T> implements Callback<InitialRequest<T>> {
        public Config config;
        public PaginatedResponse<T> paginated_response;

        public abstract void onComplete();

        @Override
        public void onResponse(Call<InitialRequest<T>> call, Response<InitialRequest<T>> response) {
            InitialRequest<T> body = response.body();

            if (body == null) {
                onFailure(call, new Exception("HTTP " + response.code()));
                return;
            }

            config = body.config;
            paginated_response = body.paginated_response;
            Config.instance = config;

            onComplete();
        }
    }
}
