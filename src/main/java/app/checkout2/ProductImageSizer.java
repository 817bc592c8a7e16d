/*
 * Fills in the image part of a product query with a size derived from the screen and a dimension
 * resource. It picks the call pattern from the configured image view type.
 */
package app.checkout2;

import c.f.a.z;

import ecommerce388.android.app.R;

import app.core.AppConfig;
import app.core.AppHelper;

class ProductImageSizer implements z.rc {

    final ConfigLoader owner;

    ProductImageSizer(ConfigLoader owner) {
        this.owner = owner;
    }

    @Override
    public void a(z.qc imageQuery) {

        // Uses half the screen width and half the pdp_img_height dimension. The int cast applies
        // before the division, so 601.5 pixels becomes 601 and then 300, and a 1080-pixel screen
        // gives a width of 540.
        int imageWidth = AppHelper.getInstance(owner.context.getApplicationContext()).getScreenWidth() / 2;
        int imageHeight = (int) owner.context.getResources().getDimension(R.dimen.pdp_img_height) / 2;

        if (AppConfig.clientBasicInfo.getImageConfigModel() != null) {
            String imageViewType = AppConfig.clientBasicInfo.getImageConfigModel().getImage_view_type();
            // A configured model whose image_view_type is null would make this switch throw
            // NullPointerException.
            switch (imageViewType) {

                // square and vertical make identical calls and pass z.Xa.TOP; every other type,
                // and the case with no image config, calls c(2) instead.
                case "square": {
                    imageQuery.b();
                    imageQuery.a(l -> {
                        l.b(imageWidth);
                        l.a(imageHeight);
                        l.a(z.Xa.TOP);
                    });
                    imageQuery.a();
                    imageQuery.c();
                }
                break;
                case "vertical": {

                    imageQuery.b();
                    imageQuery.a(l -> {
                        l.b(imageWidth);
                        l.a(imageHeight);
                        l.a(z.Xa.TOP);
                    });
                    imageQuery.a();
                    imageQuery.c();
                }
                break;
                default: {

                    imageQuery.b();
                    imageQuery.a(l -> {
                        l.b(imageWidth);
                        l.a(imageHeight);
                        l.c(2);
                    });
                    imageQuery.a();
                    imageQuery.c();
                }
                break;
            }

        } else {

            imageQuery.b();
            imageQuery.a(l -> {
                l.b(imageWidth);
                l.a(imageHeight);
                l.c(2);
            });

            imageQuery.a();
            imageQuery.c();
        }
    }
}
