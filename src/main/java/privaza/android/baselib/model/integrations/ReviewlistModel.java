package privaza.android.baselib.model.integrations;

/**
 * One review of a product as the review provider lists it.
 */
public class ReviewlistModel {
    private final String display_name;
    private final int score;
    private final String title;
    private final String content;

    public ReviewlistModel(String display_name, int score, String title, String content) {
        this.display_name = display_name;
        this.score = score;
        this.title = title;
        this.content = content;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public int getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
