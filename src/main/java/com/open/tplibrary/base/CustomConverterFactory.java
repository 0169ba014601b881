/*
 * Plugs Gson into Retrofit for both directions. Response bodies are read whole into a string,
 * trimmed, and parsed leniently with the adapter for the declared type. A blank body yields null
 * instead of an error. Request objects of every type are written as JSON with a fixed content
 * type.
 */
package com.open.tplibrary.base;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson 转换: 先把响应读成字符串, 宽松解析(部分机型的网络层会在 JSON 前后带空白或不规范内容), 空响应为 null
 */
public class CustomConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private final Gson gson;

    private CustomConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static CustomConverterFactory create() {
        return new CustomConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up once per type when Retrofit asks for the converter, then reused
        // for every response.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // The whole body is buffered in memory; surrounding whitespace is removed
                    // before the empty check, so a body of only spaces also returns null.
                    String body = value.string().trim();
                    if (body.isEmpty()) {
                        return null;
                    }
                    JsonReader reader = gson.newJsonReader(new StringReader(body));
                    // Lenient mode accepts JSON that strict Gson reading would reject.
                    reader.setLenient(true);
                    return adapter.read(reader);
                } finally {
                    // The body is closed even when reading or parsing throws.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        final TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // Every request body carries the fixed "application/json; charset=UTF-8" type.
                return RequestBody.create(MEDIA_TYPE, adapter.toJson(value));
            }
        };
    }
}
