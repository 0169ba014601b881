package com.open.tplibrary.factory.bean.base;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The envelope of every answer of the backend: a code (200 is success), a message for the
 * user, the server time and the payload.
 */
public class OpenResponse<T> implements Serializable {
    public static final int SUCCESS = 200;

    private int code;
    private String message;
    private long time;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTime() {
        return time;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Only exactly 200 counts as success. Any other code, including other 2xx codes, is a failure.
     */
    public boolean isSuccessful() {
        return code == SUCCESS;
    }

    /**
     * Reads the payload as a bean of the given class; used where the envelope was read without
     * its type, as from the cache.
     */
    public <B> B parseBean(Class<B> clazz) {
        // When the envelope was read without its type, Gson holds the data as plain maps and
        // lists. Round-tripping it through a JSON tree rebuilds it as the given class.
        Gson gson = new Gson();
        return data == null ? null : gson.fromJson(gson.toJsonTree(data), clazz);
    }

    public <B> List<B> parse2Array(Class<B> clazz) {
        // Null data gives null, not an empty list.
        if (data == null) {
            return null;
        }
        Gson gson = new Gson();
        List<B> list = new ArrayList<>();
        // This throws if the data is not a JSON array. An empty array gives an empty list.
        JsonArray array = gson.toJsonTree(data).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }

    @Override
    public String toString() {
        return "OpenResponse{code=" + code + ", message='" + message + "', time=" + time + ", data=" + data + "}";
    }
}
