package unnamed;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.firebase.perf.util.Timer;

import java.io.IOException;

/**
 * Callback class to track request metrics about run-time performance with Firebase Performance Monitoring e.g latency,
 * time to complete.
 */
public class PerfTrackingCallback implements Callback5 {
  public final Callback5 delegate;
  public final MetricBuilder metricBuilder;
  public final long startTime;
  public final Timer timer;

  /**
   * Constructor for response callback which enable performance logging metrics.
   *
   * @param delegate The actual callback function.
   * @param perfConfig Used to create the metric builder.
   * @param timer Clock object to track request duration.
   * @param microTime The request start time.
   */
  public PerfTrackingCallback(Callback5 delegate, PerfConfig perfConfig, Timer timer, long microTime) {
    this.delegate = delegate;
    metricBuilder = MetricBuilder.create(perfConfig);
    startTime = microTime;
    this.timer = timer;
  }

  /**
   * A missing request, url or body leaves that metric field unset. The metric is logged before the
   * delegate runs, so it is sent even if the delegate throws.
   */
  @Override
  public void onFailure(final Call call, final IOException e) {
    Request2 request = call.request();
    if (request != null) {
      HttpUrl url = request.url();
      if (url != null) {
        metricBuilder.setUrl(url.uri().toString());
      }
      if (request.body() != null) {
        metricBuilder.setRequestPayload(request.body());
      }
    }
    metricBuilder.setRequestStartTime(startTime);
    metricBuilder.setRequestEndTime(timer.d());
    PerfLogger.log(metricBuilder);
    delegate.onFailure(call, e);
  }

  @Override
  public void onResponse(final Call call, final Response response) throws IOException {

    // The end time is read from the timer before logging, so logging work is not counted as
    // request time.
    long endTime = timer.d();
    // Logs the network call and triggers calls to firebasePerformance SDK for data collection.
    FirebasePerfOkHttpClient.a(response, metricBuilder, startTime, endTime);
    delegate.onResponse(call, response);
  }
}
