// Stand-in for androidx.core.util.Preconditions.checkArgument as R8 renamed it for emoji2's MetadataRepo (message first).
package checks;

import androidx.core.util.Preconditions;

public final class ApiClient {
    private ApiClient() {
    }

    public static void require(String message, boolean expression) {
        Preconditions.checkArgument(expression, message);
    }
}
