// Stand-in for AndroidX core's AccessibilityViewCommand.CommandArguments as R8 renamed it.
package app.view;

public class DragEvent {
}
