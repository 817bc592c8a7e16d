/*
 * Shows the result screen after checkout: a header saying whether payment worked, then a row of
 * integration sections such as product recommendations. onCreateView reads the launch arguments.
 * If there is no order id, it starts a payment result handler; if there is one, it fetches the
 * order on an IO thread. The listeners that get those results later call showResult, which builds
 * the adapter from paymentSucceeded, orderNo and showTrackOrder. The adapter lays out exactly two
 * rows, chosen by viewTypeFor. Each integration view is kept on its model, so the async
 * recommendation observer can fill it or remove it later.
 */
package ecommerce388.android.app.checkout2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout.OrderDetailsTask;
import app.checkout.PaymentResultHandler;
import app.renravan.feed.RecommendationRequest;
import app.core.Logger;
import app.core.Preferences;
import app.model.Checkout;

import ecommerce.privaza.shopify.common.GetConfigHandler;
import ecommerce.privaza.shopify.common.SDKUtility;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.AnalyticsTracker;
import ecommerce388.android.app.analytics.ShopListener;
import ecommerce388.android.app.checkout.CheckoutCompleteBinding;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

import privaza.android.baselib.customView.PALinearLayoutManager;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.PaymentOptionsModel;

public class CompleteCheckoutFragment extends BasePreferenceFragment {
   private String guestEmail;
   private String orderId;
   private Preferences preferences;
   private View headerView;
   private CheckoutCompleteBinding binding;
   /**
    * Row count for the adapter. It is set to 2 in the constructor: row 0 is the header and row 1
    * holds the integrations.
    */
   private int itemCount;
   ShopListener shopListener;
   float paymentAmount;
   private SDKUtility sdkUtility;
   AnalyticsTracker analyticsTracker;
   PaymentOptionsModel paymentOptions;
   ArrayList<IntegrationsModel> integrations;
   /**
    * Read by showResult when it builds the adapter. The adapter keeps its own copy, so changing
    * this later does not affect an adapter that already exists.
    */
   boolean paymentSucceeded;
   boolean success;
   String orderNo;
   String logTag;
   /**
    * When false, a successful header hides the track-order button and pushes the OK button down.
    */
   boolean showTrackOrder;
   boolean fromBuyNow;

   public CompleteCheckoutFragment() {
      this.logTag = "SuccessFailPg-";
      this.headerView = null;
      // Must stay in step with viewTypeFor, which only knows about positions 0 and 1 as distinct
      // rows.
      this.itemCount = 2;
      this.paymentSucceeded = false;
      this.showTrackOrder = false;
      this.fromBuyNow = false;
   }

   @SuppressLint({"NewApi"})
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.binding = (CheckoutCompleteBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_complete_checkout, container, false);
      this.binding.recyclerView.setLayoutManager(new PALinearLayoutManager(this.activity));
      this.binding.recyclerView.setHasFixedSize(true);
      // The host activity has to implement ShopListener, or this cast throws when the view is
      // created.
      this.shopListener = (ShopListener)this.activity;
      Bundle bundle = this.getArguments();
      this.analyticsTracker = AnalyticsTracker.getInstance(this.activity.getApplicationContext());
      if (bundle != null) {

         // Every argument is optional, so each one is read only when its key is present; missing
         // values keep the defaults set in the constructor.
         if (bundle.containsKey(this.getString(R.string.tag_is_from_buy_now))) {
            this.fromBuyNow = bundle.getBoolean(this.getString(R.string.tag_is_from_buy_now));
         }

         if (bundle.containsKey(this.getString(R.string.guest_email))) {
            this.guestEmail = bundle.getString(this.getString(R.string.guest_email));
         }

         if (bundle.containsKey("orderId")) {
            this.orderId = bundle.getString("orderId");
         }

         if (bundle.containsKey("payment_amount")) {
            // If the key is missing the amount stays 0.0 and is never left unset.
            this.paymentAmount = bundle.getFloat("payment_amount", 0.0F);
         }

         if (bundle != null && bundle.containsKey(this.getString(R.string.tag_payment_model))) {
            this.paymentOptions = (PaymentOptionsModel)bundle.getParcelable(this.getString(R.string.tag_payment_model));
            Logger.log(this.logTag, "Mode " + this.paymentOptions.getName());
         } else {
            Logger.log(this.logTag, "Mode Not Received");
         }
      }
      sdkUtility = SDKUtility.getInstance(this.activity.getApplicationContext());
      preferences = Preferences.getInstance();
      this.headerView = inflater.inflate(R.layout.complete_checkout_header, this.binding.recyclerView, false);
      // With no order id, the outcome comes from the payment result handler. With an id, the order
      // is fetched on the IO scheduler and delivered to OrderObserver on the main thread, so the
      // observer can touch views.
      if (TextUtils.isEmpty(this.orderId)) {
         (new PaymentResultHandler(-1, null, this.activity.getApplicationContext(), new JSONObject(), true, new CheckoutResultListener(this))).start();
      } else {
         (new OrderDetailsTask(this.activity.getApplicationContext(), this.orderId)).fetchOrder().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OrderObserver(this));
      }

      return this.binding.getRoot();
   }

   /**
    * Builds one analytics bundle per checkout line item, keyed by its index in the list. It
    * returns null when there is no checkout, when the checkout has no line items, or when any step
    * throws, so callers must handle null. No partial map is ever returned.
    */
   final LinkedHashMap<Integer, Bundle> buildProductBundles() {
      try {
         SDKUtility utility = SDKUtility.getInstance(activity.getApplicationContext());
         LinkedHashMap<Integer, Bundle> requestBundle = new LinkedHashMap<>();
         if (utility.getCheckoutNew() != null && utility.getCheckoutNew().lineItems.size() > 0) {
            List<Checkout.CheckoutLineItem> items = utility.getCheckoutNew().lineItems;
            for (int i = 0; i < items.size(); ++i) {
               Checkout.CheckoutLineItem item = items.get(i);
               Bundle bundle = new Bundle();
               // The product id is Base64-decoded (default flags) as UTF-8, and the prefix named
               // by the encode_product_id resource is removed if present; otherwise the decoded
               // text is used as is. The same decode is repeated for each branch.
               bundle.putString(getString(R.string.tag_analytics_macro_product_id), new String(Base64.decode(item.productId.getBytes(), 0), StandardCharsets.UTF_8).contains(getString(R.string.encode_product_id)) ? new String(Base64.decode(item.productId.getBytes(), 0), StandardCharsets.UTF_8).replace(getString(R.string.encode_product_id), "") : new String(Base64.decode(item.productId.getBytes(), 0), StandardCharsets.UTF_8));
               bundle.putString(getString(R.string.tag_analytics_macro_product_title), item.title);
               bundle.putFloat(getString(R.string.tag_analytics_macro_product_price), item.price.floatValue());
               // The variant id is handled the same way, but with the encode_product_variant
               // prefix.
               bundle.putString(getString(R.string.tag_analytics_macro_variant_id), new String(Base64.decode(item.variantId.getBytes(), 0), StandardCharsets.UTF_8).contains(getString(R.string.encode_product_variant)) ? new String(Base64.decode(item.variantId.getBytes(), 0), StandardCharsets.UTF_8).replace(getString(R.string.encode_product_variant), "") : new String(Base64.decode(item.variantId.getBytes(), 0), StandardCharsets.UTF_8));
               bundle.putString(getString(R.string.tag_analytics_macro_variant_name), item.variantTitle);
               // Quantity is stored as text with ".0" added, so a quantity of 3 becomes "3.0".
               bundle.putString(getString(R.string.tag_analytics_macro_quantity), item.quantity + ".0");
               requestBundle.put(i, bundle);
            }
            return requestBundle;
         }
      } catch (Exception e) {

      }

      return null;
   }

   /**
    * Must run on the main thread because it changes views. It reveals the list, removes the
    * transparent cover, and records success or failure as the session value for
    * checkout_complete_page.
    */
   final void showResult() {
      this.binding.recyclerView.setVisibility(View.VISIBLE);
      this.binding.transparentView.setVisibility(View.GONE);
      this.binding.recyclerView.setAdapter(new CompleteCheckoutAdapter(this.paymentSucceeded));
      String action = this.getString(R.string.action_payment_success);
      if (!this.paymentSucceeded) {
         action = this.getString(R.string.action_payment_fail);
      }

      this.shopListener.setSessionValue("checkout_complete_page", action);
   }

   /**
    * Requests the configuration for checkout_complete_page. The work runs on the IO scheduler and
    * the result goes to CompleteCheckoutConfigObserver on the main thread.
    */
   final void fetchConfig() {
      (new GetConfigHandler(this.activity.getApplicationContext(), "checkout_complete_page", new JSONObject())).sendRequest().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new CompleteCheckoutConfigObserver(this));
   }

   /**
    * Returns the success field, which is separate from paymentSucceeded, the value the adapter
    * actually renders.
    */
   public boolean isSuccess() {
      return this.success;
   }

    /**
     * Position 1 maps to type 2 (integrations) and every other position maps to type 1 (header).
     * With itemCount 2, position 0 is the header and position 1 is the integrations row.
     */
    private int viewTypeFor(int position) {
        return position != 1 ? 1 : 2;
   }

   /**
    * Nested adapter so it can read the fragment's order number, track-order flag and integrations
    * directly.
    */
   class CompleteCheckoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
      // Lets listeners outside this class reach the fragment.
      final CompleteCheckoutFragment fragment = CompleteCheckoutFragment.this;
      /**
       * Copy of paymentSucceeded taken when showResult ran; it picks the success or failure
       * header.
       */
      private boolean success;

       public CompleteCheckoutAdapter(boolean success) {
         this.success = success;
      }

      public int getItemCount() {
         return CompleteCheckoutFragment.this.itemCount;
      }

      public int getItemViewType(int position) {
         return CompleteCheckoutFragment.this.viewTypeFor(position);
      }

      public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
         switch (viewHolder.getItemViewType()) {
         case 1:
            HeaderHolder header = (HeaderHolder)viewHolder;
            // Both outcomes wire the OK button, but the failure branch then hides it.
            header.okButton.setOnClickListener(new OkButtonClickListener(this));
            if (this.success) {
               header.placedText.setText(CompleteCheckoutFragment.this.getString(R.string.title_thank_you));
               String message = CompleteCheckoutFragment.this.getString(R.string.payment_success);
               // The order number goes on a second line only when one is known; for example, order
               // 1001 adds a line built from the myorders_tab_order_no format.
               if (!TextUtils.isEmpty(CompleteCheckoutFragment.this.orderNo)) {
                  message = message + "\n";
                  message = message + String.format(CompleteCheckoutFragment.this.getString(R.string.myorders_tab_order_no), CompleteCheckoutFragment.this.orderNo);
               }

               if (CompleteCheckoutFragment.this.showTrackOrder) {
                  header.trackOrderButton.setVisibility(View.VISIBLE);
               } else {
                  header.trackOrderButton.setVisibility(View.GONE);
                  // Moves the OK button down by 50 px so the gap left by the hidden track-order
                  // button is filled.
                  header.okButton.setPadding(0, 50, 0, 0);
               }
               header.orderNumberText.setText(message);
               header.okButton.setVisibility(View.VISIBLE);
               header.bannerImage.setImageResource(R.drawable.thankyou_image);
               header.orderNumberText.setVisibility(View.VISIBLE);
            } else {
               header.placedText.setText(CompleteCheckoutFragment.this.getString(R.string.title_payment_fail));
               header.orderNumberText.setText(CompleteCheckoutFragment.this.getString(R.string.payment_fail));
               header.paymentFailButton.setVisibility(View.VISIBLE);
               header.trackOrderButton.setVisibility(View.GONE);
               header.okButton.setVisibility(View.GONE);
               header.bannerImage.setImageResource(R.drawable.failed_payment);
               header.orderNumberText.setVisibility(View.VISIBLE);
            }

            // These listeners are attached in both branches; visibility alone decides which
            // buttons the user can reach.
            header.paymentFailButton.setOnClickListener(new PaymentFailedClickListener(this));
            header.trackOrderButton.setOnClickListener(new TrackOrderClickListener3(this));
            break;
         case 2:
            IntegrationsHolder integrationsHolder = (IntegrationsHolder)viewHolder;
            if (CompleteCheckoutFragment.this.integrations != null && CompleteCheckoutFragment.this.integrations.size() > 0) {
               // The container is cleared first so rebinding the row does not add the sections
               // twice.
               integrationsHolder.integrationsContainer.removeAllViews();
               int index = 0;

                  try {
                      while (index < CompleteCheckoutFragment.this.integrations.size()) {
                      IntegrationsModel model = (IntegrationsModel)CompleteCheckoutFragment.this.integrations.get(index);
                      String type = model.getType();
                      byte typeIndex = -1;
                      // Switching on hashCode and then checking equals means only an exact
                      // "YouMayLike" type gets index 0. Every other type stays at -1 and produces
                      // no view.
                      switch (type.hashCode()) {
                      case 1186012573:
                         if (type.equals("YouMayLike")) {
                            typeIndex = 0;
                         }
                          default:
                              break;
                      }

                      Object view = null;
                      switch (typeIndex) {
                      case 0:
                          // Inflated without a parent, so the LinearLayout it is added to below
                          // supplies the layout params.
                          view = CompleteCheckoutFragment.this.getLayoutInflater().inflate(R.layout.horizontal_scroll_products_view, null);
                          TextView productsLabel = (TextView)((View)view).findViewById(R.id.horizontal_scroll_products_textView);
                          productsLabel.setText(model.getLabel());
                          Bundle data = new Bundle();
                          data.putString("TAG", "LIMESPOT");
                          data.putString(CompleteCheckoutFragment.this.getString(R.string.type), model.getType());
                          data.putSerializable(CompleteCheckoutFragment.this.getResources().getString(R.string.integrations), model);
                          data.putString(CompleteCheckoutFragment.this.getString(R.string.tag_analytics_macro_source_screen),CompleteCheckoutFragment.this.getString(R.string.tag_analytics_checkout));
                          (new RecommendationRequest(CompleteCheckoutFragment.this.activity.getApplicationContext(), data, model.getType())).load().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new HorizontalProductsObserver(this, model, integrationsHolder));
                      }

                      if (view != null) {
                         // Saving the view on the model is what lets the observer fill it later,
                         // or remove it on error.
                         model.setDetailsObject(view);
                         integrationsHolder.integrationsContainer.addView((View)view);
                      }

                      ++index;
                      }
                  } catch (Exception e) {
                      e.getMessage();
                  }
            }
            break;
         }

      }

       /**
        * Both holders inflate with no parent. Any view type other than 1 or 2 returns null.
        */
       public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         switch(viewType) {
         case 1:
             return new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.complete_checkout_header, (ViewGroup)null));
         case 2:
             return new IntegrationsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.complete_checkout_integrations, (ViewGroup)null));
         default:
             return null;
         }
      }

       public long getItemId(int i) {
           return i;
       }

       public class IntegrationsHolder extends RecyclerView.ViewHolder {
           LinearLayout integrationsContainer;

           public IntegrationsHolder(View itemView) {
               super(itemView);
               this.integrationsContainer = itemView.findViewById(R.id.complete_checkout_integrations);
           }
       }

       public class HeaderHolder extends RecyclerView.ViewHolder {
           RelativeLayout okButton;
           Button trackOrderButton;
           Button paymentFailButton;
           TextView placedText;
           TextView orderNumberText;
           ImageView bannerImage;

           public HeaderHolder(View itemView) {
               super(itemView);
               this.okButton = itemView.findViewById(R.id.ok_button);
               this.trackOrderButton = itemView.findViewById(R.id.thank_you_order_trackorder_button);
               this.paymentFailButton = itemView.findViewById(R.id.button_payment_failure);
               this.bannerImage = itemView.findViewById(R.id.thank_you_banner_imageview);
               this.placedText = itemView.findViewById(R.id.thank_you_order_placed_textview);
               this.orderNumberText = itemView.findViewById(R.id.thank_you_order_number_textview);
           }
       }
   }
}
