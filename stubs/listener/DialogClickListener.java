// Stand-in for the cancel and submit click listeners of AndroidPicker's ConfirmPopup header: which 0 cancels, 1 submits; both close the dialog.
package listener;

import android.view.View;

import picker.DatePickerDialog;

public final class DialogClickListener implements View.OnClickListener {
    public final DatePickerDialog picker;
    public final int which;

    public DialogClickListener(DatePickerDialog picker, int which) {
        this.picker = picker;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        picker.dismiss();
        if (which == 1) {
            picker.onSubmit();
        }
    }
}
