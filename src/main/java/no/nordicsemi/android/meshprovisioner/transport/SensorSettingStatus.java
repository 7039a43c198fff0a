/*
 * Parses a Sensor Setting Status access message into a sensor property ID and an access flag, plus
 * either two lux values or a MotionSensorElement, depending on the payload length. The constructor
 * stores the message parameters and parses them at once. getMotionSensorElement then copies
 * identity fields from a caller-supplied element onto the parsed one. Parceling writes only the
 * access message, and reading it back runs the parse again.
 */
package no.nordicsemi.android.meshprovisioner.transport;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.lanlelix.sig.util.TimeStringUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import no.nordicsemi.android.meshprovisioner.table.MotionSensorElement;
import no.nordicsemi.android.meshprovisioner.utils.MeshAddress;

/**
 * Class representing the SensorSettingStatus status
 */
public final class SensorSettingStatus extends GenericStatusMessage implements Parcelable {
    private static final String TAG = SensorSettingStatus.class.getSimpleName();
    private static final int OP_CODE = 0x5B;
    private int mSensorPropertyId;
    /**
     * Parsing never changes this; it stays 0x0001 for every payload.
     */
    private int mSensorSettingPropertyIds = 0x0001;
    private boolean access = false;

    /**
     * These two are only filled from a payload of exactly 9 bytes; otherwise they keep 0.
     */
    private short LuxValue1=0;
    private short LuxValue2=0;

    private MotionSensorElement motionSensorElement;


    /**
     * Constructs SensorSettingStatus
     *
     * @param message access message
     */
    public SensorSettingStatus(final AccessMessage message) {
        super(message);
        this.mParameters = message.getParameters();
        parseStatusParameters();
    }

    @Override
    void parseStatusParameters() {
        Log.v(TAG, "Received SensorSettingStatus status from: " + MeshAddress.formatAddress(mMessage.getSrc(), true));

        final ByteBuffer buffer = ByteBuffer.wrap(mParameters).order(ByteOrder.LITTLE_ENDIAN);
        // A payload shorter than 2 bytes leaves every field at its default and motionSensorElement
        // null.
        if (buffer.limit()>1) {
            {
                // getShort is signed, so the mask keeps IDs of 0x8000 and above unsigned.
                mSensorPropertyId = buffer.getShort(0) & 0xFFFF;
            }
            // The access byte sits at index 2 in a 3-byte payload and at index 4 in one longer
            // than 4 bytes. A 2- or 4-byte payload matches neither branch, so access stays false.
            if(buffer.limit()== 3) {
                if(buffer.get(2) == 0) {
                    access = false;
                } else {
                    access = true;
                }
            } else if (buffer.limit() > 4) {
                if(buffer.get(4) == 0) {
                    access = false;
                } else {
                    access = true;
                }

                if(buffer.limit()==9) {
                    // Each pair is little endian, e.g. bytes 0x10, 0x27 give 0x2710 = 10000. The
                    // cast to short makes values above 0x7FFF negative.
                    LuxValue1 = (short) ((buffer.get(5) & 0xff) | (buffer.get(6) & 0xff) << 8);
                    LuxValue2 = (short) ((buffer.get(7) & 0xff) << 0 | (buffer.get(8) & 0xff) << 8);
                }
                else if (buffer.limit()== 19 || buffer.limit()==20) {
                    // Only 19- and 20-byte payloads build an element; other lengths above 4 set
                    // just the property ID and access.
                    int flag = buffer.get(17) & 0xff;

                    // Bytes 5 to 8 each hold one packed time value, which TimeStringUtil splits
                    // into a unit and a step.
                    int timeUnitDis = TimeStringUtil.INSTANCE.getTimeUnit(buffer.get(5)&0xff);
                    int time_step_dis = TimeStringUtil.INSTANCE.getTimeStep(buffer.get(5)&0xff);

                    int timeUnitPir = TimeStringUtil.INSTANCE.getTimeUnit(buffer.get(6)&0xff);
                    int time_step_pir = TimeStringUtil.INSTANCE.getTimeStep(buffer.get(6)&0xff);

                    int timeUnitOcc = TimeStringUtil.INSTANCE.getTimeUnit(buffer.get(7)&0xff);
                    int time_step_occ = TimeStringUtil.INSTANCE.getTimeStep(buffer.get(7)&0xff);

                    int timeUnitTs = TimeStringUtil.INSTANCE.getTimeUnit(buffer.get(8)&0xff);
                    int time_step_ts = TimeStringUtil.INSTANCE.getTimeStep(buffer.get(8)&0xff);

                    // flag byte: bit 0, bit 1, bits 2-4, bits 5-7
                    int ft = flag&0x01;
                    // Worked example: flag 0xAD (173) gives ft = 1, rt = 0, rp = (173 >> 2) & 7 =
                    // 3 and pt = 173 >> 5 = 5. Because flag was masked to 0–255, pt stays within
                    // 0–7.
                    int rt = flag>>1 &0x01;
                    int rp = flag>>2 &0x07;
                    int pt = flag>>5;

                    // Bytes 9 to 16 hold four little-endian lux values, each read unsigned as
                    // 0–65535.
                    int lux1 = ((buffer.get(9)&0xff)|(buffer.get(10)&0xff)<<8) & 0xffff;
                    int lux2 = ((buffer.get(11)&0xff)|(buffer.get(12)&0xff)<<8) & 0xffff;
                    int lux3 = ((buffer.get(13)&0xff)|(buffer.get(14)&0xff)<<8) & 0xffff;
                    int lux4 = ((buffer.get(15)&0xff)|(buffer.get(16)&0xff)<<8) & 0xffff;
                    int occ = (buffer.get(18)&0xff) & 0xffff;

                    // A 19-byte payload has no byte 19, so both work-time fields stay 0.
                    int timeUnitWork=0;
                    int time_step_work=0;
                    if(buffer.limit()==20) {
                        timeUnitWork = TimeStringUtil.INSTANCE.getTimeUnit(buffer.get(19)&0xff);
                        time_step_work = TimeStringUtil.INSTANCE.getTimeStep(buffer.get(19)&0xff);
                    }

                    // Name, key and address fields start empty or zero and are filled later by
                    // getMotionSensorElement.
                    motionSensorElement =  new MotionSensorElement("",0,0,0,0,"",
                            "",0,0,0,timeUnitDis,time_step_dis,
                            timeUnitPir,time_step_pir,timeUnitOcc,time_step_occ,timeUnitTs,time_step_ts,
                            ft,rt,rp,pt,lux1,lux2,lux3,lux4,occ,timeUnitWork,time_step_work
                            );

                }
            }
        }
    }

    @Override
    public int getOpCode() {
        return OP_CODE;
    }

    /**
     * Returns the Sensor Property ID of a sensor
     */
    public int getSensorPropertyId() {
        return mSensorPropertyId;
    }

    public int getSensorSettingPropertyIds() {
        return mSensorSettingPropertyIds;
    }

    /**
     * If parsing built no element, the argument is returned unchanged. Otherwise the argument's
     * identity fields are copied onto the parsed element, and that parsed element is returned. The
     * argument must be non-null in that case. Each call overwrites the copy held by this object.
     */
    public MotionSensorElement getMotionSensorElement(MotionSensorElement motionSensorElement) {
        if(this.motionSensorElement == null) {
            LogUtils.e("SensorSettingStatus 数据解析有误 或者是设置 直接返回原始的");
            return motionSensorElement;
        }
        this.motionSensorElement.setId(motionSensorElement.getId());
        this.motionSensorElement.setDeviceKey(motionSensorElement.getDeviceKey());
        this.motionSensorElement.setUnicast(motionSensorElement.getUnicast());
        this.motionSensorElement.setMainUnicast(motionSensorElement.getMainUnicast());
        this.motionSensorElement.setRoomId(motionSensorElement.getRoomId());
        this.motionSensorElement.setNid(motionSensorElement.getNid());
        this.motionSensorElement.setName(motionSensorElement.getName());
        this.motionSensorElement.setImage(motionSensorElement.getImage());
        this.motionSensorElement.setPublishAddress(motionSensorElement.getPublishAddress());
        this.motionSensorElement.setHfType(motionSensorElement.getHfType());
        this.motionSensorElement.setPirType(motionSensorElement.getPirType());
        return this.motionSensorElement;
    }

    /**
     * A replacement set here is not carried through parceling.
     */
    public void setMotionSensorElement(MotionSensorElement motionSensorElement) {
        this.motionSensorElement = motionSensorElement;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Only the access message is written, because createFromParcel rebuilds the whole object
        // by parsing it again.
        dest.writeParcelable((AccessMessage) mMessage, flags);
    }

    public static final Parcelable.Creator<SensorSettingStatus> CREATOR = new Parcelable.Creator<SensorSettingStatus>() {
        @Override
        public SensorSettingStatus createFromParcel(Parcel in) {
            return new SensorSettingStatus((AccessMessage) in.readParcelable(AccessMessage.class.getClassLoader()));
        }

        @Override
        public SensorSettingStatus[] newArray(int size) {
            return new SensorSettingStatus[size];
        }
    };
}
