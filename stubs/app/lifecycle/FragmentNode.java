// Stand-in for an obfuscated AndroidX Fragment interface that AppStore kind 8 implements (only toString is used).
package app.lifecycle;

public interface FragmentNode {
}
