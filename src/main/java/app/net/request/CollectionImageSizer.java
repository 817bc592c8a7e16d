/*
 * Supplies the image options for each product image in a collection request, as the z.rc callback
 * that CollectionProductFetcher wraps in a CollectionSizeHandler. Each call resets the fetcher's
 * itemHeight from a dimension resource and may replace it from the global image config. Because
 * the value is written back into the fetcher, the two objects share that field. Every branch makes
 * the builder calls in the same order (b, a with an options lambda, a, c); only the values given
 * inside the options lambda differ.
 */
package app.net.request;

import c.f.a.z;

import app.core.AppConfig;

import ecommerce388.android.app.R;

import privaza.android.baselib.model.ImageConfigModel;

/**
 * Image sizing callback for collection product requests.
 * Applies collection-specific image dimensions from the app config.
 */
class CollectionImageSizer implements z.rc {

    /**
     * Back-reference to the fetcher whose context is read and whose itemHeight is overwritten on
     * every call.
     */
    final CollectionProductFetcher fetcher;

    CollectionImageSizer(CollectionProductFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void a(z.qc builder) {
        // Baseline height from the resource. It is used unchanged when there is no config, for
        // unrecognised view types, or when half_width_px is zero or negative.
        fetcher.itemHeight = (int) fetcher.context.getResources().getDimension(R.dimen.home_page_item_height);

        if (AppConfig.clientBasicInfo.getImageConfigModel() != null) {
            ImageConfigModel imageConfigModel = AppConfig.clientBasicInfo.getImageConfigModel();
            switch (imageConfigModel.getImage_view_type()) {
                case "vertical":
                    if (imageConfigModel.getHalf_width_px() > 0) {
                        // Halves the configured half width. For example, half_width_px 360 gives
                        // itemHeight 180, and integer division also turns 361 into 180.
                        fetcher.itemHeight = imageConfigModel.getHalf_width_px() / 2;
                    }
                    // Only the exact, case-sensitive string "fill" adds z.Xa.TOP to the options.
                    // Any other alignment sends the same two values without it.
                    if (imageConfigModel.getImage_alignment_type().equals("fill")) {
                        builder.b();
                            builder.a(opts -> {
                                opts.b(fetcher.itemHeight);
                                // The second value is 1.5 times the first, truncated: itemHeight
                                // 180 gives 270, and 125 gives 187.
                                opts.a((int) ((double) fetcher.itemHeight * 1.5));
                                opts.a(z.Xa.TOP);
                            });
                            builder.a();
                builder.c();

                    } else {
                        builder.b();
                            builder.a(opts -> {
                                opts.b(fetcher.itemHeight);
                                opts.a((int) ((double) fetcher.itemHeight * 1.5));
                            });
                            builder.a();
                builder.c();
                    }
                    break;
                case "square":
                    if (imageConfigModel.getHalf_width_px() > 0) {
                        fetcher.itemHeight = imageConfigModel.getHalf_width_px() / 2;
                    }
                    if (imageConfigModel.getImage_alignment_type().equals("fill")) {
                        builder.b();
                            builder.a(opts -> {
                                opts.b(fetcher.itemHeight);
                                // The square layout passes itemHeight for both values, so 180
                                // yields 180 and 180.
                                opts.a(fetcher.itemHeight);
                                opts.a(z.Xa.TOP);
                            });
                            builder.a();
                builder.c();
                    } else {
                        builder.b();
                            builder.a(opts -> {
                                opts.b(fetcher.itemHeight);
                                opts.a(fetcher.itemHeight);
                            });
                            builder.a();
                builder.c();
                    }
                    break;
                // Any view type other than "vertical" or "square" keeps the resource height and
                // adds opts.c(2), matching the no-config branch below.
                default:
                        builder.b();
                        builder.a(opts -> {
                            opts.b(fetcher.itemHeight);
                            opts.a(fetcher.itemHeight);
                            opts.c(2);
                        });
                        builder.a();
                builder.c();
                    break;
            }
        } else {
                // Without an image config, the same options as the default case are sent.
                builder.b();
                builder.a(opts -> {
                    opts.b(fetcher.itemHeight);
                    opts.a(fetcher.itemHeight);
                    opts.c(2);
                });
                builder.a();
                builder.c();
        }
    }
}
