/*
 * Base for the model items. title and summary are protected, so subclasses such as ParcelableItem
 * assign them directly. createdAt and updatedAt are private strings, reached only through their
 * accessors and kept as given, without parsing.
 */
package response.to.anti.islam.android.model;

public abstract class Titled {
    protected String title;

    protected String summary;

    private String createdAt;

    private String updatedAt;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
