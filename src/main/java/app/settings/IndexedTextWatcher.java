/*
 * Each TextWatcher callback switches on index and calls private helpers, and every helper has an
 * empty body. MotoInfoFragment attaches indexes 0, 1 and 2 to its plate, type and displacement
 * fields.
 */
package app.settings;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * {@link TextWatcher} that does nothing; {@link #index} tells which field it is attached to.
 */
public final class IndexedTextWatcher implements TextWatcher {

    /**
     * Only values 0 to 3 reach any helper, and 3 does so only in onTextChanged; any other value
     * goes straight to default.
     */
    public final int index;

    public IndexedTextWatcher(int index) {
        this.index = index;
    }

    /**
     * The helpers accept the callback arguments and drop them; none reads or writes a field of
     * this watcher.
     */
    private void noopOnChangeA(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    }

    private void noopBeforeChangeA(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    }

    private void noopAfterEditA(Editable editable) {
    }

    private void noopOnChangeB(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    }

    private void noopBeforeChangeB(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    }

    private void noopAfterEditB(Editable editable) {
    }

    private void noopOnChangeC(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    }

    private void noopAfterEditC(Editable editable) {
    }

    private void noopOnChangeD(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    }

    /**
     * Only indexes 0 to 2 have cases here; index 3 behaves like any other value and hits default.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.index) {
            case 0:
                this.noopAfterEditA(editable);
            case 1:
                this.noopAfterEditB(editable);
            case 2:
                this.noopAfterEditC(editable);
            default:
        }
    }

    /**
     * Only indexes 0 and 1 have cases here; 2 and 3 hit default.
     */
    @Override
    public final void beforeTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        switch (this.index) {
            case 0:
                this.noopBeforeChangeA(text, start, lengthBefore, lengthAfter);
            case 1:
                this.noopBeforeChangeB(text, start, lengthBefore, lengthAfter);
            default:
        }
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        switch (this.index) {
            case 0:
                this.noopOnChangeA(text, start, lengthBefore, lengthAfter);
            case 1:
                this.noopOnChangeB(text, start, lengthBefore, lengthAfter);
            case 2:
                this.noopOnChangeC(text, start, lengthBefore, lengthAfter);
            case 3:
                this.noopOnChangeD(text, start, lengthBefore, lengthAfter);
            default:
        }
    }
}
