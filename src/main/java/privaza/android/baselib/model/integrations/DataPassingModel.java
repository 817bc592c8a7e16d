/*
 * Carries one page of review data: the review list together with a total count, an average, a page
 * number and an end flag, all passed through plain accessors.
 */
package privaza.android.baselib.model.integrations;

import java.util.ArrayList;

public class DataPassingModel {
    /**
     * These start at zero and, being ints, hold only whole numbers, so an average must be rounded
     * or truncated before setAvgreview.
     */
    private int totalreview=0, avgreview=0,pagebumber=0;
    /**
     * Boxed Boolean starting false; setIs_end accepts null, so getIs_end can return null.
     */
    private Boolean is_end=false;
    /**
     * Null until setReviewlistModels is called.
     */
    private ArrayList<ReviewlistModel> reviewlistModels;

    public int getAvgreview() {
        return avgreview;
    }

    public Boolean getIs_end() {
        return is_end;
    }

    public int getPagebumber() {
        return pagebumber;
    }

    public ArrayList<ReviewlistModel> getReviewlistModels() {
        return reviewlistModels;
    }

    public int getTotalreview() {
        return totalreview;
    }

    public void setAvgreview(int avgreview) {
        this.avgreview = avgreview;
    }

    public void setIs_end(Boolean is_end) {
        this.is_end = is_end;
    }

    public void setPagebumber(int pagebumber) {
        this.pagebumber = pagebumber;
    }

    public void setReviewlistModels(ArrayList<ReviewlistModel> reviewlistModels) {
        this.reviewlistModels = reviewlistModels;
    }

    public void setTotalreview(int totalreview) {
        this.totalreview = totalreview;
    }
}
