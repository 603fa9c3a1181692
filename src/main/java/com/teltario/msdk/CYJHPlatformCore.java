/*
 * Lazily created singleton of the base core, supplying MuMu as the platform behind every forwarded
 * call.
 */
package com.teltario.msdk;

import android.content.Context;

import com.teltario.api.sdk.MuMu;
import com.teltario.listener.CYJHPlatFormCallBackListener;
import com.teltario.listener.CYJHSdkInterface;
import com.teltario.model.CYJHConfigBean;

/**
 * 初始化CyJHPlatform
 * 初始化SDK ,Java访问SDK的一个桥梁
 *
 */

public class CYJHPlatformCore extends CYJHBaseCore {

    private CYJHPlatformCore() {
    }
    /**
     * Double-checked creation under the shared lock: the outer check skips locking once instance
     * exists, and the inner one stops two threads that both saw null from creating two cores.
     */
    public static CYJHPlatformCore getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CYJHPlatformCore();
                }
            }
        }

        return instance;
    }

    @Override
    public CYJHSdkInterface getPlatform( Context cxt,
                                        CYJHConfigBean initConfigBean,
                                        CYJHPlatFormCallBackListener paltformInitListener) {
        return new MuMu(cxt, initConfigBean, paltformInitListener);
    }

}
