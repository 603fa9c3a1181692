package com.teltario.listener;

import android.os.Bundle;

/**
 * The game's answers from the SDK: code 0 for success, the details in the bundle.
 */
public interface CYJHPlatFormCallBackListener {
    void InitCallback(int code, Bundle result);

    void LoginCallback(int code, Bundle result);

    void ChangeAccountCallback(int code, Bundle result);

    void payCallback(int code, Bundle result);

    void ExitCallback(int code, Bundle result);

    void LoginOutCallback(int code, Bundle result);
}
