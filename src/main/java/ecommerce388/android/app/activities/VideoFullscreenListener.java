/*
 * Switches a product page video to full screen when the player reports an item click. It starts
 * FullscreenActivity with the video URL and the player's current position so playback can continue
 * from there, then pauses the inline player.
 */
package ecommerce388.android.app.activities;

import android.content.Intent;
import android.view.View;

import com.halilibo.bvpkotlin.BetterVideoPlayer;
import com.halilibo.bvpkotlin.activity.FullscreenActivity;

import privaza.android.baselib.model.ImageInfo;

import app.callback.ItemClickListener;

class VideoFullscreenListener implements ItemClickListener {
    final ProductDetailsActivity.ImagePagerAdapter holder;
    final ImageInfo imageInfo;
    final BetterVideoPlayer player;

    VideoFullscreenListener(ProductDetailsActivity.ImagePagerAdapter imagePagerAdapter, ImageInfo imageInfo, BetterVideoPlayer betterVideoPlayer) {
        this.holder = imagePagerAdapter;
        this.imageInfo = imageInfo;
        this.player = betterVideoPlayer;
    }

    public void onItemClick(View view, int i) {
        Intent intent = new Intent(this.holder.activity, FullscreenActivity.class);
        intent.putExtra("url", this.imageInfo.getVideoUrl());
        intent.putExtra("position", this.player.getCurrentPosition());
        this.holder.activity.startActivity(intent);
        // Pausing after the launch keeps the inline copy from playing on behind the full-screen
        // one.
        this.player.pause();
    }
}
