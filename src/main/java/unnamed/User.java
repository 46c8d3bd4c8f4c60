/*
 * Plain user profile holder; toString shows only the nickname and leaves out email and phone.
 */
package unnamed;

public class User {
    public String nickname;
    public Double rating;
    public String email;
    public String phone;
    public Boolean verified;
    public String avatarUrl;

    @Override
    public String toString() {
        return "User - nickname: " + nickname;
    }
}
