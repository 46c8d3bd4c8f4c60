/*
 * Abstract template for sending an install report. Callers gather extra string parameters, then
 * report checks a device condition, creates the shared ba.p under a class lock if it does not
 * exist yet, and builds a request to the "installs" path. Subclass hooks run in a fixed order:
 * buildInstallInfo, beforeReport, prepareRequest and createResponseHandler, after which the
 * request runs on a new thread.
 */
package unnamed;

import android.content.Context;

import com.fyber.fairbid.b2;
import com.fyber.fairbid.ba;
import com.fyber.fairbid.i6;
import com.fyber.fairbid.kk;
import com.fyber.fairbid.nd;
import com.fyber.fairbid.wm;
import com.fyber.fairbid.yj;

import java.util.HashMap;
import java.util.Map;

public abstract class InstallReportBuilder {

    public HashMap<String, String> parameters;

    /**
     * The app id is only validated here and is not stored; null or empty throws
     * IllegalArgumentException.
     */
    public InstallReportBuilder(String appId) {
        if (Validator.isNullOrEmpty(appId)) {
            throw new IllegalArgumentException("App id cannot be null nor empty.");
        }
    }

    /**
     * Names that fail Validator.isNotEmpty are skipped, and a repeated name overwrites the earlier
     * value. The map is created on the first accepted entry.
     */
    public InstallReportBuilder addParameter(String name, String value) {
        if (Validator.isNotEmpty(name)) {
            if (this.parameters == null) {
                this.parameters = new HashMap<String, String>();
            }
            this.parameters.put(name, value);
        }
        return this;
    }

    public InstallReportBuilder addParameters(Map<String, String> parameters) {
        if (nd.a(parameters)) {
            if (this.parameters == null) {
                this.parameters = new HashMap<String, String>(parameters);
            } else {
                this.parameters.putAll(parameters);
            }
        }
        return this;
    }

    public boolean report(Context context) {
        if (!ba.b()) {
            onDeviceNotSupported();
            Logger4.info("InstallReporter", ErrorCode.DEVICE_NOT_SUPPORTED.getDescription());
            return false;
        }

        // Double-checked creation: the second null test inside the lock stops two threads from
        // both building ba.p.
        if (ba.p == null) {
            synchronized (ba.class) {
                if (ba.p == null) {
                    yj.a(context);
                    ba.p = new ba(context);
                }
            }
        }

        i6 installInfo = buildInstallInfo();
        beforeReport();

        String InstallsUri = ReportPaths.getPath("installs");
        wm httpRequest = new wm(InstallsUri, installInfo);
        final Map<String, String> parameters1 = parameters;
        // Collected parameters are merged into the request's own map, which is created first if it
        // is missing.
        if (nd.a(parameters1)) {
            if (httpRequest.e == null) {
                httpRequest.e = new HashMap<String, String>();
            }
            httpRequest.e.putAll(parameters1);
        }

        httpRequest.f = true;
        wm readyRequest = prepareRequest(httpRequest);
        kk asyncHttpTask = new kk(readyRequest, createResponseHandler());
        // The request runs on its own thread, so true means only that it was started, not that it
        // succeeded.
        new Thread(asyncHttpTask).start();

        return true;
    }

    public abstract void beforeReport();

    public abstract void onDeviceNotSupported();

    public abstract wm prepareRequest(wm httpRequest);

    public abstract b2 createResponseHandler();

    public abstract i6 buildInstallInfo();
}
