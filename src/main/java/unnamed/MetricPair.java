/*
 * Holds a PerfMetric builder together with its MetricConfig; the constructor stores both
 * references as given.
 */
package unnamed;

import com.google.firebase.perf.v1.PerfMetric;

public final class MetricPair {
    public final PerfMetric.Builder metricBuilder;
    public final MetricConfig config;

    public MetricPair(PerfMetric.Builder metricBuilder, MetricConfig config) {
        this.metricBuilder = metricBuilder;
        this.config = config;
    }
}
