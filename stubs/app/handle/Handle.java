// Stand-in for Glide's GlideExecutor as R8 renamed it.
package app.handle;

public interface Handle {
}
