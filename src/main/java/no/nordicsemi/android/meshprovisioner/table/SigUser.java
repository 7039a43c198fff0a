/*
 * Holds the five sig_user columns; email, name and password have setters, while token and uid are
 * fixed at construction, so changing either means building a new SigUser.
 */
package no.nordicsemi.android.meshprovisioner.table;

/**
 * Row of sig_user, the logged-in account; email is the primary key.
 */
public class SigUser {
    private String email;
    private String name;
    private String password;
    private String token;
    /**
     * SigUserDao_Impl's update matches the row on this uid, so it must be the stored user's uid
     * for an update to change anything.
     */
    private int uid;

    public SigUser(String email, String name, String password, String token, int uid) {
        this.email = email;
        this.name = name;
        this.password = password;
        this.token = token;
        this.uid = uid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public int getUid() {
        return uid;
    }
}
