/*
 * A fragment that shows a three-column grid of approved customer images and lets a customer add a
 * photo of their own. The images are fetched page by page from a gallery endpoint into the static
 * AppConfig.customerImages list. That list, along with AppConfig.customerImagesPage and
 * customerImagesCount, is shared state read and reset by onResume, loadPage, showGrid and the
 * adapter. The upload path goes from the picker dialog and a permission result to the camera or
 * the gallery. The picked or captured image is then cropped, decoded, encoded and sent as a theme
 * asset. saveCustomerImage is the call that records an image URL in the gallery, with a pending
 * status. Network results arrive through separate observer classes on the main thread.
 */
package ecommerce388.android.app.checkout2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.CropImage;
import com.mikelau.croperino.CroperinoConfig;
import com.mikelau.croperino.CroperinoFileUtil;
import com.mikelau.croperino.InternalStorageContentProvider;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ecommerce.privaza.shopify.common.GetConfigHandler;
import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;

import app.core.AppConfig;
import shop.android.api.network.requests.ApiRequest;
import app.drawables.ImageResizer;
import app.network.ConnectivityChecker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.customView.PAGridLayoutManager;
import privaza.android.baselib.model.CustomerImageModel;

public class ProductListFragment extends BasePreferenceFragment {

    /**
     * Activity request codes. Codes 1 to 3 identify camera, gallery and crop results in
     * onActivityResult. In onRequestPermissionsResult the value 2 is also used as a permission
     * request code, and that code leads to the camera.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_PHOTO_FROM_GALLERY = 2;
    private static final int REQUEST_IMAGE_CROP = 3;
    /**
     * Result code for the sign-in screen; a result carrying login extra 10 triggers a page reload.
     */
    private static final int REQUEST_SIGN_IN = 201;



    private TextView uploadImageText;
    private LinearLayout uploadPhotoLayout;
    TextView noImageText;
    RecyclerView recyclerView;
    PAGridLayoutManager layoutManager;
    ProductAdapter adapter;
    private View footerView;
    ProgressBar progressBar;
    TextView footerEndsText;
    ProgressBar footerProgressBar;
    RelativeLayout errorScreen;
    private TextView errorDescription,errorTitle;
    private Button retryButton;
    /**
     * Created in onCreateView as non-cancelable.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Host activity captured in onCreateView; most context-needing calls in this class go through
     * it.
     */
    FragmentActivity activity5;
    private Picasso imageManager;
    /**
     * Disposed in onStop; it is created only in onCreateView.
     */
    CompositeDisposable subscriptions;
    /**
     * Set by showPickerDialog and dismissed from onRequestPermissionsResult, so a permission
     * result expects the picker to have been shown first.
     */
    Dialog browseDialog;
    /**
     * Set true when loadPage starts a request and reset in onResume; showGrid does not start
     * another first-page load while it is true.
     */
    boolean loading = false;
    /**
     * Required by uploadBitmap to build the asset URL; an empty value blocks the upload.
     */
    String shopifyApiVersion;

    public ProductListFragment() {

    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, @Nullable Intent data) {
        // Camera and gallery results both feed the crop screen with the same Croperino temp file
        // and a 1:1 aspect. The crop result then decodes that file and uploads it.
        switch (requestCode) {
            case REQUEST_IMAGE_CAPTURE:
                if (resultCode == Activity.RESULT_OK) {
                    startCrop(CroperinoFileUtil.getTempFile(), getActivity(), true, 1, 1, R.color.white_color, R.color.black);
                }
                break;
            case REQUEST_PHOTO_FROM_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked image is handed to CroperinoFileUtil together with the intent
                    // before cropping, so the crop works on the temp file rather than on the
                    // picked URI.
                    CroperinoFileUtil.newGalleryFile(data, getActivity());
                    startCrop(CroperinoFileUtil.getTempFile(), getActivity(), true, 1, 1, R.color.white_color, R.color.black);
                }
                break;
            case REQUEST_IMAGE_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Uri imageUri = Uri.fromFile(CroperinoFileUtil.getTempFile());
                        // A null bitmap, for example from an unreadable file, skips the upload.
                        // Any exception thrown here is swallowed, so a failed crop leaves no
                        // trace.
                        Bitmap croppedBitmap = BitmapFactory.decodeFile(imageUri.getPath());
                        if (croppedBitmap != null) {
                            uploadBitmap(croppedBitmap);
                        }
                    } catch (Exception e) {
                    }

                }
                break;

            case REQUEST_SIGN_IN:
                if (data != null){
                    // Only the exact value 10 reloads. A missing extra falls back to 0, and so
                    // does any other result, leaving the grid unchanged.
                    int intentCheck = data.getIntExtra("login", 0);
                    if (intentCheck == 10) {
                        activity5.runOnUiThread(new PageLoadRunnable(ProductListFragment.this));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view =  inflater.inflate(R.layout.fragment_grid_image, container, false);
        // The activity, Picasso instance, progress dialog and subscription container are all set
        // up here. The lifecycle methods and click handlers rely on them existing.
        activity5 = getActivity();
        ProductListFragment.this.imageManager = Picasso.with(this.activity5);
        progressDialog = new ProgressDialog(getActivity());
        subscriptions = new CompositeDisposable();
        progressDialog.setCancelable(false);
        uploadImageText = (TextView) view.findViewById(R.id.upload_image);
        noImageText = (TextView) view.findViewById(R.id.textView_no_image);
        errorScreen = (RelativeLayout) view.findViewById(R.id.error_screen_view);
        errorTitle = (TextView) view.findViewById(R.id.error_screen_title);
        errorDescription = (TextView) view.findViewById(R.id.error_screen_description);
        retryButton = (Button) view.findViewById(R.id.error_screen_retry_btn);

        errorDescription.setText(getString(R.string.internet_unavailble));

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        uploadPhotoLayout = (LinearLayout) view.findViewById(R.id.layout_upload_photo);
        errorScreen = (RelativeLayout) view.findViewById(R.id.error_screen_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_images);
        progressBar = (ProgressBar) view.findViewById(R.id.product_grid_item_image_progressBar);

        // Configures Croperino with a timestamped file name and a package-derived folder before
        // setting up its directory. The camera and crop steps later use that configuration through
        // CroperinoFileUtil.
        new CroperinoConfig("IMG_" + System.currentTimeMillis() + ".jpg",
                (this.activity5.getPackageName() + "Pictures"),(this.activity5.getPackageName() + "/Pictures") );

        CroperinoFileUtil.setupDirectory(this.activity5);
        // Three columns. HeaderSpanSizeLookup decides how many of them each position spans.
        layoutManager = new PAGridLayoutManager(this.activity5, 3);
        layoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(ProductListFragment.this));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // The footer is inflated once and reused for every footer position. If inflation fails the
        // error is only logged, and footerView stays null.
        try {
            LayoutInflater inflater11 = (LayoutInflater) this.activity5.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            footerView = inflater11.inflate(R.layout.home_page_footer, recyclerView, false);
            footerProgressBar = footerView.findViewById(R.id.home_screen_collections_popular_product_progress);
            footerEndsText = (TextView) footerView.findViewById(R.id.home_screen_collections_popular_product_ends_textview);

        } catch (Exception e) {
            e.printStackTrace();
        }

        uploadPhotoLayout.setOnClickListener(new ProfileClickListener(this));

        recyclerView.addOnScrollListener(new PopularScrollListener(this));
        // The config request starts as soon as the view exists, so shopifyApiVersion has the best
        // chance of being ready before an upload.
        fetchConfig();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array means the permission interaction was interrupted, so nothing is
        // opened and no dialog is shown.
        if (grantResults.length == 0) {
            return;
        }

        // Every permission in the request must be granted; a single denial takes the denial
        // branch.
        boolean allPermissionsGranted = true;

        if (grantResults.length > 0) {
            for (int i=0;i<grantResults.length;i++) {
                int grantResult = grantResults[i];
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
        }

        if (allPermissionsGranted) {
            Log.v("", "Permission: "
                    + permissions[0] + "was " + grantResults[0]);

            // Camera permission granted: open the camera
            if (requestCode == REQUEST_PHOTO_FROM_GALLERY) {
                saveBoolean(ProductListFragment.this.getString(R.string.has_camera_permission), true);
                try {
                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // The output target defaults to the internal content provider and changes only
                    // when external storage is mounted. From API 23 (M) a FileProvider URI with
                    // authority packageName + ".provider" is used. Below that, a plain file URI is
                    // used.
                    Uri outputFileUri = InternalStorageContentProvider.CONTENT_URI;
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        if (Uri.fromFile(CroperinoFileUtil.newCameraFile()) != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                outputFileUri = FileProvider.getUriForFile(this.activity5, this.activity5.getPackageName() + ".provider", CroperinoFileUtil.newCameraFile());
                            } else {
                                outputFileUri = Uri.fromFile(CroperinoFileUtil.newCameraFile());
                            }
                        } else {
                            outputFileUri = FileProvider.getUriForFile(getActivity(), this.activity5.getPackageName() + ".provider", CroperinoFileUtil.newCameraFile());
                        }
                    }

                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    captureIntent.putExtra("return-data", true);


                    ProductListFragment.this.startActivityForResult(captureIntent, REQUEST_IMAGE_CAPTURE);
                } catch (Exception e) {

                    e.printStackTrace();
                }

                // The picker is dismissed even if launching the camera threw, because the
                // exception is caught above.
                browseDialog.dismiss();
            }

            // File permission granted: open the image picker
            if (requestCode == 4){
                final String[] mimeTypes = new String[]{"image/jpeg", "image/png", "image/jpg"};

                Intent intent = new Intent(Intent.ACTION_PICK);

                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

                ProductListFragment.this.startActivityForResult(intent, REQUEST_PHOTO_FROM_GALLERY);
                browseDialog.dismiss();
            }
        }else{
            // On any denial the user sees a non-cancelable dialog whose OK finishes the host
            // activity. The camera flag is stored as false.
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(activity5 );
            builder.setCancelable(false);
            builder.setTitle(getString(R.string.app_name))
                    .setMessage(R.string.no_file_permission)
                    .setPositiveButton("Ok", listener)
                    .show();

            saveBoolean(ProductListFragment.this.getString(R.string.has_camera_permission), false);

            browseDialog.dismiss();


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag lets showGrid start a fresh load after the fragment returns.
        loading = false;
        // Images already held in the shared list are kept, so returning to the screen does not
        // refetch. An empty list with a network starts again from page 1. With no network the
        // error screen is shown.
        if (AppConfig.customerImages.size() > 0) {
            progressBar.setVisibility(View.GONE);
        } else if(ConnectivityChecker.isNetworkAvailable()){
            errorScreen.setVisibility(View.GONE);
            if (AppConfig.customerImages.size() == 0) {
                AppConfig.customerImagesPage = 1;
                loadPage("page_call");
            }
        }else {
            recyclerView.setVisibility(View.VISIBLE);
            errorScreen.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        // A disposed CompositeDisposable also disposes anything added to it afterwards. It is
        // recreated only when the view is created again.
        try {
            subscriptions.dispose();
        } catch (Exception e) {
        }
    }

    /**
     * Simple Utility method that manages encoding a bitmap to a
     * base64 string representation
     *
     * @param bitmapImage a bitmap to encode
     *
     * @return the base64 string encoding of the bitmap
     */
    public static String encodeBitmap(Bitmap bitmapImage) {

        // PNG is lossless, so the quality value 100 has no effect on the output. Base64.DEFAULT
        // inserts line breaks into the encoded text.
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    private void fetchConfig() {
        // Requests the config named CONTAINER_IMAGES_GRID with empty parameters. The result is
        // handled by ConfigLoadSubscriber on the main thread, after this method returns.
        JSONObject queryDataParams = new JSONObject();
        GetConfigHandler configRequest = new GetConfigHandler(this.activity5, "CONTAINER_IMAGES_GRID", queryDataParams);
        configRequest.sendRequest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ConfigLoadSubscriber(this));
    }

    /**
     * The camera and gallery rows each get a listener that starts the permission request.
     * Cancelling the dialog is handled by DialogCancelListener. Any exception here is swallowed,
     * so on failure no dialog appears.
     */
    final void showPickerDialog() {
        try {
            browseDialog = new Dialog(getActivity());
            browseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            browseDialog.setContentView(R.layout.browse_camera_or_gallery_image);

            RelativeLayout cameraLayout = (RelativeLayout) browseDialog.findViewById(R.id.browse_btnPost_camera_relativeLayout);
            RelativeLayout galleryLayout = (RelativeLayout) browseDialog.findViewById(R.id.browse_btnPost_gallery_RelativeLayout);

            TextView browseTitle = (TextView) browseDialog.findViewById(R.id.browse_btnPost_gallery_textView);
            browseTitle.setText(getString(R.string.file_browser));
            cameraLayout.setOnClickListener(new PermissionRequestClickListener(this));
            galleryLayout.setOnClickListener(new PermissionRequestListener(this));
            browseDialog.setOnCancelListener(new DialogCancelListener(this));

            browseDialog.show();
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    public void loadPage(String type) {
        // A first-page load empties the shared list and count and shows the spinner. Later pages
        // append to the list that is already there.
        if (AppConfig.customerImagesPage == 1) {
            AppConfig.customerImages.clear();
            AppConfig.customerImagesPage = 1;
            AppConfig.customerImagesCount = 0;
            progressBar.setVisibility(View.VISIBLE);
        }

        loading = true;
        String baseUrl = cacheManager.getApiBaseUrl(activity5);
        // With no base URL, no request is sent.
        if (!TextUtils.isEmpty(baseUrl)) {
            String url;
            // Only approved images are requested, 15 per page. For page 2 the query ends with
            // page=2&limit=15. A logged-in customer also adds logged_in_customer_id.
            if (Utility.getInstance(activity5).IsUserLoggedIn() && ((SDKUtility.getCustomer()) != null)) {
                url = baseUrl + "imageGallery/customerImages?app_key=" + AppConfig.clientBasicInfo.getApp_key() + "&status=approved&page=" + AppConfig.customerImagesPage + "&limit=" + 15 + "&logged_in_customer_id="+ SDKUtility.getCustomer().id;
            } else {
                url = baseUrl + "imageGallery/customerImages?app_key=" + AppConfig.clientBasicInfo.getApp_key() + "&status=approved&page=" + AppConfig.customerImagesPage + "&limit=" + 15;
            }

            ApiRequest jsonRequest = new ApiRequest(url, null, null, "GET");

            // The request runs on a new thread, and ImageListObserver receives the result on the
            // main thread together with the load type.
            jsonRequest.execute()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new ImageListObserver(this, type));
        }

    }

    public void showGrid() {

        // A new adapter is built over the shared list each time this is called with images
        // present.
        if (AppConfig.customerImages.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new ProductAdapter(footerView);
            recyclerView.setAdapter(adapter);
        } else {
            // With no images the grid is hidden and the spinner shown. A first-page load starts
            // only if none is already in progress.
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            if (AppConfig.customerImagesPage == 1 && !loading) {
                if (AppConfig.customerImages.size() > 0) {
                    AppConfig.customerImages.clear();
                }
                AppConfig.customerImagesPage = 1;
                AppConfig.customerImagesCount = 0;
                loadPage("page_call");
            }
        }
    }

    /**
     * The crop result returns to onActivityResult as REQUEST_IMAGE_CROP. That branch reads the
     * Croperino temp file, not the path passed here.
     */
    public void startCrop(@NonNull File toCrop, Activity activity, boolean scale, int x, int y,
                          @ColorRes int color, @ColorRes int bgColor) {

        Intent intent = new Intent(activity, CropImage.class);
        intent.putExtra("image-path", toCrop.getPath());
        intent.putExtra("scale", scale);
        intent.putExtra("aspectX", x);
        intent.putExtra("aspectY", y);
        intent.putExtra("color", color);
        intent.putExtra("bgColor", bgColor);
        startActivityForResult(intent, REQUEST_IMAGE_CROP);
    }

    public void saveCustomerImage(String imageUrl){
        try {

            String baseUrl = cacheManager.getApiBaseUrl(activity5);
            if (!TextUtils.isEmpty(baseUrl)) {
                String url = baseUrl + "imageGallery/customerImages";
                JSONObject params = new JSONObject();
                // Only a logged-in customer with a loaded customer record is posted; otherwise no
                // request is sent. The new entry is submitted with status pending, and any error,
                // such as a JSON failure, is swallowed.
                if (Utility.getInstance(activity5).IsUserLoggedIn() && ((SDKUtility.getCustomer()) != null)) {
                    params.put("customer_id", SDKUtility.getCustomer().id);
                    params.put("email", SDKUtility.getCustomer().email);
                    params.put("first_name", SDKUtility.getCustomer().firstName);
                    params.put("last_name", SDKUtility.getCustomer().lastName);
                    params.put("app_key", AppConfig.clientBasicInfo.getApp_key());
                    params.put("image_url", imageUrl);
                    params.put("status", "pending");


                    ApiRequest apiRequest = new ApiRequest(url, params, getContext(), "POST");
                    apiRequest.execute()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(new ImageSaveCallback(this));
                }
            }


        }catch (Exception e){

        }
    }

    public void uploadBitmap(Bitmap croppedBitmap){

        try{
            // The theme id is read from the preferences file named after the package, with an
            // empty default.
            SharedPreferences settings = activity5.getSharedPreferences(activity5.getPackageName(), Context.MODE_PRIVATE);
            String theme_id = settings.getString("plobal_asset_theme_id", "");
            String myshopify_domain = AppConfig.clientBasicInfo.getMyshopify_domain();
            // When the API version is missing, the config is requested again. Its result is
            // delivered on the main thread after this method returns, so this upload is still
            // skipped by the check below.
            if (TextUtils.isEmpty(shopifyApiVersion))
                fetchConfig();
            // The upload needs all three values: shop domain, theme id and API version. If any one
            // is empty, nothing is sent.
            if(!TextUtils.isEmpty(myshopify_domain) && !TextUtils.isEmpty(theme_id) &&
                    !TextUtils.isEmpty(shopifyApiVersion)) {

                JSONObject asset = new JSONObject();
                // The asset key uses epoch seconds. For example, 1234567 ms gives
                // assets/1234.jpeg, so two uploads in the same second share a key.
                asset.put("key", "assets/"+ (System.currentTimeMillis()/1000) + ".jpeg");
                asset.put("attachment", encodeBitmap(croppedBitmap));

                JSONObject params = new JSONObject();
                params.put("asset", asset);

                // Builds the Admin API theme asset URL from the shop domain, API version and theme
                // id. The request body carries the Base64 attachment under that key.
                String url = "https://"+myshopify_domain+"/admin/api/"+shopifyApiVersion+"/themes/"+theme_id+"/assets.json";

                ApiRequest apiRequest = new ApiRequest(url, params, getContext(), "PUT");
                apiRequest.execute()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.newThread())
                        .subscribe(new ThemeUploadCallback(this));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Run by the error screen's retry button. With a network it shows the grid; otherwise the
     * error screen is shown.
     */
    public void refresh(){

        if(ConnectivityChecker.isNetworkAvailable()) {
            recyclerView.setVisibility(View.VISIBLE);
            errorScreen.setVisibility(View.GONE);
            showGrid();

        }else{
            errorScreen.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Adapter for the image grid. It has one image cell per model plus a trailing footer cell.
     */
    class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        final ProductListFragment fragment = ProductListFragment.this;

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView productImage;
            ProgressBar loadingBar;


            public ImageViewHolder(View itemView) {
                super(itemView);

                productImage = (ImageView) itemView.findViewById(R.id.imageview_product);
                loadingBar = (ProgressBar) itemView.findViewById(R.id.product_grid_item_image_progressBar);
            }
        }

        public class FooterViewHolder extends RecyclerView.ViewHolder {

            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }

        private final int itemViewType = 1;
        /**
         * Points to the same list as AppConfig.customerImages, so changes made to that list by
         * page loads appear here.
         */
        private ArrayList<CustomerImageModel> images;

        public ProductAdapter(View footerView) {
            this.images = AppConfig.customerImages;
        }

        /**
         * The footer sits just after the last image. For example, with 15 images the footer is
         * position 15. With no images, position 0 is the footer.
         */
        public boolean isFooterPosition(int position) {
            if (images != null && images.size() > 0) {
                return (position == images.size());
            } else {
                return (position == 0);
            }
        }

        /**
         * For example, 15 images give a count of 16. An empty or null list still gives 1, so only
         * the footer is shown.
         */
        @Override
        public int getItemCount() {
            // One extra item for the footer
            if (images != null && images.size() > 0) {
                return images.size() + 1;
            } else {
                return 1;
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (isFooterPosition(position)) {
                // View type 2 is the footer; all other positions use view type 1 for images.
                return 2;
            }
            return itemViewType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case 1:
                    CustomerImageModel itemAt = images.get(position);

                    if (holder instanceof ImageViewHolder) {
                        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                        // Each cell is made square at one third of the screen width. For example,
                        // a 1080-pixel-wide screen gives 360 by 360.
                        imageViewHolder.productImage.getLayoutParams().height = ((screenWidth())/3);
                        imageViewHolder.productImage.getLayoutParams().width = ((screenWidth())/3);
                        loadImage(ProductListFragment.this.imageManager, imageViewHolder.productImage, imageViewHolder.loadingBar, itemAt.getImage_url());

                        // The click listener is given the bound position along with the adapter
                        // and holder.
                        imageViewHolder.productImage.setOnClickListener(new ExploreClickListener(ProductAdapter.this, imageViewHolder,position));
                    }

                    break;


                default:
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;

            switch (viewType) {

                case 1:
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_item_images, null);
                    return new ImageViewHolder(itemView);

                case 2:
                    // Every footer holder wraps the same footerView instance inflated in
                    // onCreateView.
                    return new FooterViewHolder(footerView);

                default:
                    break;
            }

            return null;
        }


    }

    /**
     * Uses the system resources, so the result is the full display width in pixels, not the
     * fragment's width.
     */
    public static int screenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private void loadImage(Picasso imageLoader, ImageView productImageView, ProgressBar progressBar, String imageUrl) {

        // A null URL shows the no-image icon and hides the spinner at once. Otherwise Picasso
        // resizes the image to the home_page_item_height dimension, applies ImageResizer,
        // center-crops it and reports to ProductImageCallback2.
        if (imageUrl != null) {
            int imageSize = (int) getResources().getDimension(R.dimen.home_page_item_height);
            RequestCreator request = imageLoader.load(imageUrl);
            request.resize(imageSize, imageSize);
            ImageResizer processor = new ImageResizer(this.activity5, imageSize, imageSize);
            request.transform(processor);

            request.centerCrop();
            request.into(productImageView, new ProductImageCallback2(this, productImageView, progressBar));
        } else {
            productImageView.setImageResource(R.drawable.icon_product_no_image);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Each field is set only when its key is present, so absent keys leave the model's defaults.
     * Any parse error, such as a wrong type, returns null instead of a partial model, so callers
     * must handle null.
     */
    public CustomerImageModel parseCustomerImage(JSONObject jsonObject) {
        try{
            CustomerImageModel modelObject = new CustomerImageModel();

            if (jsonObject.has("id"))
                modelObject.setId(jsonObject.getInt("id"));
            if (jsonObject.has("image_url"))
                modelObject.setImage_url(jsonObject.getString("image_url"));
            if (jsonObject.has("app_key"))
                modelObject.setApp_key(jsonObject.getString("app_key"));
            if (jsonObject.has("customer_id"))
                modelObject.setCustomer_id(jsonObject.getInt("customer_id"));
            if (jsonObject.has("customer_email"))
                modelObject.setCustomer_email(jsonObject.getString("customer_email"));
            if (jsonObject.has("status"))
                modelObject.setStatus(jsonObject.getString("status"));
            if (jsonObject.has("created_at"))
                modelObject.setCreated_at(jsonObject.getString("created_at"));
            if (jsonObject.has("updated_at"))
                modelObject.setUpdated_at(jsonObject.getString("updated_at"));
            if (jsonObject.has("deleted_at"))
                modelObject.setDeleted_at(jsonObject.getString("deleted_at"));
            if (jsonObject.has("image_likes_count"))
                modelObject.setImage_likes_count(jsonObject.getInt("image_likes_count"));
            if (jsonObject.has("my_image_likes_count"))
                modelObject.setMy_image_likes_count(jsonObject.getInt("my_image_likes_count"));

            String customerName = "";
            // isNull is true for a missing key as well as a JSON null, so either case skips the
            // name and details.
            if (!jsonObject.isNull("customer_details")) {
                JSONObject customer_details = jsonObject.getJSONObject("customer_details");
                if (customer_details.has("first_name"))
                    customerName = customer_details.getString("first_name");
                // First and last names are joined with a space. For example, first "A" and last
                // "B" give "A B", while a last name alone gives "B".
                if (customer_details.has("last_name")) {
                    if (!TextUtils.isEmpty(customerName)) {
                        customerName = customerName + " " + customer_details.getString("last_name");
                    } else {
                        customerName = customer_details.getString("last_name");
                    }
                }
                modelObject.setUserName(customerName);

                modelObject.setCustomer_details(jsonObject.getJSONObject("customer_details"));
            }
            return modelObject;
        }catch (Exception e){
            return null;
        }
    }


}
