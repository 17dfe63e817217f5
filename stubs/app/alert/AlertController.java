// Stand-in for appcompat's package-private AlertController (androidx.appcompat.app.AlertController): the three dialog buttons, the message each sends when clicked, and the handler that dismisses the dialog (message 1 with the dialog as obj).
package app.alert;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;

public class AlertController {
    public Button positiveButton;
    public Message positiveMessage;
    public Button negativeButton;
    public Message negativeMessage;
    public Button neutralButton;
    public Message neutralMessage;
    /** The dialog this controller belongs to; message 1 of handler dismisses it. */
    public DialogInterface data;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && msg.obj instanceof DialogInterface) {
                ((DialogInterface) msg.obj).dismiss();
            }
        }
    };
}
