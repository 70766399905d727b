/*
 * Adds an int id that reads 0 until set, a name and a slug to Titled; slug has a setter here but
 * no getter, and the static getVersion returns 1.
 */
package response.to.anti.islam.android.model;

public class NamedItem extends Titled {
    private int id;
    private String name;
    private String slug;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public static int getVersion() {
        return 1;
    }
}
