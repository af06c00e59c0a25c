/*
 * Holds the login reply: status, message, token and one nested user record. Every field is a
 * String with a getter only, so values are set by reflection-based parsing. Absent keys stay null,
 * so callers check the token and user before storing them.
 */
package com.fl.taoli.app.mode;

/**
 * Login reply: token and the user.
 */
public class Login {

    private String status;
    private String msg;
    private String token;
    private UserBean user;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {

        private String id;
        private String name;
        private String phone;
        private String sex;
        private String birthdayStr;
        private String photo;
        /**
         * The user's own status field, read apart from the outer reply's status and msg.
         */
        private String status;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthdayStr() {
            return birthdayStr;
        }

        public String getPhoto() {
            return photo;
        }

        public String getStatus() {
            return status;
        }
    }
}
