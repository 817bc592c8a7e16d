/*
 * Reads a JSON configuration string from a ConfigModel and uses it to decide which sections of the
 * contact screen are shown: phone numbers, email and postal address. If the "arrangement" array
 * has any entries, all headings are hidden first, and each entry whose "show" flag is true makes
 * its section visible again. Phone and address values become rows inflated from one item layout
 * into their containers, and phone rows get a click listener. Only onNext does any work, on the
 * main fields of the owning activity, so it has to be delivered on the UI thread.
 */
package ecommerce388.android.app.activities;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ecommerce388.android.app.R;

import io.reactivex.observers.DisposableObserver;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.ConfigModel;

/**
 * This handles the configuration
 * Headings and UI elemnt visbilities are handled here
 * Json array items for each heading is parsed and populated in the corresponing
 * UI elements
 */
class ContactUsConfigObserver extends DisposableObserver<ConfigModel> {
    final ContactUsActivity activity;

    ContactUsConfigObserver(ContactUsActivity activity) {
     super();
        this.activity = activity;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        // A single try covers all parsing, so a failure at any entry stops the loop and leaves
        // earlier sections as already applied.
        try {
            // object1 is expected to hold the raw response text; a null payload leaves the screen
            // unchanged.
            if (configModel.object1 != null) {
                String resposne = (String) configModel.object1;
                JSONObject jsonObject = new JSONObject(resposne);
                if (jsonObject.has("configuration")) {
                    JSONObject configObj = jsonObject.getJSONObject("configuration");
                    if(configObj.has("arrangement")) {
                        JSONArray arrangement = configObj.getJSONArray("arrangement");
                        // Hiding everything first turns the arrangement into an allow-list: a
                        // section stays hidden unless an entry with "show": true turns it back on.
                        // The call-us container is not hidden here, only its heading.
                        if (arrangement.length() > 0) {
                            activity.reachUsHeading.setVisibility(View.GONE);
                            activity.reachUsAtContainer.setVisibility(View.GONE);
                            activity.callUsHeading.setVisibility(View.GONE);
                            activity.emailHeading.setVisibility(View.GONE);
                        }
                        // Entries are applied in array order. If two entries share a type, the
                        // later one wins for any view both of them set.
                        for (int i = 0; i < arrangement.length(); i++) {
                            JSONObject detailsObj = arrangement.getJSONObject(i);
                            String key = detailsObj.getString("type");
                            // Types other than the three cases below match no case and are
                            // skipped.
                            switch (key) {
                                case "phone_number":
                                    // getBoolean throws if "show" is missing, which falls through
                                    // to the catch and abandons the remaining entries.
                                    if (detailsObj.getBoolean("show")) {
                                        activity.callUsHeading.setVisibility(View.VISIBLE);
                                        activity.callUsContainer.setVisibility(View.VISIBLE);
                                        // The note row is shown only for a non-empty note and
                                        // explicitly hidden otherwise, so a note from an earlier
                                        // load cannot linger.
                                        if (detailsObj.has("notes") && !TextUtils.isEmpty(detailsObj.getString("notes"))) {
                                            activity.callUsNoteLayout.setVisibility(View.VISIBLE);
                                            activity.callUsNoteText.setText(Html.fromHtml(detailsObj.getString("notes")));
                                            activity.callUsNoteText.setVisibility(View.VISIBLE);
                                        } else {
                                            activity.callUsNoteText.setVisibility(View.GONE);
                                            activity.callUsNoteLayout.setVisibility(View.GONE);
                                        }
                                        // Values are first copied into tmpArray without empty
                                        // strings, so ["123", "", "456"] gives two rows. The
                                        // container is cleared only when at least one value
                                        // remains, so an all-blank list keeps whatever rows were
                                        // there before.
                                        if (detailsObj.has("values") && !TextUtils.isEmpty(detailsObj.getString("values"))) {
                                            JSONArray valuesArray = detailsObj.getJSONArray("values");
                                            JSONArray tmpArray = new JSONArray();
                                            for (int j = 0; j < valuesArray.length(); j++) {
                                                if (!TextUtils.isEmpty(valuesArray.getString(j))) {
                                                    tmpArray.put(valuesArray.getString(j));
                                                }
                                            }
                                            if (tmpArray.length() > 0) {
                                                // Clearing before adding keeps repeated config
                                                // deliveries from stacking duplicate number rows.
                                                activity.callUsContainer.removeAllViews();
                                                for (int k = 0; k < tmpArray.length(); k++) {
                                                    // Passing null as the parent means layout params
                                                    // from the item's root are not applied when
                                                    // inflating, and each row is attached by addView
                                                    // below.
                                                    View itemView = activity.inflater.inflate(R.layout.item_call_us, null);
                                                    TextView textView_CntctNumber = itemView.findViewById(R.id.txtView_contact_number);
                                                    TextView txtView_layout = itemView.findViewById(R.id.layout_divder);
                                                    RelativeLayout layout_number = itemView.findViewById(R.id.layout_contact_number);
                                                    // Each row gets its own listener bound to its own
                                                    // number text view, so a tap acts on the number
                                                    // shown in that row.
                                                    layout_number.setOnClickListener(new ContactNumberClickListener(this, textView_CntctNumber));

                                                    // The divider is hidden only on the first row, so
                                                    // separators appear between rows but not above the
                                                    // first. With two numbers, row 0 has no divider and
                                                    // row 1 has one.
                                                    if (k == 0) {
                                                        txtView_layout.setVisibility(View.GONE);
                                                    }
                                                    if (!TextUtils.isEmpty(tmpArray.getString(k))) {
                                                        textView_CntctNumber.setText(Html.fromHtml(tmpArray.getString(k)));
                                                        activity.callUsContainer.addView(itemView);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Only the heading is hidden here; the call-us container
                                        // keeps its current visibility.
                                        activity.callUsHeading.setVisibility(View.GONE);
                                    }
                                    break;
                                case "email":
                                    if (detailsObj.getBoolean("show")) {
                                        // The email text is replaced only when a non-empty value
                                        // is given; otherwise the text already in the view stays.
                                        if (detailsObj.has("value") && !TextUtils.isEmpty(detailsObj.getString("value"))) {
                                            activity.emailText.setText(detailsObj.getString("value"));
                                        }
                                        if (detailsObj.has("notes") && !TextUtils.isEmpty(detailsObj.getString("notes"))) {
                                            activity.emailNoteLayout.setVisibility(View.VISIBLE);
                                            activity.emailNoteText.setText(Html.fromHtml(detailsObj.getString("notes")));
                                            activity.emailNoteText.setVisibility(View.VISIBLE);
                                        } else {
                                            activity.emailNoteLayout.setVisibility(View.GONE);
                                            activity.emailNoteText.setVisibility(View.GONE);
                                        }
                                        // The email heading is made visible whether or not a value
                                        // was supplied.
                                        activity.emailHeading.setVisibility(View.VISIBLE);
                                    } else {
                                        activity.emailHeading.setVisibility(View.GONE);
                                    }
                                    break;
                                case "address":
                                    // The address section mirrors the phone section, but its rows
                                    // are plain text with the call icon hidden and no click
                                    // listener.
                                    if (detailsObj.getBoolean("show")) {
                                        if (detailsObj.has("notes") && !TextUtils.isEmpty(detailsObj.getString("notes"))) {
                                            activity.addressNoteLayout.setVisibility(View.VISIBLE);
                                            activity.addressNoteText.setText(Html.fromHtml(detailsObj.getString("notes")));
                                            activity.addressNoteText.setVisibility(View.VISIBLE);
                                        } else {
                                            activity.addressNoteLayout.setVisibility(View.GONE);
                                            activity.addressNoteText.setVisibility(View.GONE);
                                        }
                                        if (detailsObj.has("values") && !TextUtils.isEmpty(detailsObj.getString("values"))) {

                                            JSONArray valuesArray = detailsObj.getJSONArray("values");
                                            JSONArray tmpArray = new JSONArray();
                                            for (int j = 0; j < valuesArray.length(); j++) {
                                                if (!TextUtils.isEmpty(valuesArray.getString(j))) {
                                                    tmpArray.put(valuesArray.getString(j));
                                                }
                                            }
                                            // As with phone numbers, existing address rows are
                                            // removed only when at least one non-empty line is
                                            // present.
                                            if (tmpArray.length() > 0) {
                                                activity.reachUsAtContainer.removeAllViews();
                                                for (int k = 0; k < tmpArray.length(); k++) {
                                                    String value = tmpArray.getString(k);
                                                    if (!TextUtils.isEmpty(value)) {
                                                        View itemView = activity.inflater.inflate(R.layout.item_call_us, null);
                                                        TextView txtView_layout = itemView.findViewById(R.id.layout_divder);
                                                        // Same rule as for phone rows: the first address
                                                        // line has no divider above it.
                                                        if (k == 0) {
                                                            txtView_layout.setVisibility(View.GONE);
                                                        }
                                                        TextView textView_CntctNumber = itemView.findViewById(R.id.txtView_contact_number);
                                                        ImageView imgView_phoneCall = itemView.findViewById(R.id.imgView_contact_us_phone_call);
                                                        imgView_phoneCall.setVisibility(View.GONE);
                                                        // Address lines are set as plain text, while phone
                                                        // numbers and notes go through Html.fromHtml.
                                                        textView_CntctNumber.setText(value);
                                                        activity.reachUsAtContainer.addView(itemView);
                                                    }
                                                }
                                            }
                                        }
                                        // Heading and container are both shown even when no value
                                        // rows were added.
                                        activity.reachUsHeading.setVisibility(View.VISIBLE);
                                        activity.reachUsAtContainer.setVisibility(View.VISIBLE);
                                    } else {
                                        // Both heading and container are hidden together, unlike
                                        // the phone case.
                                        activity.reachUsHeading.setVisibility(View.GONE);
                                        activity.reachUsAtContainer.setVisibility(View.GONE);
                                    }
                                    break;
                            }
                        }
                    }
                } else {
                    // A response without a "configuration" object hides only the email heading. A
                    // configuration without "arrangement" changes nothing.
                    activity.emailHeading.setVisibility(View.GONE);
                }


            }
        } catch (Exception e) {
            // Parse errors are only printed, so a malformed response leaves the screen in whatever
            // partly updated state it had reached.
            e.printStackTrace();
        }
    }

    /**
     * Stream errors are dropped, and the views keep their layout defaults or the last applied
     * configuration.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
