package ecommerce388.android.app.vision.barcode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.ProductDetailsActivity;
import ecommerce388.android.app.activities.SearchProductActivity;
import ecommerce388.android.app.activities.SearchProductNewActivity;
import ecommerce388.android.app.analytics.ShopManager;
import ecommerce388.android.app.checkout.BarcodeLayoutBinding;
import privaza.android.baselib.model.ProductModel;

/**
 * Barcode search screen: the camera preview (a device, shown as an empty frame) with a box
 * that opens the text search instead. Extras: "AutoFocus", "UseFlash".
 * A barcode the camera reads goes to msg 57; its product opens, or the screen says none has it.
 */
public class BarcodeCaptureActivity extends AppCompatActivity {

    private BarcodeLayoutBinding binding;
    private CameraSource cameraSource;
    private final Messenger messenger = new Messenger(new BarcodeHandler());
    private boolean searching;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_barcode_main);
        binding.backArrowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View.OnClickListener searchListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTextSearch();
            }
        };
        binding.searchBoxRelativeLayout.setOnClickListener(searchListener);
        binding.searchEditText.setOnClickListener(searchListener);
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(this).build();
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                SparseArray<Barcode> barcodes = detections.getDetectedItems();
                if (barcodes.size() > 0 && !searching) {
                    searchBarcode(barcodes.valueAt(0).rawValue);
                }
            }

            @Override
            public void release() {
            }
        });
        cameraSource = new CameraSource.Builder(this, barcodeDetector).build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            cameraSource.start();
        } catch (IOException e) {
            cameraSource.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraSource.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraSource.release();
    }

    /** Asks for the product whose variant has the barcode (msg 57, the barcode as the keywords). */
    private void searchBarcode(String barcode) {
        searching = true;
        Bundle data = new Bundle();
        data.putString(getString(R.string.keywords), barcode);
        Message message = Message.obtain(null, 57);
        message.setData(data);
        message.replyTo = messenger;
        ShopManager.getInstance().sendMessage(this, message);
    }

    private class BarcodeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            searching = false;
            Bundle data = msg.getData();
            if (data.getBoolean("REQUEST_STATUS")) {
                Intent intent = new Intent(BarcodeCaptureActivity.this, ProductDetailsActivity.class);
                intent.putExtra("TAG", (ProductModel) data.getParcelable(getString(R.string.list)));
                intent.putExtra("ID", 0);
                startActivity(intent);
                overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            } else {
                Toast.makeText(BarcodeCaptureActivity.this, R.string.no_barcode_product, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void openTextSearch() {
        SharedPreferences preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        String layoutId = preferences.getString(getString(R.string.integrations) + getString(R.string.search) + "layout_id", "");
        if (!TextUtils.isEmpty(layoutId) && layoutId.equalsIgnoreCase("search_v1.1")) {
            startActivity(new Intent(this, SearchProductNewActivity.class));
        } else {
            startActivity(new Intent(this, SearchProductActivity.class));
        }
        overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        finish();
    }
}
