package com.ixdaro.ad;

import org.json.JSONObject;

/**
 * Holds the callback through which an ad adapter reports to its caller.
 */
public class AdManager {

    /**
     * Implemented by the adapter's caller. onStart fires when an ad shows, onClick when it is
     * clicked and onFinish when it closes or is hidden.
     */
    public interface AdCallBack {
        void onStart(JSONObject jsonObject);

        void onFinish(JSONObject jsonObject);

        void onClick(JSONObject jsonObject);
    }
}
