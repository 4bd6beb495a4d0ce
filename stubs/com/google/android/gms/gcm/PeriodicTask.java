// Stand-in for Google Play services' PeriodicTask: runs once per period, inside the flex window
// at the end of each period. Network and persistence settings are accepted but not enforced.
package com.google.android.gms.gcm;

public class PeriodicTask extends Task {
    private long flex;

    public static class Builder {
        private final PeriodicTask task = new PeriodicTask();

        public Builder setService(Class<? extends GcmTaskService> service) {
            task.service = service;
            return this;
        }

        public Builder setPeriod(long period) {
            task.period = period;
            return this;
        }

        public Builder setFlex(long flex) {
            task.flex = flex;
            return this;
        }

        public Builder setTag(String tag) {
            task.tag = tag;
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetworkState) {
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent) {
            task.updateCurrent = updateCurrent;
            return this;
        }

        public PeriodicTask build() {
            task.delay = Math.max(0, task.period - task.flex);
            return task;
        }
    }
}
