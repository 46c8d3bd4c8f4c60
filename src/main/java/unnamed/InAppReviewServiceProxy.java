/*
 * Client-side binder proxy for the in-app review service. It marshals a review-flow request into a
 * parcel and hands it to the base class.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class InAppReviewServiceProxy extends BinderProxy implements InAppReviewService {
    public InAppReviewServiceProxy(IBinder impl) {
        super(impl, "com.google.android.play.core.inappreview.protocol.IInAppReviewService");
    }

    @Override
    public final void launchReviewFlow(String packageName, Bundle bundle, ReviewFlowCallback callback) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeString(packageName);
        ParcelUtils.writeParcelable(data, bundle);
        ParcelUtils.writeStrongInterface(data, callback);
        // The write order, package name then bundle then callback binder, must match what the
        // remote side reads. The parcel is sent as transaction code 2.
        transact(2, data);
    }
}
