package com.velrivio.chat.j;

import com.google.gson.Gson;

import java.util.Map;

public class o {
    /** The request's parameters as the JSON string that the server reads from the form field param. */
    public static String a(Map<String, Object> map) {
        return new Gson().toJson(map);
    }
}
