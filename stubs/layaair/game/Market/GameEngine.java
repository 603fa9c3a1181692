/*
 * Stand-in for the LayaAir script engine (a host program, not rebuilt here): it keeps the proxy
 * and the options it is given and shows a plain view in place of the game's canvas.
 */
package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.HashMap;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    private final Context mContext;
    private final HashMap<String, String> mOptions = new HashMap<String, String>();
    private IPluginRuntimeProxy mProxy;
    private View mView;

    public GameEngine(Context context) {
        mContext = context;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        mProxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        mOptions.put(key, value);
    }

    @Override
    public void game_plugin_init(int flags) {
        System.out.println("GameEngine init " + flags + " " + mOptions);
        mView = new View(mContext);
        mView.setBackgroundColor(Color.DKGRAY);
    }

    @Override
    public View game_plugin_get_view() {
        return mView;
    }

    @Override
    public void game_plugin_onPause() {
    }

    @Override
    public void game_plugin_onResume() {
    }

    @Override
    public void game_plugin_onDestory() {
        mView = null;
    }
}
