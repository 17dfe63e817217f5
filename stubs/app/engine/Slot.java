// Stand-in for Glide's EngineJobListener as R8 renamed it.
package app.engine;

public interface Slot {
}
