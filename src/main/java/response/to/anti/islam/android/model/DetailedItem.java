/*
 * Adds contact fields, notes and numeric fields to Titled. priority is a plain int that reads 0
 * until set, while the four measurements are boxed Integers that read null until set.
 */
package response.to.anti.islam.android.model;

public class DetailedItem extends Titled {
    private int priority;
    private String address;
    private String phone;
    private String email;
    private String website;
    private String notes;
    /**
     * The setters for these four take int, so a field set once cannot go back to null through this
     * class; callers must check the getters for null before unboxing, or a NullPointerException
     * follows.
     */
    private Integer minAge;
    private Integer maxAge;
    private Integer weight;
    private Integer height;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getWebsite() {
        return website;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getPriority() {
        return priority;
    }

    public String getEmail() {
        return email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getMinAge() {
        return minAge;
    }

    public Integer getHeight() {
        return height;
    }

    public String getPhone() {
        return phone;
    }

    public String getNotes() {
        return notes;
    }

    public String getAddress() {
        return address;
    }

    public Integer getMaxAge() {
        return maxAge;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    /**
     * Static, so the version comes from the class named at the call, not from the object's runtime
     * type.
     */
    public static int getVersion() {
        return 1;
    }
}
