/*
 * Holds the views of the about page for the fragment to read. It is a plain holder: each
 * constructor argument is stored in the field of the same name, and the class looks nothing up
 * itself.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of the about page (AboutFragment). The root is not kept.
 */
public final class AboutBinding {
  public final ImageView productImage;
  public final RelativeLayout versionLayout;
  public final RelativeLayout updateLayout;
  public final TextView versionText;
  public final TextView downloadText;
  public final TextView callText;
  public final TextView homePageText;

  /**
   * root is taken but never stored, so a caller that needs the root view must keep its own
   * reference.
   */
  public AboutBinding(RelativeLayout root, ImageView productImage, RelativeLayout versionLayout,
      RelativeLayout updateLayout, TextView versionText, TextView downloadText, TextView callText,
      TextView homePageText) {
    this.productImage = productImage;
    this.versionLayout = versionLayout;
    this.updateLayout = updateLayout;
    this.versionText = versionText;
    this.downloadText = downloadText;
    this.callText = callText;
    this.homePageText = homePageText;
  }
}
