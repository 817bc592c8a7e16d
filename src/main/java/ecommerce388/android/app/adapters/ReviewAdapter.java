package ecommerce388.android.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ecommerce388.android.app.R;

import java.util.List;

import privaza.android.baselib.model.integrations.ReviewlistModel;

/**
 * Rows of a product's reviews, with an optional footer view (paging progress / end text) after them.
 */
public class ReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<ReviewlistModel> reviews;
    private final View footerView;

    public ReviewAdapter(List<ReviewlistModel> reviews, View footerView) {
        this.reviews = reviews;
        this.footerView = footerView;
    }

    @Override
    public int getItemCount() {
        return footerView != null ? reviews.size() + 1 : reviews.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < reviews.size() ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new SimpleViewHolder(footerView);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_list_item, parent, false);
        return new SimpleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < reviews.size()) {
            ReviewlistModel review = reviews.get(position);
            ((TextView) holder.itemView.findViewById(R.id.review_item_name)).setText(review.getDisplay_name());
            ((RatingBar) holder.itemView.findViewById(R.id.review_item_rating)).setRating(review.getScore());
            ((TextView) holder.itemView.findViewById(R.id.review_item_title)).setText(review.getTitle());
            ((TextView) holder.itemView.findViewById(R.id.review_item_content)).setText(review.getContent());
        }
    }

    static class SimpleViewHolder extends RecyclerView.ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
