package picker;

import android.widget.TextView;

import com.quavitec.kaedear.R;

import app.settings.FragmentHolder;
import app.settings.UserInfoFragment;

/**
 * The birthday picker's submit on the user info page: sends the date as "year-month-day" (for
 * example "1990-05-09") and shows it in the birthday row.
 */
public final class DatePickerCallback implements DatePickerDialog.OnYearMonthDayPickListener {
    public final FragmentHolder holder;

    public DatePickerCallback(FragmentHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDatePicked(String year, String month, String day) {
        UserInfoFragment fragment = holder.fragment;
        String birthday = year + "-" + month + "-" + day;
        fragment.showLoading(fragment.getString(R.string.waiting));
        fragment.uploadUserInfo("birthday", birthday);
        TextView birthdayText = (TextView) fragment.viewHolder.connectivityManager;
        birthdayText.setText(birthday);
        birthdayText.setTextColor(fragment.getResources().getColor(R.color.color_theme));
    }
}
