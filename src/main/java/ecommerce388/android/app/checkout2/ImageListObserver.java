/*
 * Parses one page of customer images fetched for ProductListFragment and appends them to the
 * shared static list AppConfig.customerImages. loadType chooses the refresh: "page_scroll" only
 * notifies the existing adapter, while any other value rebuilds the grid through showGrid. A page
 * that leaves the list non-empty advances AppConfig.customerImagesPage, and an empty list resets
 * it to 1 and shows the no-image text. onError and onComplete always reset loading and hide the
 * progress bar, while onNext does so only while the fragment is added.
 */
package ecommerce388.android.app.checkout2;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.AppConfig;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import privaza.android.baselib.model.CustomerImageModel;

class ImageListObserver implements Observer<String>
{
    final String loadType;
    final ProductListFragment fragment;

    ImageListObserver(ProductListFragment productListFragment,String type)
    {
        fragment = productListFragment;
        loadType = type;
    }

    @Override
    public void onSubscribe(Disposable d)
    {
        // The disposable joins the fragment's subscriptions so the fragment can dispose this
        // request with its others.
        fragment.subscriptions.add(d);
    }

    @Override
    public void onNext(String responseRespose)
    {
        // Results that arrive after the fragment is detached are ignored, so its views are left
        // alone.
        if(fragment.isAdded())
        {
            fragment.loading = false;
            fragment.progressBar.setVisibility(View.GONE);

            try
            {
                if(!TextUtils.isEmpty(responseRespose))
                {
                    JSONObject jsonObject = new JSONObject(responseRespose);
                    // The flag named error is set only when "error" is 0, and only then is data
                    // read; any other value or a missing key skips parsing.
                    boolean error = false;

                    if(jsonObject.has("error"))
                    {
                        if(jsonObject.getInt("error")==0)
                        {
                            error = true;
                        }
                    }

                    if(error)
                    {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        // A missing "data" or "images" key throws and lands in the catch below.
                        JSONArray jsonArray = jsonData.getJSONArray("images");

                        //Assign totalPages
                        if(jsonData.has("totalPages"))
                        {
                            // totalPages is kept in a static field, and a page without the key
                            // leaves the previous value.
                            AppConfig.totalPages = jsonData.getInt("totalPages");
                        }

                        for(int i=0; i<jsonArray.length(); i++)
                        {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            // parseCustomerImage can return null, and such entries are skipped.
                            CustomerImageModel customerImageModel = fragment.parseCustomerImage(jsonObject1);

                            if(customerImageModel!=null)
                            {
                                AppConfig.customerImages.add(customerImageModel);
                            }
                        }

                        // The check is on the whole shared list, not this page: a page with no
                        // images still advances the counter if earlier pages added entries.
                        if(AppConfig.customerImages.size()>0)
                        {
                            fragment.noImageText.setVisibility(View.GONE);
                            fragment.recyclerView.setVisibility(View.VISIBLE);
                            AppConfig.customerImagesPage++;

                            // A scroll load only refreshes the adapter already on screen; other
                            // loads rebuild the grid.
                            if(loadType.equalsIgnoreCase("page_scroll"))
                            {
                                fragment.adapter.notifyDataSetChanged();
                            }else
                            {
                                fragment.showGrid();
                            }
                        }else
                        {
                            // The page counter goes back to 1 only when the list is still empty
                            // after parsing.
                            AppConfig.customerImagesPage = 1;
                            fragment.noImageText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }catch (Exception e)
            {
                fragment.loading = false;
                fragment.progressBar.setVisibility(View.GONE);

                // The normal onNext path leaves the footer bar alone; only this catch, onError and
                // onComplete hide it.
                if(fragment.footerProgressBar.getVisibility()== View.VISIBLE)
                {
                    fragment.footerProgressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onError(Throwable e)
    {
        try
        {
            fragment.loading = false;
            fragment.progressBar.setVisibility(View.GONE);

            // On error the empty message appears only when nothing has been loaded yet, so earlier
            // pages stay on screen.
            if(AppConfig.customerImages.size()==0)
            {
                fragment.noImageText.setVisibility(View.VISIBLE);
            }

            if(fragment.footerProgressBar.getVisibility()== View.VISIBLE)
            {
                fragment.footerProgressBar.setVisibility(View.GONE);
            }
        }catch (Exception e1)
        {
        }
    }

    @Override
    public void onComplete()
    {
        fragment.loading = false;
        fragment.progressBar.setVisibility(View.GONE);

        if(fragment.footerProgressBar.getVisibility()== View.VISIBLE)
        {
            fragment.footerProgressBar.setVisibility(View.GONE);
        }
    }
}
