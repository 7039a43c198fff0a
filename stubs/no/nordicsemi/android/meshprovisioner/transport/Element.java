// Stand-in for the Bluetooth-mesh library's Element (not served): model IDs (vendor = company << 16 | ID), each mapped to itself.
package no.nordicsemi.android.meshprovisioner.transport;

import java.util.LinkedHashMap;
import java.util.Map;

public class Element {
    final Map<Integer, Integer> mMeshModels = new LinkedHashMap<>();

    public Map<Integer, Integer> getMeshModels() {
        return mMeshModels;
    }
}
