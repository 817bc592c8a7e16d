/*
 * Full-screen image gallery for a product. It reads an image URL list and a start position from
 * the launching intent and binds them to a swipeable pager. It also wires up the close button, the
 * right arrow and a page-change listener, each of which receives this activity. Any exception
 * while building the screen is caught and handed to ErrorReportTask.
 */
package ecommerce388.android.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.core.ErrorReportTask;
import ecommerce388.android.app.R;

import java.util.ArrayList;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

public class ProductFullScreenActivity extends Activity {

    /**
     * Index of the image to show first, taken from the "position" extra and defaulting to 0.
     */
    private int position;
    ArrayList<String> imageUrls;
    GalleryViewPager pager;
    private ImageView closeButton;
    ImageView leftArrow;
    ImageView rightArrow;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.product_full_screen);
        try {
            // This empty list is replaced by the intent's list below; if the intent has no
            // "imageUrls" extra, the list becomes null and the size check throws into the catch.
            this.imageUrls = new ArrayList<>();
            this.pager = (GalleryViewPager) findViewById(R.id.product_fullscreen_pager);
            this.leftArrow = (ImageView) findViewById(R.id.product_fullscreen_pager_left_arrow);
            this.rightArrow = (ImageView) findViewById(R.id.product_fullscreen_pager_right_arrow);
            this.closeButton = (ImageView) findViewById(R.id.product_fullscreen_pager_close);
            this.closeButton.setColorFilter(Color.parseColor("#000000"));
            this.closeButton.bringToFront();
            this.closeButton.setOnClickListener(new ProductFullScreenCloseListener(this));
            this.leftArrow.setColorFilter(Color.parseColor("#80FFFFFF"));
            this.rightArrow.setColorFilter(Color.parseColor("#80FFFFFF"));
            this.rightArrow.setOnClickListener(new ProductFullScreenRightArrowListener(this));
            this.pager.addOnPageChangeListener(new ProductFullScreenPageListener(this));
            Intent intent = getIntent();
            this.position = intent.getIntExtra("position", 0);
            this.imageUrls = intent.getStringArrayListExtra("imageUrls");
            // True only when there is exactly one image, so there is nothing to scroll right to;
            // for example, a size of 1 gives 1 - 1 - 0 == 0.
            if ((this.imageUrls.size() - 1) - 0 == 0) {
                this.rightArrow.setVisibility(View.GONE);
            }
            setupGallery();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(-16777216);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "1080", "YOUR_ERROR_REPORT_KEY", ProductFullScreenActivity.class.getSimpleName());
        }
    }

    private void setupGallery() {
        // With no images, no adapter is set and the pager stays empty.
        if (this.imageUrls != null && this.imageUrls.size() > 0) {
            UrlPagerAdapter adapter = new UrlPagerAdapter(this, this.imageUrls);
            this.pager.setAdapter(adapter);
            // Keeps up to three pages on each side of the current one alive, so nearby images are
            // not rebuilt on every swipe.
            this.pager.setOffscreenPageLimit(3);
            this.pager.setCurrentItem(this.position);
        }
    }


}
