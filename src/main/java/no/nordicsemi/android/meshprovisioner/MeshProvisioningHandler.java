/*
 * Drives the provisioner side of mesh provisioning, one PDU exchange at a time, for one
 * unprovisioned node per session. identify builds the node and sends the invite;
 * handleProvisioningWriteCallbacks then advances after each completed write, and
 * parseProvisioningNotifications advances after each incoming notification. The current step is
 * held in provisioningState, which is replaced by a new state object at each step, so every parse
 * or send method depends on the state left by the step before. The node itself is stored in and
 * read back from the status callbacks. On completion the node is reported through those callbacks;
 * after an OTA reset, the stored node and its element tables are first moved to the new device
 * key.
 */
package no.nordicsemi.android.meshprovisioner;

import android.content.Context;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.MyApplication;
import com.lanlelix.sig.dfu.NeedDfuDeviceActivity;
import com.lanlelix.sig.protocol.model.MeshProvisionNode;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import no.nordicsemi.android.meshprovisioner.provisionerstates.ProvisioningCapabilities;
import no.nordicsemi.android.meshprovisioner.provisionerstates.ProvisioningCapabilitiesState;
import no.nordicsemi.android.meshprovisioner.provisionerstates.ProvisioningCompleteState;
import no.nordicsemi.android.meshprovisioner.provisionerstates.ProvisioningConfirmationState;
import no.nordicsemi.android.meshprovisioner.provisionerstates.ProvisioningDataState;
import no.nordicsemi.android.meshprovisioner.provisionerstates.ProvisioningFailedState;
import no.nordicsemi.android.meshprovisioner.provisionerstates.ProvisioningInputCompleteState;
import no.nordicsemi.android.meshprovisioner.provisionerstates.ProvisioningInviteState;
import no.nordicsemi.android.meshprovisioner.provisionerstates.ProvisioningPublicKeyState;
import no.nordicsemi.android.meshprovisioner.provisionerstates.ProvisioningRandomConfirmationState;
import no.nordicsemi.android.meshprovisioner.provisionerstates.ProvisioningStartState;
import no.nordicsemi.android.meshprovisioner.provisionerstates.ProvisioningState;
import no.nordicsemi.android.meshprovisioner.provisionerstates.UnprovisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.table.EmergencyElement;
import no.nordicsemi.android.meshprovisioner.table.LightElement;
import no.nordicsemi.android.meshprovisioner.table.LightSensorElement;
import no.nordicsemi.android.meshprovisioner.table.MotionSensorElement;
import no.nordicsemi.android.meshprovisioner.table.SigBpElement;
import no.nordicsemi.android.meshprovisioner.table.SigNode;
import no.nordicsemi.android.meshprovisioner.table.SigPushElement;
import no.nordicsemi.android.meshprovisioner.utils.MeshParserUtils;

/**
 * Holds the per-session state machine and also serves as the InternalProvisioningCallbacks passed
 * to the confirmation, random and data states, which call back into generateConfirmationInputs.
 */
class MeshProvisioningHandler implements InternalProvisioningCallbacks {

    private final Context mContext;
    /**
     * Cached result of generateConfirmationInputs; identify clears it so each new session builds
     * it again from that session's PDUs.
     */
    private byte[] confirmationInputs;
    /**
     * Current step of the exchange; it stays null until identify runs, and each send or parse
     * method swaps in the state object for the next step.
     */
    private ProvisioningState provisioningState;
    /**
     * Value sent in the invite; identify overwrites this default with its identifyDuration
     * argument before the invite is built.
     */
    private byte attentionTimer = 5;
    private final InternalTransportCallbacks mInternalTransportCallbacks;
    /**
     * Set when our public key has been sent; together with the next flag it gates the move to the
     * confirmation step. Both are reset on invite, completion and failure.
     */
    private boolean isProvisioningPublicKeySent;
    /**
     * Set from the result of parsing the device's public key; confirmation starts only once this
     * and the sent flag are both true.
     */
    private boolean isProvisioneePublicKeyReceived;
    /**
     * Supplies the node being provisioned and receives every progress, completion and failure
     * event. It must be set before identify or any notification or write callback, because those
     * methods dereference it.
     */
    private MeshProvisioningStatusCallbacks mStatusCallbacks;

    MeshProvisioningHandler(final Context context, final InternalTransportCallbacks callbacks) {
        mContext = context;
        this.mInternalTransportCallbacks = callbacks;
    }

    void setProvisioningCallbacks(MeshProvisioningStatusCallbacks callbacks) {
        mStatusCallbacks = callbacks;
    }

    /**
     * Parses all the notification which has been received during provisioning over the
     * provisioning data out characteristics. Make sure the notifications are sent on the
     * correct sequence as specified in the Mesh provisioning specification
     */
    void parseProvisioningNotifications(final byte[] data) {
        // Each notification is checked against the step we are in: if its type byte matches the
        // expected message it is parsed and the next PDU is sent; otherwise it is handed to
        // parseProvisioningState, which treats it as a complete or failed report.
        final UnprovisionedMeshNode unprovisionedMeshNode = mStatusCallbacks.getUnprovisionedMeshNode();
        switch (provisioningState.getState()) {
            case PROVISIONING_CAPABILITIES:
                if (validateMessage(data)) {
                    parseProvisioningCapabilitiesMessage(unprovisionedMeshNode, data);
                    // The start PDU is sent as soon as capabilities arrive; the unicast address is
                    // obtained first, possibly asynchronously, inside sendProvisioningStart.
                    sendProvisioningStart(unprovisionedMeshNode);
                } else {
                    parseProvisioningState(unprovisionedMeshNode, data);
                }
                break;
            case PROVISIONING_PUBLIC_KEY:
                if (validateMessage(data)) {
                    // Only records the device key here; the confirmation step begins inside
                    // parseProvisioneePublicKeyXY once both keys have been exchanged.
                    parseProvisioneePublicKeyXY(unprovisionedMeshNode, data);
                } else {
                    parseProvisioningState(unprovisionedMeshNode, data);
                }
                break;
            case PROVISIONING_INPUT_COMPLETE:
                if (validateMessage(data)) {
                    if (parseProvisioningInputCompleteState(data)) {
                        // After the device reports input complete, the current state is still
                        // ProvisioningInputCompleteState, so sendProvisioningConfirmation builds a
                        // fresh confirmation state and the null value is never applied.
                        sendProvisioningConfirmation(null);
                    }
                } else {
                    parseProvisioningState(unprovisionedMeshNode, data);
                }
                break;
            case PROVISIONING_CONFIRMATION:
                if (validateMessage(data)) {
                    if (parseProvisioneeConfirmation(data)) {
                        sendRandomConfirmationPDU(unprovisionedMeshNode);
                    }
                } else {
                    parseProvisioningState(unprovisionedMeshNode, data);
                }
                break;
            case PROVISIONING_RANDOM:
                if (validateMessage(data)) {
                    if (parseProvisioneeRandom(data)) {
                        sendProvisioningData(unprovisionedMeshNode);
                    }
                } else {
                    parseProvisioningState(unprovisionedMeshNode, data);
                }
                break;
            // After the data PDU, and after a final result, the only expected messages are
            // complete or failed, so no type check is done here.
            case PROVISIONING_DATA:
            case PROVISIONING_COMPLETE:
            case PROVISIONING_FAILED:
            parseProvisioningState(unprovisionedMeshNode,data);
                break;
            default:
                break;
        }
    }

    /**
     * Handle GATT Server events triggered during provisioning
     */
    void handleProvisioningWriteCallbacks() {
        // Called after each PDU write completes; only the invite and start steps need follow-up,
        // since the rest wait for a notification.
        final UnprovisionedMeshNode unprovisionedMeshNode = mStatusCallbacks.getUnprovisionedMeshNode();
        // A write callback can arrive before identify has set any state; there is nothing to
        // advance then.
        if (provisioningState == null) {
            return;
        }
        LogUtils.i("provisioningState.getState():" + provisioningState.getState());
        switch (provisioningState.getState()) {
            case PROVISIONING_INVITE:
                // The invite is written, so the next expected message is the device's
                // capabilities; nothing is sent until they arrive.
                provisioningState = new ProvisioningCapabilitiesState(unprovisionedMeshNode, mStatusCallbacks);
                //Once the PDU is sent we change the state to awaiting capabilities
                //Since no action is needed here, we wait for capabilities to be received
                break;
            case PROVISIONING_CAPABILITIES:
                break;
            case PROVISIONING_START:
                // Our public key goes out only after the start PDU has been written. The sent flag
                // in sendProvisionerPublicKey stops a second write callback from sending it twice.
                sendProvisionerPublicKey(unprovisionedMeshNode);
                break;
            case PROVISIONING_PUBLIC_KEY:
                break;
            case PROVISIONING_INPUT_COMPLETE:
                break;
            case PROVISIONING_CONFIRMATION:
                break;
            case PROVISIONING_RANDOM:
                break;
            case PROVISIONING_DATA:
                break;
            case PROVISIONING_COMPLETE:
                break;
            case PROVISIONING_FAILED:
                break;
            default:
                break;
        }
    }

    /**
     * Parse provisioning state updates such as PROVISIONING_COMPLETE or PROVISIONING_FAILED
     *
     * @param unprovisionedMeshNode {@link UnprovisionedMeshNode}
     * @param pdu                   PDU which was received during provisioning
     */
    private void parseProvisioningState(final UnprovisionedMeshNode unprovisionedMeshNode, final byte[] pdu) {
        // The second byte carries the message type; anything other than complete is handled as a
        // failure in the else branch.
        if (pdu[1] == ProvisioningState.State.PROVISIONING_COMPLETE.getState()) {
            provisioningState = new ProvisioningCompleteState(unprovisionedMeshNode);
            // Clearing both key flags here and on failure lets a later session begin its key
            // exchange again.
            isProvisioningPublicKeySent = false;
            isProvisioneePublicKeyReceived = false;
            SigNode sigNode;
            // A zero value means ordinary provisioning. A non-zero value is the unicast of a node
            // that is being re-provisioned after an OTA, whose stored data must be moved to the
            // new device key.
            if(NeedDfuDeviceActivity.Companion.getOtaSuccessResetDataUnicast()==0) {
                sigNode=new SigNode(unprovisionedMeshNode);
                mStatusCallbacks.onProvisioningCompleted(sigNode, ProvisioningState.States.PROVISIONING_COMPLETE, pdu);
            }else{
                //Node re-provisioned after OTA: move the stored node and its elements to the new device key
                sigNode= MeshNetworkDb.getSigNodeDbTransfer().selectByNidAndUnicast(AppGlobalData.getCurrentSigNetwork().getNid(),NeedDfuDeviceActivity.Companion.getOtaSuccessResetDataUnicast());
                String oldDeviceKey=sigNode!=null?sigNode.getDeviceKey():null;
                // The new device key comes from the just-finished exchange and is kept as a hex
                // string, matching the form the tables store.
                String newDeviceKey=ConvertUtils.bytes2HexString(unprovisionedMeshNode.getDeviceKey());
                LogUtils.i("OTA数据恢复 oldDeviceKey:"+oldDeviceKey+"  newDeviceKey:"+newDeviceKey);
                LogUtils.i("OTA数据恢复 mac:"+unprovisionedMeshNode.getBluetoothDeviceAddress().replace(":", ""));
                if(sigNode!=null) {
                    sigNode.setDeviceKey(newDeviceKey);
                    // The MAC is stored without separators, so "AA:BB:CC:DD:EE:FF" becomes
                    // "AABBCCDDEEFF".
                    sigNode.setMacAddress(unprovisionedMeshNode.getBluetoothDeviceAddress().replace(":", ""));
                    // The updated node is written locally first, then a separate remote update is
                    // created for it.
                    MeshNetworkDb.getSigNodeDbTransfer().insertNoUpdateHttp(sigNode).subscribe();
                    MeshNetworkDb.getSigNodeDbTransfer().createHttpUpdate(sigNode);
                    // Each of the six element tables is keyed by nid and main unicast; every
                    // element of this node in each table gets the new device key so that later
                    // messages to it are encrypted with the right key.
                    List<LightElement> elementList = MeshNetworkDb.getLightElementDbTransfer().selectAllByNidAndMainUnicast(sigNode.getNid(), sigNode.getUnicast());
                    if (elementList != null && elementList.size() > 0) {
                        for (LightElement lightElement : elementList) {
                            lightElement.setDeviceKey(newDeviceKey);
                            LogUtils.i("更新灯元素deviceKey:" + newDeviceKey);
                            MeshNetworkDb.getLightElementDbTransfer().update(lightElement).subscribe();
                        }
                    }
                    List<MotionSensorElement> elementList1 = MeshNetworkDb.getMotionSensorElementDbTransfer().selectAllByNidAndMainUnicast(sigNode.getNid(), sigNode.getUnicast());
                    if (elementList1 != null && elementList1.size() > 0) {
                        for (MotionSensorElement motionSensorElement : elementList1) {
                            motionSensorElement.setDeviceKey(newDeviceKey);
                            MeshNetworkDb.getMotionSensorElementDbTransfer().update(motionSensorElement).subscribe();
                        }
                    }
                    List<SigPushElement> elementList2 = MeshNetworkDb.getPushElementDbTransfer().selectAllByNidAndMainUnicast(sigNode.getNid(), sigNode.getUnicast());
                    if (elementList2 != null && elementList2.size() > 0) {
                        for (SigPushElement sigPushElement : elementList2) {
                            sigPushElement.setDeviceKey(newDeviceKey);
                            MeshNetworkDb.getPushElementDbTransfer().update(sigPushElement).subscribe();
                        }
                    }

                    List<LightSensorElement> elementList3 = MeshNetworkDb.getLightSensorElementDbTransfer().selectAllByNidAndMainUnicast(sigNode.getNid(), sigNode.getUnicast());
                    if (elementList3 != null && elementList3.size() > 0) {
                        for (LightSensorElement lightSensorElement : elementList3) {
                            lightSensorElement.setDeviceKey(newDeviceKey);
                            MeshNetworkDb.getLightSensorElementDbTransfer().update(lightSensorElement).subscribe();
                        }
                    }

                    List<SigBpElement> elementList4 = MeshNetworkDb.getSigBpElementDbTransfer().selectAllByNidAndMainUnicast(sigNode.getNid(), sigNode.getUnicast());
                    if (elementList4 != null && elementList4.size() > 0) {
                        for (SigBpElement sigBpElement : elementList4) {
                            sigBpElement.setDeviceKey(newDeviceKey);
                            MeshNetworkDb.getSigBpElementDbTransfer().update(sigBpElement).subscribe();
                        }
                    }

                    List<EmergencyElement> elementList5 = MeshNetworkDb.getEmergencyElementDbTransfer().selectAllByNidAndMainUnicast(sigNode.getNid(), sigNode.getUnicast());
                    if (elementList5 != null && elementList5.size() > 0) {
                        for (EmergencyElement emergencyElement : elementList5) {
                            emergencyElement.setDeviceKey(newDeviceKey);
                            MeshNetworkDb.getEmergencyElementDbTransfer().update(emergencyElement).subscribe();
                        }
                    }
                    // Removes the row still held under the old device key after the node has been
                    // rewritten with the new one.
                    MeshNetworkDb.getSigNodeDbTransfer().deleteByDeviceKeyNoUpdateHttp(oldDeviceKey);
                    // The in-memory node list of the current network is patched as well, so code
                    // that reads it needs no reload from the database.
                    for (SigNode temp : AppGlobalData.getCurrentSigNetwork().getSigNodeList()) {
                        if (temp.getUnicast() == NeedDfuDeviceActivity.Companion.getOtaSuccessResetDataUnicast()) {
                            LogUtils.i("修改 " + temp.getUnicast() + " deviceKey:" + newDeviceKey);
                            temp.setDeviceKey(newDeviceKey);
                        }
                    }
                }else{
                    LogUtils.e("数据集恢复重新入网找不到这个sigNode");
                }
                // This fires in the OTA branch even when no stored node was found, in which case
                // the node passed is null.
                mStatusCallbacks.onProvisioningCompleted(sigNode, ProvisioningState.States.PROVISIONING_COMPLETE, pdu);
            }
        } else {
            isProvisioningPublicKeySent = false;
            isProvisioneePublicKeyReceived = false;
            // The failed state parses the reason from the PDU; listeners are told only when that
            // parse succeeds.
            final ProvisioningFailedState failedState = new ProvisioningFailedState(mContext, unprovisionedMeshNode);
            provisioningState = failedState;
            if (failedState.parseData(pdu)) {
                mStatusCallbacks.onProvisioningFailed(unprovisionedMeshNode, ProvisioningState.States.PROVISIONING_FAILED, pdu);
            }
        }
    }


    /**
     * Start identifying the unprovisioned node and start the provisioning process
     *
     * @param networkKey     Mesh network key
     * @param flags          Mesh flags
     * @param ivIndex        IV index of the network
     * @param unicastAddress Unicast address that is to be assigned to the device
     * @param globalTtl      Global Ttl status of the device
     * @throws IllegalArgumentException if invalid arguments are passed
     */
    void identify(final UUID nodeUUID, final String deviceName, final String networkKey, final int flags, final int ivIndex,
                  final int unicastAddress, final int globalTtl, final int provisionerAddress, final int identifyDuration
            , final String address, final MeshProvisionNode meshProvisionNode) throws IllegalArgumentException {
        // Starts a new session, so cached confirmation inputs from an earlier node must not be
        // reused.
        confirmationInputs = null;
        // The duration is narrowed to one byte: values up to 255 keep their bits, e.g. 200 becomes
        // the signed byte -56 (0xC8), while 256 would become 0.
        attentionTimer = (byte) identifyDuration;
        final UnprovisionedMeshNode unprovisionedMeshNode =
                initializeMeshNode(nodeUUID, deviceName, networkKey, flags, ivIndex, unicastAddress,
                        globalTtl, provisionerAddress, address, meshProvisionNode);
        // The node must be registered with the status callbacks, which initializeMeshNode does,
        // before the invite is sent, because every later step reads it back from there.
        sendProvisioningInvite(unprovisionedMeshNode);
    }


    private UnprovisionedMeshNode initializeMeshNode(final UUID uuid, final String deviceName,
                                                     final String networkKey,
                                                     final int flags,
                                                     final int ivIndex,
                                                     final int unicastAddress,
                                                     final int globalTtl,
                                                     final int provisionerAddress,
                                                     final String address,
                                                     final MeshProvisionNode meshProvisionNode) throws IllegalArgumentException {
        // Invalid input throws here instead of returning false, so the null-node path below is
        // only reached if that method changes.
        final boolean isProvisioningDataValid = validateProvisioningDataInput(networkKey, flags, ivIndex);
        UnprovisionedMeshNode unprovisionedMeshNode = null;
        if (isProvisioningDataValid) {
            // Only the low 8 bits of flags are kept.
            final byte[] byteFlags = ByteBuffer.allocate(1).put((byte) (flags)).array();
            byte[] byteIvIndex = null;
            // ByteBuffer is big-endian by default, so an IV index of 1 is stored as 00 00 00 01;
            // if validation fails the IV index is left null.
            if (MeshParserUtils.validateIvIndexInput(mContext, ivIndex)) {
                byteIvIndex = ByteBuffer.allocate(4).putInt(ivIndex).array();
            }
            unprovisionedMeshNode = new UnprovisionedMeshNode(uuid);
            unprovisionedMeshNode.setNodeName(deviceName);
            // The network key arrives as a hex string and is stored as raw bytes.
            unprovisionedMeshNode.setNetworkKey(ConvertUtils.hexString2Bytes(networkKey));
            unprovisionedMeshNode.setKeyIndex(0);
            unprovisionedMeshNode.setFlags(byteFlags);
            unprovisionedMeshNode.setIvIndex(byteIvIndex);
            unprovisionedMeshNode.setUnicastAddress(unicastAddress);
            unprovisionedMeshNode.setTtl(globalTtl);
            unprovisionedMeshNode.setConfigurationSrc(provisionerAddress);
            unprovisionedMeshNode.setConfigurationSrc(provisionerAddress);
            unprovisionedMeshNode.setBluetoothDeviceAddress(address);
            unprovisionedMeshNode.setMeshProvisionNode(meshProvisionNode);
            // Makes this node the one every later step gets from
            // mStatusCallbacks.getUnprovisionedMeshNode().
            mStatusCallbacks.setUnprovisionedMeshNode(unprovisionedMeshNode);
        }
        return unprovisionedMeshNode;
    }

    /**
     * Only a null network key can throw in practice: the sole caller passes primitive ints, which
     * autobox to non-null values. An empty key string also passes.
     */
    private boolean validateProvisioningDataInput(final String networkKey,
                                                  final Integer flags,
                                                  final Integer ivIndex) {
        //Check if key is valid
        if (networkKey == null) {
            throw new IllegalArgumentException("Network key cannot be null or empty!");
        }
        //Check if flag is valid
        if (flags == null) {
            throw new IllegalArgumentException("Flags cannot be null!");
        }

        //Check if IV index is valid
        if (ivIndex == null) {
            throw new IllegalArgumentException("IV Index cannot be null!");
        }
        return true;
    }

    /**
     * Send invite pdu to the node
     *
     * @param unprovisionedMeshNode {@link UnprovisionedMeshNode}
     */
    private void sendProvisioningInvite(final UnprovisionedMeshNode unprovisionedMeshNode) {
        // Clears both key flags so the exchange restarts cleanly even if an earlier session ended
        // midway.
        isProvisioningPublicKeySent = false;
        isProvisioneePublicKeyReceived = false;
        // The invite carries the attention timer; once it is written,
        // handleProvisioningWriteCallbacks moves on to the capabilities state.
        provisioningState = new ProvisioningInviteState(unprovisionedMeshNode, attentionTimer, mInternalTransportCallbacks, mStatusCallbacks);
        provisioningState.executeSend();
    }

    /**
     * Parse the provisioning capabilities and extract the capabilities pdu
     *
     * @param unprovisionedMeshNode {@link UnprovisionedMeshNode}
     * @param pdu                   PDU
     */
    private boolean parseProvisioningCapabilitiesMessage(final UnprovisionedMeshNode unprovisionedMeshNode, final byte[] pdu) {
        // A fresh capabilities state replaces the waiting one so that the parsed capabilities are
        // kept where sendProvisioningStartRequestApplication reads them.
        final ProvisioningCapabilitiesState capabilitiesState = new ProvisioningCapabilitiesState(unprovisionedMeshNode, mStatusCallbacks);
        provisioningState = capabilitiesState;
        return capabilitiesState.parseData(pdu);
    }

    /**
     * Send provisioning start
     *
     * @param unprovisionedMeshNode {@link UnprovisionedMeshNode}
     */
    private void sendProvisioningStart(final UnprovisionedMeshNode unprovisionedMeshNode) {
        LogUtils.i("unprovisionedMeshNode.getNumberOfElements():" + unprovisionedMeshNode.getNumberOfElements());
        // For ordinary provisioning, a unicast range sized by the node's element count is
        // requested. The answer comes in a callback where -1 means failure, which shows a network
        // error and leaves the session in the capabilities step.
        if (NeedDfuDeviceActivity.Companion.getOtaSuccessResetDataUnicast()==0) {
            MyApplication.getInstance().getHttpOrDbPolicy().getApplicationId(null, AppGlobalData.getCurrentSigNetwork().getNid(), unprovisionedMeshNode.getNumberOfElements(), 1, new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer addressReturn) {
                    if (addressReturn != -1) {
                        sendProvisioningStartRequestApplication(addressReturn, unprovisionedMeshNode);
                    } else {
                        ToastUtils.showLong("phone " + MyApplication.getInstance().getString(com.lanlelix.sig.R.string.HY_NetworkExceptions));
                        LogUtils.e("phone " + MyApplication.getInstance().getString(com.lanlelix.sig.R.string.HY_NetworkExceptions));
                    }
                    return null;
                }
            });
        }else{
            // After an OTA reset, the node is given back its previous unicast so its stored data
            // still matches it.
            sendProvisioningStartRequestApplication(NeedDfuDeviceActivity.Companion.getOtaSuccessResetDataUnicast(), unprovisionedMeshNode);
        }
    }

    private void sendProvisioningStartRequestApplication(int unicastAddress, final UnprovisionedMeshNode unprovisionedMeshNode) {
        // The address callback may return later; if the state has moved on, or was replaced by a
        // new session or a failure, the start PDU is not sent.
        if (!(provisioningState instanceof ProvisioningCapabilitiesState)) {
            LogUtils.e("!(provisioningState instanceof ProvisioningCapabilitiesState)");
            return;
        }
        LogUtils.i("setUnicastAddress:" + unicastAddress);
        // Replaces the unicast given to identify with the address just obtained.
        unprovisionedMeshNode.setUnicastAddress(unicastAddress);
        // Capabilities must be read before provisioningState is overwritten on the next line,
        // since they live in the old state object.
        final ProvisioningCapabilities provisioningCapabilities = ((ProvisioningCapabilitiesState) provisioningState).getCapabilities();

        // The start state is filled with the raw capability values the device reported, including
        // element count, algorithm, public key type and OOB sizes and actions, before it is sent.
        provisioningState = new ProvisioningStartState(unprovisionedMeshNode, mInternalTransportCallbacks, mStatusCallbacks);
        ((ProvisioningStartState) provisioningState).setProvisioningCapabilities(provisioningCapabilities.getNumberOfElements(),
                provisioningCapabilities.getRawAlgorithm(),
                provisioningCapabilities.getRawPublicKeyType(),
                provisioningCapabilities.getRawStaticOOBType(),
                provisioningCapabilities.getOutputOOBSize(),
                provisioningCapabilities.getRawOutputOOBAction(),
                provisioningCapabilities.getInputOOBSize(),
                provisioningCapabilities.getRawInputOOBAction());
        provisioningState.executeSend();
    }

    /**
     * Send provisioning public key
     *
     * @param unprovisionedMeshNode {@link UnprovisionedMeshNode}
     */
    private void sendProvisionerPublicKey(final UnprovisionedMeshNode unprovisionedMeshNode) {
        LogUtils.i("sendProvisionerPublicKey");
        // Sends at most once per session; the flag is cleared only by invite, completion or
        // failure.
        if (!isProvisioningPublicKeySent) {
            // An existing public key state is reused; otherwise one is created, which moves the
            // step to PROVISIONING_PUBLIC_KEY so the next notification is parsed as the device's
            // key.
            if (provisioningState instanceof ProvisioningPublicKeyState) {
                isProvisioningPublicKeySent = true;
                provisioningState.executeSend();
            } else {
                provisioningState = new ProvisioningPublicKeyState(unprovisionedMeshNode, mInternalTransportCallbacks, mStatusCallbacks);
                isProvisioningPublicKeySent = true;
                provisioningState.executeSend();
            }
        }
    }

    /**
     * Parse provisionee public key received from the node
     *
     * @param unprovisionedMeshNode {@link UnprovisionedMeshNode}
     * @param pdu                   PDU which was received during provisioning
     */
    private void parseProvisioneePublicKeyXY(final UnprovisionedMeshNode unprovisionedMeshNode, final byte[] pdu) {
        if (provisioningState instanceof ProvisioningPublicKeyState) {
            // The stored result is the parse outcome, so a bad key leaves the flag false and halts
            // the exchange here.
            isProvisioneePublicKeyReceived = ((ProvisioningPublicKeyState) provisioningState).parseData(pdu);
            if (isProvisioningPublicKeySent && isProvisioneePublicKeyReceived) {
                // Java matches the enum cases whatever their order, so default covers only methods
                // not listed below and sends confirmation at once with an empty authentication
                // value.
                switch (unprovisionedMeshNode.getAuthMethodUsed()) {
                    default:
                        provisioningState = new ProvisioningConfirmationState(this, unprovisionedMeshNode, mInternalTransportCallbacks, mStatusCallbacks);
                        sendProvisioningConfirmation("");
                        break;
                    case STATIC_OOB_AUTHENTICATION:
                        // Static and output OOB stop here and tell listeners to wait; the caller
                        // later supplies the value through sendProvisioningConfirmation.
                        provisioningState = new ProvisioningConfirmationState(this, unprovisionedMeshNode, mInternalTransportCallbacks, mStatusCallbacks);
                        mStatusCallbacks.onProvisioningStateChanged(mStatusCallbacks.getUnprovisionedMeshNode(), ProvisioningState.States.PROVISIONING_AUTHENTICATION_STATIC_OOB_WAITING, pdu);
                        break;

                    case OUTPUT_OOB_AUTHENTICATION:
                        provisioningState = new ProvisioningConfirmationState(this, unprovisionedMeshNode, mInternalTransportCallbacks, mStatusCallbacks);
                        mStatusCallbacks.onProvisioningStateChanged(mStatusCallbacks.getUnprovisionedMeshNode(), ProvisioningState.States.PROVISIONING_AUTHENTICATION_OUTPUT_OOB_WAITING, pdu);
                        break;

                    case INPUT_OOB_AUTHENTICATION:
                        // For input OOB, the next PDU expected is the device's input complete
                        // message, which parseProvisioningNotifications handles before
                        // confirmation is sent.
                        provisioningState = new ProvisioningInputCompleteState(unprovisionedMeshNode, mInternalTransportCallbacks, mStatusCallbacks);
                        mStatusCallbacks.onProvisioningStateChanged(mStatusCallbacks.getUnprovisionedMeshNode(), ProvisioningState.States.PROVISIONING_AUTHENTICATION_INPUT_OOB_WAITING, pdu);
                        break;
                }
            }
        }
    }

    /**
     * Sends provisioning confirmation
     *
     * @param provisioningAuthentication Provisioning authentication (optional)
     */
    void sendProvisioningConfirmation(final String provisioningAuthentication) {
        // Coming from input complete, a new confirmation state is built and no authentication
        // value is set. Otherwise the current state must already be a confirmation state, or the
        // cast throws ClassCastException.
        if (provisioningState instanceof ProvisioningInputCompleteState) {
            final UnprovisionedMeshNode unprovisionedMeshNode = mStatusCallbacks.getUnprovisionedMeshNode();
            provisioningState = new ProvisioningConfirmationState(this, unprovisionedMeshNode, mInternalTransportCallbacks, mStatusCallbacks);
        } else {
            ((ProvisioningConfirmationState) provisioningState).setProvisioningAuthentication(provisioningAuthentication);
        }
        provisioningState.executeSend();
    }

    /**
     * Parse and check if the auth values match
     *
     * @param pdu PDU which was received during provisioning
     * @return true if auth values match
     */
    private boolean parseProvisioningInputCompleteState(final byte[] pdu) {
        // The cast holds because parseProvisioningNotifications calls this only in the input
        // complete step.
        return ((ProvisioningInputCompleteState) provisioningState).parseData(pdu);
    }

    /**
     * Parse provisioning confirmation
     *
     * @param pdu PDU which was received during provisioning
     * @return true if we have to send provisioning random
     */
    private boolean parseProvisioneeConfirmation(final byte[] pdu) {
        // The cast holds because this is called only in the confirmation step; a true result lets
        // the random PDU be sent.
        return ((ProvisioningConfirmationState) provisioningState).parseData(pdu);
    }

    /**
     * Send provisioning random confirmation
     *
     * @param unprovisionedMeshNode {@link UnprovisionedMeshNode}
     */
    private void sendRandomConfirmationPDU(final UnprovisionedMeshNode unprovisionedMeshNode) {
        // A new random state replaces the confirmation state, so the next notification is checked
        // against the random message type.
        provisioningState = new ProvisioningRandomConfirmationState(this, unprovisionedMeshNode, mInternalTransportCallbacks, mStatusCallbacks);
        provisioningState.executeSend();
    }

    /**
     * Parse provisioning random confirmation
     *
     * @param pdu PDU which was received during provisioning
     * @return true if we have to send provisioning data
     */
    private boolean parseProvisioneeRandom(final byte[] pdu) {
        // Called only in the random step; a true result leads to sending the provisioning data.
        return ((ProvisioningRandomConfirmationState) provisioningState).parseData(pdu);
    }

    /**
     * Send provisioning data
     *
     * @param unprovisionedMeshNode {@link UnprovisionedMeshNode}
     */
    private void sendProvisioningData(final UnprovisionedMeshNode unprovisionedMeshNode) {
        // After this PDU the only expected replies are complete or failed, both handled by
        // parseProvisioningState.
        provisioningState = new ProvisioningDataState(this, unprovisionedMeshNode, mInternalTransportCallbacks, mStatusCallbacks);
        provisioningState.executeSend();
    }

    /**
     * Validates the message type of the incoming PDU
     *
     * @param pdu PDU which was received during provisioning
     * @return true if the message type matches expected provisioning message type
     */
    private boolean validateMessage(final byte[] pdu) {
        // Compares the second byte with the ordinal of the current state, so it relies on the
        // enum's declaration order matching the message type codes. A PDU shorter than two bytes
        // throws ArrayIndexOutOfBoundsException.
        return pdu[1] == provisioningState.getState().ordinal();
    }

    @Override
    public final byte[] generateConfirmationInputs(final byte[] provisionerPublicKeyXY, final byte[] provisioneePublicKeyXY) {
        // Computed once per session and then reused, so later callers get the same bytes even if
        // they pass different keys.
        if (confirmationInputs != null)
            return confirmationInputs;

        // Each stored PDU has its first two bytes dropped before use; e.g. a 3-byte stored invite
        // PDU contributes only its last byte, through put(src, 2, 1).
        final byte[] provisioningInvitePDU = ByteBuffer.allocate(mStatusCallbacks.getUnprovisionedMeshNode().getProvisioningInvitePdu().length - 2).put(mStatusCallbacks.getUnprovisionedMeshNode().getProvisioningInvitePdu(), 2, mStatusCallbacks.getUnprovisionedMeshNode().getProvisioningInvitePdu().length - 2).array();
        final byte[] provisioningCapabilitiesPDU = ByteBuffer.allocate(mStatusCallbacks.getUnprovisionedMeshNode().getProvisioningCapabilitiesPdu().length - 2).put(mStatusCallbacks.getUnprovisionedMeshNode().getProvisioningCapabilitiesPdu(), 2, mStatusCallbacks.getUnprovisionedMeshNode().getProvisioningCapabilitiesPdu().length - 2).array();
        final byte[] startPDU = ByteBuffer.allocate(mStatusCallbacks.getUnprovisionedMeshNode().getProvisioningStartPdu().length - 2).put(mStatusCallbacks.getUnprovisionedMeshNode().getProvisioningStartPdu(), 2, mStatusCallbacks.getUnprovisionedMeshNode().getProvisioningStartPdu().length - 2).array();
        // The buffer is sized to the exact sum of the five parts, so array() returns the filled
        // bytes with no padding.
        final ByteBuffer byteBuffer = ByteBuffer.allocate(provisioningInvitePDU.length + provisioningCapabilitiesPDU.length + startPDU.length + provisionerPublicKeyXY.length + provisioneePublicKeyXY.length);
        // The order is invite, capabilities, start, then our key and the device's key; changing it
        // changes every confirmation value computed from these bytes.
        byteBuffer.put(provisioningInvitePDU);
        byteBuffer.put(provisioningCapabilitiesPDU);
        byteBuffer.put(startPDU);
        byteBuffer.put(provisionerPublicKeyXY);
        byteBuffer.put(provisioneePublicKeyXY);
        return confirmationInputs = byteBuffer.array();
    }


}
