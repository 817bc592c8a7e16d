/*
 * Handles a live-streaming configuration response. It caches the livestreaming section in the
 * activity's preferences. When the status or end time shows a live sale, it adds a floating
 * live-stream button to the screen; otherwise it calls onStreamingDisabled. The constructor's
 * config only supplies the button position. Parse failures are swallowed, and the subscribe,
 * complete and error callbacks do nothing.
 */
package ecommerce388.android.app.activities;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.core.AppConfig;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ecommerce388.android.app.MainMenuTypeSeven;
import ecommerce388.android.app.MainMenuTypeThree;
import ecommerce388.android.app.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONObject;

class LiveStreamingConfigObserver implements Observer<String> {

	final BaseActivity activity;
	final JSONObject config;
	LiveStreamingConfigObserver(BaseActivity activity, JSONObject config) {
		this.activity = activity;
		this.config = config;
	}

	@SuppressLint("RestrictedApi")
	@Override
	public void onNext(String response) {

		// A null or empty response is skipped, leaving preferences and the screen untouched.
		if (!TextUtils.isEmpty(response)) {

			try {

				JSONObject object = new JSONObject(response);
				boolean streamingEnabled = false;
				SharedPreferences.Editor editor = activity.preferences.edit();
				// An empty stored timestamp means no livestreaming section has been cached yet.
				String lastModifiedString = activity.preferences.getString(AppConfig.LIVE_STREAMING_LAST_MODIFIED, "");
				if (object.has("livestreaming")) {

					JSONObject streaming = object.getJSONObject("livestreaming");
					if (TextUtils.isEmpty(lastModifiedString)) {
						// the presence check is made on the top-level response
						if (object.has("last_modified")) {

							editor.putString(AppConfig.LIVE_STREAMING_LAST_MODIFIED, streaming.getString("last_modified"));
						}
						editor.putString("livestreaming" + activity.getString(R.string.integrations), streaming.toString());
					} else {
						// Once a timestamp is cached, the section is rewritten only when
						// last_modified differs, compared case-insensitively; the stored timestamp
						// itself is left as is.
						if (!lastModifiedString.equalsIgnoreCase(streaming.getString("last_modified"))) {

							editor.putString("livestreaming" + activity.getString(R.string.integrations), streaming.toString());
						}
					}
					editor.commit();
					if (streaming.has("status")) {

						String status = streaming.getString("status");

						// The status in_progress or scheduled enables the button directly; any
						// other status falls back to comparing the sale end time.
						if ((!TextUtils.isEmpty(status) && status.equalsIgnoreCase("in_progress")) || status.equalsIgnoreCase("scheduled")) {

							streamingEnabled = true;
						} else {

							if (streaming.has("live_sale_end_time")) {

								// Current time in whole seconds, so live_sale_end_time is treated
								// as seconds. For example, an end of 1000 against a current 900
								// enables the button, while 900 against 1000 does not.
								Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
								long currentTime = calendar.getTimeInMillis() / 1000;
								long endTime = streaming.getLong("live_sale_end_time");
								if (endTime > currentTime) {
									streamingEnabled = true;
								}
							}
						}

						if (streamingEnabled) {

							// Screens of type MainMenuTypeThree, MainMenuTypeSeven or
							// MainActivityContainer get onStreamingDisabled instead of the
							// floating button.
							if (!MainMenuTypeThree.class.isInstance(activity) && !MainMenuTypeSeven.class.isInstance(activity) &&
									!MainActivityContainer.class.isInstance(activity)) {

								LayoutInflater inflater = activity.getLayoutInflater();
								ViewGroup rootViewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
								// The first child of the content frame must be a ViewGroup, or the
								// cast throws and the catch below drops the rest of the update.
								ViewGroup view = (ViewGroup) rootViewGroup.getChildAt(0);
								View floatingLayout = inflater.inflate(R.layout.live_streaming_button_layout, view, false);
								RelativeLayout layout = (RelativeLayout) floatingLayout.findViewById(R.id.layout_live_Streaming_button);
								RelativeLayout parentButtonLayout= floatingLayout.findViewById(R.id.main_button_container);
								FloatingActionButton FAB = (FloatingActionButton) floatingLayout.findViewById(R.id.fab);
								// Hides the generic FAB so only the live-streaming layout inside
								// the inflated view shows.
								FAB.setVisibility(View.GONE);
								layout.setVisibility(View.VISIBLE);
								floatingLayout.bringToFront();
								// Only bottom-right and bottom-left change placement; a missing or
								// other position keeps the layout's defaults.
								if (config.has("position")){

									String buttonPosition= config.getString("position");
									switch (buttonPosition){
										case "bottom-right":
											parentButtonLayout.setGravity(Gravity.END);
											RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parentButtonLayout.getLayoutParams();
											layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
											layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
											parentButtonLayout.setLayoutParams(layoutParams);
											break;
										case "bottom-left":
											parentButtonLayout.setGravity(Gravity.START);
											RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) parentButtonLayout.getLayoutParams();
											layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
											layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
											parentButtonLayout.setLayoutParams(layoutParams2);
											break;
									}
								}
								layout.setOnClickListener(new LiveStreamClickListener(this));

								if (floatingLayout != null) {
									view.addView(floatingLayout);
								}

							}
							else {

								activity.onStreamingDisabled();
							}
						} else {

							activity.onStreamingDisabled();
						}
					}//fi status
				} else {

					// A response without a livestreaming section removes the cached one and
					// disables streaming.
					editor.remove("livestreaming" + activity.getString(R.string.integrations));
					activity.onStreamingDisabled();
				}//fi livestreaming

				editor.commit();
			} catch (Exception e) {

				//do nothing
			}
		}
	}

	@Override
	public void onSubscribe(Disposable d) {

	}

	@Override
	public void onComplete() {

	}

	@Override
	public void onError(Throwable e) {

	}
}
