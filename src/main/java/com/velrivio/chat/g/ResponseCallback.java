/*
 * Subclasses declare handleResponse with a parameterized BaseResponse, for example
 * BaseResponse<QuickAnchorBean>. That generic type is handed to Gson, so m_object is built as the
 * payload class rather than a map. Request failures are only logged.
 */
package com.velrivio.chat.g;

import com.google.gson.Gson;
import com.velrivio.chat.base.BaseResponse;
import com.velrivio.chat.j.LogUtil;
import com.zhy.a.a.Callback;

import okhttp3.Call;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

/** Parses a reply into the BaseResponse type that the caller's handleResponse(BaseResponse, int) takes. */
public abstract class ResponseCallback extends Callback {
    private static final Gson GSON = new Gson();

    @Override
    public Object parseNetworkResponse(String body, int id) {
        Type type = BaseResponse.class;
        // getDeclaredMethods sees the concrete subclass only. If several handleResponse methods
        // exist, the last one iterated wins. If there is none, the raw type leaves m_object as
        // Gson's untyped value.
        for (Method m : getClass().getDeclaredMethods()) {
            if (m.getName().equals("handleResponse")) {
                type = m.getGenericParameterTypes()[0];
            }
        }
        return GSON.fromJson(body, type);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // The message says that the request failed; nothing else is reported to the caller.
        LogUtil.d("请求失败: " + e);
    }
}
