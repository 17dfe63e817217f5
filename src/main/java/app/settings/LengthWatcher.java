/*
 * Keeps the feedback form's character counter current and warns when the text length equals the
 * limit, reading both the counter view and maxLength from the owning FeedbackFragment.
 */
package app.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.quavitec.kaedear.R;

import app.toast.ToastUtil;

public final class LengthWatcher implements TextWatcher {

    public final FeedbackFragment owner;

    public LengthWatcher(FeedbackFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence charsquence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charsquence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        ((TextView) owner.binding.counter).setText(editable.length() + "/" + owner.maxLength);

        // The warning fires only at exactly maxLength: 200 characters shows 200/200 with a toast,
        // 199 shows 199/200 alone, and a paste that jumps past 200 does not trigger it.
        if (editable.length() == owner.maxLength) {
            ToastUtil.showTextToast(owner.getActivity(), owner.getString(R.string.over_limit_200_characters));
        }
    }
}
