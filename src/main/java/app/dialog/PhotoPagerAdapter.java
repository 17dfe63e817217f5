/*
 * Supplies the pages of a PhotoViewerDialog's pager, one per entry in the viewer's shared photos
 * list. Each page is an inflated layout with a PhotoView into which Glide loads the file path.
 * Pages are added to and removed from the pager container directly, and the page view itself is
 * the key object that isViewFromObject compares.
 */
package app.dialog;

import app.file.FileUtil;
import app.gif.GifOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import androidx.viewpager.widget.PagerAdapter;
import app.state.ListBinding;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.github.chrisbanes.photoview.PhotoView;

public final class PhotoPagerAdapter extends PagerAdapter 
{
   public final PhotoViewerDialog viewer;
   public final Context context;
   public final RequestOptions options;

   public PhotoPagerAdapter(PhotoViewerDialog viewer, FragmentActivity fragmentActivity) {
      super();
      this.viewer = viewer;
      this.context = fragmentActivity;
      // Loads show a placeholder while in progress and set disableAnimation to true, so
      // StreamGifDecoder.handles returns false for these requests.
      BaseRequestOptions requestOptions = (RequestOptions)(new RequestOptions()).placeholder(2131231051);
      this.options = (RequestOptions)requestOptions.set(GifOptions.disableAnimation, true);
   }

   @Override
   public final void destroyItem(ViewGroup container, int position, Object object) {
      ((ViewPager)container).removeView((View)object);
   }

   @Override
   public final int getCount() {
      // The count is read live from the viewer's list, so it follows any change to that list once
      // the adapter is notified.
      return this.viewer.photos.size();
   }

   @Override
   public final Object instantiateItem(ViewGroup container, int position) {
      Context context = this.context;
      View view = View.inflate(context, 2131558476, null);
      PhotoView photoView = (PhotoView)view.findViewById(2131362478);

      // An out-of-range position or a path with no file on disk leaves the PhotoView empty. The
      // tap listener and the page are still added, so the page count stays consistent.
      if (position >= 0 && position < this.viewer.photos.size() && this.viewer.photos.size() > 0) {
         String imagePath = (String)this.viewer.photos.get(position);
         if (FileUtil.fileExists(imagePath)) {
            RequestManager requestManager = Glide.with(context);
            RequestBuilder requestBuilder = requestManager.load(imagePath).apply(this.options);
            requestBuilder.into(photoView);
         }
      }

      photoView.setOnPhotoTapListener(new ListBinding(5, this));
      ((ViewPager)container).addView(view);
      return view;
   }

   @Override
   public final boolean isViewFromObject(View obj, Object object) {
      // This works because instantiateItem returns the inflated view itself as the key.
      return obj == object;
   }
}
