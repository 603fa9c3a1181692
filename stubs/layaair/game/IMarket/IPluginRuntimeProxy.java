/*
 * Stand-in for the LayaAir script engine's runtime proxy interface: the game hands one to the
 * engine. The stand-in engine calls none of its members.
 */
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
