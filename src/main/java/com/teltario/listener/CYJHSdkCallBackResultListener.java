package com.teltario.listener;

import android.os.Bundle;

/**
 * Answer of an SDK dialog or permission request.
 */
public interface CYJHSdkCallBackResultListener {
    void onCallback(int code, Bundle bundle);
}
