// Stand-in for AndroidX Activity's ActivityResultContract.SynchronousResult (its value is a private field there), as read by DispatchRunnable kind 1.
package app.result;

public final class ImmediateResult {
    public final Object value;

    public ImmediateResult(Object value) {
        this.value = value;
    }
}
