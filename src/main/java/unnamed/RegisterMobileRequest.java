package unnamed;

public class RegisterMobileRequest extends ApiRequest {
    public RegisterMobileRequest(Builder builder) {
        super("register/mobile", "v1");
        setJsonBody("POST", "loginName", builder.username, "password", builder.password, "email", builder.email);
    }

    public static class Builder {
        public final String username;
        public final String password;
        public final String email;

        public Builder(String username, String password, String email) {
            this.username = username;
            this.password = password;
            this.email = email;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getEmail() {
            return email;
        }

        public RegisterMobileRequest build() {
            return new RegisterMobileRequest(this);
        }
    }
}
