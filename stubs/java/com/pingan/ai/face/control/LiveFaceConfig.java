// Stand-in for the PingAn face SDK (LiveFaceConfig): the face position limits a detector is set up with.
// The stand-in detector judges light only, so it keeps these without consulting them.
package com.pingan.ai.face.control;

public class LiveFaceConfig {

    private final float farThreshold;
    private final float closeThreshold;
    private final int yawThreshold;
    private final int rollThreshold;
    private final int pitchThreshold;
    private final int centerDistanceThreshold;

    private LiveFaceConfig(LiveFaceConfigBuilder b) {
        farThreshold = b.far;
        closeThreshold = b.close;
        yawThreshold = b.yaw;
        rollThreshold = b.roll;
        pitchThreshold = b.pitch;
        centerDistanceThreshold = b.center;
    }

    public static class LiveFaceConfigBuilder {
        private float far;
        private float close;
        private int yaw;
        private int roll;
        private int pitch;
        private int center;

        public LiveFaceConfigBuilder farThreshold(float far) {
            this.far = far;
            return this;
        }

        public LiveFaceConfigBuilder closeThreshold(float close) {
            this.close = close;
            return this;
        }

        public LiveFaceConfigBuilder yawThreshold(int yaw) {
            this.yaw = yaw;
            return this;
        }

        public LiveFaceConfigBuilder rollThreshold(int roll) {
            this.roll = roll;
            return this;
        }

        public LiveFaceConfigBuilder pitchThreshold(int pitch) {
            this.pitch = pitch;
            return this;
        }

        public LiveFaceConfigBuilder centerDistanceThreshold(int center) {
            this.center = center;
            return this;
        }

        public LiveFaceConfig build() {
            return new LiveFaceConfig(this);
        }
    }
}
