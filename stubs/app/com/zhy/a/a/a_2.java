// Stand-in for the HTTP helper's form POST builder: e().a(url).a(name, value).a() builds the call.
package com.zhy.a.a;

import c.e_2;

import java.util.LinkedHashMap;
import java.util.Map;

public class a_2 {
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public static a_2 e() {
        return new a_2();
    }

    public a_2 a(String url) {
        this.url = url;
        return this;
    }

    public a_2 a(String name, String value) {
        params.put(name, value);
        return this;
    }

    public e_2 a() {
        return new e_2(url, params);
    }
}
