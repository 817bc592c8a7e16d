/*
 * Chooses the image sizes for single-product queries made by ProductLoader, using the client's
 * image configuration, and writes the chosen height into the loader's itemHeight. Each call starts
 * from the home item dimension resource and may switch to half of the configured half width. It
 * then makes the b, a(lambda), a, c sequence on cVar. Square images use equal sizes, vertical
 * images use a 1.5 ratio, and the fill alignment adds TOP.
 */
package app.product.detail;

import c.f.a.z;

import ecommerce388.android.app.R;

import app.core.AppConfig;

import privaza.android.baselib.model.ImageConfigModel;

class ProductImageLayoutCallback implements z.rc {

    /**
     * Loader that provides the context and receives the computed itemHeight.
     */
    final ProductLoader owner;

    ProductImageLayoutCallback(ProductLoader owner) {
        this.owner = owner;
    }

    @Override
    public void a(z.qc cVar) {
        // Recomputed on every call, so the loader always holds the height from the most recent
        // invocation.
        owner.itemHeight = (int) owner.context.getResources().getDimension(R.dimen.home_page_item_height);
        if (AppConfig.clientBasicInfo.getImageConfigModel() != null) {
            ImageConfigModel mConfig = AppConfig.clientBasicInfo.getImageConfigModel();
            switch (mConfig.getImage_view_type()) {
                case "square": //square
                    // Only a positive half width overrides the resource value; half_width_px 360
                    // gives 180.
                    if (mConfig.getHalf_width_px() > 0) {
                        owner.itemHeight = mConfig.getHalf_width_px() / 2;
                    }

                    // Fill alignment adds TOP after the two sizes; other alignments send just the
                    // sizes.
                    if (mConfig.getImage_alignment_type().equals(("fill"))) {
                        cVar.b();
                        cVar.a((iVar) -> {
                            iVar.b(owner.itemHeight);
                            iVar.a(owner.itemHeight);
                            iVar.a(z.Xa.TOP);
                        });
                        cVar.a();
                        cVar.c();
                    } else {
                        cVar.b();
                        cVar.a((iVar) -> {
                            iVar.b(owner.itemHeight);
                            iVar.a(owner.itemHeight);

                        });
                        cVar.a();
                        cVar.c();
                    }
                    break;
                case "vertical":
                    if (mConfig.getHalf_width_px() > 0) {
                        owner.itemHeight = mConfig.getHalf_width_px() / 2;
                    }
                    if (mConfig.getImage_alignment_type().equals(("fill"))) {
                        cVar.b();
                        cVar.a((iVar) -> {
                            iVar.b(owner.itemHeight);
                            // The second size is 1.5 times the first, truncated: 180 gives 270,
                            // and 101 gives 151.
                            iVar.a((int) (owner.itemHeight * 1.5));
                            iVar.a(z.Xa.TOP);
                        });
                        cVar.a();
                        cVar.c();
                    } else {
                        cVar.b();
                        cVar.a((iVar) -> {
                            iVar.b(owner.itemHeight);
                            iVar.a((int) (owner.itemHeight * 1.5));
                        });
                        cVar.a();
                        cVar.c();
                    }
                    break;
                // Unknown view types leave the resource height in place and add c(2) rather than
                // TOP.
                default:
                    cVar.b();
                    cVar.a((iVar) -> {
                        iVar.b(owner.itemHeight);
                        iVar.a(owner.itemHeight);
                        iVar.c(2);

                    });
                    cVar.a();
                    cVar.c();
            }
        } else {
            // A null configuration takes the same path as an unknown view type.
            cVar.b();
            cVar.a((iVar) -> {
                iVar.b(owner.itemHeight);
                iVar.a(owner.itemHeight);
                iVar.c(2);

            });
            cVar.a();
            cVar.c();
        }

    }
}
