/*
 * Methods a WebView page can call through JavaScript, which turn JSON strings from the page into
 * native actions: opening a collection list or a product, showing a share chooser, or showing a
 * toast. Each method parses its argument inside a try whose catch is empty, so bad input produces
 * no action and no error. Only the public constructor sets the context that every method uses.
 */
package ecommerce388.android.app.analytics;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.ProductActivity;
import ecommerce388.android.app.activities.ProductDetailsActivity;

import org.json.JSONObject;

import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.ProductModel;

public class WebAppBridge {

    private Context context;

    /**
     * Leaves context null; only the public constructor below sets it.
     */
    private WebAppBridge(){

    }

    /**
     * Fills a CategoryModel from the optional collection_id, title and sort_order. It always marks
     * the model available at position 0. The ID and title extras are added only when those keys
     * exist.
     */
    @JavascriptInterface
    public void openCollection(String collection_details) throws NoSuchFieldException, IllegalArgumentException,
            IllegalAccessException {
        try {
            JSONObject jsonObject = new JSONObject(collection_details);
            Intent intent = new Intent(context, ProductActivity.class);
            CategoryModel model = new CategoryModel();
            if(jsonObject.has("collection_id")){
                String collectionid = jsonObject.getString("collection_id");
                model.setCategory_id(collectionid);
                intent.putExtra("ID", collectionid);
            }
            if(jsonObject.has("title")){
                String title = jsonObject.getString("title");
                model.setCategory_name(title);
                intent.putExtra(context.getString(R.string.title), title);
            }

            if(jsonObject.has("sort_order")){
                model.setSortOrder(jsonObject.getString("sort_order"));
            }
            model.setIsAvailable(true);
            model.setPosition(0);
            intent.putExtra(context.getString(R.string.categorymodel), model);
            context.startActivity(intent);

        } catch (Exception e) {
        }
    }

    public WebAppBridge(Context context){
        this.context = context;
    }

    /**
     * Builds a ProductModel with the optional product_id and title and sends "ID" as 0, the same
     * extras ShopManager uses for its product target.
     */
    @JavascriptInterface
    public void openProductDetails(String product_details) throws NoSuchFieldException, IllegalArgumentException,
            IllegalAccessException {
        try {
            Intent intent = new Intent(context, ProductDetailsActivity.class);
            ProductModel productModel = new ProductModel();
            JSONObject jsonObject = new JSONObject(product_details);
            if(jsonObject.has("product_id")) {
                String product_id = jsonObject.getString("product_id");
                productModel.setProduct_id(product_id);
            }
            if(jsonObject.has("title")){
                String title = jsonObject.getString("title");
                productModel.setTitle(title);
            }

            intent.putExtra("TAG", productModel);
            intent.putExtra("ID",0);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Opens a plain-text share chooser for the link, titled "Sharing via" plus the app name.
     */
    @JavascriptInterface
    public void shareData(String link) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");

            sharingIntent.putExtra(Intent.EXTRA_TEXT, link);
            context.startActivity(Intent.createChooser(sharingIntent,"Sharing via "+context.getString(R.string.app_name)));
        }catch (Exception e){
        }
    }

    /**
     * Expects an object with a "message" key; an absent or null message shows nothing.
     */
    @JavascriptInterface
    public void showToast(String jsonData) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if(!jsonObject.isNull("message")){
                String toastMsg  = jsonObject.getString("message");
                Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

}
