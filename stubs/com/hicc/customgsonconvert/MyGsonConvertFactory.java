/*
 * Stand-in for com.hicc.customgsonconvert.MyGsonConvertFactory (not served), built on Gson and
 * Retrofit's Converter.Factory: every response body is parsed as a JSON object and shown to the
 * caller's check first; an error it returns is thrown, otherwise the body becomes the asked type.
 */
package com.hicc.customgsonconvert;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class MyGsonConvertFactory extends Converter.Factory {

    /** Returns the error for a failed response, or null when the body is good. */
    public interface ServiceErrorCheck {
        ServiceErrorException check(JsonObject jsonObject, String fullUrl);
    }

    private final Gson gson = new Gson();
    private final ServiceErrorCheck check;

    private MyGsonConvertFactory(ServiceErrorCheck check) {
        this.check = check;
    }

    public static MyGsonConvertFactory create(ServiceErrorCheck check) {
        return new MyGsonConvertFactory(check);
    }

    /** Converters get no request, so the check is given the service's base URL. */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        final String url = retrofit.baseUrl().toString();
        return (Converter<ResponseBody, Object>) body -> {
            try {
                JsonObject json = JsonParser.parseString(body.string()).getAsJsonObject();
                ServiceErrorException error = check.check(json, url);
                if (error != null) {
                    throw error;
                }
                return gson.fromJson(json, type);
            } finally {
                body.close();
            }
        };
    }
}
