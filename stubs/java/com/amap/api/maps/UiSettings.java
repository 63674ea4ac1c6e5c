// Stand-in for AMap's 3D map SDK: the map's control and gesture switches.
package com.amap.api.maps;

public class UiSettings {
    private boolean rotateGestures = true;
    private boolean tiltGestures = true;

    // Only a renderer shows zoom controls.
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGestures;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public boolean isTiltGesturesEnabled() {
        return tiltGestures;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }
}
