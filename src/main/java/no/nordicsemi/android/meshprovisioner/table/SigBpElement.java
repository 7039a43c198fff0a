/*
 * Holds one element's integer settings for on/off, level, CCT and scene control, together with the
 * node identity stored by SigElement. Fields carry built-in defaults. The seven-argument
 * constructor keeps those defaults and fills the first four scene slots from DbDataUtil.INSTANCE.
 * The long constructor overwrites every setting with the caller's values. After that, each setting
 * is read and replaced only through its own getter and setter, none of which validates its
 * argument or updates a related field.
 */
package no.nordicsemi.android.meshprovisioner.table;

import com.lanlelix.sig.util.DbDataUtil;

import java.io.Serializable;

public class SigBpElement extends SigElement implements Serializable {
    /**
     * Field initializers run after the SigElement constructor returns and before either
     * constructor body. In the short constructor, nothing reassigns panelType through sceneCtrl,
     * so for those fields these literals are the effective defaults.
     */
    private int panelType = 0x01;
    /**
     * The three publish addresses and manualPublishAddress all start at 0xFEFD but are otherwise
     * independent fields.
     */
    private int onOffPublishAddress = 0xFEFD;
    private int levelPublishAddress = 0xFEFD;
    private int scenePublishAddress = 0xFEFD;
    /**
     * Time spans are stored as a unit field plus a steps field. By default, the on and off fades
     * are unit 0 with 7 steps, and the level and CCT deltas are unit 0 with 3 steps.
     */
    private int onFadeTimeUnit = 0;
    private int onFadeTimeSteps = 7;
    private int offFadeTimeUnit = 0;
    private int offFadeTimeSteps = 7;
    private int levelType = 0x02;
    private int deltaLevelTimeUnit = 0;
    private int deltaLevelTimeSteps = 3;
    /**
     * 0x0F5C is 3932 in decimal. deltaLevel and deltaCCT share this default but are separate
     * fields.
     */
    private int deltaLevel = 0x0F5C;
    private int cctType = 0x02;
    private int deltaCCTTimeUnit = 0;
    private int deltaCCTTimeSteps = 3;
    private int deltaCCT = 0x0F5C;
    private int sceneFadeTimeUnit = 0;
    private int sceneFadeTimeSteps = 7;
    private int sceneCtrl = 0x00;
    /**
     * scene1 through scene4 have no initializer, so they hold zero until a constructor body
     * assigns them.
     */
    private int scene1;
    private int scene2;
    private int scene3;
    private int scene4;
    private int scene5;
    private int scene6;
    /**
     * The short constructor body repeats the defaults from here down, and it runs after the
     * initializers. Editing only an initializer therefore would not change what that constructor
     * produces.
     */
    private int voiceFlag = 0;
    private int vibrate = 0x02;
    private int onOffType = 0;
    /**
     * 0X0003C is 60 in decimal.
     */
    private int quitCleanTime = 0X0003C;
    private int manualPublishAddress = 0xFEFD;



    /**
     * This is the identity-only form. After super and the field initializers have run, the body
     * fills scene1 through scene4 from four DbDataUtil.INSTANCE getters and sets scene5 and scene6
     * to zero. Every other setting keeps its field default, for example panelType 0x01,
     * onFadeTimeSteps 7 and deltaLevel 0x0F5C.
     */
    public SigBpElement(String nodeUUID,
                        int unicastId,
                        int groupId,
                        int groupId1,
                        int gateway,
                        String nodeName,
                        String imageName
    ) {
        // This must be the first statement, and the field initializers run as soon as it returns.
        super(nodeUUID, unicastId, groupId, groupId1, gateway, nodeName, imageName);
        scene1 = DbDataUtil.INSTANCE.getKAllLightness_SceneID();
        scene2 = DbDataUtil.INSTANCE.getK75Lightness_SceneID();
        scene3 = DbDataUtil.INSTANCE.getKHalfLightness_SceneID();
        scene4 = DbDataUtil.INSTANCE.getK10Lightness_SceneID();
        // These lines repeat the initializer values, so a changed default must also be changed
        // here to take effect for this constructor.
        scene5 = 0;
        scene6 = 0;
        voiceFlag = 0;
        vibrate = 0x02;
        onOffType = 0;
        quitCleanTime = 0X0003C;
        manualPublishAddress = 0xFEFD;
    }

    /**
     * This is the full form, with thirty-seven positional parameters. Every one except the three
     * strings is an int, so swapping two arguments still compiles and silently stores each value
     * in the other's field.
     */
    public SigBpElement(String nodeUUID,
                        int unicastId,
                        int groupId,
                        int groupId1,
                        int gateway,
                        String nodeName,
                        String imageName,

                        int panelType,
                        int onOffPublishAddress,
                        int levelPublishAddress,

                        int scenePublishAddress,

                        int onFadeTimeUnit,
                        int onFadeTimeSteps,
                        int offFadeTimeUnit,
                        int offFadeTimeSteps,

                        int levelType,
                        int deltaLevelTimeUnit,
                        int deltaLevelTimeSteps,
                        int deltaLevel,

                        int cctType,
                        int deltaCCTTimeUnit,
                        int deltaCCTTimeSteps,
                        int deltaCCT,

                        int sceneFadeTimeUnit,
                        int sceneFadeTimeSteps,
                        int sceneCtrl,
                        int scene1,
                        int scene2,
                        int scene3,
                        int scene4,
                        int scene5,
                        int scene6,
                        int voiceFlag,
                        int vibrate,
                        int onOffType,
                        int quitCleanTime,
                        int manualPublishAddress
    ) {
        super(nodeUUID, unicastId, groupId, groupId1, gateway, nodeName, imageName);
        // These defaults are assigned first, but the matching parameter below overwrites every one
        // of them, so the finished object holds only caller values. The four DbDataUtil getters
        // are still called, and their results are replaced.
        this.scene1 = DbDataUtil.INSTANCE.getKAllLightness_SceneID();
        this.scene2 = DbDataUtil.INSTANCE.getK75Lightness_SceneID();
        this.scene3 = DbDataUtil.INSTANCE.getKHalfLightness_SceneID();
        this.scene4 = DbDataUtil.INSTANCE.getK10Lightness_SceneID();
        this.scene5 = 0;
        this.scene6 = 0;
        this.voiceFlag = 0;
        this.vibrate = 0x02;
        this.onOffType = 0;
        this.quitCleanTime = 0X0003C;
        this.manualPublishAddress = 0xFEFD;
        // From here on, each parameter is copied as given, with no range check. Passing 0 for
        // scene1, for instance, stores 0 rather than the DbDataUtil value set above.
        this.panelType = panelType;
        this.onOffPublishAddress = onOffPublishAddress;
        this.levelPublishAddress = levelPublishAddress;
        this.scenePublishAddress = scenePublishAddress;

        this.onFadeTimeUnit = onFadeTimeUnit;
        this.onFadeTimeSteps = onFadeTimeSteps;
        this.offFadeTimeUnit = offFadeTimeUnit;
        this.offFadeTimeSteps = offFadeTimeSteps;

        this.levelType = levelType;
        this.deltaLevelTimeUnit = deltaLevelTimeUnit;
        this.deltaLevelTimeSteps = deltaLevelTimeSteps;
        this.deltaLevel = deltaLevel;

        this.cctType = cctType;
        this.deltaCCTTimeUnit = deltaCCTTimeUnit;
        this.deltaCCTTimeSteps = deltaCCTTimeSteps;
        this.deltaCCT = deltaCCT;

        this.sceneFadeTimeUnit = sceneFadeTimeUnit;
        this.sceneFadeTimeSteps = sceneFadeTimeSteps;

        // The six scene parameters and sceneCtrl are stored separately, and no check ties
        // sceneCtrl to which scenes are set.
        this.sceneCtrl = sceneCtrl;
        this.scene1 = scene1;
        this.scene2 = scene2;
        this.scene3 = scene3;
        this.scene4 = scene4;
        this.scene5 = scene5;
        this.scene6 = scene6;

        this.voiceFlag = voiceFlag;
        this.vibrate = vibrate;
        this.onOffType = onOffType;
        this.quitCleanTime = quitCleanTime;
        this.manualPublishAddress = manualPublishAddress;
    }

    public int getSceneCtrl() {
        return sceneCtrl;
    }

    public void setSceneCtrl(int sceneCtrl) {
        this.sceneCtrl = sceneCtrl;
    }

    public int getPanelType() {
        return panelType;
    }

    public void setPanelType(int panelType) {
        this.panelType = panelType;
    }

    /**
     * From here on, each getter returns one field and each setter stores one field as given.
     * Setting scene5, for example, does not affect scene6 or sceneCtrl.
     */
    public int getScene5() {
        return scene5;
    }

    public void setScene5(int scene5) {
        this.scene5 = scene5;
    }

    public int getScene6() {
        return scene6;
    }

    public void setScene6(int scene6) {
        this.scene6 = scene6;
    }

    public int getOnOffPublishAddress() {
        return onOffPublishAddress;
    }

    public void setOnOffPublishAddress(int onOffPublishAddress) {
        this.onOffPublishAddress = onOffPublishAddress;
    }

    public int getLevelPublishAddress() {
        return levelPublishAddress;
    }

    public void setLevelPublishAddress(int levelPublishAddress) {
        this.levelPublishAddress = levelPublishAddress;
    }

    public int getScenePublishAddress() {
        return scenePublishAddress;
    }

    public void setScenePublishAddress(int scenePublishAddress) {
        this.scenePublishAddress = scenePublishAddress;
    }

    public int getOnFadeTimeUnit() {
        return onFadeTimeUnit;
    }

    public void setOnFadeTimeUnit(int onFadeTimeUnit) {
        this.onFadeTimeUnit = onFadeTimeUnit;
    }

    public int getOnFadeTimeSteps() {
        return onFadeTimeSteps;
    }

    public void setOnFadeTimeSteps(int onFadeTimeSteps) {
        this.onFadeTimeSteps = onFadeTimeSteps;
    }

    public int getOffFadeTimeUnit() {
        return offFadeTimeUnit;
    }

    public void setOffFadeTimeUnit(int offFadeTimeUnit) {
        this.offFadeTimeUnit = offFadeTimeUnit;
    }

    public int getOffFadeTimeSteps() {
        return offFadeTimeSteps;
    }

    public void setOffFadeTimeSteps(int offFadeTimeSteps) {
        this.offFadeTimeSteps = offFadeTimeSteps;
    }

    public int getLevelType() {
        return levelType;
    }

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }

    public int getDeltaLevelTimeUnit() {
        return deltaLevelTimeUnit;
    }

    public void setDeltaLevelTimeUnit(int deltaLevelTimeUnit) {
        this.deltaLevelTimeUnit = deltaLevelTimeUnit;
    }

    public int getDeltaLevelTimeSteps() {
        return deltaLevelTimeSteps;
    }

    public void setDeltaLevelTimeSteps(int deltaLevelTimeSteps) {
        this.deltaLevelTimeSteps = deltaLevelTimeSteps;
    }

    public int getDeltaLevel() {
        return deltaLevel;
    }

    public void setDeltaLevel(int deltaLevel) {
        this.deltaLevel = deltaLevel;
    }

    public int getCctType() {
        return cctType;
    }

    public void setCctType(int cctType) {
        this.cctType = cctType;
    }

    public int getDeltaCCTTimeUnit() {
        return deltaCCTTimeUnit;
    }

    public void setDeltaCCTTimeUnit(int deltaCCTTimeUnit) {
        this.deltaCCTTimeUnit = deltaCCTTimeUnit;
    }

    public int getDeltaCCTTimeSteps() {
        return deltaCCTTimeSteps;
    }

    public void setDeltaCCTTimeSteps(int deltaCCTTimeSteps) {
        this.deltaCCTTimeSteps = deltaCCTTimeSteps;
    }

    public int getDeltaCCT() {
        return deltaCCT;
    }

    /**
     * As with the other unit and steps pairs, changing deltaCCT leaves deltaCCTTimeUnit and
     * deltaCCTTimeSteps untouched.
     */
    public void setDeltaCCT(int deltaCCT) {
        this.deltaCCT = deltaCCT;
    }

    public int getSceneFadeTimeUnit() {
        return sceneFadeTimeUnit;
    }

    public void setSceneFadeTimeUnit(int sceneFadeTimeUnit) {
        this.sceneFadeTimeUnit = sceneFadeTimeUnit;
    }

    public int getSceneFadeTimeSteps() {
        return sceneFadeTimeSteps;
    }

    public void setSceneFadeTimeSteps(int sceneFadeTimeSteps) {
        this.sceneFadeTimeSteps = sceneFadeTimeSteps;
    }

    public int getScene1() {
        return scene1;
    }

    /**
     * This replaces the value taken from DbDataUtil at construction, and no method here restores
     * it later.
     */
    public void setScene1(int scene1) {
        this.scene1 = scene1;
    }

    public int getScene2() {
        return scene2;
    }

    public void setScene2(int scene2) {
        this.scene2 = scene2;
    }

    public int getScene3() {
        return scene3;
    }

    public void setScene3(int scene3) {
        this.scene3 = scene3;
    }

    public int getScene4() {
        return scene4;
    }

    public void setScene4(int scene4) {
        this.scene4 = scene4;
    }

    public int getVoiceFlag() {
        return voiceFlag;
    }

    public void setVoiceFlag(int voiceFlag) {
        this.voiceFlag = voiceFlag;
    }

    public int getVibrate() {
        return vibrate;
    }

    public void setVibrate(int vibrate) {
        this.vibrate = vibrate;
    }

    public int getOnOffType() {
        return onOffType;
    }

    public void setOnOffType(int onOffType) {
        this.onOffType = onOffType;
    }

    /**
     * Returns the stored int, which is 60 unless a constructor argument or setQuitCleanTime
     * changed it.
     */
    public int getQuitCleanTime() {
        return quitCleanTime;
    }

    public void setQuitCleanTime(int quitCleanTime) {
        this.quitCleanTime = quitCleanTime;
    }

    public int getManualPublishAddress() {
        return manualPublishAddress;
    }

    /**
     * Stores any int. Its initial value, 0xFEFD, matches the other three publish-address fields,
     * but changing this one leaves them as they were.
     */
    public void setManualPublishAddress(int manualPublishAddress) {
        this.manualPublishAddress = manualPublishAddress;
    }
}
