package ecommerce388.android.app.activities;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.checkout.product.ProductRequest;
import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.core.VariantFinder;
import ecommerce388.android.app.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import org.json.JSONObject;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

public class ProductDetailsActivity extends BaseActivity
{
    private VariantFinder variantResolver;
    Context context = null;
    int selectedVariantIndex = 0;
    int currentImageIndex = 0;
    String selectedVariantId = "";
    ProductModel product = null;
    Variant selectedVariant = null;
    private ImageView imageView = null;
    JSONObject cartJson;
    String source = "";
    String sourcePage = "";
    LinkedHashMap<String, String> customAttributes;
    Dialog optionsDialog;
    private AnimatorSet cartAnimator;
    boolean isLiked;
    RelativeLayout loadingLayout;
    RelativeLayout bottomAddToCartLayout;
    private RelativeLayout addToCartButtonLayout;
    private void addToCart(int quant, boolean isCart, boolean isBUY)
    {
        String message = "";
        String translatedMessage = "";
        boolean showDialog = false;
        if (product.getVariantList() != null && product.getVariantList().size() > 0) {
            Variant variant = variantResolver.find(product,selectedVariantId);
            if (variant!=null && variant.isAddedToCart() && !isCart) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("feature_name", AnalyticsHelper.formatName(getString(R.string.config_shop_cart)));
                    jsonObject.put("container_id","2");
                    Intent intent = new Intent(getApplicationContext(), MainActivityContainer.class);
                    intent.putExtra("feature_details",jsonObject.toString());
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    new ErrorReportTask(this,e,"1080","65104ec2e577aea65827e703ecc0a581e2188d2abf90226ae5e8f832eb522ec4", ProductDetailsActivity.class.getSimpleName()).execute();
                    showDialog = true;
                }
            }else if (variant != null) {
                ArrayList<ProductOptions> productOptions = product.getOptionList();
                ArrayList<ProductOptions> variantOptions = variant.getOptionList();
                StringBuilder temp = new StringBuilder();
                StringBuilder translatedTemp = new StringBuilder();
                for (int i =0; i<variantOptions.size(); i++) {
                    String value = "" + (Html.fromHtml(variantOptions.get(i).getName()));
                    temp.append("\n" + productOptions.get(i).getName() + " : " + value);
                    if(AppConfig.DebugConfig.multiLanguageEnabled&&AppConfig.clientBasicInfo.getSelectedLanguage()!=null&&!TextUtils.isEmpty(AppConfig.clientBasicInfo.getSelectedLanguage().getLanguage_namespace())&&!TextUtils.isEmpty(productOptions.get(i).getTranslated_name()))
                    {
                        String value1 = "" + (Html.fromHtml(variantOptions.get(i).getTranslated_name()));
                        translatedTemp.append("\n"+productOptions.get(i).getTranslated_name()+" : "+value1);
                    }

                }
                message = temp.toString();
                translatedMessage = translatedTemp.toString();
            } else {
                message = getString(R.string.default_title_value);
            }
            showDialog = true;
        } else {
            showDialog = true;
        }

        if(showDialog) {
            if (message.contains(getResources().getString(R.string.default_title_value))) {
                showDialog = false;
            } else if (cartJson != null && !cartJson.isNull("hide")) {
                try {
                    switch (cartJson.getString("hide")) {
                        case "never":
                        default:
                            showDialog = true;
                            break;
                        case "always":
                            showDialog = false;
                            break;
                        case "single_variant":
                            ArrayList<Variant> availableVariants = getAvailableVariants();
                            if ((availableVariants != null) && (availableVariants.size() > 1)) {
                                showDialog = true;
                            } else {
                                showDialog = false;
                            }
                            break;
                    }
                } catch (Exception ex) {
                    // ignore
                }
            }
        }
        if(showDialog) {

            String alertMsg = "";

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setCancelable(false);
            String name = !TextUtils.isEmpty(translatedMessage) ? translatedMessage : message;

            alertMsg += getResources().getString(R.string.add_to_cart_alert_msg)+" "+name;

            if(isLiked) {
                alertMsg += "\n" + String.format(getString(R.string.msg_quantity), String.valueOf(quant));
            }

            alertDialog
                    .setMessage(alertMsg)
                    .setPositiveButton(getString(R.string.confirm_first_cap), new ProductDetailsAddToCartListener(this, isCart, quant, isBUY))
                    .setNegativeButton(getString(R.string.btn_change), new ProductDetailsCancelListener(this));
            AlertDialog alert = alertDialog.create();
            alert.show();
        } else {
            if(!isCart) {

                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout.setBackgroundColor(0);
                ShoppingCartItem cartItem = new ShoppingCartItem();
                cartItem.setProduct(product);
                cartItem.setQuantity(quant);
                cartItem.setVariantIndex(selectedVariantIndex);
                cartItem.setVariant_id(selectedVariant.getVariants_Id());
                if (customAttributes.size() > 0) {
                    cartItem.setCustomAttributes(customAttributes);
                }
                Bundle bundle = new Bundle();
                bundle.putString("TAG", getString(R.string.add));
                if (TextUtils.isEmpty(sourcePage)) {
                    bundle.putString("SOURCE PAGE", getString(R.string.tag_analytics_pdp));
                } else {
                    bundle.putString("SOURCE PAGE", sourcePage);
                }
                if (!TextUtils.isEmpty(source)) {
                    bundle.putString("SOURCE", source);
                }
                if(isBUY){
                    bundle.putBoolean("is_added_to_cart",false);
                }
                bundle.putParcelable(getString(R.string.cart_item), cartItem);
                sendMessage(9, bundle);

            }else if(isBUY){
                buyNow(false);

            }else{
                buyNow(true);
            }
        }
    }

    private void loadProductDetails(String id) {
        ArrayList errorList = new ArrayList<>();
        new ProductRequest(product.getProduct_id(), 1, 3, context, id)
                .createObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new ProductDetailsRelatedCallback(this, errorList));
    }

    private void confirmAddToCart(int quant) {
        String message = "";
        boolean showDialog = false;
        if (product.getVariantList() != null && product.getVariantList().size() > 0) {
            Variant activeVariant = variantResolver.find(product,selectedVariantId);
            String translatedMessage = "";
            if (activeVariant != null) {
                ArrayList<ProductOptions> productOptions = product.getOptionList();
                ArrayList<ProductOptions> variantOptions = activeVariant.getOptionList();
                StringBuilder temp = new StringBuilder();
                StringBuilder translatedTemp = new StringBuilder();

                for (int i =0; i<variantOptions.size(); i++) {
                    String value = "" + (Html.fromHtml(variantOptions.get(i).getName()));
                    temp.append("\n" + productOptions.get(i).getName() + " : " + value);
                    if(AppConfig.DebugConfig.multiLanguageEnabled&&AppConfig.clientBasicInfo.getSelectedLanguage()!=null&&!TextUtils.isEmpty(AppConfig.clientBasicInfo.getSelectedLanguage().getLanguage_namespace())&&!TextUtils.isEmpty(productOptions.get(i).getTranslated_name()))
                    {
                        String value1 = "" + (Html.fromHtml(variantOptions.get(i).getTranslated_name()));
                        translatedTemp.append("\n"+productOptions.get(i).getTranslated_name()+" : "+value1);
                    }

                }
                message = temp.toString();
                translatedMessage = translatedTemp.toString();
            } else {
                message = getString(R.string.default_title_value);
            }
            showDialog = true;
        } else {
            return;
        }
        if(showDialog) {
            if (message.contains(getResources().getString(R.string.default_title_value))) {
                showDialog = false;
            } else if (cartJson != null && !cartJson.isNull("hide")) {
                try {
                    switch (cartJson.getString("hide")) {
                        case "never":
                        default:
                            showDialog = true;
                            break;
                        case "always":
                            showDialog = false;
                            break;
                        case "single_variant":
                            ArrayList<Variant> availableVariants = getAvailableVariants();
                            if ((availableVariants != null) && (availableVariants.size() > 1)) {
                                showDialog = true;
                            } else {
                                showDialog = false;
                            }
                            break;
                    }
                } catch (Exception ex) {
                    // ignore
                }
            }
        }
        if(showDialog) {
            String name = "";
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setCancelable(false);
            if (!TextUtils.isEmpty(message)) {
                name = !TextUtils.isEmpty(translatedMessage)?translatedMessage:message;
            }

            String alertMsg = "";

            alertMsg += getResources().getString(R.string.add_to_cart_alert_msg)+" "+name;

            if(isLiked){
                alertMsg += "\n"+String.format(getString(R.string.msg_quantity),String.valueOf(quant));
            }

            alertDialog
                    .setMessage(alertMsg)
                    .setPositiveButton(getString(R.string.confirm_first_cap), new ProductDetailsDialogListener(this))
                    .setNegativeButton(getString(R.string.btn_change),new ProductDetailsDismissListener(this));
            AlertDialog alert = alertDialog.create();
            alert.show();
        } else {
            processActions();
        }
    }
    private void animateAddButton(View v, Variant variant) {
        if (v.getId() == R.id.btn_add_to_cart) {
            cartAnimator.setTarget(addToCartButtonLayout);
        } else {
            cartAnimator.setTarget(bottomAddToCartLayout);
        }
        cartAnimator.start();
        cartAnimator.addListener(new ProductDetailsAnimatorListener(this));
    }
    private void tintDrawable(Drawable drawable, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(drawable, color);
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    private void trackLimespotEvent(IntegrationsModel integrationsModel){
        Bundle bundle = new Bundle();
        bundle.putString("TAG","LIMESPOT");
        bundle.putString(getString(R.string.type),integrationsModel.getType());
        bundle.putString("ID", product.getProduct_id());
        bundle.putString(context.getString(R.string.tag_analytics_macro_source_screen),context.getString(R.string.tag_analytics_pdp));
        bundle.putSerializable(context.getResources().getString(R.string.integrations),integrationsModel);
        sendMessage(59, bundle);

    }

    private void showOptionsDialog(ArrayList<String> options, String title, int optionID) {
        try {
            optionsDialog = new Dialog(this);
            optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            optionsDialog.setContentView(R.layout.form_item_recyclerview_view);

            RecyclerView listView = (RecyclerView) optionsDialog.findViewById(R.id.option_listview);
            TextView header = (TextView) optionsDialog.findViewById(R.id.title_textView);
            if (!TextUtils.isEmpty(title)) {
                header.setText(title);
            }

            listView.setHasFixedSize(true);
            OptionAdapter optionAdapter = new OptionAdapter(getApplicationContext(), options, optionID);
            listView.setLayoutManager(new LinearLayoutManager(this));
            listView.setAdapter(optionAdapter);
            optionsDialog.show();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    // Concatenates the decimal character code of every char in the string.
    public static String toCharCodes(String s) {
        StringBuilder charCodes = new StringBuilder();

        for(int i = 0; i < s.length(); i++) {
            charCodes.append((int) s.charAt(i));
            char c = s.charAt(i);
        }

        return charCodes.toString();
    }

    private void styleOptionView(JSONObject cartJson, String state, View itemView, String value) {
        int topMargin2px = getResources().getDimensionPixelSize(R.dimen.top_margin_2);
        int topMargin1px = getResources().getDimensionPixelSize(R.dimen.top_margin_1);
        TextView label = (TextView) itemView.findViewById(R.id.product_options_textView);
        RelativeLayout border_layout = (RelativeLayout) itemView.findViewById(R.id.layout_border);
        GradientDrawable mainDrawable = new GradientDrawable();//corner radius
        GradientDrawable outerDrawable = new GradientDrawable();
        GradientDrawable innerdrawable=new GradientDrawable();
        try {
            String font_color,bg_color,border_color,size;
            if (state.equals("select")) {
                font_color = cartJson.getString("font_color_selected");
                bg_color = cartJson.getString("background_color_selected");
                border_color = cartJson.getString("border_color_selected");
                size=cartJson.getString("size");
                label.setBackgroundColor(Color.parseColor("#" + bg_color));
            } else {
                font_color = cartJson.getString("font_color_unselected");
                bg_color = cartJson.getString("background_color_unselected");
                border_color = cartJson.getString("border_color_unselected");
                size=cartJson.getString("size");
                label.setBackgroundColor(Color.parseColor("#" + bg_color));
            }
            label.setTextColor(Color.parseColor("#" + font_color));

            String radius = cartJson.getString("radius");
            if (radius.equalsIgnoreCase("rounded")) {
                mainDrawable.setCornerRadius(topMargin2px);
            }
            mainDrawable.setShape(GradientDrawable.RECTANGLE);

            if (cartJson.has("border")) {
                String border_type = cartJson.getString("border");
                if (border_type.equals("single")) {
                    mainDrawable.setStroke(topMargin1px, Color.parseColor("#" + border_color));
                    mainDrawable.setColor(Color.parseColor("#" + bg_color));
                } else if (border_type.equals("double")) {
                    border_layout.setBackgroundColor(Color.parseColor("#" + border_color));
                    border_layout.setPadding(topMargin1px,topMargin1px,topMargin1px*2,topMargin1px*2);
                    outerDrawable.setColor(Color.parseColor("#" + border_color));
                    if (radius.equalsIgnoreCase("rounded")) {
                        outerDrawable.setCornerRadius(topMargin2px);
                        innerdrawable.setCornerRadius(topMargin2px);
                    }
                    innerdrawable.setColor(Color.parseColor("#" + bg_color));
                    label.setBackground(innerdrawable);
                    border_layout.setBackground(outerDrawable);
                } else if (border_type.equals("none")) {
                    if (radius.equalsIgnoreCase("rounded")) {
                        outerDrawable.setCornerRadius(topMargin2px);
                        innerdrawable.setCornerRadius(topMargin2px);
                    }
                    outerDrawable.setColor(Color.parseColor("#" + bg_color));
                    innerdrawable.setColor(Color.parseColor("#" + bg_color));
                    label.setBackground(innerdrawable);
                    border_layout.setBackground(outerDrawable);
                }
            }
            if(!TextUtils.isEmpty(value)){
                label.setText(Html.fromHtml(value));
            }else{
                label.setText(" ");
            }
            if(cartJson.has("text")){
                switch (cartJson.getString("text")){
                    case "lowercase":
                        label.setAllCaps(false);
                        break;
                    case "uppercase":
                        label.setAllCaps(true);
                        break;
                    case "capitalize":
                        label.setText(capitalizeWords(label.getText().toString()));
                        break;
                }

            }
            if(!TextUtils.isEmpty(size)) {
                    int textSize=0;
                    switch (size) {
                        case "xs":
                            textSize = getResources().getDimensionPixelSize(R.dimen.top_margin_5);
                            break;
                        case "sm":
                            textSize = getResources().getDimensionPixelSize(R.dimen.top_margin_6);
                            break;
                        case "md":
                            textSize = getResources().getDimensionPixelSize(R.dimen.top_margin_7);
                            break;
                        case "lg":
                            textSize = getResources().getDimensionPixelSize(R.dimen.top_margin_8);
                            break;
                    }
                    label.setTextSize(textSize);
            }
            itemView.setBackground(mainDrawable);
        } catch (Exception e) {
        }
    }
    public Bitmap toCircleBitmap(Bitmap bitmap) {

        Bitmap output;

        if (bitmap.getWidth() > bitmap.getHeight()) {
            output = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        } else {
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());


        float r = 0;

        if (bitmap.getWidth() > bitmap.getHeight()) {
            r = bitmap.getHeight() / 2;
        } else {
            r = bitmap.getWidth() / 2;
        }

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawCircle(r, r, r, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 16:
                    onRequestStatusMessage(msg);
                    break;
                case 31:
                    loadDescription(msg);
                    break;
                case 59:
                    handleRelatedProducts(msg);
                    break;
                case 10:
                    handleAddToCart(msg);
                    break;
                case 9:
                    handleCartValidation(msg);
                    break;
                case 43:
                    handleCheckoutResult(msg);
                    break;
                case 50:
                    handleCheckoutResponse(msg);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

}
