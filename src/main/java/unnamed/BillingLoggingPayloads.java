/*
 * Builds billing log payloads through nested builders: an inner builder receives a BillingResult's
 * debug message and response code plus a separate code, and an outer builder wraps it with an api
 * value. Each factory catches any exception, logs it under the tag "BillingLogger" and returns
 * null, so callers must handle a null payload.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzal;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzfz;
import com.google.android.gms.internal.play_billing.zzga;
import com.google.android.gms.internal.play_billing.zzgd;
import com.google.android.gms.internal.play_billing.zzge;
import com.google.android.gms.internal.play_billing.zzgg;
import com.google.android.gms.internal.play_billing.zzgk;

public final class BillingLoggingPayloads {

    public static final int PAYLOAD_VERSION = 0;

    static {
        // referencing the config class makes sure it is initialised first
        zzal logger = BillingLoggingConfig.logger;
    }

    /**
     * The responseCode argument is stored next to the result's own response code, so the two can
     * differ.
     */
    public static zzga createLoggingPayload(int responseCode, int api, BillingResult result) {
        try {
            zzfz a = zzga.zzy();
            zzgg b = zzgk.zzy();
            b.zzn(result.getDebugMessage());
            b.zzm(result.getResponseCode());
            b.zzo(responseCode);
            a.zzl(b);
            a.zzn(api);
            return (zzga) a.zzf();
        } catch (Exception e) {
            zzb.zzl("BillingLogger", "Unable to create logging payload", e);
            return null;
        }
    }

    /**
     * Builds the same structure as createLoggingPayload, with an optional message on the inner
     * builder; a null message is left unset.
     */
    public static zzga createLoggingPayloadWithMessage(int responseCode, int api, BillingResult result, String message) {
        try {
            zzgg b = zzgk.zzy();
            b.zzn(result.getDebugMessage());
            b.zzm(result.getResponseCode());
            b.zzo(responseCode);
            if (message != null) {
                b.zzl(message);
            }
            zzfz a = zzga.zzy();
            a.zzl(b);
            a.zzn(api);
            return (zzga) a.zzf();
        } catch (Exception e) {
            zzb.zzl("BillingLogger", "Unable to create logging payload", e);
            return null;
        }
    }

    /**
     * Wraps only the given version number in a settings payload, and returns null on failure like
     * the other factories.
     */
    public static zzge createSettingsPayload(int version) {
        try {
            zzgd builder = zzge.zzy();
            builder.zzm(version);
            return (zzge) builder.zzf();
        } catch (Exception e) {
            zzb.zzl("BillingLogger", "Unable to create logging payload", e);
            return null;
        }
    }
}
