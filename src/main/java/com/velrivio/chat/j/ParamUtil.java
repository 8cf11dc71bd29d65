package com.velrivio.chat.j;

import com.google.gson.Gson;

import java.util.Map;

public class ParamUtil {
    /** The request's parameters as the JSON string that the server reads from the form field param. */
    public static String getParam(Map<String, Object> map) {
        return new Gson().toJson(map);
    }
}
