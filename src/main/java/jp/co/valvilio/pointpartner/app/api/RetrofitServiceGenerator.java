/*
 * Builds two shared Retrofit instances at class load: one for the API catalogue gateway and one
 * for a fixed service host. Each uses Gson conversion, RxJava2 call adapters and an OkHttp client
 * that does not retry on connection failure and runs OAuthInterceptor. createService turns a
 * Retrofit service interface into an implementation bound to the client chosen by ClientType.
 */
package jp.co.valvilio.pointpartner.app.api;

import app.cardmanagement.constants.ApiScopes;

import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitServiceGenerator {

    public enum ClientType {
        APIC,
        RAE;
    }

    private static GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create();
    private static RxJava2CallAdapterFactory rxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create();

    private final static Set<String> SCOPES = ApiScopes.SCOPES;

    private static OkHttpClient baseOkHttpClient = new OkHttpClient();

    /**
     * newBuilder shares the base client's connection pool and dispatcher, so both derived clients
     * reuse the same connections while each keeps its own interceptor list.
     */
    private static OkHttpClient apicOkHttpClient =
            baseOkHttpClient
            .newBuilder()
            .retryOnConnectionFailure(false)
            .addInterceptor(new OAuthInterceptor())
            .build();

    private static OkHttpClient raeOkHttpClient =
            baseOkHttpClient
            .newBuilder()
            .retryOnConnectionFailure(false)
            .addInterceptor(new OAuthInterceptor())
            .build();

    /**
     * The base URL is read once, during class initialization, so a later change in what isStaging
     * returns does not redirect this client.
     */
    private static Retrofit apiCatalogueClient = new Retrofit.Builder()
        .baseUrl(ApiCatalogueConstants.getBaseUrl())
        .client(apicOkHttpClient)
        .addConverterFactory(gsonConverterFactory)
        .addCallAdapterFactory(rxJava2CallAdapterFactory)
        .build();

    private static Retrofit raeClient = new Retrofit.Builder()
            .baseUrl("https://service.example")
            .client(raeOkHttpClient)
            .addConverterFactory(gsonConverterFactory)
            .addCallAdapterFactory(rxJava2CallAdapterFactory)
            .build();

    /**
     * APIC selects the catalogue client. RAE, the only other constant, reaches the default branch
     * and gets raeClient. Each call creates a new service proxy over the shared Retrofit instance.
     */
    public static <S> S createService(ClientType clientType, Class<S> serviceClass) {
        switch (clientType) {
            case APIC:
                return apiCatalogueClient.create(serviceClass);
            default:
                return raeClient.create(serviceClass);
        }
    }

    /**
     * Builds a new HttpLoggingInterceptor on each call, logging full bodies when isStaging is true
     * and nothing otherwise.
     */
    private static Interceptor getLoggingInterceptor() {
        HttpLoggingInterceptor interceptor;
        if (ApiCatalogueConstants.isStaging()) {
            interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        return interceptor;
    }
}
