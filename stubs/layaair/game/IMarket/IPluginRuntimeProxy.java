package layaair.game.IMarket;

/** Stand-in for the LayaAir engine's runtime proxy type, which the host app implements. */
public interface IPluginRuntimeProxy {
}
