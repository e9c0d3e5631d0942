/*
 * Plugs FastJSON into Retrofit. Every response body is read fully as text and either returned as
 * is, for String endpoints, or parsed into the declared type. Every request body goes through a
 * FastJsonRequestBodyConverter built without extra serializer settings. Retrofit uses the first
 * factory that returns a converter, and this one returns one for every type, so any factory
 * registered after it is never asked.
 */
package com.dallevia.www.basiclib.retrofit.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 基于FastJson的Retrofit转换器：请求体用FastJsonRequestBodyConverter序列化，
 * 响应体按接口声明的类型解析；声明为String的接口直接拿到原始文本
 */
public class FastJsonConverterFactory extends Converter.Factory {

    /**
     * The constructor is private, so create is the only way to get an instance.
     */
    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    private FastJsonConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        return new ResponseBodyConverter<>(type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // The parameter type and annotations are ignored: all request bodies share the same
        // serializer settings.
        return new FastJsonRequestBodyConverter<>(null, (SerializerFeature[]) null);
    }

    private static final class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final Type type;

        ResponseBodyConverter(Type type) {
            this.type = type;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T convert(ResponseBody value) throws IOException {
            try {
                // string() buffers the whole body in memory before parsing.
                String body = value.string();
                // A String endpoint gets the raw text with no JSON parsing, so non-JSON bodies can
                // still be read.
                if (type == String.class) {
                    return (T) body;
                }
                // A parse failure propagates out of convert and fails that call.
                return JSON.parseObject(body, type);
            } finally {
                // Closed in finally so the connection is released whether parsing succeeds or
                // throws.
                value.close();
            }
        }
    }
}
