package app.album;

/**
 * Callback interface for member removal actions.
 */
public interface OnMemberActionListener {
    /**
     * Receives an index into the members list, already adjusted for the add entry.
     */
    void onRemove(int position);
}
