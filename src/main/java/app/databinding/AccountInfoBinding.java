package app.databinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Views of the account page (AccountInfoFragment): the rows that open the phone, email and
 * password pages, and the phone and email shown. The root is not kept; kind is the generated
 * binding's tag.
 */
public final class AccountInfoBinding {
  public final View accountLayout;
  public final Object emailLayout;
  public final View passwordLayout;
  public final View phoneText;
  public final View emailText;
  public final int kind;

  public AccountInfoBinding(ViewGroup root, View accountLayout, Object emailLayout,
      View passwordLayout, View phoneText, View emailText, int kind) {
    this.accountLayout = accountLayout;
    this.emailLayout = emailLayout;
    this.passwordLayout = passwordLayout;
    this.phoneText = phoneText;
    this.emailText = emailText;
    this.kind = kind;
  }
}
