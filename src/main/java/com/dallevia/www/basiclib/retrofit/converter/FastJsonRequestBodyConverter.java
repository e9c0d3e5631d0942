/*
 * Serializes Retrofit request objects to JSON bytes with FastJson and wraps them as a UTF-8 JSON
 * RequestBody. The optional SerializeConfig and feature list given at construction decide which
 * FastJson overload runs.
 */
package com.dallevia.www.basiclib.retrofit.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

/**
 * 自定义FastJson请求body转换
 */
final class FastJsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private SerializeConfig serializeConfig;

    private SerializerFeature[] serializerFeatures;

    /**
     * Either argument may be null; convert checks both on every call.
     */
    FastJsonRequestBodyConverter(SerializeConfig serializeConfig, SerializerFeature... serializerFeatures) {
        this.serializeConfig = serializeConfig;
        this.serializerFeatures = serializerFeatures;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        byte[] content;
        // The four branches cover each null combination; for example, a null config with features
        // present goes to toJSONBytes(value, features), and with both null it falls back to plain
        // toJSONBytes(value).
        if (serializeConfig != null) {
            if (serializerFeatures != null) {
                content = JSON.toJSONBytes(value, serializeConfig, serializerFeatures);
            } else {
                content = JSON.toJSONBytes(value, serializeConfig);
            }
        } else {
            if (serializerFeatures != null) {
                content = JSON.toJSONBytes(value, serializerFeatures);
            } else {
                content = JSON.toJSONBytes(value);
            }
        }
        // Every body carries MEDIA_TYPE, whatever the object's type.
        return RequestBody.create(MEDIA_TYPE, content);
    }
}
