// Stand-in for Google Analytics' HitBuilders: each builder makes the parameter map of one hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * These builders set only the fields their constructors take; the real ones also offer label,
 * value and custom dimension setters.
 */
public final class HitBuilders {
    private HitBuilders() {
    }

    public static class EventBuilder {
        private final Map<String, String> params = new HashMap<>();

        public EventBuilder(String category, String action) {
            params.put("&t", "event");
            params.put("&ec", category);
            params.put("&ea", action);
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class TimingBuilder {
        private final Map<String, String> params = new HashMap<>();

        public TimingBuilder(String category, String variable, long value) {
            params.put("&t", "timing");
            params.put("&utc", category);
            params.put("&utv", variable);
            params.put("&utt", String.valueOf(value));
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }
}
