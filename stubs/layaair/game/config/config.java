/*
 * Stand-in for the LayaAir engine's settings: only the network-check switch, on as in the engine.
 */
package layaair.game.config;

public class config {
    private static final config sInstance = new config();

    public boolean m_bCheckNetwork = true;

    public static config GetInstance() {
        return sInstance;
    }
}
