package com.teltario.listener;

import android.os.Bundle;

/**
 * Answer of the game's configuration lookup.
 */
public interface ConfigResultCallBackListener {
    void onSuccess(Bundle bundle);

    void onFailture(String reason);
}
