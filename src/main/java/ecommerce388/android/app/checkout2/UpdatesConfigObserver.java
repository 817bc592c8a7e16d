/*
 * Applies home layout updates from the config stream while the fragment is attached. object4, when
 * it is a JSONObject, carries the flags. In tap-to-refresh mode, new layouts in object3 are held
 * in pendingLayouts behind the updates banner instead of being shown at once. The current layouts
 * in object1 are rendered in both modes, and the banner is shown whenever newUpdatesAvailable is
 * true.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONObject;

import io.reactivex.observers.DisposableObserver;

import privaza.android.baselib.model.ConfigModel;

/**
 * Observer for home screen updates with new layout configurations
 */
class UpdatesConfigObserver extends DisposableObserver<ConfigModel> {
    final HomeFragment fragment;

    UpdatesConfigObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        try {
            // Emissions are skipped while the fragment is not added, since its views and resources
            // cannot be used then.
            if (this.fragment.isAdded()) {
                JSONObject jSONObject = null;
                if (configModel.object4 != null && (configModel.object4 instanceof JSONObject)) {
                    JSONObject jSONObject2 = (JSONObject) configModel.object4;
                    // A missing or null flag keeps the previous tapToRefresh value.
                    if (!jSONObject2.isNull("tap_to_refresh")) {
                        this.fragment.tapToRefresh = jSONObject2.getBoolean("tap_to_refresh");
                        jSONObject = jSONObject2;
                    } else {
                        jSONObject = jSONObject2;
                    }
                }
                if (this.fragment.tapToRefresh) {
                    // newUpdatesAvailable changes only in tap-to-refresh mode and only when the
                    // flag is present. Otherwise the previous value stays and can still show the
                    // banner.
                    if (!(jSONObject == null || jSONObject.isNull("is_new_updates_available"))) {
                        this.fragment.newUpdatesAvailable = jSONObject.getBoolean("is_new_updates_available");
                        // object3 is kept only when updates are flagged; NewUpdatesClickListener
                        // renders it later.
                        if (this.fragment.newUpdatesAvailable && configModel.object3 != null) {
                            this.fragment.pendingLayouts = (ArrayList) configModel.object3;
                        }
                    }
                    if (configModel.object1 != null) {
                        ArrayList arrayList = (ArrayList) configModel.object1;
                        this.fragment.populateRecyclerView(arrayList);
                        this.fragment.refreshIfAllLoaded(false);
                    }
                } else if (configModel.object1 != null) {
                    ArrayList arrayList = (ArrayList) configModel.object1;
                    this.fragment.populateRecyclerView(arrayList);
                    this.fragment.refreshIfAllLoaded(false);
                }
                if (this.fragment.newUpdatesAvailable) {
                    this.fragment.updatesAvailable.setVisibility(View.VISIBLE);
                    this.fragment.updatesAvailable.bringToFront();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(Throwable th) {
    }

    @Override
    public void onComplete() {
    }
}
