package demo;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * 引擎代理: the game's side of the engine, handed to it by MainActivity.initEngine.
 */
public class RuntimeProxy implements IPluginRuntimeProxy {
	private Activity mActivity;

	public RuntimeProxy(Activity activity) {
		mActivity = activity;
	}
}
