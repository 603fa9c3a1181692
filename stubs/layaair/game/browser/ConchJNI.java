/*
 * Stand-in for the LayaAir engine's script bridge: it prints each script it would run and keeps
 * it for a caller to read.
 */
package layaair.game.browser;

import java.util.ArrayList;
import java.util.List;

public class ConchJNI {
    public static final List<String> scripts = new ArrayList<String>();

    public static void RunJS(String script) {
        System.out.println("RunJS: " + script);
        scripts.add(script);
    }
}
