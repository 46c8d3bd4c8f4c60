package unnamed;

/**
 * The user's coins (fun money) as the shop and the analytics read them.
 */
public class Wallet {
    public final UserModel user;

    public Wallet(UserModel user) {
        this.user = user;
    }

    public long getBalance() {
        return user.getFunMoney();
    }

    public int getCredits() {
        return (int) user.getFunMoney();
    }
}
