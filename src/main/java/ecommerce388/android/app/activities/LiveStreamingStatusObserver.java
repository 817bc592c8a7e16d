/*
 * Reads the live streaming status response and updates the live streaming screen to match. onNext
 * parses the JSON, maps the status text to a code (ended 0, scheduled 1, in progress 2, deleted
 * 3), and sets the activity's views, player and product list for that state. It shares state with
 * the activity: the isStreamLive and arrangementLoaded flags, the product list and its adapter,
 * and a last-modified value kept in SharedPreferences. Together these decide when products are
 * fetched again and when the player is stopped. Errors and completion only hide the progress bars.
 */
package ecommerce388.android.app.activities;

import android.content.SharedPreferences;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.R;

import app.core.AppConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

        class LiveStreamingStatusObserver implements Observer<String> {
        final LiveStreamingActivity activity;
            LiveStreamingStatusObserver(LiveStreamingActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Adding the subscription to the activity's disposables lets the activity dispose
                // of the request along with its own other subscriptions.
                this.activity.disposables.add(disposable);
            }

            @Override
            public void onNext(String response) {
                // These changes run before any parsing, so the loading indicators are cleared even
                // when the response is empty or parsing stops early.
                this.activity.playerProgressBar.setVisibility(View.GONE);
                this.activity.mainProgressBar.setVisibility(View.GONE);
                this.activity.messageText.setVisibility(View.VISIBLE);
                this.activity.errorScreenView.setVisibility(View.GONE);
                // Stays -1 for any status text not in the switch below, and no case in the second
                // switch matches -1.
                int status = -1;
                try {
                    // An empty response returns here and leaves only the visibility changes above.
                    if (TextUtils.isEmpty(response))
                        return;

                    // The editor is taken up front, but values reach storage only through the
                    // commit calls inside the branches.
                    SharedPreferences.Editor editor = this.activity.preferences.edit();
                    JSONObject mainObject = new JSONObject(response);

                    // A response without a livestreaming object stops here and leaves the screen
                    // as it is.
                    if (!mainObject.has("livestreaming"))
                        return;

                    JSONObject liveObject = mainObject.getJSONObject("livestreaming");

                    if (TextUtils.isEmpty(response))
                        return;

                    // id and name are optional; when a key is absent, the activity keeps its
                    // previous value.
                    if (liveObject.has("id")) {
                        this.activity.eventId = liveObject.getString("id");
                    }

                    if (liveObject.has("name")) {
                        this.activity.eventName = liveObject.getString("name");
                    }

                    // Without a status, only the id and name read above take effect.
                    if (!liveObject.has("status"))
                        return;

                    // Maps the text to the codes used below: "scheduled" is 1, "in_progress" is 2,
                    // "deleted" is 3 and "ended" is 0.
                    switch (liveObject.getString("status")) {
                        case "scheduled":
                            status = 1;
                            break;

                        case "deleted":
                            status = 3;
                            break;

                        case "in_progress":
                            status = 2;
                            break;

                        case "ended":
                            status = 0;
                            break;
                    }

                    switch (status) {

                        case 0:
                            // Case 0 has three outcomes. If live_sale_end_time is still ahead, the
                            // sale view stays open. If it has passed, or is absent, the ended
                            // screen is shown.
                            if (liveObject.has("live_sale_end_time")) {

                                // Seconds since the epoch; the zone does not change
                                // getTimeInMillis, and dividing by 1000 matches the seconds in
                                // live_sale_end_time.
                                long serverTime = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis() / 1000;

                                // the stream has ended but its sale is still open
                                if (liveObject.getLong("live_sale_end_time") > serverTime) {

                                    // The sale view hides the viewer count and the toolbar, and
                                    // shows the streaming layout with the ended label and the
                                    // product pager.
                                    this.activity.viewersLayout.setVisibility(View.GONE);

                                    this.activity.streamingLayout.setVisibility(View.VISIBLE);

                                    this.activity.errorScreen.setVisibility(View.GONE);
                                    this.activity.streamEndedText.setVisibility(View.VISIBLE);
                                    this.activity.streamEndedText.setText(this.activity.getString(R.string.live_streaming_ended));
                                    this.activity.liveText.setVisibility(View.GONE);
                                    this.activity.productPager.setVisibility(View.VISIBLE);
                                    this.activity.toolbar.setVisibility(View.GONE);
                                    // Defaults to an empty string when no last-modified value has
                                    // been stored yet.
                                    String lastModified = this.activity.preferences.getString(AppConfig.LIVE_STREAMING_LAST_MODIFIED, "");

                                    // Refreshes only when a non-empty stored value differs,
                                    // ignoring case, from the server's. For example, stored "A"
                                    // and server "B" saves "B" with a synchronous commit and
                                    // fetches every arranged product again. An empty stored value
                                    // skips this block.
                                    if (!TextUtils.isEmpty(lastModified)
                                            && !lastModified.equalsIgnoreCase(liveObject.getString("last_modified"))) {
                                        editor.putString(AppConfig.LIVE_STREAMING_LAST_MODIFIED, liveObject.getString("last_modified"));
                                        editor.commit();

                                        // A missing arrangement array makes getJSONArray throw;
                                        // the outer catch handles that.
                                        JSONArray array = liveObject.getJSONArray("arrangement");

                                        // Entries without an id, or with an empty one, are
                                        // skipped, and nothing is fetched while the network is
                                        // unavailable.
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object = array.getJSONObject(i);

                                            if (object.has("id")) {
                                                String productId = object.getString("id");

                                                if (!TextUtils.isEmpty(productId) && this.activity.appConfigManager.isNetworkAvailable()) {
                                                    this.activity.fetchProduct(productId);
                                                }
                                            }
                                        }
                                    }

                                    // The flag is set before the loop so later polls skip this
                                    // one-time load. The ended, scheduled and sale-closed paths
                                    // reset it to false, so the next sale or live state loads the
                                    // products again.
                                    if (!this.activity.arrangementLoaded) {
                                        this.activity.arrangementLoaded = true;

                                        JSONArray array = liveObject.getJSONArray("arrangement");

                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object = array.getJSONObject(i);

                                            if (object.has("id")) {
                                                String productId = object.getString("id");

                                                if (!TextUtils.isEmpty(productId) && this.activity.appConfigManager.isNetworkAvailable()) {
                                                    this.activity.fetchProduct(productId);
                                                }
                                            }
                                        }
                                    }

                                    // Stopping only while isStreamLive is true, then clearing the
                                    // flag, means repeated polls stop the player and log the stop
                                    // event once.
                                    if (this.activity.isStreamLive) {
                                        this.activity.player.stop();
                                        this.activity.playerView.setVisibility(View.GONE);
                                        this.activity.trackEvent("Live Streaming Stop");
                                    }

                                    this.activity.isStreamLive = false;
                                } else {
                                    // The sale is over: the countdown is stopped, the arrangement
                                    // flag is reset, and the error screen shows the ended message
                                    // with the toolbar back and the product pager hidden.
                                    this.activity.stopCountdown();

                                    this.activity.arrangementLoaded = false;

                                    this.activity.liveText.setVisibility(View.GONE);
                                    this.activity.viewersLayout.setVisibility(View.GONE);
                                    this.activity.toolbar.setVisibility(View.VISIBLE);
                                    this.activity.errorScreen.setVisibility(View.VISIBLE);
                                    this.activity.timerLayout.setVisibility(View.GONE);

                                    this.activity.messageText.setText(this.activity.getString(R.string.live_streaming_ended));
                                    this.activity.productPager.setVisibility(View.GONE);
                                    this.activity.titleText.setVisibility(View.GONE);

                                    // The list is cleared only when it has items, and the adapter
                                    // is notified only if it exists, since it may still be null.
                                    if (this.activity.products.size() > 0) {
                                        this.activity.products.clear();

                                        if (this.activity.productAdapter != null) {
                                            this.activity.productAdapter.notifyDataSetChanged();
                                        }
                                    }

                                    this.activity.setHtmlTitle(Html.fromHtml(this.activity.getString(R.string.live_streaming)));

                                    editor.commit();

                                    if (this.activity.isStreamLive) {
                                        this.activity.player.stop();
                                        this.activity.playerView.setVisibility(View.GONE);
                                        this.activity.trackEvent("Live Streaming Stop");
                                    }

                                    this.activity.isStreamLive = false;
                                }
                            } else {
                                // With no live_sale_end_time at all, the screen gets the same
                                // ended state as when the sale has closed.
                                this.activity.stopCountdown();

                                this.activity.arrangementLoaded = false;

                                this.activity.liveText.setVisibility(View.GONE);
                                this.activity.viewersLayout.setVisibility(View.GONE);
                                this.activity.toolbar.setVisibility(View.VISIBLE);
                                this.activity.errorScreen.setVisibility(View.VISIBLE);
                                this.activity.timerLayout.setVisibility(View.GONE);

                                this.activity.messageText.setText(this.activity.getString(R.string.live_streaming_ended));
                                this.activity.productPager.setVisibility(View.GONE);
                                this.activity.titleText.setVisibility(View.GONE);

                                this.activity.toolbar.setVisibility(View.VISIBLE);

                                if (this.activity.products.size() > 0) {
                                    this.activity.products.clear();

                                    if (this.activity.productAdapter != null) {
                                        this.activity.productAdapter.notifyDataSetChanged();
                                    }
                                }

                                this.activity.setHtmlTitle(Html.fromHtml(this.activity.getString(R.string.live_streaming)));

                                editor.commit();

                                if (this.activity.isStreamLive) {
                                    this.activity.player.stop();
                                    this.activity.playerView.setVisibility(View.GONE);
                                    this.activity.trackEvent("Live Streaming Stop");
                                }

                                this.activity.isStreamLive = false;
                            }

                            break;

                        case 1:
                            // Case 1, scheduled: this resets the arrangement flag so products load
                            // again once the stream goes live.
                            this.activity.toolbar.setVisibility(View.VISIBLE);

                            this.activity.streamEndedText.setVisibility(View.GONE);
                            this.activity.arrangementLoaded = false;

                            this.activity.setHtmlTitle(Html.fromHtml(this.activity.getString(R.string.live_streaming)));

                            // start_time is read with getInt as seconds. If it is absent or
                            // already passed, the else branch shows the in-progress message and no
                            // countdown.
                            long serverTime = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis() / 1000;

                            // not started yet: show the countdown until the start time
                            if (liveObject.has("start_time") && serverTime < liveObject.getInt("start_time")) {
                                this.activity.titleText.setVisibility(View.VISIBLE);

                                this.activity.errorScreen.setVisibility(View.VISIBLE);

                                // The start time is handed over as its string form; the activity
                                // turns it into the remaining time.
                                this.activity.startCountdown(liveObject.getString("start_time"));

                                this.activity.messageText.setVisibility(View.GONE);
                                this.activity.timerLayout.setVisibility(View.VISIBLE);

                                this.activity.productPager.setVisibility(View.GONE);
                                this.activity.mainProgressBar.setVisibility(View.GONE);

                                // Clearing the products keeps items from an earlier session off
                                // the screen while waiting.
                                if (this.activity.products.size() > 0) {
                                    this.activity.products.clear();

                                    if (this.activity.productAdapter != null) {
                                        this.activity.productAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // Still scheduled but the start time is missing or passed: the
                                // toolbar and title stay, and the message says the stream is being
                                // prepared.
                                this.activity.toolbar.setVisibility(View.VISIBLE);

                                this.activity.setHtmlTitle(Html.fromHtml(this.activity.getString(R.string.live_streaming)));

                                this.activity.timerLayout.setVisibility(View.GONE);
                                this.activity.errorScreen.setVisibility(View.VISIBLE);
                                this.activity.titleText.setVisibility(View.GONE);
                                this.activity.messageText.setText(this.activity.getString(R.string.live_streaming_progress_message));
                            }

                            break;

                        case 2:
                            // This inner try drops any failure silently, for example a missing
                            // last_modified or arrangement. Views already changed in this case
                            // keep their new state, and the outer catch is not reached.
                            try {
                                this.activity.streamingLayout.setVisibility(View.VISIBLE);
                                this.activity.errorScreen.setVisibility(View.GONE);
                                this.activity.liveIndicator.setVisibility(View.VISIBLE);
                                this.activity.toolbar.setVisibility(View.GONE);

                                String lastModified = this.activity.preferences.getString(AppConfig.LIVE_STREAMING_LAST_MODIFIED, "");

                                if (!TextUtils.isEmpty(lastModified)
                                        && !lastModified.equalsIgnoreCase(liveObject.getString("last_modified"))) {
                                    editor.putString(AppConfig.LIVE_STREAMING_LAST_MODIFIED, liveObject.getString("last_modified"));
                                    editor.commit();

                                    // When last_modified has changed, the player is set up again
                                    // with the current video_url before the products are fetched.
                                    if (liveObject.has("video_url")) {
                                        String videoUrl = liveObject.getString("video_url");
                                        this.activity.setupPlayer(videoUrl);
                                    }

                                    JSONArray array = liveObject.getJSONArray("arrangement");

                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);

                                        if (object.has("id")) {
                                            String productId = object.getString("id");

                                            if (!TextUtils.isEmpty(productId) && this.activity.appConfigManager.isNetworkAvailable()) {
                                                this.activity.fetchProduct(productId);
                                            }
                                        }
                                    }
                                }

                                // The first in-progress poll after a reset sets up the player and
                                // loads every arranged product once.
                                if (!this.activity.arrangementLoaded) {
                                    this.activity.arrangementLoaded = true;

                                    if (liveObject.has("video_url")) {
                                        String videoUrl = liveObject.getString("video_url");
                                        this.activity.setupPlayer(videoUrl);
                                    }

                                    JSONArray array = liveObject.getJSONArray("arrangement");

                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);

                                        if (object.has("id")) {
                                            String productId = object.getString("id");

                                            if (!TextUtils.isEmpty(productId) && this.activity.appConfigManager.isNetworkAvailable()) {
                                                this.activity.fetchProduct(productId);
                                            }
                                        }
                                    }
                                }

                                // The pager is hidden while the show-product button is visible and
                                // shown otherwise, so only one of the two is on screen.
                                if (this.activity.showProductButton.getVisibility() == View.VISIBLE) {
                                    this.activity.productPager.setVisibility(View.GONE);
                                } else {
                                    this.activity.productPager.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception ex) {
                            }
                            break;

                        case 3:
                            // Case 3, deleted: this shows the cancellation message and stops the
                            // player if it was playing.
                            this.activity.toolbar.setVisibility(View.VISIBLE);

                            this.activity.setHtmlTitle(Html.fromHtml(this.activity.getString(R.string.live_streaming)));

                            this.activity.timerLayout.setVisibility(View.GONE);
                            this.activity.errorScreen.setVisibility(View.VISIBLE);
                            this.activity.titleText.setVisibility(View.GONE);
                            this.activity.messageText.setVisibility(View.VISIBLE);
                            this.activity.messageText.setText(this.activity.getString(R.string.live_streaming_cancel));

                            if (this.activity.isStreamLive) {
                                this.activity.player.stop();
                                this.activity.trackEvent("Live Streaming Stop");
                            }

                            this.activity.isStreamLive = false;

                            break;
                    }
                } catch (Exception ex) {
                    // Any JSON or other failure in the outer try prints the stack trace and hides
                    // both progress bars; the rest of the screen keeps its earlier state.
                    ex.printStackTrace();
                    this.activity.mainProgressBar.setVisibility(View.GONE);
                    this.activity.playerProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request changes nothing but the progress bars, so the previous status
                // view stays.
                this.activity.mainProgressBar.setVisibility(View.GONE);
                this.activity.playerProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {
                // Completion also only hides the progress bars; all state changes happen in
                // onNext.
                this.activity.mainProgressBar.setVisibility(View.GONE);
                this.activity.playerProgressBar.setVisibility(View.GONE);
            }
        }
