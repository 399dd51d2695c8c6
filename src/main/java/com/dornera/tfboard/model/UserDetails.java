/*
 * Mutable holder for a user's id, password and email. It is built either empty and filled through
 * setters, or all at once through the three-argument constructor. Getters return null for any
 * field not set.
 */
package com.dornera.tfboard.model;

public class UserDetails {

    private String userId;
    private String userPassword;
    private String UserEmail;

    public String getUserPassword() {
        return userPassword;
    }

    public String getUserEmail() {
        return UserEmail;
    }

    public String getUserId() {
        return userId;
    }

    public UserDetails(String userId,String userPassword,String UserEmail){
        this.userId = userId;
        this.userPassword = userPassword;
        this.UserEmail = UserEmail;
    }

    /**
     * Leaves all three fields null until the setters are called.
     */
    public UserDetails(){}
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public void setUserEmail(String userEmail) {
        UserEmail = userEmail;
    }
}
