package app.album;

/**
 * Callback interface for member removal actions.
 */
public interface OnMemberActionListener {
    /**
     * Receives an index into the members list, already adjusted for the add entry.
     */
    default void onRemove(int position) {
    }

    /**
     * Receives the tapped member row.
     */
    default void onMemberClick(int position) {
    }

    /**
     * Receives a tap on the add entry.
     */
    default void onAddMemberClick() {
    }
}
