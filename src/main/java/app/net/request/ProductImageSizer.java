/*
 * Supplies image options for a single-product query, as the z.rc that ProductFetcher wraps in a
 * DefaultRequestPolicy. Each call writes half the screen width into the fetcher's itemWidth and
 * derives a height from a dimension resource. It then picks options from the global image config,
 * with the same b, a, a, c builder call order on every branch.
 */
package app.net.request;

import c.f.a.z;

import app.core.AppConfig;
import app.core.AppHelper;

import ecommerce388.android.app.R;

/**
 * Image sizing callback for single product requests.
 * Applies the image configuration from the app config.
 */
class ProductImageSizer implements z.rc {

    final ProductFetcher fetcher;

    ProductImageSizer(ProductFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void a(z.qc builder) {
        AppHelper appHelper = AppHelper.getInstance(fetcher.context.getApplicationContext());
        // Integer halving: a 1080-pixel screen gives 540.
        fetcher.itemWidth = appHelper.getScreenWidth() / 2;
        // The cast applies before the division, so a 601.5 resource value gives 601, then 300.
        final int itemHeight = (int) fetcher.context.getResources().getDimension(R.dimen.pdp_img_height) / 2;

        if (AppConfig.clientBasicInfo.getImageConfigModel() != null) {
            switch (AppConfig.clientBasicInfo.getImageConfigModel().getImage_view_type()) {
                // "vertical" and "square" produce identical options, both with z.Xa.TOP.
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
                // Other view types drop z.Xa.TOP, and only the no-config branch below adds
                // opts.c(2).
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
