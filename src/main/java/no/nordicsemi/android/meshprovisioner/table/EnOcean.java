/*
 * Holds one switch entry: the network nid it belongs to, a name, a key string, the advertised MAC
 * address packed into a long, the node unicast and element index it is bound to, and an int
 * activity flag. The constructor stores all seven values as given, and each has an unchecked
 * getter and setter. Unlike the element classes, it extends nothing and is not Serializable.
 */
package no.nordicsemi.android.meshprovisioner.table;

public class EnOcean {
    //网络的Nid
    private int nid;
    //开关设备的名字
    private String name;
    //开关设备的绑定参数
    private String privateKey;
    //开关设备的广播包的mac地址
    private long macAddress;
    //连接的节点地址
    private int nodeUnicast;
    //节点的元素索引
    private int nodeIndex;
    //是否已经添加设备了 / 该网络是否存在该开关
    private int active;

    /**
     * The parameters are positional and several neighbouring ones are int, so swapping nodeUnicast
     * and nodeIndex would compile and store wrong data.
     */
    public EnOcean(int nid, String name, String privateKey, long macAddress, int nodeUnicast, int nodeIndex, int active){
        this.nid = nid;
        this.name = name;
        this.privateKey = privateKey;
        this.macAddress = macAddress;
        this.nodeUnicast = nodeUnicast;
        this.nodeIndex = nodeIndex;
        this.active = active;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public long getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(long macAddress) {
        this.macAddress = macAddress;
    }

    public int getNodeUnicast() {
        return nodeUnicast;
    }

    public void setNodeUnicast(int nodeUnicast) {
        this.nodeUnicast = nodeUnicast;
    }

    public int getNodeIndex() {
        return nodeIndex;
    }

    public void setNodeIndex(int nodeIndex) {
        this.nodeIndex = nodeIndex;
    }

    public int getActive() {
        return active;
    }

    /**
     * active is an int, not a boolean, and nothing here limits it to 0 or 1.
     */
    public void setActive(int active) {
        this.active = active;
    }
}
