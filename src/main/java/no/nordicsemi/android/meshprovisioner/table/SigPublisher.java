/*
 * Carries one publisher record: a publish address and type, a display name and an image with its
 * image type, the owning network nid, and a list of subscriptions. The constructor fills every
 * field except id, which stays 0 until setId is called. Every other member reads or replaces a
 * single field.
 */
package no.nordicsemi.android.meshprovisioner.table;

import java.io.Serializable;
import java.util.List;

import no.nordicsemi.android.meshprovisioner.table.bean.SigSubscriptions;

public class SigPublisher implements Serializable {

    /**
     * Fixed so that serialized publishers stay readable after edits; changing it breaks reading
     * forms saved earlier.
     */
    private static final long serialVersionUID = -62127733247395569L;

    /**
     * The constructor never sets this field, so code that stores or looks up publishers must call
     * setId once an id is known.
     */
    private int id;
    private int publishAddress;
    private int publishType;
    private String image;
    private int imageType;
    private String name;
    private int nid;
    private List<SigSubscriptions> subscriptions;

    public SigPublisher(int publishAddress, int publishType, String image,
                        int imageType, String name, int nid, List<SigSubscriptions> subscriptions) {
        this.publishAddress = publishAddress;
        this.publishType = publishType;
        this.image = image;
        this.imageType = imageType;
        this.name = name;
        this.nid = nid;
        // Stores the caller's list reference as is. Later changes to that list show through
        // getSubscriptions, and a null argument stays null.
        this.subscriptions = subscriptions;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPublishAddress() {
        return publishAddress;
    }

    public void setPublishAddress(int publishAddress) {
        this.publishAddress = publishAddress;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public List<SigSubscriptions> getSubscriptions() {
        // Returns the stored reference rather than a copy, so edits to the returned list change
        // this publisher.
        return subscriptions;
    }

    public void setSubscriptions(List<SigSubscriptions> subscriptions) {
        this.subscriptions = subscriptions;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }
}
