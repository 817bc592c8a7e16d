package ecommerce388.android.app.vision.barcode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.SearchProductActivity;
import ecommerce388.android.app.activities.SearchProductNewActivity;
import ecommerce388.android.app.checkout.BarcodeLayoutBinding;

/**
 * Barcode search screen: the camera preview (a device, shown as an empty frame) with a box
 * that opens the text search instead. Extras: "AutoFocus", "UseFlash".
 */
public class BarcodeCaptureActivity extends AppCompatActivity {

    private BarcodeLayoutBinding binding;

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
