package ecommerce388.android.app.checkout2;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import app.core.CartManager;
import shop.android.api.network.requests.ApiRequest;

import ecommerce.privaza.shopify.common.GetConfigHandler;
import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.analytics.ShopListener;
import ecommerce388.android.app.analytics.ShopManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

/**
 * Cart page of the local delivery layout: cart total, the cart integrations and related product blocks.
 */
public class LocalDeliveryFragment extends BasePreferenceFragment {
    HashMap<String, String> hooks;
    ArrayList<IntegrationsModel> integrations;
    ArrayList<IntegrationsModel> relatedIntegrations;
    TextView integrationsTitle;
    LinearLayout integrationsLayout;
    LinearLayout footerIntegrationsLayout;
    String cartType = "primary";
    boolean isMainContainer;
    ShopListener hostActivity;
    float totalPrice;
    private View rootView;
    private LinearLayout integrationsContainer;
    private LinearLayout relatedContainer;
    private TextView itemCountText;
    private TextView totalText;
    private RelativeLayout emptyView;
    private ArrayList<ShoppingCartItem> cartItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashLogger.log("CarPg-onCreateView");
        rootView = inflater.inflate(R.layout.fragment_local_delivery, container, false);
        hostActivity = (ShopListener) getActivity();
        hooks = new HashMap<>();
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("typeOfCart")) {
                cartType = args.getString("typeOfCart");
            }
            isMainContainer = args.getBoolean("is_MainActivityContainer", false);
        }
        integrationsTitle = (TextView) rootView.findViewById(R.id.local_delivery_integrations_title);
        integrationsLayout = (LinearLayout) rootView.findViewById(R.id.local_delivery_integrations_layout);
        integrationsContainer = (LinearLayout) rootView.findViewById(R.id.local_delivery_integrations_container);
        footerIntegrationsLayout = (LinearLayout) rootView.findViewById(R.id.local_delivery_footer_integrations_layout);
        relatedContainer = (LinearLayout) rootView.findViewById(R.id.local_delivery_related_container);
        itemCountText = (TextView) rootView.findViewById(R.id.txtview_item_count);
        totalText = (TextView) rootView.findViewById(R.id.txtview_total);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.shopping_cart_page_empty_RelativeLayout);
        Button shopNowButton = (Button) rootView.findViewById(R.id.error_screen_retry_btn);
        shopNowButton.setText(getString(R.string.continue_shopping));
        shopNowButton.setOnClickListener(new ShopNowClickListener(this));
        rootView.findViewById(R.id.shopping_cart_faviorite_view).setOnClickListener(new FavouriteClickListener(this));
        fetchCartConfig();
        return rootView;
    }

    private void fetchCartConfig() {
        if (!networkUtils.isOnline()) {
            showMessageDialog(getString(R.string.check_internet));
        }
        new GetConfigHandler(activity, getString(R.string.cart), new JSONObject()).sendRequest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ConfigObserver(this));
    }

    private void showMessageDialog(String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(getString(R.string.Ok), new DialogDismissListener(this))
                .setNegativeButton(getString(R.string.cancel_btn), new DismissDialogListener2(this))
                .create().show();
    }

    final void loadCartItems() {
        cartItems = CartManager.getInstance(activity).getCartItems();
        Utility utility = Utility.getInstance(activity.getApplicationContext());
        int count = 0;
        totalPrice = 0;
        if (cartItems != null) {
            for (ShoppingCartItem item : cartItems) {
                count += item.getQuantity();
                Variant variant = utility.getVariantByVariantId(item.getVariant_id(), item.getProduct().getVariantList());
                if (variant != null) {
                    totalPrice += variant.getPrice() * item.getQuantity();
                }
            }
        }
        if (count > 0) {
            emptyView.setVisibility(View.GONE);
            itemCountText.setText(String.format(getString(R.string.msg_items_count), String.valueOf(count)));
            totalText.setText(String.format(getString(R.string.msg_total_tems_count),
                    cacheManager.formatPrice(String.valueOf(totalPrice))));
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    final void renderIntegrations() {
        integrationsContainer.removeAllViews();
        for (IntegrationsModel integrationsModel : integrations) {
            View view = null;
            switch (integrationsModel.getType()) {
                case "checkbox": {
                    view = getLayoutInflater().inflate(R.layout.ui_checkbox, null);
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.ui_checkbox);
                    TextView checkboxText = (TextView) view.findViewById(R.id.ui_checkbox_textView);
                    checkboxText.setText(Html.fromHtml(integrationsModel.getLabel()));
                    checkboxText.setMovementMethod(LinkMovementMethod.getInstance());
                    checkBox.setChecked(!TextUtils.isEmpty(integrationsModel.getValue()));
                    checkBox.setOnCheckedChangeListener(new IntegrationToggleListener(this, integrationsModel));
                    break;
                }
                case "text": {
                    TextView labelText = new TextView(activity);
                    labelText.setText(Html.fromHtml(integrationsModel.getLabel()));
                    if (integrationsModel.getDetailsObject() instanceof Integer) {
                        int maxLines = (Integer) integrationsModel.getDetailsObject();
                        if (maxLines > 0) {
                            applyViewMoreLink(labelText, maxLines, getString(R.string.view_more),
                                    integrationsModel.getLabel(), maxLines);
                        }
                    }
                    view = labelText;
                    break;
                }
                case "hooks":
                    sendHook(integrationsModel);
                    break;
                default:
                    break;
            }
            if (view != null) {
                view.setTag(integrationsModel);
                integrationsContainer.addView(view);
            }
        }
    }

    private void sendHook(IntegrationsModel integrationsModel) {
        try {
            if ("onload".equalsIgnoreCase(integrationsModel.getEvent()) && "POST".equals(integrationsModel.getId())) {
                ShopManager manager = ShopManager.getInstance();
                JSONObject connectorObject = manager.buildCustomerDetails(activity.getApplicationContext(), (AddressModel) null);
                connectorObject.put("screen", "cart");
                connectorObject.put("event", integrationsModel.getEvent());
                connectorObject.put("cart", manager.buildCartJson(activity.getApplicationContext(), cartItems, integrations));
                new ApiRequest(integrationsModel.getValue(), connectorObject, null, "POST").execute().map(JSONObject::new)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.newThread())
                        .subscribe(new ActionsSubscriber(this));
            }
        } catch (Exception ignore) {
        }
    }

    final void renderRelatedProducts() {
        relatedContainer.removeAllViews();
        for (IntegrationsModel integrationsModel : relatedIntegrations) {
            View view = getLayoutInflater().inflate(R.layout.horizontal_scroll_products_view, null);
            TextView title = (TextView) view.findViewById(R.id.horizontal_scroll_products_textView);
            title.setText(integrationsModel.getLabel());
            integrationsModel.setDetailsObject(view);
            relatedContainer.addView(view);
        }
    }

    final SpannableStringBuilder buildClickableSpan(Spanned spanned, TextView textView, int maxLine,
                                                     String clickableText, String htmlText, int maxChars) {
        String plainText = spanned.toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        if (plainText.contains(clickableText)) {
            builder.setSpan(new ToggleTextSpan(this, textView, maxLine, htmlText, maxChars),
                    plainText.indexOf(clickableText), plainText.indexOf(clickableText) + clickableText.length(), 0);
        }
        return builder;
    }

    final void applyViewMoreLink(TextView textView, int maxLine, String clickableText, String htmlText, int maxChars) {
        if (textView.getTag() == null) {
            textView.setTag(textView.getText());
        }
        ViewTreeObserver observer = textView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ExpandTextLayoutListener(this, maxLine, textView, clickableText, htmlText, maxChars));
    }
}
