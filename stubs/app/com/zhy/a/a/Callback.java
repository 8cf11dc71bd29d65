// Stand-in for the HTTP helper's callback: the reply body is parsed off the main thread,
// then onResponse or onError, and always onAfter, run on the main thread.
package com.zhy.a.a;

import okhttp3.Call;

public abstract class Callback {
    public abstract Object parseNetworkResponse(String body, int id) throws Exception;

    public abstract void onResponse(Object response, int id);

    public void onError(Call call, Exception e, int id) {
    }

    public void onAfter(int id) {
    }
}
