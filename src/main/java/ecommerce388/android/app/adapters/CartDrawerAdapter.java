/*
 * Binds a JSON array of menu features to drawer rows in a RecyclerView. Each row shows a title, a
 * remote icon and a selection bar, and the shopping-cart feature's row also shows an item-count
 * badge. Active, inactive and badge colors come from AppHelper for each feature id, and the cart
 * count is read from CartManager at bind time. The highlighted row is an index shared with
 * CartItemClickListener, which writes it on tap before calling the ItemClickListener. Exceptions
 * thrown while binding a row are handed to an ErrorReportTask.
 */
package ecommerce388.android.app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ecommerce388.android.app.R;

import java.util.ArrayList;

import app.callback.ItemClickListener;
import app.core.AppHelper;
import app.core.CartManager;
import app.core.ErrorReportTask;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.UserBasicInfo;

public class CartDrawerAdapter extends RecyclerView.Adapter<CartDrawerAdapter.CartDrawerViewHolder> {
    private JSONArray features;
    private Context context;
    /**
     * Index of the highlighted row, or -1 for none. It is set by the constructor, by
     * setSelectedPosition and by CartItemClickListener.
     */
    int selectedPosition = -1;
    int iconColor = 0;
    int defaultColor = 0;

    /**
     * Called by CartItemClickListener with the tapped row's layout position, after the selection
     * index has been updated.
     */
    ItemClickListener listener;
    private AppHelper analytics;
    private CartManager cartManager;

    public CartDrawerAdapter(Context context, JSONArray features, int selectedImageRescourceId, int selectedPosition,
                             ItemClickListener listener) {
        this.context = context;
        this.features = features;
        this.selectedPosition = selectedPosition;
        this.iconColor = context.getResources().getColor(R.color.menu_7_icon_color);
        this.defaultColor = Color.BLACK;
        analytics = AppHelper.getInstance(context.getApplicationContext());
        this.listener = listener;
        cartManager = CartManager.getInstance(context);
    }


    @Override
    public int getItemCount() {
        return this.features.length();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinds every row, because the previously highlighted row must lose its colors as well
        // as the new row gaining them.
        this.notifyDataSetChanged();
    }

    @Override
    public CartDrawerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so the root layout_* attributes in the layout XML are not
        // applied.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.drawer_list_item_7, null);
        return new CartDrawerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CartDrawerViewHolder viewHolder, int position) {
        try {
            JSONObject feature = features.getJSONObject(position);
            String name = feature.getString("feature_name");
            String featureId = feature.getString("feature_id");
            // The login feature shows its own name while signed out. It shows the logout label
            // once both the access token and the user id are non-empty.
            if (featureId.equals(context.getResources().getString(R.string.config_login))) {
                String token = UserBasicInfo.getPlobalAccessToken();
                String plbaluserId = UserBasicInfo.getPlobalUserId();
                if (TextUtils.isEmpty(token) || TextUtils.isEmpty(plbaluserId)) {
                    viewHolder.titleView.setText(name);
                } else {
                    viewHolder.titleView.setText(context.getResources().getString(R.string.logout));
                }
            } else
                viewHolder.titleView.setText(name);
            // The icon path is resolved through AppHelper from the array and position rather than
            // read from the JSON here, and no image load starts for an empty path.
            String imagePath = analytics.parseMenuItem(features, position);
            if (!TextUtils.isEmpty(imagePath)) {
                RequestCreator imageRequest = Picasso.with(context).load(imagePath);
                imageRequest.fit();
                imageRequest.centerCrop();
                imageRequest.into(viewHolder.iconView);

            }
            // Example: with selectedPosition 2, only row 2 paints its bar, icon and title in the
            // feature's active color. Every other row, and every row when the index is -1, uses
            // the inactive color and keeps the bar INVISIBLE so it still takes up space.
            if (selectedPosition != -1 && position == selectedPosition) {
                int activeColor = analytics.getFeatureActiveColor(featureId);
                viewHolder.selectorView.setVisibility(View.VISIBLE);
                viewHolder.selectorView.setBackgroundColor(activeColor);
                viewHolder.iconView.setColorFilter(activeColor);
                viewHolder.titleView.setTextColor(activeColor);
            } else {
                int inactiveColor = analytics.getFeatureInactiveColor(featureId);
                viewHolder.selectorView.setBackgroundColor(inactiveColor);
                viewHolder.iconView.setColorFilter(inactiveColor);
                viewHolder.titleView.setTextColor(inactiveColor);
                viewHolder.selectorView.setVisibility(View.INVISIBLE);
            }

            // Only the cart row shows a badge, holding the cart item count. The badge is hidden
            // when the count is 0 or the list is null. Other rows set it GONE explicitly because
            // holders are recycled between features.
            if (featureId.equals(context.getString(R.string.config_shop_cart))) {
                ArrayList<ShoppingCartItem> items = cartManager.getCartItems();
                if (items != null) {
                    viewHolder.cartCountView.setText(String.valueOf(items.size()));
                    if (items.size() == 0) {
                        viewHolder.cartCountView.setVisibility(View.GONE);
                    } else {
                        viewHolder.cartCountView.setVisibility(View.VISIBLE);
                    }
                    Resources resources = context.getResources();
                    // SRC_ATOP tints the circle with the feature's badge color while keeping its
                    // shape.
                    Drawable countBackground = resources.getDrawable(R.drawable.circle_background);
                    countBackground.setColorFilter(analytics.getFeatureBadgeBgColor(featureId), PorterDuff.Mode.SRC_ATOP);
                    viewHolder.cartCountView.setTextColor(analytics.getFeatureBadgeTextColor(featureId));
                    viewHolder.cartCountView.setBackground(countBackground);
                } else {
                    viewHolder.cartCountView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.cartCountView.setVisibility(View.GONE);
            }
            // A new listener is made on each bind, and it reads the holder's layout position at
            // tap time, not the position bound here.
            viewHolder.rootView.setOnClickListener(new CartItemClickListener(this, viewHolder));
        } catch (Exception e) {
            new ErrorReportTask(context, e, "YOUR_APP_ID", "YOUR_APP_SECRET", CartDrawerAdapter.class.getSimpleName());
        }


    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Holds the icon, title, selection bar and cart badge views of drawer_list_item_7, looked up
     * once per holder.
     */
    public class CartDrawerViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iconView;
        TextView titleView;
        TextView selectorView;
        TextView cartCountView;

        public CartDrawerViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            iconView = (ImageView) itemView
                    .findViewById(R.id.drawer_7_icon_imageview);
            titleView = (TextView) itemView
                    .findViewById(R.id.drawer_7_title_textView);
            selectorView = (TextView) itemView
                    .findViewById(R.id.drawer_7_selector_textView);
            cartCountView = (TextView) itemView.findViewById(R.id.drawer_7_cart_count);
        }
    }
}
