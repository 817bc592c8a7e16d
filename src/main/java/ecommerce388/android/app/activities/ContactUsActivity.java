package ecommerce388.android.app.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ecommerce.privaza.shopify.common.GetConfigHandler;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.core.Logger;

import org.json.JSONObject;

/**
 * Shows the address, email and call sections loaded from the "contactUs" config, with an error
 * view and retry on failure.
 */
public class ContactUsActivity extends BaseActivity
{
    //region Variable Declaration
    LinearLayout callUsContainer;
    LayoutInflater inflater;
    LinearLayout reachUsAtContainer;
    LinearLayout callUsHeading;
    LinearLayout reachUsHeading;
    LinearLayout emailHeading;
    ProgressBar progressBar;
    private Button retryButton;
    View errorView;
    private TextView errorDescription;
    LinearLayout callUsNoteLayout;
    LinearLayout emailNoteLayout;
    LinearLayout addressNoteLayout;
    TextView emailText;
    TextView callUsNoteText;
    TextView addressNoteText;
    TextView emailNoteText;
    private Messenger messenger3;
    private String emailAddress = "";
    private String contactAddress = "";
    private int requestRetryCount = 0;
    String phoneNumber = "";
    //endregion

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Runs after super so the closing transition replaces the default one.
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        CrashLogger.log("CntctPg-onCreate");
        progressBar = findViewById(R.id.contact_us_progressbar);
        emailText = findViewById(R.id.txtView_email);
        callUsNoteLayout = findViewById(R.id.layout_note_call_us);
        emailNoteLayout = findViewById(R.id.layout_note_email);
        addressNoteLayout = findViewById(R.id.layout_note_address);
        callUsNoteText = findViewById(R.id.txtView_note_call_us);
        addressNoteText = findViewById(R.id.txtView_note_address);
        emailNoteText = findViewById(R.id.txtView_note_email);
        callUsContainer = findViewById(R.id.layout_call_us);
        inflater = getLayoutInflater();
        callUsHeading = findViewById(R.id.callus_heading_linearlayout);
        reachUsHeading = findViewById(R.id.layout_reach_us_heading);
        reachUsAtContainer = findViewById(R.id.layout_reach_us_at);
        emailHeading = findViewById(R.id.email_heading_linearlayout);
        // Tapping the email section goes through ContactUsClickListener.
        emailHeading.setOnClickListener(new ContactUsClickListener(this));
        errorView = findViewById(R.id.error_CategoriesPage);
        retryButton = (Button) findViewById(R.id.error_screen_retry_btn);
        errorDescription = (TextView) findViewById(R.id.error_screen_description);
        retryButton.setOnClickListener(new ContactUsRetryClickListener(this));
        preferences = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
        // Replies from the service are handled by MessageHandler through this messenger.
        messenger3 = new Messenger(new MessageHandler());
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Receive the Permission request results
     * @param requestCode
     * @param permissions
     * @param grantResults
     * */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        CrashLogger.log("CntctPg-onRequestPermissionsResult-requestCode-" + requestCode);
        // Check for Permission grant/deny Response Code for Call Phone
        switch (requestCode)
        {
            // 1 is the CALL_PHONE request code used by PhoneNumberClickListener.
            case 1:
                // If permission granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // phoneNumber was set before the permission request, so it still holds the
                    // tapped number.
                    callPhone();
                }
                // If permission rejected
                else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED)
                {
                    // If version is 23 or greater
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        // Show Permission Dialog Message Box
                        boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE);

                        Logger.log("Debug", "showRationale = " + showRationale);

                        // Check for Permission Rationale
                        if (showRationale == false)
                        {
                            //  Permission denied permanently.(Navigate to Settings)...
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                            // Not cancelable, so the user must press OK.
                            builder.setCancelable(false);
                            builder.setTitle(getString(R.string.msg_information));
                            builder.setMessage(getString(R.string.permission_dialog_message));
                            builder.setPositiveButton(getString(R.string.Ok), new ContactUsDialogListener(this));
                            androidx.appcompat.app.AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                }
        }
    }

    // This function handles activity resume
    @Override
    protected void onResume()
    {
        super.onResume();
        CrashLogger.log("CntctPg-onResume");
        trackScreenAnalytics();
    }

    /***
     * To handle Start Service Status
     * @param msg
     */
    private void handleStatusMessage(Message msg)
    {
        try
        {
            // To get Bundle Data
            Bundle bundle = msg.getData();
            // A missing bundle leaves the screen unchanged.
            if (bundle != null)
            {
                // If successful
                if (bundle.getBoolean("REQUEST_STATUS"))
                {
                    // Request for Get Configuration
                    if (requestRetryCount < 3) // Retry only 3 times
                    {
                        sendMessage(21, null);
                        requestContactConfig();
                        requestRetryCount++;
                    }
                }
                else
                {
                    // Header is hidden if no data found
                    reachUsHeading.setVisibility(View.GONE);
                    reachUsAtContainer.setVisibility(View.GONE);
                    callUsHeading.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    // If getting data is failed the error view populate with exception message
                    errorDescription.setText(getResources().getString(R.string.check_internet));
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception e)
        {
            // Exceptions are only printed; the screen is left as it was.
            e.printStackTrace();
        }
    }

    /**
     * The function which generates get config request
     * */
    final void requestContactConfig()
    {

        GetConfigHandler config = new GetConfigHandler(this.getApplicationContext(), "contactUs", new JSONObject());

        // The request runs on the io scheduler, and results are observed on the main thread
        // because ContactUsConfigObserver updates views.
        config.sendRequest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ContactUsConfigObserver(this));
    }

    /**
     * To make a call of provided number
     * */
    final void callPhone()
    {
        //Intent to call the number
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        this.startActivity(intent);
    }

    //This function send email

    final void sendEmail()
    {
        try
        {
            String s = emailText.getText().toString();
            // With no email shown, the tap does nothing.
            if (!TextUtils.isEmpty(s))
            {
                //Intent to send email
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", s, null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Body");
                // The chooser lets the user pick a mail app. Any exception, including no app
                // handling it, is swallowed.
                this.startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
        }
        catch (Exception e)
        {

        }
    }
    /**
     * Method which track event in Analytics SDK
     * */
    private void trackScreenAnalytics()
    {
        // An analytics failure must not break the screen, so it is reported instead of thrown.
        try
        {
            JSONObject properties = new JSONObject();
            String screenName = getString(R.string.tag_analytics_contact_us);
            properties.put(getString(R.string.tag_analytics_feature_name), screenName);
            properties.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));

            HashMap<String, Object> superProperties = new HashMap<>();
            superProperties.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            //Call to track event analytics
            userSession.trackAnalytics(superProperties, properties);

        }
        catch (Exception e)
        {
            ErrorReportTask task = new ErrorReportTask(this, e, AppConfig.clientBasicInfo.getApp_id(), "", ContactUsActivity.class.getSimpleName());
            task.execute();
        }
    }
    /**
     * This message handler receives the ui events from the service
     * */
    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler
    {
        @Override
        public void handleMessage(Message message)
        {
            // 9 carries the service status and 21 carries the contact data. Other values go to the
            // default handler.
            switch (message.what)
            {
                case 9:
                    handleStatusMessage(message);
                    break;
                case 21:
                    handleContactDataMessage(message);
                    // The progress bar is hidden after a data reply whether or not it succeeded.
                    progressBar.setVisibility(View.GONE);
                    break;
                default:
                    super.handleMessage(message);
                    break;
            }
        }
    }
    /**
     * To handle contact us data message
     *
     * @param message
     */
    private void handleContactDataMessage(final Message message)
    {
        try
        {
            // To get Bundle
            Bundle bundle = message.getData();
            // A missing bundle leaves the screen unchanged.
            if (bundle != null)
            {
                // Boolean for Request Status
                if (bundle.getBoolean("REQUEST_STATUS"))
                {
                    // Error view is hidden
                    errorView.setVisibility(View.GONE);
                    // Get JSON data
                    JSONObject dataObject = new JSONObject(bundle.getString("TAG"));
                    //Check whether the address present in json object
                    if (dataObject.has(getResources().getString(R.string.contact_address)))
                    {
                        // Remove Heading View
                        reachUsAtContainer.removeAllViews();
                        //Inflate Contact us item layout
                        View view = inflater.inflate(R.layout.item_call_us, null);
                        //Gets the heading text view
                        TextView txtView = (TextView) view.findViewById(R.id.txtView_contact_number);
                        ImageView imgViewPhoneCall = view.findViewById(R.id.imgView_contact_us_phone_call);
                        //To set the the image view to GONE
                        imgViewPhoneCall.setVisibility(View.GONE);
                        //To gets the divider which present in Contact us item layout and change it's visibility to Gone
                        TextView divider = (TextView) view.findViewById(R.id.layout_divder);
                        divider.setVisibility(View.GONE);
                        //Check whether the address field empty
                        if (!TextUtils.isEmpty(dataObject.get(getResources().getString(R.string.contact_address)).toString()) && !dataObject.get(getResources().getString(R.string.contact_address)).toString().equals("null"))
                        {
                            //Set the address value
                            txtView.setText(Html.fromHtml(dataObject.get(getResources().getString(R.string.contact_address)).toString()));
                        }
                        else
                        {
                            //set address text value is empty
                            txtView.setText("");
                        }
                        //Add the item view
                        reachUsAtContainer.addView(view);
                        //Headers are visible
                        reachUsHeading.setVisibility(View.VISIBLE);
                        reachUsAtContainer.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        //The heading view is gone if no data found
                        reachUsHeading.setVisibility(View.GONE);
                        reachUsAtContainer.setVisibility(View.GONE);
                    }
                    //Check whether the email present in json data
                    if (dataObject.has(getResources().getString(R.string.customer_email)))
                    {
                        //Check whether the email field empty
                        if (!TextUtils.isEmpty(dataObject.get(getResources().getString(R.string.customer_email)).toString()) && !dataObject.get(getResources().getString(R.string.customer_email)).toString().equals("null"))
                        {
                            //Set the email text value
                            emailText.setText(Html.fromHtml(dataObject.get(getResources().getString(R.string.customer_email)).toString()));
                        } else
                        {
                            //set the email text value is empty
                            emailText.setText("");
                        }
                        //Enable Email Container
                        emailHeading.setVisibility(View.VISIBLE);
                    } else
                    {
                        //The email view is gone if no data found
                        emailHeading.setVisibility(View.GONE);
                    }
                    //Check whether the number present in json data
                    if (dataObject.has(getResources().getString(R.string.contact_number)))
                    {
                        //Remove heading view
                        callUsContainer.removeAllViews();
                        //Inflate Contact us layout
                        View view = inflater.inflate(R.layout.item_call_us, null);
                        //Gets the heading text view
                        TextView txtView = (TextView) view.findViewById(R.id.txtView_contact_number);
                        //To gets the divider which present in Contact us item layout and change it's visibility to Gone
                        TextView divider = (TextView) view.findViewById(R.id.layout_divder);
                        //Divider is hidden
                        divider.setVisibility(View.GONE);
                        //Check whether the number field empty
                        if (!TextUtils.isEmpty(dataObject.get(getResources().getString(R.string.contact_number)).toString()) && !dataObject.get(getResources().getString(R.string.contact_number)).toString().equals("null"))
                        {
                          //Set the value
                            txtView.setText(Html.fromHtml(dataObject.get(getResources().getString(R.string.contact_number)).toString()));
                        }
                        //Gets the layout
                        RelativeLayout layout = view.findViewById(R.id.layout_contact_number);
                        // The listener reads the text at tap time, so it dials whatever this view
                        // shows.
                        layout.setOnClickListener(new PhoneNumberClickListener(this, txtView));
                        //Add view
                        callUsContainer.addView(view);
                        //Set the visibility
                        callUsHeading.setVisibility(View.VISIBLE);
                        layout.setVisibility(View.VISIBLE);
                    } else
                    {
                        //The heading view is gone if no data found
                        callUsHeading.setVisibility(View.GONE);
                    }
                }
                else
                {
                    // Header is hidden if no data found
                    reachUsHeading.setVisibility(View.GONE);
                    reachUsAtContainer.setVisibility(View.GONE);
                    callUsHeading.setVisibility(View.GONE);
                    //Error view is shown
                    errorView.setVisibility(View.VISIBLE);
                    // If getting data is failed the error view populate with exception message
                    errorDescription.setText(getResources().getString(R.string.check_internet));
                    //Progress bar is hidden
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception e)
        {
            //Error report task
            ErrorReportTask task = new ErrorReportTask(ContactUsActivity.this, e, "YOUR_APP_ID", "YOUR_SECRET_KEY", ContactUsActivity.class.getSimpleName());
            // Parse or view errors are reported rather than crashing the screen.
            task.execute();
        }
    }
    @Override
    protected void onServiceConnected(ComponentName className, IBinder iBinder)
    {
        //Gets the title for the header
        Spanned title = Html.fromHtml(getString(R.string.contact_us));
        // The title is set as soon as the service connects.
        setHtmlTitle(title);
        //Using Handler
        new android.os.Handler().postDelayed(new ContactUsRefreshRunnable(this), 1000);
    }
    @Override
    public void sendMessage(int what, Bundle bundle)
    {
        // messenger3 goes along with each message, so replies reach MessageHandler.
        sendToService(what, bundle, messenger3);
    }
}
