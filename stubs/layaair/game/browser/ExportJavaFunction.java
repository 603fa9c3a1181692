/*
 * Stand-in for the LayaAir engine's answer channel to the script: it prints each answer it would
 * hand on and keeps it (class, method name, value) for a caller to read.
 */
package layaair.game.browser;

import java.util.ArrayList;
import java.util.List;

public class ExportJavaFunction {
    public static final List<Object[]> callbacks = new ArrayList<Object[]>();

    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        System.out.println("CallBackToJS: " + cls.getName() + "." + method + " " + value);
        callbacks.add(new Object[]{cls, method, value});
    }
}
