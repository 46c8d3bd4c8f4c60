package unnamed;

/**
 * The player's personal details as the account backend keeps them; the country is a name (its
 * code) and a value (its shown name).
 */
public class PersonalDetails {
    public String firstName;
    public String lastName;
    public String birthday;
    public Boolean male;
    public Boolean receivingNewsletterSms;
    public Boolean receivingNewsletterSnailMail;
    public NamePair country;
    public String zipCode;
    public String city;
    public String street;
    public Boolean parentConsent;
    public String phoneNumber;
    public Integer phonePrefix;
    public String registrationDate;
}
