/*
 * Binds two settings layouts into one set of final fields: one constructor takes a form with
 * buttons, edit texts, a view flipper and a toolbar, the other an option list with a list view,
 * switches and relative-layout rows. The six fields after the existing comment are aliases filled
 * from the same parameters as main fields, so both names reach the same view. The outer
 * LinearLayout is not stored by either constructor.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;

public final class WifiSettingsViews {
  public final View headerView;
  /**
   * Holds a Button in the form and a Switch in the option list; Switch extends Button.
   */
  public final Button backButton;
  public final Button nextButton;
  /**
   * Holds an EditText in the form and a Switch in the option list; both are TextViews.
   */
  public final TextView titleText;
  public final View contentView;
  public final View footerView;
  public final View statusView;
  /**
   * Holds a ViewFlipper in the form and a RelativeLayout in the option list.
   */
  public final ViewGroup flipperContainer;
  public final LinearLayout rootLayout;
  public final ImageView iconImage;
  public final ImageView logoImage;
  public final ImageView arrowImage;
  /**
   * Typed as View because the form passes a Toolbar and the option list a TextView.
   */
  public final View toolbar;
  public final TextView subtitleText;
  public final TextView summaryText;
  public final TextView valueText;
  public final TextView hintText;
  /** Names the option-list layout uses: its first switch row and the trip-record time rows. */
  public final View switchLayout;
  public final View timeOptionLayout;
  public final View switchContainer;
  public final TextView timeText1;
  public final TextView timeText3;
  public final View timeText5;

  /**
   * Form layout: title, content, footer and status are EditTexts, so timeText5 refers to the
   * Toolbar here.
   */
  public WifiSettingsViews(LinearLayout layout, Button headerView, Button backButton, Button nextButton, EditText titleText, EditText contentView, EditText footerView, EditText statusView, ViewFlipper flipperContainer, LinearLayout rootLayout, ImageView iconImage, ImageView logoImage, ImageView arrowImage, Toolbar toolbar, TextView subtitleText, TextView summaryText, TextView valueText, TextView hintText) {
    this.headerView = headerView;
    this.backButton = backButton;
    this.nextButton = nextButton;
    this.titleText = titleText;
    this.contentView = contentView;
    this.footerView = footerView;
    this.statusView = statusView;
    this.flipperContainer = flipperContainer;
    this.rootLayout = rootLayout;
    this.iconImage = iconImage;
    this.logoImage = logoImage;
    this.arrowImage = arrowImage;
    this.toolbar = toolbar;
    this.subtitleText = subtitleText;
    this.summaryText = summaryText;
    this.valueText = valueText;
    this.hintText = hintText;
    // Aliases copy parameters already stored, so switchLayout and contentView are one object;
    // changing one assignment without the other splits them.
    this.switchLayout = contentView;
    this.timeOptionLayout = footerView;
    this.switchContainer = flipperContainer;
    this.timeText1 = valueText;
    this.timeText3 = hintText;
    this.timeText5 = toolbar;
  }

  /**
   * Option-list layout: headerView is a ListView, the back, next and title slots are Switches, the
   * content, footer, status and flipper slots are RelativeLayouts, and toolbar is a TextView.
   */
  public WifiSettingsViews(LinearLayout layout, TextView subtitleText, ListView headerView, ImageView iconImage, ImageView logoImage, ImageView arrowImage, LinearLayout rootLayout, Switch backButton, Switch nextButton, Switch titleText, RelativeLayout contentView, RelativeLayout footerView, RelativeLayout statusView, RelativeLayout flipperContainer, TextView summaryText, TextView valueText, TextView hintText, TextView toolbar) {
    this.subtitleText = subtitleText;
    this.headerView = headerView;
    this.iconImage = iconImage;
    this.logoImage = logoImage;
    this.arrowImage = arrowImage;
    this.rootLayout = rootLayout;
    this.backButton = backButton;
    this.nextButton = nextButton;
    this.titleText = titleText;
    this.contentView = contentView;
    this.footerView = footerView;
    this.statusView = statusView;
    this.flipperContainer = flipperContainer;
    this.summaryText = summaryText;
    this.valueText = valueText;
    this.hintText = hintText;
    this.toolbar = toolbar;
    // Same alias mapping as the form constructor, so timeText1, timeText3 and timeText5 match
    // valueText, hintText and toolbar.
    this.switchLayout = contentView;
    this.timeOptionLayout = footerView;
    this.switchContainer = flipperContainer;
    this.timeText1 = valueText;
    this.timeText3 = hintText;
    this.timeText5 = toolbar;
  }
}
