// Stand-in for the ad SDK com.pesonal.adsdk (its ad service is not rebuilt): the answers of ADSinit.
package com.pesonal.adsdk;

import org.json.JSONObject;

public interface AdsInitCallback {
    void onUpdate(String url);

    void onSuccess();

    void onRedirect(String url);

    void onGetExtraData(JSONObject data);

    void onReload();
}
