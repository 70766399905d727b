/*
 * Holds one author as plain mutable fields with no checks. An unset id reads 0, and an unset name
 * or role reads null.
 */
package response.to.anti.islam.android.model;

/**
 * One row of users: created_at and updated_at come from Titled, beside id, name and role.
 */
public class Author extends Titled {
    private int id;
    private String name;
    private String role;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
