/*
 * Supplies half-size image dimensions for variant queries made by VariantLoader, based on the
 * screen width and the product detail image height resource. Unlike the other layout callbacks, it
 * stores nothing on its owner. The configured view type only decides whether TOP or c(2) is added
 * alongside the two sizes.
 */
package app.product.detail;

import c.f.a.z;

import ecommerce388.android.app.R;

import app.core.AppConfig;
import app.core.AppHelper;

import privaza.android.baselib.model.ImageConfigModel;

class DetailLayoutCallback implements z.rc {

    final VariantLoader owner;

    DetailLayoutCallback(VariantLoader owner) {
        this.owner = owner;
    }

    @Override
    public void a(z.qc cVar) {

        // Half the screen width in integer division; for example 1080 gives 540.
        int width = AppHelper.getInstance(owner.context.getApplicationContext()).getScreenWidth() / 2;

        // The cast applies before the division, so a 601.5px dimension becomes 601 and then 300.
        int height = (int) owner.context.getResources().getDimension(R.dimen.pdp_img_height) / 2;

        if (AppConfig.clientBasicInfo.getImageConfigModel() != null) {
            ImageConfigModel mConfig = AppConfig.clientBasicInfo.getImageConfigModel();
            // The square and vertical branches send identical values, both with TOP; any other
            // view type sends only the two sizes.
            switch (mConfig.getImage_view_type()) {
                case "square": //square

                    cVar.b();
                    cVar.a((iVar) -> {
                        iVar.b(width);
                        iVar.a(height);
                        iVar.a(z.Xa.TOP);
                    });
                    cVar.a();
                    cVar.c();
                    break;
                case "vertical":

                    cVar.b();
                    cVar.a((iVar) -> {
                        iVar.b(width);
                        iVar.a(height);
                        iVar.a(z.Xa.TOP);
                    });
                    cVar.a();
                    cVar.c();
                    break;
                default:
                    cVar.b();
                    cVar.a((iVar) -> {
                        iVar.b(width);
                        iVar.a(height);

                    });
                    cVar.a();
                    cVar.c();
            }
        } else {
            // Without a configuration, c(2) is added instead of TOP.
            cVar.b();
            cVar.a((iVar) -> {
                iVar.b(width);
                iVar.a(height);
                iVar.c(2);

            });
            cVar.a();
            cVar.c();
        }

    }
}
