package callback;

/**
 * Marks the screen that a runtime-permission request reports back to (ApiRequest.callback); that
 * screen handles the grant in its onRequestPermissionsResult.
 */
public interface PermissionCallback {
}
