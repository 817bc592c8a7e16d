package ecommerce388.android.app.checkout2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import privaza.android.baselib.model.ImageInfo;

class ImageLoadListener implements c.g.a.l_2 {
    final HomeFragment fragment;
    final ProgressBar loadingBar;
    final c.g.a.C requestBuilder;
    final ImageInfo imageInfo;
    final int width,height;
    final ImageView imageView;
    final String imageUrl;


    ImageLoadListener(HomeFragment fragment,ProgressBar loadingBar,c.g.a.C requestBuilder,ImageInfo imageInfo,
                      int width,int height,ImageView imageView,String imageUrl){
        this.fragment = fragment;
        this.loadingBar = loadingBar;
        this.requestBuilder = requestBuilder;
        this.imageInfo = imageInfo;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
        this.imageUrl = imageUrl;

    }


    @Override
    public void onError() {

        if (fragment.isAdded()) {
            c.g.a.J failedRequest = requestBuilder
                    .a(imageInfo.getSrc());
            failedRequest.a(new m.a.a.a_2(fragment.activity.getApplicationContext(), width, height));

            failedRequest.a(imageView, new FallbackImageCallback(this));

        }
    }

    @Override
    public void onSuccess() {
        loadingBar.setVisibility(View.GONE);
    }
}
