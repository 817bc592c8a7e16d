/*
 * Supplies image options for product-by-id queries, as the z.rc that ProductByIdFetcher wraps in a
 * DefaultRequestPolicy. It writes half the screen width into the fetcher's itemWidth and derives a
 * height from a dimension resource. It first tries an image config saved as JSON in the app's
 * private SharedPreferences. Only if that entry is absent or fails to parse does it fall back to
 * the global image config, so a readable saved entry takes precedence.
 */
package app.net.request;

import android.content.Context;
import android.content.SharedPreferences;

import c.f.a.z;

import app.core.AppConfig;
import app.core.AppHelper;

import ecommerce388.android.app.R;

import org.json.JSONObject;

import privaza.android.baselib.model.ImageConfigModel;

/**
 * Image sizing callback for product-by-ID requests.
 * Checks SharedPreferences first, falls back to the app config.
 */
class StoredImageSizer implements z.rc {

    /**
     * Fetcher that supplies the context and receives the computed itemWidth.
     */
    final ProductByIdFetcher fetcher;

    StoredImageSizer(ProductByIdFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void a(z.qc builder) {
        AppHelper appHelper = AppHelper.getInstance(fetcher.context.getApplicationContext());
        // Half the screen width; for a 720-pixel screen, this is 360.
        fetcher.itemWidth = appHelper.getScreenWidth() / 2;
        // The cast happens before the division: a 400.0 resource value gives 200.
        final int itemHeight = (int) fetcher.context.getResources().getDimension(R.dimen.pdp_img_height) / 2;
        // Records whether the saved config produced the options, and so decides whether the
        // fallback below runs.
        boolean stored = false;

        // Preferences file named after the package, opened in private mode.
        SharedPreferences preferences = fetcher.context.getSharedPreferences(
                fetcher.context.getPackageName(), Context.MODE_PRIVATE
        );
        // The key is a string resource followed by the literal text image_config.
        if (preferences.contains(fetcher.context.getString(R.string.tag_analytics_pdp) +
                "image_config")) {
            try {
                JSONObject iObj = new JSONObject(preferences.getString(fetcher.context.getString(R.string.tag_analytics_pdp) +
                        "image_config", ""));
                ImageConfigModel imageConfigModel = new ImageConfigModel();
                // A missing or JSON-null field becomes an empty string, so the switch below never
                // sees null.
                imageConfigModel.setImage_alignment_type(
                        iObj.isNull("image_alignment_type") ? "" : iObj.getString("image_alignment_type")
                );
                imageConfigModel.setImage_view_type(
                        iObj.isNull("image_view_type") ? "" : iObj.getString("image_view_type")
                );
                imageConfigModel.setHalf_width_px(fetcher.itemWidth);
                // Set before the switch, so once parsing succeeds the fallback is skipped.
                stored = true;

                // From the saved config, only "square" is singled out. "vertical" and every other
                // type take the default options, without z.Xa.TOP.
                switch (imageConfigModel.getImage_view_type()) {
                    case "square":
                        // Square with alignment exactly "fill" adds z.Xa.TOP.
                        if (imageConfigModel.getImage_alignment_type().equals("fill")) {
                            builder.b();
                            builder.a(opts -> {
                                opts.b(fetcher.itemWidth);
                                opts.a(itemHeight);
                                opts.a(z.Xa.TOP);
                            });
                            builder.a();
                            builder.c();
                        } else {
                            builder.b();
                            builder.a(opts -> {
                                opts.b(fetcher.itemWidth);
                                opts.a(itemHeight);
                            });
                            builder.a();
                            builder.c();
                        }
                        break;
                    default:
                        builder.b();
                        builder.a(opts -> {
                            opts.b(fetcher.itemWidth);
                            opts.a(itemHeight);
                        });
                        builder.a();
                        builder.c();
                        break;
                }
            } catch (Exception e) {
                // Any exception in this block, including malformed JSON, clears the flag, so the
                // global config is used instead.
                stored = false;
            }
        }

        // Runs when no saved entry exists or it could not be read.
        if (!stored) {
            if (AppConfig.clientBasicInfo.getImageConfigModel() != null) {
                switch (AppConfig.clientBasicInfo.getImageConfigModel().getImage_view_type()) {
                    // In the fallback, both vertical and square add z.Xa.TOP, and alignment is not
                    // consulted, unlike the saved-config path.
                    case "vertical":
                        builder.b();
                            builder.a(opts -> {
                                opts.b(fetcher.itemWidth);
                                opts.a(itemHeight);
                                opts.a(z.Xa.TOP);
                            });
                            builder.a();
                builder.c();
                        break;
                    case "square":
                        builder.b();
                            builder.a(opts -> {
                                opts.b(fetcher.itemWidth);
                                opts.a(itemHeight);
                                opts.a(z.Xa.TOP);
                            });
                            builder.a();
                builder.c();
                        break;
                    default:
                        builder.b();
                            builder.a(opts -> {
                                opts.b(fetcher.itemWidth);
                                opts.a(itemHeight);
                            });
                            builder.a();
                builder.c();
                        break;
                }
            } else {
                // With no global config, opts.c(2) is added to the same width and height.
                builder.b();
                    builder.a(opts -> {
                        opts.b(fetcher.itemWidth);
                        opts.a(itemHeight);
                        opts.c(2);
                    });
                    builder.a();
                    builder.c();
            }
        }
    }
}
