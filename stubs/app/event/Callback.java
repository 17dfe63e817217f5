// Stand-in for an obfuscated AndroidX default callback; DEFAULT is the payload of AppStore kind 23.
package app.event;

public interface Callback {
    Callback DEFAULT = new Callback() {
    };
}
