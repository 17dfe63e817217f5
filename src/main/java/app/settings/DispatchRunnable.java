/*
 * Bundles several deferred actions into one Runnable. The constructor used fixes `kind`, and
 * `run()` switches on it to do one of three things: update a download progress bar, pass a result
 * to an `e_2` target, or set a typeface on a `TextView`. The `target`, `argument` and `number`
 * fields mean different things for each kind, so each branch casts them back to the types its
 * constructor stored.
 */
package app.settings;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.activity.e_2;
import androidx.activity.result.b_2;
import androidx.activity.result.f;

import com.quavitec.kaedear.utils.RoundProgressBar;

import app.album.AlbumListAdapter;
import app.api.callback.AppStore;
import app.result.ImmediateResult;

public final class DispatchRunnable implements Runnable{
    /**
     * Chooses the branch in `run()`. The `AppStore` constructor sets 0 and the `TextView`
     * constructor sets 3; the third constructor takes the value from its caller. Any value other
     * than 0, 1 or 2 reaches the typeface branch.
     */
    public final int kind;
    public final Object target;
    public final Object argument;
    public final int number;

    public DispatchRunnable(AppStore appStore, String s, int position) {
        kind=0;
        target=appStore;
        argument=s;
        number=position;
    }

    public DispatchRunnable(TextView textView, Typeface typeface, int style) {
        kind=3;
        argument=textView;
        target=typeface;
        number=style;
    }

    /**
     * `run()` has `e_2` branches only for `type` 1 and 2. Any other value reaches the default
     * branch, which casts `target` to `Typeface`.
     */
    public DispatchRunnable(e_2 e2, int position, Object o,int type) {
        super();
        kind=type;
        target=e2;
        number=position;
        argument=o;
    }

    @Override
    public final void run() {
        switch (kind){
            case 0:{
                try {

                    // Each cast here can throw, and so can a null adapter. The catch below prints
                    // the failure instead of letting it escape `run()`.
                    AlbumListAdapter albumAdapter = ((AlbumListFragment)((AppStore)target).payload).albumModel;
                    String downLoadUrl = (String)argument;
                    int progress = number;
                    RoundProgressBar progressBar = (RoundProgressBar) albumAdapter.downloadProgress.get(downLoadUrl);
                    // The bar is updated only if it is still tagged with the same URL it was found
                    // under. A bar tagged with another URL is left untouched.
                    if(progressBar != null && downLoadUrl.equals((String) progressBar.getTag())) {
                        progressBar.setProgress(progress);
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 2:{
                // Puts the `SendIntentException` held in `argument` into a new `Intent` as an
                // extra, then passes `number`, 0 and that `Intent` to the target's `a`.
                Intent intent = new Intent()
                        .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                        .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                                (IntentSender.SendIntentException)argument);

                ((e_2) target).a(number, 0, intent);
                return;
            }
            case 1:{
                // Turns `number` into a key through the target's `b` lookup. A null key drops the
                // value without storing it.
                Object value=((ImmediateResult)argument).value;
                String key=(String)((e_2)target).b.get(number);
                if(key != null) {
                    f entry=(f)((e_2)target).f.get(key);
                    // If there is no entry for the key, or the entry has no callback, the key is
                    // removed from `h` and the value is stored in `g` under that key.
                    if(entry != null) {
                        b_2 callback=entry.a;
                        if(callback != null) {
                            // The callback fires only if removing the key from `e` returns true. A
                            // key missing from `e` is consumed without delivery, and the method
                            // returns in both cases.
                            if(((e_2)target).e.remove(key)) {
                                callback.a(value);
                            }
                            return;
                        }
                    }

                    ((e_2)target).h.remove(key);
                    ((e_2)target).g.put(key, value);
                }

                return;
            }
            default:{
                // This branch is reached by `kind` 3 and by any unlisted kind. Here `target` holds
                // the `Typeface` and `argument` the `TextView`.
                Typeface typeface=(Typeface)target;
                int style=number;
                ((TextView)argument).setTypeface(typeface, style);
            }

        }
    }
}
