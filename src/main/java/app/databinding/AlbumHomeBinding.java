package app.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Views of the album home page (AlbumHomeFragment): per group (photos, trip records, videos) its
 * row, cover image and count, and the pull-to-refresh layout. The root is not kept. The cover
 * images are also reachable as firstView, secondView and thirdView.
 */
public final class AlbumHomeBinding {
  public final ImageView firstImage;
  public final ImageView secondImage;
  public final ImageView thirdImage;
  public final RelativeLayout firstLayout;
  public final RelativeLayout secondLayout;
  public final RelativeLayout thirdLayout;
  public final SwipeRefreshLayout refreshLayout;
  public final TextView firstCount;
  public final TextView secondCount;
  public final TextView thirdCount;
  public final ImageView firstView;
  public final ImageView secondView;
  public final ImageView thirdView;

  public AlbumHomeBinding(RelativeLayout root, ImageView firstImage, ImageView secondImage,
      ImageView thirdImage, RelativeLayout firstLayout, RelativeLayout secondLayout,
      RelativeLayout thirdLayout, SwipeRefreshLayout refreshLayout, TextView firstCount,
      TextView secondCount, TextView thirdCount) {
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.refreshLayout = refreshLayout;
    this.firstCount = firstCount;
    this.secondCount = secondCount;
    this.thirdCount = thirdCount;
    this.firstView = firstImage;
    this.secondView = secondImage;
    this.thirdView = thirdImage;
  }
}
