/*
 * Chooses tint color lists for resource ids and builds a few tinted drawables from theme
 * attributes. getTintList tests a run of single ids first, then the id groups that the no-arg
 * constructor stores in its int-array fields, and returns null when nothing matches. The static
 * helpers make a four-state button color list, a three-layer tiled rating drawable and an SRC_IN
 * color filter. The other constructor stores six views in the same untyped fields instead, so
 * getTintList's casts to int arrays fail on such an instance.
 */
package app.databinding;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.appcompat.widget.ThemeUtils;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.o0_2;

import androidx.core.graphics.ColorUtils;
import app.permission.PermissionUtil;

public final class TintHelper {
    /**
     * Each field is an int array of ids with the no-arg constructor and a view with the view
     * constructor; getTintList reads primaryIds, checkIds and sliderIds.
     */
    public final Object accentIds;
    public final Object primaryIds;
    public final Object secondaryIds;
    public final Object tertiaryIds;
    public final Object checkIds;
    public final Object sliderIds;

    /**
     * An id placed in more than one group would get the tint of whichever group getTintList checks
     * first.
     */
    public TintHelper() {
        this.primaryIds = new int[] { 2131230785, 2131230820, 2131230792, 2131230787, 2131230788, 2131230791, 2131230790 };
        this.accentIds = new int[] { 2131230837, 2131230835, 2131230761 };
        this.secondaryIds = new int[] { 2131230834, 2131230836, 2131230778, 2131230830, 2131230831, 2131230832, 2131230833 };
        this.checkIds = new int[] { 2131230828, 2131230838 };
        this.sliderIds = new int[] { 2131230764, 2131230770, 2131230765, 2131230771 };
        this.tertiaryIds = new int[] { 2131230810, 2131230776, 2131230809 };
    }

    /**
     * Linear scan; an empty array gives false.
     */
    public static boolean contains(int[] arrInt, int paramInt){
        int i2 = arrInt.length;
        for(int j2 = 0; j2 < i2; ++j2)
            if(arrInt[j2] == paramInt)
                return true;
        return false;
    }

    /**
     * Order matters: a ColorStateList takes the first state set that matches, so disabled comes
     * first and the empty default set last. Pressed and focused get the highlight composited over
     * the base; with a base of 0, as getTintList passes for one id, the transparent base leaves
     * the highlight color itself.
     */
    public static ColorStateList createColorStateList(Context context, int baseColor) {
        int[] colors = new int[4];
        int highlight = ThemeUtils.c(context, 2130968809);
        colors[0] = ThemeUtils.b(context, 2130968806);
        colors[1] = ColorUtils.compositeColors(highlight, baseColor);
        colors[2] = ColorUtils.compositeColors(highlight, baseColor);
        colors[3] = baseColor;
        return new ColorStateList(new int[][]{ThemeUtils.b, ThemeUtils.d_3, ThemeUtils.c, ThemeUtils.f}, colors);
    }

    public static LayerDrawable createProgressDrawable(ResourceManagerInternal resourceManager, Context context, int sizeResId) {
        // Every layer is one square tile whose side is the pixel size of the dimension sizeResId.
        int tileSize = context.getResources().getDimensionPixelSize(sizeResId);
        Drawable star = resourceManager.getDrawable(context, 2131230824);
        Drawable halfStar = resourceManager.getDrawable(context, 2131230825);
        BitmapDrawable background;
        BitmapDrawable progress;
        // A bitmap already of tile size is used as is and its bitmap shared with the progress
        // layer; anything else is drawn once onto a new ARGB_8888 tile that both layers share.
        if (star instanceof BitmapDrawable && star.getIntrinsicWidth() == tileSize && star.getIntrinsicHeight() == tileSize) {
            background = (BitmapDrawable)star;
            progress = new BitmapDrawable(background.getBitmap());
        } else {
            Bitmap tile = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(tile);
            star.setBounds(0, 0, tileSize, tileSize);
            star.draw(canvas);
            background = new BitmapDrawable(tile);
            progress = new BitmapDrawable(tile);
        }
        // Only the progress layer repeats along x, filling its width with copies of the tile.
        progress.setTileModeX(Shader.TileMode.REPEAT);

        BitmapDrawable secondaryProgress;
        // The half image gets the same reuse-or-render choice but no tile mode.
        if (halfStar instanceof BitmapDrawable && halfStar.getIntrinsicWidth() == tileSize && halfStar.getIntrinsicHeight() == tileSize) {
            secondaryProgress = (BitmapDrawable)halfStar;
        } else {
            Bitmap bgtile = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888);
            Canvas bgcanvas = new Canvas(bgtile);
            halfStar.setBounds(0, 0, tileSize, tileSize);
            halfStar.draw(bgcanvas);
            secondaryProgress = new BitmapDrawable(bgtile);
        }

        // Layers stack background, secondary, then progress on top, and the ids set below go by
        // these indexes 0 to 2.
        LayerDrawable layers = new LayerDrawable(new Drawable[]{background, secondaryProgress, progress});
        layers.setId(0, 16908288);
        layers.setId(1, 16908303);
        layers.setId(2, 16908301);
        return layers;
    }

    public static void applyColorFilter(Drawable drawable, int color) {
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
        int[] states = o0_2.a;
        // mutate comes first so the filter lands on this drawable's own state and not on others
        // that share it; SRC_IN keeps the drawable's alpha and replaces its colors with the given
        // one.
        drawable.mutate().setColorFilter(AppCompatDrawableManager.getPorterDuffColorFilter(color, mode));
    }

    /**
     * The first hit wins: single ids, then the primary, check and slider groups in that order;
     * null means the id gets no tint.
     */
    public ColorStateList getTintList(Context paramContext, int paramInt){
        if (paramInt == 2131230781)
            return PermissionUtil.getColorStateList(paramContext, 2131099669);
        if (paramInt == 2131230827)
            return PermissionUtil.getColorStateList(paramContext, 2131099672);
        if (paramInt == 2131230826)
        {
            // Three states: disabled, checked, then the empty default set last.
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList thumbColors = ThemeUtils.d(paramContext, 2130968842);
            // A stateful theme list supplies the disabled and default colors; otherwise they come
            // from the attribute's disabled and plain colors. The checked color comes from another
            // attribute either way.
            if ((thumbColors != null) && (thumbColors.isStateful()))
            {
                states[0] = ThemeUtils.b;
                colors[0] = thumbColors.getColorForState(states[0], 0);
                states[1] = ThemeUtils.e;
                colors[1] = ThemeUtils.c(paramContext, 2130968808);
                states[2] = ThemeUtils.f;
                colors[2] = thumbColors.getDefaultColor();
            }
            else
            {
                states[0] = ThemeUtils.b;
                colors[0] = ThemeUtils.b(paramContext, 2130968842);
                states[1] = ThemeUtils.e;
                colors[1] = ThemeUtils.c(paramContext, 2130968808);
                states[2] = ThemeUtils.f;
                colors[2] = ThemeUtils.c(paramContext, 2130968842);
            }
            return new ColorStateList(states, colors);
        }
        if (paramInt == 2131230769)
            return createColorStateList(paramContext, ThemeUtils.c(paramContext, 2130968806));
        if (paramInt == 2131230763)
            return createColorStateList(paramContext, 0);
        if (paramInt == 2131230768)
            return createColorStateList(paramContext, ThemeUtils.c(paramContext, 2130968804));
        // Two ids share one color list.
        if ((paramInt == 2131230822) || (paramInt == 2131230823))
            return PermissionUtil.getColorStateList(paramContext, 2131099671);
        if (contains((int[]) this.primaryIds, paramInt))
            return ThemeUtils.d(paramContext, 2130968810);
        if (contains((int[]) this.checkIds, paramInt))
            return PermissionUtil.getColorStateList(paramContext, 2131099668);
        if (contains((int[]) this.sliderIds, paramInt))
            return PermissionUtil.getColorStateList(paramContext, 2131099667);
        if (paramInt == 2131230819)
            return PermissionUtil.getColorStateList(paramContext, 2131099670);
        return null;
    }

    public TintHelper(LinearLayout root, Button accentButton, ImageView imageView, Button primaryButton, EditText editText, ScrollView scrollView, Toolbar toolbar){
        this.accentIds = accentButton;
        this.secondaryIds = imageView;
        this.primaryIds = primaryButton;
        this.tertiaryIds = editText;
        this.checkIds = scrollView;
        this.sliderIds = toolbar;
    }

    /**
     * AppCompat's ThemeUtils under the short member names this copy calls. The methods hand over to
     * the public ones of androidx.appcompat.widget.ThemeUtils (written out in full, since inside
     * TintHelper the simple name means this class). The state sets are package-private there, so
     * they are rebuilt here with the same values.
     */
    private static final class ThemeUtils {
        /** Disabled. */
        static final int[] b = new int[] { -android.R.attr.state_enabled };
        /** Focused. */
        static final int[] c = new int[] { android.R.attr.state_focused };
        /** Pressed. */
        static final int[] d_3 = new int[] { android.R.attr.state_pressed };
        /** Checked. */
        static final int[] e = new int[] { android.R.attr.state_checked };
        /** Empty, so it matches every state; it must come last in a ColorStateList. */
        static final int[] f = new int[0];

        private ThemeUtils() {
        }

        /** The theme color of attr as it looks when disabled. */
        static int b(Context context, int attr) {
            return androidx.appcompat.widget.ThemeUtils.getDisabledThemeAttrColor(context, attr);
        }

        /** The theme color of attr. */
        static int c(Context context, int attr) {
            return androidx.appcompat.widget.ThemeUtils.getThemeAttrColor(context, attr);
        }

        /** The theme color state list of attr, or null. */
        static ColorStateList d(Context context, int attr) {
            return androidx.appcompat.widget.ThemeUtils.getThemeAttrColorStateList(context, attr);
        }
    }
}
