package unnamed;

import com.google.firebase.perf.v1.GaugeMetric;

/**
 * Valid requires a session id plus at least one reading list or the max Java heap value in
 * metadata; a session id alone fails.
 */
public final class GaugeMetricValidator extends MetricValidator {
  public final GaugeMetric metric;

  public GaugeMetricValidator(GaugeMetric metric) {
    this.metric = metric;
  }

  /**
   * A {@link GaugeMetric} is valid when it has a {@code session_id} and either at least one
   * {@code cpu_metric_readings} or {@code android_memory_readings} entry, or {@code GaugeMetadata}
   * holding the max app Java heap memory.
   */
  @Override
  public boolean isValid() {
    return metric.hasSessionId()
        && (metric.getCpuMetricReadingsCount() > 0
            || metric.getAndroidMemoryReadingsCount() > 0
            || (metric.hasGaugeMetadata()
                && metric.getGaugeMetadata().hasMaxAppJavaHeapMemoryKb()));
  }
}
