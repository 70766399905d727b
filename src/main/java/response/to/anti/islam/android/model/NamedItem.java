package response.to.anti.islam.android.model;

public class NamedItem extends Titled {
    private int count;
    private String name;
    private String label;

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Static, so this is hidden rather than overridden. Which copy runs depends on the type named
     * at the call.
     */
    public static int getVersion() {
        return 1;
    }
}
