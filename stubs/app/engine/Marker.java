// Stand-in for Glide's EngineResource.ResourceListener as R8 renamed it.
package app.engine;

public interface Marker {
}
