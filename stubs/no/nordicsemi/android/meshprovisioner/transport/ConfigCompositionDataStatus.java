// Stand-in for the Bluetooth-mesh library's ConfigCompositionDataStatus (not served): 0x02, page 0; elements keyed by element address (src + index).
package no.nordicsemi.android.meshprovisioner.transport;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigCompositionDataStatus extends GenericStatusMessage {
    private final Map<Integer, Element> mElements = new LinkedHashMap<>();

    ConfigCompositionDataStatus(final AccessMessage message) {
        super(message);
        parseStatusParameters();
    }

    @Override
    void parseStatusParameters() {
        // Page(1) CID(2) PID(2) VID(2) CRPL(2) Features(2), then per element Loc(2) NumS(1) NumV(1) models
        final ByteBuffer b = ByteBuffer.wrap(mParameters).order(ByteOrder.LITTLE_ENDIAN);
        b.position(Math.min(11, b.limit()));
        int address = getSrc();
        while (b.remaining() >= 4) {
            b.getShort();
            final int sig = b.get() & 0xFF, vendor = b.get() & 0xFF;
            final Element element = new Element();
            for (int i = 0; i < sig && b.remaining() >= 2; i++) {
                final int id = b.getShort() & 0xFFFF;
                element.mMeshModels.put(id, id);
            }
            for (int i = 0; i < vendor && b.remaining() >= 4; i++) {
                final int id = (b.getShort() & 0xFFFF) << 16 | (b.getShort() & 0xFFFF);
                element.mMeshModels.put(id, id);
            }
            mElements.put(address++, element);
        }
    }

    public Map<Integer, Element> getElements() {
        return mElements;
    }
}
