/*
 * Gathers the fields for a review to be written: an app key and domain, the reviewer's display
 * name and email, the product's URL, image URL, title, description and SKU, and the review's
 * title, content and score. Each field is a plain property with a getter and setter and no
 * validation, and every field starts as null. One filled instance therefore carries the account
 * details, the product details and the review text together.
 */
package privaza.android.baselib.model.integrations;

public class ReviewWriteModel {
    /**
     * The key and domain travel in the same object as the review text, so a caller needs only this
     * one model to describe a submission.
     */
    private String appkey;
    private String domain;
    private String display_name;
    private String email;
    private String product_url;
    private String product_image_url;
    private String product_title;
    private String product_description;
    private String sku;
    /**
     * The title and content are stored exactly as given; nothing trims them or checks that they
     * are non-empty.
     */
    private String review_title;
    private String review_content;
    /**
     * Boxed Integer, so an unset score stays null rather than becoming zero.
     */
    private Integer review_score;

    public String getAppkey() {
        return appkey;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getDomain() {
        return domain;
    }

    public String getEmail() {
        return email;
    }

    public String getProduct_description() {
        return product_description;
    }

    public String getProduct_image_url() {
        return product_image_url;
    }

    public String getProduct_title() {
        return product_title;
    }

    public String getProduct_url() {
        return product_url;
    }

    public String getReview_content() {
        return review_content;
    }

    public Integer getReview_score() {
        return review_score;
    }

    public String getReview_title() {
        return review_title;
    }

    public String getSku() {
        return sku;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setProduct_description(String product_description) {
        this.product_description = product_description;
    }

    public void setProduct_image_url(String product_image_url) {
        this.product_image_url = product_image_url;
    }

    public void setProduct_title(String product_title) {
        this.product_title = product_title;
    }

    public void setProduct_url(String product_url) {
        this.product_url = product_url;
    }

    public void setReview_content(String review_content) {
        this.review_content = review_content;
    }

    /**
     * No range check is made here, so any integer, or null, is accepted as the score.
     */
    public void setReview_score(Integer review_score) {
        this.review_score = review_score;
    }

    public void setReview_title(String review_title) {
        this.review_title = review_title;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
