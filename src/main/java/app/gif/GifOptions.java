package app.gif;

import app.image.load.DecodeFormat;
import app.image.load.Option;

public abstract class GifOptions {
   /**
    * Defaults to DecodeFormat.DEFAULT.
    */
   public static final Option decodeFormat;
   /**
    * Defaults to false, so animated decoding stays on unless a request sets it.
    */
   public static final Option disableAnimation;

   static {
      decodeFormat = Option.of(DecodeFormat.DEFAULT, "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat");
      disableAnimation = Option.of(Boolean.FALSE, "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation");
   }
}
