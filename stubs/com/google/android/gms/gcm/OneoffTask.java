// Stand-in for Google Play services' OneoffTask: runs once, at the start of its window.
// Network, charging and persistence settings are accepted but not enforced.
package com.google.android.gms.gcm;

public class OneoffTask extends Task {

    public static class Builder {
        private final OneoffTask task = new OneoffTask();

        public Builder setService(Class<? extends GcmTaskService> service) {
            task.service = service;
            return this;
        }

        public Builder setExecutionWindow(long windowStart, long windowEnd) {
            task.delay = windowStart;
            return this;
        }

        public Builder setTag(String tag) {
            task.tag = tag;
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetworkState) {
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent) {
            task.updateCurrent = updateCurrent;
            return this;
        }

        public Builder setRequiresCharging(boolean requiresCharging) {
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            return this;
        }

        public OneoffTask build() {
            return task;
        }
    }
}
