/*
 * Runs an account-registration screen that builds its form from a JSON template sent by a
 * background service, checks the entries, and sends them back to that service to create the
 * account. When the service connects, onServiceConnected sends an "init" request through
 * sendMessage. MessageHandler routes each reply by its TAG: an init reply goes to
 * handleInitResponse and then initForm, which inflates one view per field; a register reply, sent
 * after validateForm passes, goes to handleRegisterResponse. Web view integrations read from
 * preferences can add customer properties and validation errors through a JavaScript bridge. They
 * can also open a camera or file chooser, whose result returns through onActivityResult to the
 * single pending filePathCallback.
 */
package ecommerce388.android.app.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.facebook.FacebookSdk;
import com.google.android.material.textfield.TextInputLayout;

import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.analytics.ShopManager;
import ecommerce388.android.app.view.ErrorSpan;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import shop.android.api.network.requests.ApiRequest;
import app.core.AppConfig;
import app.core.ErrorReportTask;
import lib.core.service.BackgroundServiceCallback;

import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.FormModel;

/**
 * Activity that sends requests to the bound background service and receives its replies as
 * BackgroundServiceCallback messages, keeping the form model, its views and the web view
 * integration state in the fields below.
 */
public class LoginRegisterActivity extends BaseActivity implements BackgroundServiceCallback
{
	/**
	 * Prefix for CrashLogger breadcrumbs, so onCreate logs "RegPg-onCreate" and onResume logs
	 * "RegPg-onResume".
	 */
	String TAG = "RegPg-";

	/**
	 * Wraps a MessageHandler and is passed with every request that sendMessage forwards, so the
	 * service's replies arrive in MessageHandler.handleMessage on the thread that created it
	 * during onCreate.
	 */
	private Messenger serviceMessenger;

	/**
	 * Non-cancelable "create account" dialog that validateForm shows just before sending the
	 * register request; handleRegisterResponse cancels it before it reads the reply.
	 */
	private ProgressDialog progressDialog = null;

	/**
	 * Container below the register button that receives web view integrations whose position is
	 * "below_register".
	 */
	private LinearLayout integrationsLayout;
	/**
	 * One FormModel per accepted template entry, kept in template order; views, watchers,
	 * validateForm and the dependent_on lookup all address fields by their index in this list.
	 */
	ArrayList<FormModel> formFields;
	/**
	 * Holds the inflated field views; validateForm assumes that child i belongs to formFields
	 * entry i when it looks up a TextInputLayout.
	 */
	private LinearLayout formLayout;

	private LayoutInflater layoutInflater;

	private CheckBox tosCheckBox;

	/**
	 * Read from the "payment_amount" intent extra and defaults to 0.0 when the extra is absent.
	 */
	private float paymentAmount;

	/**
	 * Read from the "is_guest_login" intent extra and defaults to true when the caller does not
	 * set it.
	 */
	private boolean isGuestLogin;

	/**
	 * Register button from the layout; initIntegrations hides it when a web view integration id is
	 * listed as restricted.
	 */
	TextView registerButton;

	/**
	 * Sent back as the "register" extra (value 10) on the RESULT_OK intent when registration
	 * finishes without a hook.
	 */
	private final int registerRequestCode = 10;
	/**
	 * Request code 2 marks the combined camera and storage permission request;
	 * onRequestPermissionsResult compares against it, while the storage-only request uses the
	 * literal 4.
	 */
	private final int cameraPermissionCode = 2;

	/**
	 * Span built with AppConfig.typeface and applied over the whole text of every TextInputLayout
	 * error message set in validateForm.
	 */
	private ErrorSpan errorSpan;

	/**
	 * Key/value pairs that web content adds through JavascriptBridge.addCustomerProperty;
	 * handleRegisterResponse copies them into the hook POST body.
	 */
	private HashMap<String, String> customerProperties;

	/**
	 * Per-id error messages reported by web content through validateData; hasNoServerErrors joins
	 * whatever is left in this map into one alert.
	 */
	private HashMap<String, String> validationErrors;
	/**
	 * Screen name taken from the intent extra keyed by the source-screen macro tag; stays empty
	 * when the caller does not set it and is sent as an analytics macro by trackRegistration.
	 */
	String sourceScreen = "";

	/**
	 * Camera-or-file dialog built by showFileChooserDialog; the permission and activity-result
	 * handlers dismiss it once a choice is made or refused.
	 */
	private Dialog browseDialog;

	/**
	 * The one pending WebView file-chooser callback; each callback must be answered once, with
	 * URIs or null, and then cleared, or the WebView cannot open another chooser.
	 */
	ValueCallback<Uri[]> filePathCallback;
	/**
	 * Integration ids read from the "restricted_action_ids" preference; stays null when that
	 * preference is empty or holds an empty array.
	 */
	ArrayList<String> restrictedActionIds;
	/**
	 * Link of the last hook whose "call" flag is true; when set, a successful registration posts
	 * to it instead of finishing right away.
	 */
	private String callHookLink;
	/**
	 * Non-cancelable "please wait" dialog shown while the hook POST runs.
	 */
	ProgressDialog integrationDialog = null;

	/**
	 * Track Registion
	 */
	final void trackRegistration()
	{
		// Builds a register event whose feature and action both name registration, adds customer
		// name, email, id and sourceScreen macros from the Utility key/value store, and hands both
		// to userSession. It then sends one type-59 request per enabled integration flag in
		// AppConfig, each with its own TAG and type. Any failure is passed to ErrorReportTask
		// instead of interrupting the caller.
		try
		{

			Utility utility = Utility.getInstance(LoginRegisterActivity.this);
			JSONObject eventObject = new JSONObject();
			eventObject.put(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_register));
			eventObject.put(getString(R.string.tag_analytics_action), getString(R.string.action_register));

			HashMap<String, Object> macros = new HashMap<>();
			// The name macro joins the stored first and last names with one space, so "A" and "B"
			// give "A B".
			String customerName = utility.getKeyValuePair("FIRSTNAME") + " " + utility.getKeyValuePair("LASTNAME");
			macros.put(getString(R.string.tag_analytics_macro_cust_name), customerName);
			macros.put(getString(R.string.tag_analytics_macro_cust_email), utility.getKeyValuePair("EMAIL"));
			macros.put(getString(R.string.tag_analytics_macro_source_screen), sourceScreen);
			macros.put(getString(R.string.tag_analytics_macro_cust_id), utility.getKeyValuePair("ID"));
			userSession.trackAnalytics(macros, eventObject);

			FacebookSdk.isInitialized();

			// Each enabled integration flag produces its own type-59 message; with both flags on,
			// two requests go to the service.
			if (AppConfig.LimespotConfig.enabled)
			{
				Bundle b_LimeSpot = new Bundle();
				b_LimeSpot.putString("TAG", "LIMESPOT");
				b_LimeSpot.putString(getString(R.string.type), "Users");
				sendMessage(59, b_LimeSpot);
			}

			//Track Klaviyo
			if (AppConfig.KlaviyoConfig.enabled)
			{
				Bundle bundle = new Bundle();
				bundle.putString("TAG", "klaviyo");
				bundle.putString(getString(R.string.type), "User Login");
				bundle.putString(getString(R.string.param), "User Registration");
				sendMessage(59, bundle);
			}

		} catch (Exception e)
		{
			new ErrorReportTask(LoginRegisterActivity.this, e, "YOUR_APP_ID", "YOUR_API_KEY", LoginRegisterActivity.class.getSimpleName()).execute();
		}
	}

	/**
	 * Shows a cancelable alert whose OK button is handled by RegisterErrorDialogListener.
	 */
	final void showMessageDialog(String message)
	{
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setCancelable(true)
				.setPositiveButton(getString(android.R.string.ok), new RegisterErrorDialogListener(this))
				.show();
	}

	final boolean requestPermission(String[] permissions, int requestCode)
	{
		// Only starts the system prompt; the user's answer arrives later in
		// onRequestPermissionsResult, which is where the camera or picker is actually launched
		// after a grant.
		ActivityCompat.requestPermissions(this, permissions, requestCode);
		return true;
	}

	/**
	 * Create file choose camera/browse dialog
	 * to pick image from local or capture from camera
	 */
	private void showFileChooserDialog()
	{
		// Builds the dialog from the browse layout, relabels the gallery row as a file browser,
		// and wires both rows. The camera row starts capture (request 403) directly once the
		// camera preference says permission was granted; otherwise it asks for camera and storage
		// permission with code 2. The gallery row asks for read permission with code 4 on KitKat
		// and later, and the picker is then opened from onRequestPermissionsResult. Cancelling the
		// dialog answers the pending WebView callback with null.
		try
		{
			browseDialog = new Dialog(LoginRegisterActivity.this);
			browseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			browseDialog.setContentView(R.layout.browse_camera_or_gallery_image);

			RelativeLayout relativeLayoutCamera = (RelativeLayout) browseDialog.findViewById(R.id.browse_btnPost_camera_relativeLayout);
			RelativeLayout relativeLayoutGallery = (RelativeLayout) browseDialog.findViewById(R.id.browse_btnPost_gallery_RelativeLayout);

			TextView textView = (TextView) browseDialog.findViewById(R.id.browse_btnPost_gallery_textView);
			textView.setText(getString(R.string.file_browser));

			relativeLayoutCamera.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The stored preference, not a live permission check, decides whether to skip
					// the request; onRequestPermissionsResult sets it to true on a grant and to
					// false on any refusal.
					if (!getPreferenceBoolean(getString(R.string.has_camera_permission), false))
					{
						if (!LoginRegisterActivity.this.requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, cameraPermissionCode))
						{
							browseDialog.dismiss();
						}
						return;
					}
					startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 403);
				}
			});

			relativeLayoutGallery.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
					{
						if (!LoginRegisterActivity.this.requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 4))
						{
							browseDialog.dismiss();
						}
						return;
					}

					// Six accepted content types, covering images, PDF, Word, PowerPoint, Excel
					// and plain text.
					final String[] mimeTypes = {"image/*", "application/pdf", "application/msword", "application/vnd.ms-powerpoint", "application/vnd.ms-excel", "text/plain"};

					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					// To select images from phone storage
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
					{
						intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
						if (mimeTypes.length > 0)
						{
							intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
						}
					} else
					{
						String mimeTypesStr = "";
						for (String mimeType : mimeTypes)
						{
							mimeTypesStr += mimeType + "|";
						}
						intent.setType(mimeTypesStr.substring(0, mimeTypesStr.length() - 1));
					}

					intent.addCategory(Intent.CATEGORY_OPENABLE);
					// The chooser result returns to onActivityResult under request code 402.
					startActivityForResult(Intent.createChooser(intent, "File Browser"), 402);
				}
			});

			// Answering with null on cancel releases the WebView's pending chooser, so the page
			// can request a file again; the field is cleared so a later result is not delivered
			// twice.
			browseDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					if (filePathCallback != null)
					{
						filePathCallback.onReceiveValue(null);
					}
					filePathCallback = null;
				}
			});
			browseDialog.show();

		} catch (Exception e)
		{
			e.getMessage();
		}
	}


	private void trackScreenView()
	{
		try
		{
			// Records a register screen view with a platform macro; since onResume calls this,
			// every return to the screen logs one more view.
			JSONObject eventObject = new JSONObject();
			String screenName = getString(R.string.tag_analytics_register);
			eventObject.put(getString(R.string.tag_analytics_feature_name), screenName);
			eventObject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));

			HashMap<String, Object> macros = new HashMap<>();
			macros.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
			userSession.trackAnalytics(macros, eventObject);

		} catch (Exception e)
		{
			new ErrorReportTask(LoginRegisterActivity.this, e, AppConfig.clientBasicInfo.getApp_id(), "", LoginRegisterActivity.class.getSimpleName()).execute();
		}
	}

	/**
	 * Pass the captured or picked file to the web view file chooser
	 *
	 * @param requestCode request code
	 * @param resultCode  result code
	 * @param data        intent
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// Answers the pending WebView file chooser from the camera (403) or the file picker (402).
		// Code 0 answers with null. Each handled path clears filePathCallback and dismisses
		// browseDialog after delivering, and exceptions are caught so a failed delivery does not
		// crash the activity.
		Exception ex;
		switch (requestCode)
		{
			case 0: // clear the pending file chooser callback

				try
				{
					filePathCallback.onReceiveValue(null);
					filePathCallback = null;
					browseDialog.dismiss();
				} catch (Exception e)
				{
					ex = e;
				}
				break;
			case 403: // select camera
				try
				{
					// With no pending WebView callback there is nothing to answer, so camera
					// results are dropped.
					if (filePathCallback == null)
					{
						break;
					}
					Uri[] results = null;

					// A cancelled capture or missing data leaves results null, which the WebView
					// treats as the user picking nothing.
					if (data != null && resultCode == Activity.RESULT_OK)
					{

						// Uses the small bitmap that ACTION_IMAGE_CAPTURE returns in the "data"
						// extra when no output URI was given, and re-encodes it as JPEG at quality
						// 90.
						Bitmap bitmap = (Bitmap) data.getExtras().get("data");
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
						// The file name is the current time in milliseconds plus ".jpg", written
						// at the top of external storage.
						String fileName = new Date().getTime() + ".jpg";
						File destination = new File(Environment.getExternalStorageDirectory(), fileName);
						FileOutputStream fo;
						try
						{
							fo = new FileOutputStream(destination);
							fo.write(bytes.toByteArray());
							fo.close();
						} catch (IOException e)
						{
							e.printStackTrace();
						}

						Uri uri = Uri.fromFile(destination);
						results = new Uri[]{uri};
					}

					filePathCallback.onReceiveValue(results);
					filePathCallback = null;
					browseDialog.dismiss();

				} catch (Exception e)
				{
					ex = e;
				}
				break;
			case 402: // browse files
				try
				{
					// As with the camera case, a picker result is ignored when no WebView callback
					// is waiting.
					if (filePathCallback == null)
					{
						break;
					}
					Uri[] results = null;

					// Check that the response is a good one
					if (data != null && resultCode == Activity.RESULT_OK)
					{
						String dataString = data.getDataString();
						ClipData clipData = data.getClipData();
						// A multi-select result fills one URI per clip item, so three picked files
						// give a three-element array.
						if (clipData != null)
						{
							results = new Uri[clipData.getItemCount()];
							for (int i = 0; i < clipData.getItemCount(); i++)
							{
								ClipData.Item item = clipData.getItemAt(i);
								results[i] = item.getUri();
							}
						}
						// When the intent also carries a data string, that single parsed URI
						// replaces the clip list built just above.
						if (dataString != null)
						{
							results = new Uri[]{Uri.parse(dataString)};
						}
					}

					filePathCallback.onReceiveValue(results);
					filePathCallback = null;
					browseDialog.dismiss();
				} catch (Exception e)
				{
					ex = e;
				}
				break;
			default:
				break;
		}
	}


	/**
	 * Back Press button event handling
	 */

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Plays the left-in/right-out slide so leaving mirrors the transition used when
		// registration finishes.
		overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
	}

	/**
	 * Called when the activity is first created.
	 * Initialize all view elements and integrations
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Order matters here: the layout must be set before initViews looks up views. formFields
		// and layoutInflater must exist before any form or integration view is built.
		// serviceMessenger must exist before the service connects and onServiceConnected sends the
		// init request. initIntegrations runs last because it uses registerButton and
		// layoutInflater.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_register);

		CrashLogger.log(TAG + "onCreate");
		formFields = new ArrayList<FormModel>();

		layoutInflater = getLayoutInflater();

		initViews();

		// Both dialogs are created once and reused; making them non-cancelable keeps the user from
		// dismissing them while a request is still pending.
		progressDialog = new ProgressDialog(LoginRegisterActivity.this);
		integrationDialog = new ProgressDialog(LoginRegisterActivity.this);
		progressDialog.setCancelable(false);
		integrationDialog.setCancelable(false);

		serviceMessenger = new Messenger(new MessageHandler());

		paymentAmount = getIntent().getFloatExtra("payment_amount", 0.0f);

		isGuestLogin = this.getIntent().getBooleanExtra("is_guest_login", true);

		errorSpan = new ErrorSpan(AppConfig.typeface);

		Intent intent = getIntent();
		if(intent!=null){
			// The extra is read only when present, so sourceScreen keeps its empty default
			// otherwise.
			if (intent.hasExtra(getString(R.string.tag_analytics_macro_source_screen)))
			{
				sourceScreen = intent.getStringExtra(getString(R.string.tag_analytics_macro_source_screen));
			}
		}

		integrationsLayout = (LinearLayout) findViewById(R.id.activity_register_integrations);
		customerProperties = new HashMap<>();
		validationErrors = new HashMap<String, String>();

		initIntegrations();
	}

	/*
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true shows the inflated main menu in the action bar.
		return true;
	}

	/**
	 * Continues the flow that showFileChooserDialog began. Code 2 starts camera capture, code 4
	 * opens the file picker, and any refusal answers the WebView with null and shows an alert.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Success needs at least one result and every result granted; an empty array, as returned
		// when the prompt is interrupted, counts as refused.
		boolean allSuccess = grantResults.length > 0;

		if (grantResults.length > 0)
		{
			for (int i = 0; i < grantResults.length; i++)
			{
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
				{
					allSuccess = false;
					break;
				}
			}
		}

		if (allSuccess)
		{
			Log.v("", "Permission: " + permissions[0] + "was " + grantResults[0]);
			if (requestCode == cameraPermissionCode)
			{
				// Saving the grant lets the next camera tap skip the prompt and go straight to
				// capture with request code 403.
				putPreferenceBoolean(getString(R.string.has_camera_permission), true);
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 403);
				browseDialog.dismiss();
			}

			if (requestCode == 4)
			{
				final String[] mimeTypes = {"image/*", "application/pdf", "application/msword", "application/vnd.ms-powerpoint", "application/vnd.ms-excel", "text/plain"};

				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				// To select images from phone storage
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				{
					intent.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
					if (mimeTypes.length > 0)
					{
						intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
					}
				} else
				{
					String mimeTypesStr = "";
					for (String mimeType : mimeTypes)
					{
						mimeTypesStr += mimeType + "|";
					}
					intent.setType(mimeTypesStr.substring(0, mimeTypesStr.length() - 1));
				}
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				startActivityForResult(Intent.createChooser(intent, "File Browser"), 402);
				browseDialog.dismiss();
			}
		} else
		{
			// The refusal branch runs for any request code, so a denied storage request also
			// resets the camera preference and releases the WebView callback with null.
			if (filePathCallback != null)
			{
				filePathCallback.onReceiveValue(null);
			}

			filePathCallback = null;
			putPreferenceBoolean(getString(R.string.has_camera_permission), false);
			browseDialog.dismiss();
			showAlert(getString(R.string.no_file_browser_permission), false, null);
		}
	}

	/**
	 * Activity on resume method
	 * Log and track the screen view
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		CrashLogger.log(TAG + "onResume");
		trackScreenView();
	}


	/**
	 * Inflates a plain text field for the field at index, using the field's label as hint. Its
	 * input type follows input_type: contact_number gives the phone keyboard, password and
	 * confirm_password are masked, email uses the address variant without suggestions, and number
	 * is numeric. Any other type keeps the layout's default. A LoginRegisterFieldWatcherB built
	 * with the same index is attached, tying the view to formFields by position.
	 */
	private View createEditTextField(final int index)
	{
		View view = layoutInflater.inflate(R.layout.ui_edittext, null);
		EditText editText = (EditText) view.findViewById(R.id.ui_editText);
		editText.setHint(formFields.get(index).getLabel());

		String offerCode = "";

		switch(formFields.get(index).getId()){

			default:
			break;
			case "email":
				if(!TextUtils.isEmpty(offerCode)){
					editText.setText(offerCode);
					formFields.get(index).setValue(offerCode);
				}
				break;
			case "name":
				if(!TextUtils.isEmpty(offerCode)){
					editText.setText(offerCode);
					formFields.get(index).setValue(offerCode);
				}
				break;
			case "mobile_no":
				if(!TextUtils.isEmpty(offerCode)){
					editText.setText(offerCode);
					formFields.get(index).setValue(offerCode);
				}
				break;
			case "password":
				if(!TextUtils.isEmpty(offerCode)){
					editText.setText(offerCode);
					formFields.get(index).setValue(offerCode);
				}
				break;
		}

		if (formFields.get(index).getInput_type().equalsIgnoreCase("contact_number"))
		{
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
			editText.setTextAppearance(this, R.style.textStyle);
			editText.setHintTextColor(getResources().getColor(R.color.hint_color));
		} else if (formFields.get(index).getInput_type().equalsIgnoreCase("password") || formFields.get(index).getInput_type().equalsIgnoreCase("confirm_password"))
		{
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			editText.setTextAppearance(this, R.style.textStyle);
			editText.setHintTextColor(getResources().getColor(R.color.hint_color));
		} else if (formFields.get(index).getInput_type().equalsIgnoreCase("email"))
		{
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			editText.setTextAppearance(this, R.style.textStyle);
			editText.setHintTextColor(getResources().getColor(R.color.hint_color));
		} else if (formFields.get(index).getInput_type().equalsIgnoreCase("number"))
		{
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText.setTextAppearance(this, R.style.textStyle);
			editText.setHintTextColor(getResources().getColor(R.color.hint_color));
		}

		editText.addTextChangedListener(new LoginRegisterFieldWatcherB(LoginRegisterActivity.this, index));
		return view;
	}


	/**
	 * Inflates a material field whose hint sits on the TextInputLayout, so validateForm can later
	 * show errors on that layout. Password-like types are masked and capped at 40 characters.
	 * Email and both name types allow up to 255 characters without suggestions. number uses the
	 * phone keyboard with no cap. setFilters replaces any filters from the layout. A
	 * LoginRegisterFieldWatcherC with the same index is attached.
	 */
	private View createMaterialEditTextField(final int index)
	{
		View view = layoutInflater.inflate(R.layout.ui_material_edittext, null);
		TextInputLayout mTextInputLayout = (TextInputLayout) view.findViewById(R.id.ui_Material_EditText_TextInputLayout);
		EditText editText = (EditText) view.findViewById(R.id.ui_Material_EditText_EditText);
		mTextInputLayout.setHint(formFields.get(index).getLabel());

		String offerCode = "";


		switch(formFields.get(index).getId()){

			default:
				break;
			case "email":
				if(!TextUtils.isEmpty(offerCode)){
					editText.setText(offerCode);
					formFields.get(index).setValue(offerCode);
				}
				break;
			case "name":
				if(!TextUtils.isEmpty(offerCode)){
					editText.setText(offerCode);
					formFields.get(index).setValue(offerCode);
				}
				break;
			case "lastname":
				if(!TextUtils.isEmpty(offerCode)){
					editText.setText(offerCode);
					formFields.get(index).setValue(offerCode);
				}
				break;
			case "contact_number":
				if(!TextUtils.isEmpty(offerCode)){
					editText.setText(offerCode);
					formFields.get(index).setValue(offerCode);
				}
				break;
			case "password":
				if(!TextUtils.isEmpty(offerCode)){
					editText.setText(offerCode);
					formFields.get(index).setValue(offerCode);
				}
				break;
		}


		if (formFields.get(index).getInput_type().equalsIgnoreCase("password") ||
				formFields.get(index).getInput_type().equalsIgnoreCase("confirm_password")||
				formFields.get(index).getInput_type().equalsIgnoreCase("material_password") ||
				formFields.get(index).getInput_type().equalsIgnoreCase("material_confirm_password"))
		{
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			editText.setTextAppearance(this, R.style.textStyle);
			editText.setHintTextColor(getResources().getColor(R.color.hint_color));
			InputFilter[] FilterArray = new InputFilter[1];
			// Forty is the longest password the field accepts; typing a 41st character is refused
			// by the filter.
			FilterArray[0] = new InputFilter.LengthFilter(40);
			editText.setFilters(FilterArray);
		}
		else if (formFields.get(index).getInput_type().equalsIgnoreCase("email") ||
				formFields.get(index).getInput_type().equalsIgnoreCase("material_email"))
		{
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			editText.setTextAppearance(this, R.style.textStyle);
			editText.setHintTextColor(getResources().getColor(R.color.hint_color));
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(255);
			editText.setFilters(FilterArray);
		}
		else if (formFields.get(index).getInput_type().equalsIgnoreCase("number"))
		{
			// number fields in this builder get the phone keyboard, so "+" and separators can be
			// typed; validateForm then checks length and phone format.
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
			editText.setTextAppearance(this, R.style.textStyle);
			editText.setHintTextColor(getResources().getColor(R.color.hint_color));
		}
		else if (formFields.get(index).getInput_type().equalsIgnoreCase("name") ||
				formFields.get(index).getInput_type().equalsIgnoreCase("material_name"))
		{
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			editText.setTextAppearance(this, R.style.textStyle);
			editText.setHintTextColor(getResources().getColor(R.color.hint_color));
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(255);
			editText.setFilters(FilterArray);
		}
		else if (formFields.get(index).getInput_type().equalsIgnoreCase("lastname")||
				formFields.get(index).getInput_type().equalsIgnoreCase("material_last_name"))
		{
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			editText.setTextAppearance(this, R.style.textStyle);
			editText.setHintTextColor(getResources().getColor(R.color.hint_color));
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(255);
			editText.setFilters(FilterArray);
		}

		editText.addTextChangedListener(new LoginRegisterFieldWatcherC(LoginRegisterActivity.this, index));
		return view;
	}

	/*
	 * Create a mid text field
	 */
	private View createMidTextField(final int index)
	{
		// Inflates a mid-text field with the label as hint and a LoginRegisterFieldWatcher for its
		// index; mobile_no, email and number adjust the keyboard, and other types keep the layout
		// default.
		View view = layoutInflater.inflate(R.layout.ui_midtext, null);
		EditText editText = (EditText) view.findViewById(R.id.ui_midText);
		editText.setHint(formFields.get(index).getLabel());

		if (formFields.get(index).getInput_type().equalsIgnoreCase("mobile_no"))
		{
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
		} else if (formFields.get(index).getInput_type().equalsIgnoreCase("email"))
		{
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		} else if (formFields.get(index).getInput_type().equalsIgnoreCase("number"))
		{
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		}

		editText.addTextChangedListener(new LoginRegisterFieldWatcher(LoginRegisterActivity.this, index));
		return view;
	}

	/**
	 * Validate all the entries entered by the user
	 * before sending the register request
	 */
	final void validateForm()
	{
		// Walks formFields in order and stops at the first required field that is empty or
		// malformed. Material fields report on their TextInputLayout (child i of formLayout) and
		// clear showAlert, so no toast appears; plain fields leave a message in alertMessage for a
		// toast instead. If all fields pass, the terms checkbox is checked next. Only then does
		// the type-20 register request carry formFields to the service, with the reply arriving in
		// handleRegisterResponse.
		try
		{

			String alertMessage = "";
			boolean flag = true, showAlert = true;

			for (int i = 0; i < formFields.size(); i++)
			{
				// Resets the message to the "please enter" prefix at each field, so the default
				// case below yields that prefix followed by the label, e.g. prefix plus "City".
				alertMessage = getString(R.string.please_enter);
				// First pass: a required field with no value is reported immediately and ends the
				// loop through the break after the switch.
				if (formFields.get(i).isRequired() && TextUtils.isEmpty(formFields.get(i).getValue()))
				{
					// Required field left empty: mark the material field or name the field in the alert
					switch (formFields.get(i).getInput_type())
					{
						case "material_name":
						{
							TextInputLayout mNameTextInputLayout = (TextInputLayout) formLayout.getChildAt(i).findViewById(R.id.ui_Material_EditText_TextInputLayout);
							// Clearing the error first makes the layout redraw when the same error
							// text is set again on a later attempt.
							mNameTextInputLayout.setError("");
							mNameTextInputLayout.requestFocus();
							SpannableString span1 = new SpannableString(getString(R.string.please_enter_firstname));
							span1.setSpan(errorSpan, 0, span1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							mNameTextInputLayout.setError(span1);
							mNameTextInputLayout.setErrorEnabled(true);
							showAlert = false;
							break;
						}
						case "material_last_name":
						{
							TextInputLayout mLastNameTextInputLayout = (TextInputLayout) formLayout.getChildAt(i).findViewById(R.id.ui_Material_EditText_TextInputLayout);
							mLastNameTextInputLayout.setError("");
							mLastNameTextInputLayout.requestFocus();
							SpannableString span1 = new SpannableString(getString(R.string.please_enter_lastname));
							span1.setSpan(errorSpan, 0, span1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							mLastNameTextInputLayout.setError(span1);
							mLastNameTextInputLayout.setErrorEnabled(true);
							showAlert = false;
							break;
						}
						case "material_email":
						{
							TextInputLayout mEmailTextInputLayout = (TextInputLayout) formLayout.getChildAt(i).findViewById(R.id.ui_Material_EditText_TextInputLayout);
							mEmailTextInputLayout.setError("");
							mEmailTextInputLayout.requestFocus();
							SpannableString span1 = new SpannableString(getString(R.string.please_enter_email));
							span1.setSpan(errorSpan, 0, span1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							mEmailTextInputLayout.setError(span1);
							mEmailTextInputLayout.setErrorEnabled(true);
							showAlert = false;
							break;
						}
						case "material_password":
						{
							TextInputLayout mPasswordTextInputLayout = (TextInputLayout) formLayout.getChildAt(i).findViewById(R.id.ui_Material_EditText_TextInputLayout);
							mPasswordTextInputLayout.setError("");
							mPasswordTextInputLayout.requestFocus();
							SpannableString span1 = new SpannableString(getString(R.string.please_enter_password));
							span1.setSpan(errorSpan, 0, span1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							mPasswordTextInputLayout.setError(span1);
							mPasswordTextInputLayout.setErrorEnabled(true);
							showAlert = false;
							break;
						}
						case "material_confirm_password":
						{
							TextInputLayout mConfirmPasswordTextInputLayout = (TextInputLayout) formLayout.getChildAt(i).findViewById(R.id.ui_Material_EditText_TextInputLayout);
							mConfirmPasswordTextInputLayout.setError("");
							mConfirmPasswordTextInputLayout.requestFocus();
							SpannableString span1 = new SpannableString(getString(R.string.please_enter_confirm_password));
							span1.setSpan(errorSpan, 0, span1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							mConfirmPasswordTextInputLayout.setError(span1);
							mConfirmPasswordTextInputLayout.setErrorEnabled(true);
							showAlert = false;
							break;
						}
						case "number":
						{
							TextInputLayout mNumberTextInputLayout = (TextInputLayout) formLayout.getChildAt(i).findViewById(R.id.ui_Material_EditText_TextInputLayout);
							mNumberTextInputLayout.setError("");
							mNumberTextInputLayout.requestFocus();
							SpannableString span1 = new SpannableString(getString(R.string.please_enter_mobile_no));
							span1.setSpan(errorSpan, 0, span1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							mNumberTextInputLayout.setError(span1);
							mNumberTextInputLayout.setErrorEnabled(true);
							showAlert = false;
							break;
						}
						default:
							alertMessage = alertMessage + formFields.get(i).getLabel();
							break;
					}
					// Marks the form invalid and leaves the loop, so only the first empty required
					// field is reported.
					flag = false;
					break;
				}

				// Reached only when a required value is non-empty, so the material_name and
				// material_last_name cases below end up clearing an earlier error rather than
				// setting one.
				if (formFields.get(i).isRequired())
				{
					boolean invalidField = false;
					switch (formFields.get(i).getInput_type())
					{
						case "material_name":
						{
							TextInputLayout mEditTextWatcher = (TextInputLayout) formLayout.getChildAt(i).findViewById(R.id.ui_Material_EditText_TextInputLayout);
							if (TextUtils.isEmpty(formFields.get(i).getValue()))
							{
								mEditTextWatcher.setError("");
								mEditTextWatcher.requestFocus();
								SpannableString span1 = new SpannableString(getString(R.string.please_enter_valid_name));
								span1.setSpan(errorSpan, 0, span1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								mEditTextWatcher.setError(span1);
								mEditTextWatcher.setErrorEnabled(true);
								flag = false;
								showAlert = false;
								invalidField = true;
							}else{
								mEditTextWatcher.setErrorEnabled(false);
							}
							break;
						}
						case "material_last_name":
						{
							TextInputLayout mEditTextInputLayout = (TextInputLayout) formLayout.getChildAt(i).findViewById(R.id.ui_Material_EditText_TextInputLayout);
							if (TextUtils.isEmpty(formFields.get(i).getValue()))
							{
								mEditTextInputLayout.setError("");
								mEditTextInputLayout.requestFocus();
								SpannableString span1 = new SpannableString(getString(R.string.please_enter_valid_lastname));
								span1.setSpan(errorSpan, 0, span1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								mEditTextInputLayout.setError(span1);
								mEditTextInputLayout.setErrorEnabled(true);
								flag = false;
								showAlert = false;
								invalidField = true;
							}else{
								mEditTextInputLayout.setErrorEnabled(false);
							}
							break;
						}
						case "number":
						{
							TextInputLayout mMobNumberTextInputLayout = (TextInputLayout) formLayout.getChildAt(i).findViewById(R.id.ui_Material_EditText_TextInputLayout);
							// Because && binds tighter than ||, a non-empty value fails when it is
							// not a global phone number or when its length is outside 10 to 13;
							// "12345" fails on length and an 11-character "+1234567890" passes.
							if (!TextUtils.isEmpty(formFields.get(i).getValue()) && !PhoneNumberUtils.isGlobalPhoneNumber(formFields.get(i).getValue())
									|| formFields.get(i).getValue().length() > 13 || formFields.get(i).getValue().length() < 10)
							{
								mMobNumberTextInputLayout.setError("");
								mMobNumberTextInputLayout.requestFocus();
								SpannableString spa = new SpannableString(getString(R.string.please_enter_valid_mobile_no));
								spa.setSpan(errorSpan, 0, spa.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								mMobNumberTextInputLayout.setError(spa);
								mMobNumberTextInputLayout.setErrorEnabled(true);
								flag = false;
								showAlert = false;
								invalidField = true;
							}else{
								mMobNumberTextInputLayout.setErrorEnabled(false);
							}
							break;
						}
						case "email":
							// A plain email field reports through alertMessage, and showAlert
							// stays true, so the message appears as a toast.
							if (!TextUtils.isEmpty(formFields.get(i).getValue()) && !Patterns.EMAIL_ADDRESS.matcher(formFields.get(i).getValue()).matches())
							{
								alertMessage = getString(R.string.please_enter_valid_email);
								flag = false;
								invalidField = true;
							}
							break;
						case "material_email":
						{
							TextInputLayout mEmailTextInputLayout = (TextInputLayout) formLayout.getChildAt(i).findViewById(R.id.ui_Material_EditText_TextInputLayout);
							// The error is cleared when the address matches Patterns.EMAIL_ADDRESS
							// and set otherwise, with focus moved to the field.
							if (TextUtils.isEmpty(formFields.get(i).getValue()) || Patterns.EMAIL_ADDRESS.matcher(formFields.get(i).getValue()).matches())
							{
								mEmailTextInputLayout.setErrorEnabled(false);
							}else{
								mEmailTextInputLayout.setError("");
								mEmailTextInputLayout.requestFocus();
								SpannableString span = new SpannableString(getString(R.string.please_enter_valid_email));
								span.setSpan(errorSpan, 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								mEmailTextInputLayout.setError(span);
								mEmailTextInputLayout.setErrorEnabled(true);
								flag = false;
								showAlert = false;
								invalidField = true;
							}
							break;
						}
						case "password":
							// Passwords need at least five characters: "abcd" fails with the
							// short-password message and "abcde" passes.
							if (!TextUtils.isEmpty(formFields.get(i).getValue()) && formFields.get(i).getValue().length() < 5)
							{
								alertMessage = getString(R.string.short_password_msg);
								flag = false;
								invalidField = true;
							}
							break;
						case "material_password":
						{
							TextInputLayout mPasswordTextInputLayout = (TextInputLayout) formLayout.getChildAt(i).findViewById(R.id.ui_Material_EditText_TextInputLayout);
							if (TextUtils.isEmpty(formFields.get(i).getValue()) || formFields.get(i).getValue().length() >= 5)
							{
								mPasswordTextInputLayout.setErrorEnabled(false);
								break;
							}

							mPasswordTextInputLayout.setError("");
							mPasswordTextInputLayout.requestFocus();
							SpannableString span = new SpannableString(getString(R.string.short_password_msg));
							span.setSpan(errorSpan, 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							mPasswordTextInputLayout.setError(span);
							mPasswordTextInputLayout.setErrorEnabled(true);
							flag = false;
							showAlert = false;
							invalidField = true;
							break;
						}
						case "confirm_password":
							if (!TextUtils.isEmpty(formFields.get(i).getValue()))
							{
								/*
								* Compare new password and confirm_password and set alert message
								* */
								try
								{
									// dependent_on holds the index in formFields of the password
									// this field must match; the comparison trims both, so "secret
									// " equals "secret".
									FormModel passwordModel = formFields.get(formFields.get(i).getDependent_on());
									String newpassword = passwordModel.getValue();

									if (!formFields.get(i).getValue().trim().equals(newpassword.trim()))
									{
										alertMessage = getString(R.string.unmatch_password_msg);
										flag = false;
										invalidField = true;
									}
								} catch (Exception e)
								{
									// An exception here, such as an out-of-range dependent_on
									// index, is reported but does not mark the field invalid.
									new ErrorReportTask(LoginRegisterActivity.this, e, AppConfig.clientBasicInfo.getApp_id(), "", getClass().getSimpleName()).execute();
								}
							}
							break;

						case "material_confirm_password":
						{
							TextInputLayout mConfirmPasswordTextInputLayout = (TextInputLayout) formLayout.getChildAt(i).findViewById(R.id.ui_Material_EditText_TextInputLayout);
							if (!TextUtils.isEmpty(formFields.get(i).getValue()))
							{
								/*
								* Compare new password and confirm_password and set alert message
								* */
								try
								{
									FormModel passwordModel = formFields.get(formFields.get(i).getDependent_on());
									String newpassword = passwordModel.getValue();

									if (!formFields.get(i).getValue().trim().equals(newpassword.trim()))
									{
										mConfirmPasswordTextInputLayout.setError("");
										mConfirmPasswordTextInputLayout.requestFocus();
										SpannableString span = new SpannableString(getString(R.string.unmatch_password_msg));
										span.setSpan(errorSpan, 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										mConfirmPasswordTextInputLayout.setError(span);
										mConfirmPasswordTextInputLayout.setErrorEnabled(true);
										flag = false;
										showAlert = false;
										invalidField = true;
									}
									else
									{
										mConfirmPasswordTextInputLayout.setErrorEnabled(false);
									}
								} catch (Exception e)
								{
									new ErrorReportTask(LoginRegisterActivity.this, e, AppConfig.clientBasicInfo.getApp_id(), "", getClass().getSimpleName()).execute();
								}
							}
							break;
						}
						default:
							break;
					}

					// Stops at the first invalid required field, so earlier fields keep their
					// cleared state and later fields are not examined.
					if (invalidField)
					{
						break;
					}
				} else
				{
					// Optional fields are checked only when they hold a value and do not stop the
					// loop; they set flag false and a toast message.
					switch (formFields.get(i).getInput_type())
					{
						case "contact_number":
							if (!TextUtils.isEmpty(formFields.get(i).getValue()))
							{
								if (!PhoneNumberUtils.isGlobalPhoneNumber(formFields.get(i).getValue()))
								{
									alertMessage = getString(R.string.please_enter_valid_mobile_no);
									flag = false;
								} else if (formFields.get(i).getValue().length() > 13 || formFields.get(i).getValue().length() < 10)
								{
									alertMessage = getString(R.string.please_enter_valid_mobile_no);
									flag = false;
								}
							}
							break;

						case "email":
							if (!TextUtils.isEmpty(formFields.get(i).getValue()) && !Patterns.EMAIL_ADDRESS.matcher(formFields.get(i).getValue()).matches())
							{
								alertMessage = getString(R.string.please_enter_valid_email);
								flag = false;
							}
							break;

						case "password":
							if (!TextUtils.isEmpty(formFields.get(i).getValue()) && formFields.get(i).getValue().length() < 5)
							{
								alertMessage = getString(R.string.short_password_msg);
								flag = false;
							}
							break;

						case "confirm_password":
							if (!TextUtils.isEmpty(formFields.get(i).getValue()))
							{
								/*
								* Compare new password and confirm_password and set alert message
								* */
								try
								{
									FormModel passwordModel = formFields.get(formFields.get(i).getDependent_on());
									String newpassword = passwordModel.getValue();
									// For an optional confirmation, length is checked before
									// matching, so a four-character value reports "too short" even
									// if it matches.
									if (formFields.get(i).getValue().length() < 5)
									{
										alertMessage = getString(R.string.short_password_msg);
										flag = false;
									} else if (!formFields.get(i).getValue().trim().equals(newpassword.trim()))
									{
										alertMessage = getString(R.string.unmatch_password_msg);
										flag = false;
									}
								} catch (Exception e)
								{
									new ErrorReportTask(LoginRegisterActivity.this, e, AppConfig.clientBasicInfo.getApp_id(), "", getClass().getSimpleName()).execute();
								}
							}
							break;

						default:
							break;
					}
				}
			}

			// The terms check runs only after every field passes and only when initViews left the
			// checkbox visible.
			if (flag && tosCheckBox.getVisibility() == View.VISIBLE && !tosCheckBox.isChecked())
			{
				String terms = "";
				//Include privacy policy
				if (!TextUtils.isEmpty(preferences.getString(getString(R.string.tag_privacy_url), "")))
				{
					terms = getString(R.string.privacy_policy);
				}
				//Include terms of service
				if (!TextUtils.isEmpty(preferences.getString(getString(R.string.tag_tos_url), "")))
				{
					if (!TextUtils.isEmpty(terms))
					{
						// With both links configured the text reads privacy policy, "and", terms
						// of service; with one, just that one, and the result fills the
						// placeholder in register_tos_error.
						terms += " " + getString(R.string.and) + " " + getString(R.string.terms_of_service) + " ";

					} else
						terms = getString(R.string.terms_of_service);
				}
				alertMessage = String.format(getString(R.string.register_tos_error), terms);
				flag = false;
			}

			if (flag)
			{
				progressDialog.setTitle(getResources().getString(R.string.create_account));
				progressDialog.setMessage(getResources().getString(R.string.please_wait));
				progressDialog.show();

				// Type 20 with TAG register carries the whole formFields list as a Serializable;
				// MessageHandler matches the same TAG on the reply.
				Bundle b = new Bundle();
				b.putSerializable("TAG", getResources().getString(R.string.register));
				b.putSerializable(getResources().getString(R.string.list), formFields);
				sendMessage(20, b);
			} else if (showAlert)
			{
				showToast(alertMessage);
			}
		} catch (Exception e)
		{
			new ErrorReportTask(LoginRegisterActivity.this, e, AppConfig.clientBasicInfo.getApp_id(), "", LoginRegisterActivity.class.getSimpleName()).execute();
		}
	}

	private void initIntegrations()
	{
		// Reads the login integrations JSON from preferences; an empty or malformed value throws
		// in the JSONObject constructor and the catch leaves the screen with no integrations. The
		// restricted-id list is loaded first because the web view loop consults it. Hooks set
		// callHookLink, and visible "webview" entries are inflated with the bridge and
		// file-chooser client. Only "below_register" entries are added to integrationsLayout.
		try
		{
			JSONObject loginIntegration;
			String iIntegration = preferences.getString(getString(R.string.integrations) + getString(R.string.tag_analytics_login), "");

			loginIntegration = new JSONObject(iIntegration);
			JSONArray jArray = null;

			String restricted_iIntegration = preferences.getString("restricted_action_ids", "");
			if (!TextUtils.isEmpty(restricted_iIntegration))
			{
				jArray = new JSONArray(restricted_iIntegration);
			}

			// A missing or empty restricted array leaves restrictedActionIds null, which the web
			// view case checks before use.
			if (jArray != null && jArray.length() > 0)
			{
				restrictedActionIds = new ArrayList<>();
				for (int j = 0; j < jArray.length(); j++)
				{
					restrictedActionIds.add(jArray.getString(j));
				}
			}


			if (!loginIntegration.isNull("scripts"))
			{
				JSONObject iObj = loginIntegration.getJSONObject("scripts");
				if (!iObj.isNull("hooks") && iObj.getJSONArray("hooks").length() > 0)
				{
					JSONArray hooksArr = iObj.getJSONArray("hooks");
					// Each hook with "call" true overwrites callHookLink, so the last such hook
					// wins; a hook lacking the boolean throws and ends integration setup through
					// the catch.
					for (int i = 0; i < hooksArr.length(); i++)
					{
						JSONObject hook = hooksArr.getJSONObject(i);
						if (hook.getBoolean("call"))
						{
							callHookLink = hook.getString("link");
						}
					}
				}

				if (!iObj.isNull("webviews") && iObj.getJSONArray("webviews").length() > 0)
				{
					JSONArray webViewArr = iObj.getJSONArray("webviews");
					View webLayout = null;
					for (int i = 0; i < webViewArr.length(); i++)
					{
						JSONObject webViewObj = webViewArr.getJSONObject(i);

						// Entries with "show" false are skipped before any view is built; the id
						// is optional and defaults to empty.
						if (!webViewObj.getBoolean("show"))
							continue;

						String id = "";
						if (webViewObj.has("id"))
						{
							id = webViewObj.getString("id");
						}
						String type = webViewObj.getString("type");
						String value = webViewObj.getString("link");
						String position = webViewObj.getString("position");

						switch (type)
						{

							case "webview":

								RelativeLayout progressbar_layout = (RelativeLayout) findViewById(R.id.bottom_progressbar_layout);

								if (restrictedActionIds != null && restrictedActionIds.size() > 0)
								{
									// A restricted id hides the register button and raises the
									// bottom progress layout, which is handed to
									// LoginWebViewClient below along with the id.
									if (!TextUtils.isEmpty(id) && restrictedActionIds.contains(id))
									{
										registerButton.setVisibility(View.GONE);
										progressbar_layout.setVisibility(View.VISIBLE);
										progressbar_layout.bringToFront();

									}
								}

								webLayout = layoutInflater.inflate(R.layout.webview_integrations, null);
								final ProgressBar progressBar1 = (ProgressBar) webLayout.findViewById(R.id.webview_1_progressBar);
								final WebView webView1 = (WebView) webLayout.findViewById(R.id.webview_1_webview);

								progressBar1.setVisibility(View.GONE);
								webView1.setVisibility(View.VISIBLE);
								webView1.setWebViewClient(new WebViewClient());
								// FileChooserClient stores WebView file requests in
								// filePathCallback, and the "AndroidBridge" interface lets page
								// scripts reach JavascriptBridge once JavaScript is enabled.
								webView1.setWebChromeClient(new FileChooserClient());
								webView1.getSettings().setJavaScriptEnabled(true);
								webView1.addJavascriptInterface(new JavascriptBridge(LoginRegisterActivity.this), "AndroidBridge");
								webView1.loadUrl(value);
								// This second setWebViewClient replaces the plain client set
								// above, so page loads are handled by LoginWebViewClient with the
								// integration id and progress layout.
								webView1.setWebViewClient(new LoginWebViewClient(LoginRegisterActivity.this, id, progressbar_layout, webView1));

								break;

						}

						if (webLayout != null)
						{
							// Only "below_register" is placed; other positions leave the inflated
							// view unattached.
							switch (position)
							{
								case "below_register":
									integrationsLayout.addView(webLayout);
									break;
							}
						}
					}
				}
			}
		} catch (Exception e)
		{
			e.getMessage();
		}
	}

	/**
	 * Initialize the form layout, the terms checkbox and the register button
	 */
	private void initViews()
	{
		// Finds the form container, the terms checkbox and the register button. The checkbox is
		// hidden when neither a privacy nor a terms URL is stored. Otherwise its text becomes HTML
		// with one anchor per stored URL, and LinkMovementMethod makes those anchors open on tap.
		CrashLogger.log(TAG + "initializeIDS");
		formLayout = (LinearLayout) findViewById(R.id.layout_register_details);
		tosCheckBox = (CheckBox) findViewById(R.id.ui_checkbox);

		if (TextUtils.isEmpty(preferences.getString(getString(R.string.tag_tos_url), ""))
				&& TextUtils.isEmpty(preferences.getString(getString(R.string.tag_privacy_url), "")))
		{
			tosCheckBox.setVisibility(View.GONE);
		} else
		{
			tosCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
			tosCheckBox.setClickable(true);

			String terms = "";
			try
			{
				// Link to the privacy policy
				if (!TextUtils.isEmpty(preferences.getString(getString(R.string.tag_privacy_url), "")))
				{
					// The stored URL fills %s, giving " <a href=URL>privacy policy</a> "; the
					// terms link is then appended after "and", or used alone with a leading space.
					terms = " <a href=%s>" + getString(R.string.privacy_policy) + "</a> ";
					terms = String.format(terms, preferences.getString(getString(R.string.tag_privacy_url), ""));
				}
				// Link to the terms of service
				if (!TextUtils.isEmpty(preferences.getString(getString(R.string.tag_tos_url), "")))
				{
					String tosLink = String.format("<a href=%s>" + getString(R.string.terms_of_service) + "</a>",
							preferences.getString(getString(R.string.tag_tos_url), ""));
					if (!TextUtils.isEmpty(terms))
					{
						terms = terms + getString(R.string.and) + " " + tosLink;
					} else
					{
						terms = " " + tosLink;
					}
				}
			} catch (Exception e)
			{
				tosCheckBox.setVisibility(View.GONE);
			}

			String registerTos = getString(R.string.register_tos);
			// The resulting text is register_tos, five spaces, the link HTML and five more spaces,
			// parsed by Html.fromHtml.
			tosCheckBox.setText(Html.fromHtml(registerTos + "     " + terms + "     "));
		}

		registerButton = (TextView) findViewById(R.id.btn_register);
		// RegisterClickListener receives this activity, and validateForm is the step that finally
		// sends the register request.
		registerButton.setOnClickListener(new RegisterClickListener(LoginRegisterActivity.this));
	}

	/**
	 * WebChromeClient that takes over file-input requests from the integration web views, holding
	 * the callback until the camera or picker flow answers it.
	 */
	class FileChooserClient extends WebChromeClient
	{
		/**
		 * Any callback still pending is answered with null before the new one is stored, so at
		 * most one chooser is open. Returning true tells the WebView the app will answer; the
		 * dialog itself is opened through JavascriptBridge.openFileChooser.
		 */
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
		{
			if (LoginRegisterActivity.this.filePathCallback != null)
			{
				LoginRegisterActivity.this.filePathCallback.onReceiveValue(null);
				LoginRegisterActivity.this.filePathCallback = null;
			}

			LoginRegisterActivity.this.filePathCallback = filePathCallback;

			return true;
		}
	}


	/**
	 * To inflate the template form
	 */
	private void initForm(JSONArray array)
	{
		// Rebuilds the form from the template array: both the model list and the views are cleared
		// first, so a repeated init reply replaces the form rather than appending to it.
		// input_type and label are required, and an entry missing either throws before its model
		// is added, so it is reported and skipped. required, id, min, max and dependent_on are
		// optional.
		CrashLogger.log(TAG + "initForm");

		formFields.clear();
		formLayout.removeAllViews();

		for (int i = 0; i < array.length(); i++)
		{
			View view = null;
			try
			{


				FormModel formModel = new FormModel();

				JSONObject jsonObject = array.getJSONObject(i);
				String type = jsonObject.getString("input_type");
				String label = jsonObject.getString("label");

				if (jsonObject.has("required"))
				{
					formModel.setRequired(jsonObject.getBoolean("required"));
				}
				if (jsonObject.has("id"))
				{
					formModel.setId(jsonObject.getString("id"));
				}

				//cases for password and confirm password value  range
				if (jsonObject.has("min"))
				{
					String min = jsonObject.getString("min");
					formModel.setMinimum_range(min);
				}

				if (jsonObject.has("max"))
				{
					String max = jsonObject.getString("max");
					formModel.setMaximum_range(max);
				}

				//Password and confirm password dependency
				if (jsonObject.has("dependent_on"))
				{
					formModel.setDependent_on(jsonObject.getInt("dependent_on"));
				}

				formModel.setLabel(label);
				formModel.setInput_type(type);
				// The model is added before its view is built because each builder reads
				// formFields.get(i) with the loop index.
				formFields.add(formModel);

				// Types with no case create no view; their model still occupies an index in
				// formFields.
				switch (type)
				{
					default:
						break;

					case "text":
						view = createEditTextField(i);
						break;

					case "email":
						view = createEditTextField(i);
						break;

					case "material_email":
						view = createMaterialEditTextField(i);
						break;

					case "password":
						view = createEditTextField(i);
						break;

					case "number":
						view = createMaterialEditTextField(i);
						break;

					case "confirm_password":
						view = createEditTextField(i);
						break;

					case "material_password":
						view = createMaterialEditTextField(i);
						break;

					case "midtext":
						view = createMidTextField(i);
						break;

					case "material_confirm_password":
						view = createMaterialEditTextField(i);
						break;

					case "submit":
						view = createButtonField(i);
						break;

					case "material_last_name":
						view = createMaterialEditTextField(i);
						break;

					case "material_name":
						view = createMaterialEditTextField(i);
						break;

				}

				if (view != null)
				{
					// Tagging each view with its FormModel lets code holding only the view reach
					// the field's model.
					view.setTag(formModel);
					if (!type.equals("time"))
					{
						formLayout.addView(view);
					}
				}

			} catch (Exception e)
			{
				new ErrorReportTask(LoginRegisterActivity.this, e, AppConfig.clientBasicInfo.getApp_id(), "", LoginRegisterActivity.class.getSimpleName()).execute();
			}
		}
	}

	/**
	 * Create a button field
	 */
	private View createButtonField(final int index)
	{
		// Inflates a button whose label is parsed as HTML, so markup in the template label renders
		// as styled text.
		View view = layoutInflater.inflate(R.layout.ui_button, null);
		Button button = (Button) view.findViewById(R.id.ui_button);
		button.setText(Html.fromHtml(formFields.get(index).getLabel()));
		button.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
			}

		});

		return view;
	}

	/**
	 * Process the init_data response
	 *
	 * @param message message
	 */
	private void handleInitResponse(Message message)
	{
		// On failure, shows the service's message as a toast. On success, the template string
		// holds format placeholders that receive five localized labels in order: first name, last
		// name, email, password and confirm password. The formatted text is then parsed, and its
		// "form" array is passed to initForm. Parse or format errors are reported and leave the
		// form empty.
		Bundle bundle = message.getData();
		boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");

		if (!requestStatus)
		{
			try
			{
				showToast(bundle.getString(getResources().getString(R.string.message)));
			} catch (Exception e)
			{

				new ErrorReportTask(LoginRegisterActivity.this, e, AppConfig.clientBasicInfo.getApp_id(), "", LoginRegisterActivity.class.getSimpleName()).execute();
			}
		} else
		{

			String response = bundle.getString(getResources().getString(R.string.list));
			try
			{
				String messageFirstname = getString(R.string.msg_name);
				String messageLastname = getString(R.string.last_name);
				String messageEmail = getString(R.string.email);
				String messagePassword = getString(R.string.password);
				String messageConfirmPassword = getString(R.string.register_confirm_pass);

				response = String.format(response, messageFirstname, messageLastname, messageEmail, messagePassword, messageConfirmPassword);

				JSONObject obj = new JSONObject(response);
				JSONArray formArray = obj.getJSONArray("form");

				initForm(formArray);
			} catch (Exception e)
			{
				new ErrorReportTask(LoginRegisterActivity.this, e, AppConfig.clientBasicInfo.getApp_id(), "", LoginRegisterActivity.class.getSimpleName()).execute();
			}
		}
	}

	/**
	 * Process the register response
	 *
	 * @param message message
	 */
	private void handleRegisterResponse(Message message)
	{
		// The progress dialog is cancelled before anything else so it never stays up after a
		// reply. On success with a hook link, a POST body is built and sent while
		// integrationDialog shows, and LoginResponseObserver2 handles the reply. Without a hook,
		// the activity returns RESULT_OK with "register" set to 10, finishes with a slide, and
		// records the registration. On failure, the service's message is shown in an alert.
		progressDialog.cancel();

		Bundle bundle = message.getData();

		boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
		String responseMsg = bundle.getString(getResources().getString(R.string.message));

		if (requestStatus)
		{
			if (!TextUtils.isEmpty(callHookLink))
			{
				try
				{
					integrationDialog.setMessage(getResources().getString(R.string.please_wait));
					integrationDialog.show();
					JSONObject jObj = new JSONObject();

					// The customer fields are added only when Utility reports a logged-in user and
					// SDKUtility has a customer; otherwise the hook receives an empty JSON object.
					if (Utility.getInstance(LoginRegisterActivity.this).IsUserLoggedIn() && SDKUtility.getCustomer() != null)
					{
						jObj.put("firstName", SDKUtility.getCustomer().firstName);
						jObj.put("lastName", SDKUtility.getCustomer().lastName);
						jObj.put("email", SDKUtility.getCustomer().email);
						jObj.put("screen", "login_register");
						jObj.put("event", "register");
						JSONObject cstmrJson = ShopManager.getInstance().buildCustomerDetails(getApplicationContext(), (AddressModel) null);
						if (cstmrJson.has("customer_details"))
						{
							jObj.put("shopify_data", cstmrJson.getJSONObject("customer_details"));
						}

						// Bridge-supplied properties are written after the fixed keys, so a
						// property named "email" would replace the customer email in the body.
						for (HashMap.Entry<String, String> map : customerProperties.entrySet())
						{
							jObj.put(map.getKey().toString(), map.getValue().toString());
						}
					}

					// The request executes on a new thread and its result is observed on the main
					// thread, so LoginResponseObserver2 can touch views.
					new ApiRequest(callHookLink, jObj, null, "POST")
							.execute()
							.observeOn(AndroidSchedulers.mainThread())
							.subscribeOn(Schedulers.newThread())
							.subscribe(new LoginResponseObserver2(LoginRegisterActivity.this));

				} catch (Exception e)
				{
					// If building or sending the request throws, only the wait dialog is dismissed
					// and the activity stays open.
					if (integrationDialog != null)
					{
						integrationDialog.dismiss();
					}
				}
			} else
			{
				Intent intent = new Intent();
				intent.putExtra("register", registerRequestCode);
				setResult(RESULT_OK, intent);

				finish();
				overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

				trackRegistration();
			}

		} else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(responseMsg)
					.setPositiveButton(getString(android.R.string.ok), new RegisterErrorDialogListener(this));

			// Create the AlertDialog object and show it
			builder.create().show();
		}
	}

	@Override
	public void sendMessage(int requestType, Bundle b)
	{
		// Every request goes through sendToService with serviceMessenger, so replies return to
		// MessageHandler; this screen uses type 20 for init and register and 59 for integration
		// tracking.
		sendToService(requestType, b, serviceMessenger);
	}

	@Override
	protected void onServiceConnected(ComponentName name, IBinder iBinder)
	{
		// The form is requested only once the service is bound, so the screen shows no fields
		// until the init reply arrives in handleInitResponse.
		CrashLogger.log(TAG + "onBackgroundServiceConnected");
		setHtmlTitle(android.text.Html.fromHtml(getString(R.string.title_register)));

		Bundle b = new Bundle();
		b.putSerializable("TAG", getResources().getString(R.string.init));
		sendMessage(20, b);
	}

	/**
	 * To handle the responses
	 * received from background process
	 */
	@SuppressLint("HandlerLeak")
	private class MessageHandler extends Handler
	{
		/**
		 * Ignores messages without a data bundle or TAG; the TAG is compared case-insensitively
		 * with the init and register strings, and any other tag is dropped.
		 */
		@Override
		public void handleMessage(Message message)
		{
			Bundle b = message.getData();
			if (b == null)
				return;

			if (b.containsKey("TAG"))
			{
				String tags = b.getString("TAG");

				if (tags.equalsIgnoreCase(getResources().getString(R.string.init)))
				{
					handleInitResponse(message);
				} else if (tags.equalsIgnoreCase(getResources().getString(R.string.register)))
				{
					handleRegisterResponse(message);
				}

			}
		}

	}

	/**
	 * Show Dialog to load webview links
	 */
	private void showWebDialog(String html)
	{
		// Opens a cancelable dialog holding a single web view that loads the given string as a URL
		// with a plain WebViewClient.
		Dialog dialog = new Dialog(LoginRegisterActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.webview_integrations);
		dialog.setCancelable(true);

		WebView webView = (WebView) dialog.findViewById(R.id.webview_1_webview);
		ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.webview_1_progressBar);

		progressBar.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(html);
		webView.getSettings().setJavaScriptEnabled(true);

		dialog.show();
	}

	/**
	 * Joins the messages in validationErrors with "<br/>", so two entries give "A<br/>B", shows
	 * them in an alert and returns false. An empty map, or one whose messages are all empty,
	 * returns true. HashMap iteration order is unspecified, so the order of joined messages can
	 * vary.
	 */
	final boolean hasNoServerErrors()
	{
		/**
		 * if condition is true then have errors and validation error is displayed
		 * else no validation error
		 */
		if (validationErrors.size() > 0)
		{

			String errorString = "";
			for (HashMap.Entry<String, String> iterator : validationErrors.entrySet())
			{
				if (!TextUtils.isEmpty(errorString))
				{
					errorString = errorString + "<br/>";
				}
				errorString = errorString + iterator.getValue();
			}

			if (!TextUtils.isEmpty(errorString))
			{
				showAlert(errorString, false, null);
				return false;
			}
		}
		return true;
	}

	public class JavascriptBridge
	{

		private Context context;

		// Instantiate the interface and set the context
		public JavascriptBridge(Context c)
		{
			context = c;
		}

		/**
		 * To Add the custom properties
		 *
		 * @param first  first
		 * @param second second
		 */
		@JavascriptInterface
		public void addCustomerProperty(String first, String second) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException
		{
			// Stores a property for the hook POST body; calling again with the same key replaces
			// the earlier value.
			customerProperties.put(first, second);
		}

		/**
		 * To Open file chooser
		 */
		@JavascriptInterface
		public void openFileChooser() throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException
		{
			// Page calls arrive off the main thread, so the dialog is created through
			// runOnUiThread.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					showFileChooserDialog();
				}
			});
		}


		/**
		 * To validate the form/input entries
		 *
		 * @param check check
		 */
		@JavascriptInterface
		public void validateData(String check) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException
		{
			// To check the entries
			try
			{
				// Expects JSON such as {"id":"dob","valid":false,"message":"Too young"}, which
				// records that message under "dob"; a later {"id":"dob","valid":true} removes it.
				// An invalid report without "message" leaves the map unchanged, and malformed JSON
				// is ignored.
				JSONObject valiationJsonObj = new JSONObject(check);

				if (valiationJsonObj.has("valid"))
				{
					boolean isValid = valiationJsonObj.getBoolean("valid");
					String key = valiationJsonObj.getString("id");
					//handling validations from here
					if (isValid)
					{
						if (validationErrors.size() > 0 && validationErrors.containsKey(key))
						{
							validationErrors.remove(key);
						}
					} else
					{

						if (valiationJsonObj.has("message"))
						{
							String errorMessage = valiationJsonObj.getString("message");
							validationErrors.put(key, errorMessage);
						}
					}
				}
			} catch (Exception e)
			{
			}

		}

	}
}
