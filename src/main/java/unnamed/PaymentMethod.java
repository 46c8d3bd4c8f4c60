/*
 * Defines a fixed set of payment methods, each paired with a mixed-case display label that the
 * enum returns from toString. For every constant but GALAXY, the label upper-cased equals the
 * constant name.
 */
package unnamed;

public enum PaymentMethod {
    PAYSAFECARD("Paysafecard"),
    PAYBOX("Paybox"),
    BANKINGTRANSFER("Bankingtransfer"),
    INSHOPPAYMENT("InShopPayment"),
    PAYSAFECARDGBP("PaysafecardGBP"),
    UKASH("Ukash"),
    MONEYBOOKERSDIRECT("MoneybookersDirect"),
    SOFORTUW("SofortUw"),
    PAYSAFECARDCHF("PaysafecardCHF"),
    DAOPAY("DaoPay"),
    MONEYBOOKERSWALLET("MoneybookersWallet"),
    CLICKTOPAY("ClickToPay"),
    PAYPAL("PayPal"),
    NETELLER("Neteller"),
    MONEYBOOKERSCARTEBLEUE("MoneybookersCarteBleue"),
    MONEYBOOKERSBTHU("MoneybookersBtHu"),
    MONEYBOOKERSSPAINCARDS("MoneybookersSpainCards"),
    MONEYBOOKERSCC("MoneybookersCc"),
    MONEYBOOKERSPRZELEWY24("MoneybookersPrzelewy24"),
    WALLETPAYMENT("WalletPayment"),
    DIMOCOSMS("DimocoSms"),
    ADYENCC("AdyenCc"),
    MONEYBOOKERSITA("MoneybookersIta"),
    ADYENIDEAL("AdyenIDeal"),
    PPROGIRO("PProGiro"),
    MONEYBOOKERSJCB("MoneybookersJcb"),
    MONEYBOOKERSENETS("MoneybookersENets"),
    PPROEPS("PProEps"),
    PPROTELEINGRESO("PProTeleingreso"),
    INPAY("Inpay"),
    ZONG("Zong"),
    ADYENSOFORT("AdyenSofort"),
    ZONGPLUS("ZongPlus"),
    IOSAPPSTORE("IosAppStore"),
    ANDROIDPLAYSTORE("AndroidPlayStore"),
    HUAWEIAPPGALLERY("HuaweiAppGallery"),
    /**
     * The label here does not match the constant name, so GALAXY.toString() returns "SamsungIAP".
     * Code that turns names into labels by changing case, or the reverse, will not round-trip for
     * this constant.
     */
    GALAXY("SamsungIAP"),
    BANKTRANSFERWORDWIDE("BanktransferWordWide"),
    SKRILLOBT("SkrillObt"),
    DAOPAYCALL("DaoPayCall"),
    DAOPAYSMS("DaoPaySms"),
    CASHLOG("Cashlog"),
    PPROTRUSTPAY("PProTrustpay"),
    PPROSAFETYPAY("PProSafetypay"),
    PPROP24("PProP24"),
    PPROQIWI("PProQiwi"),
    ONECARD("OneCard"),
    CASHU("CashU"),
    FILSPAY("FilsPay"),
    CASHNA("Cashna"),
    DIXIPAY("DixiPay"),
    CASHI("Cashi"),
    PPROSOFORT("PProSofort"),
    ADYENYANDEX("AdyenYandex"),
    ADYENWEBMONEY("AdyenWebMoney"),
    ADYENWALLETRU("AdyenWalletRu"),
    ADYENMONETA("AdyenMoneta"),
    ADYENQIWI("AdyenQiwi"),
    AMAZON("Amazon"),
    SKRILL1TAP("Skrill1Tap"),
    ALLOPASSSMS("AllopassSms"),
    ALLOPASSCALL("AllopassCall"),
    GENERALCREDITCARD("GeneralCreditcard"),
    WORLDPAYCC("WorldpayCc"),
    TESTCREDITCARD("TestCreditcard"),
    CUBITSBITCOIN("CubitsBitcoin"),
    PPROSEPAPAYOUT("PProSepaPayout"),
    ADYENBANKTRANSFERPAYOUT("AdyenBankTransferPayout"),
    ECOMCHARGE("EcomCharge"),
    TRUSTLY("Trustly"),
    PAYVISION("PayVision"),
    BANKTRANSFERCLOSEDLOOP("BanktransferClosedLoop"),
    ADYENCREDITCARDREDIRECT("AdyenCreditCardRedirect");

    /**
     * Public and final, so callers can read it directly, and it never changes after construction.
     * Labels are not checked for uniqueness or null.
     */
    public final String label;

    PaymentMethod(String label) {
        this.label = label;
    }

    /**
     * Returns the label rather than the constant name, so string concatenation and logging show
     * "PayPal" for PAYPAL. PaymentMethod.valueOf still expects the constant name, such as
     * "PAYPAL", and does not accept a label.
     */
    @Override
    public String toString() {
        return label;
    }
}
