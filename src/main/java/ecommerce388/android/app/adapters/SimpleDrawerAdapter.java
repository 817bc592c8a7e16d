/*
 * Binds a JSON array of drawer features to RecyclerView rows, each showing a name and an icon
 * loaded with Picasso from the feature's icon_path. Each row gets a FeatureClickListener for its
 * feature object. That listener either opens MainMenuContainerActivity or, for the login feature,
 * calls showLogoutDialog. The dialog wires LogoutConfirmListener and CancelListener to its two
 * buttons, and both listeners reach back to this adapter's context.
 */
package ecommerce388.android.app.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ecommerce388.android.app.R;

import app.core.ErrorReportTask;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.UserBasicInfo;

public class SimpleDrawerAdapter extends RecyclerView.Adapter<SimpleDrawerAdapter.SimpleDrawerViewHolder> {
    private JSONArray features;
    /**
     * Package-private so FeatureClickListener and LogoutConfirmListener can use it to start
     * activities and tasks.
     */
    Context context;
    private Fragment fragmentManager;

    protected final int maxItems = 10;

    public SimpleDrawerAdapter(Context context, JSONArray features, Fragment fragmentManager) {
        this.context = context;
        this.features = features;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getItemCount() {
        return this.features.length();
    }

    /**
     * Builds and shows a yes/no logout confirmation on the adapter's context. Yes runs a
     * LogoutTask through LogoutConfirmListener, and no only closes the dialog.
     */
    void showLogoutDialog() {
        try {
            String userName = UserBasicInfo.getFbUserName();
            String plobalUserId = UserBasicInfo.getPlobalUserId();
            // With no signed-in user, there is nothing to log out of, so no dialog is shown.
            if (TextUtils.isEmpty(userName) ||
                    TextUtils.isEmpty(plobalUserId)) {
                return;
            }

            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setMessage(context.getString(R.string.dialog_logout_message));

            alert.setPositiveButton(context.getString(R.string.yes_button), new LogoutConfirmListener(this));

            alert.setNegativeButton(context.getString(R.string.btn_no), new CancelListener(this));
            AlertDialog deleteDialog = alert.create();
            deleteDialog.show();
        } catch (Exception e) {
            e.printStackTrace();

            new ErrorReportTask(context, e, "YOUR_APP_ID",
                    "YOUR_APP_SECRET", "").execute();
        }

    }

    @Override
    public void onBindViewHolder(SimpleDrawerViewHolder viewHolder, int position) {
        try {
            // All three keys are required. If one is missing, getString throws and the catch skips
            // the rest of this row's binding, including its click listener.
            JSONObject feature = features.getJSONObject(position);
            String name = feature.getString("feature_name");
            String iconPath = feature.getString("icon_path");
            String featureId = feature.getString("feature_id");

            // The login row's label depends on sign-in state: its own name without a token or user
            // id, and the logout label when both are present.
            if (featureId.equals(context.getResources().getString(R.string.config_login))) {
                String token = UserBasicInfo.getPlobalAccessToken();
                String plbaluserId = UserBasicInfo.getPlobalUserId();
                if (TextUtils.isEmpty(token) || TextUtils.isEmpty(plbaluserId)) {
                    viewHolder.nameView.setText(name);
                } else {
                    viewHolder.nameView.setText(context.getResources().getString(R.string.logout));
                }
            } else {
                viewHolder.nameView.setText(name);
            }

            // fit() scales the image to the ImageView's measured size, and centerCrop() fills that
            // size while cropping the overflow.
            RequestCreator imageRequest = Picasso.with(context).load(iconPath);
            imageRequest.fit();
            imageRequest.centerCrop();
            imageRequest.into(viewHolder.iconView);
            // The listener keeps the exact JSON object for this position, so a tap acts on the
            // feature bound here.
            viewHolder.rootView.setOnClickListener(new FeatureClickListener(this, feature));
        } catch (Exception e) {
            new ErrorReportTask(context, e, "YOUR_APP_ID", "YOUR_APP_SECRET", SimpleDrawerAdapter.class.getSimpleName());
        }
    }

    @Override
    public SimpleDrawerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so the root layout_* attributes in the layout XML are not
        // applied.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.drawer_list_item_3, null);
        return new SimpleDrawerViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Caches the icon and name views of drawer_list_item_3, looked up once per holder.
     */
    public class SimpleDrawerViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iconView;
        TextView nameView;

        public SimpleDrawerViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            iconView = (ImageView) itemView
                    .findViewById(R.id.drawer_3_item_icon_imageview);
            nameView = (TextView) itemView
                    .findViewById(R.id.drawer_3_item_name_textView);
        }
    }
}
