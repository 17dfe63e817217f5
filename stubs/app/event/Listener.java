// Stand-in for the listener type kept in the set of AppStore kind 24 (an obfuscated AndroidX listener).
package app.event;

public interface Listener {
}
