package app.model;

/**
 * Reply to a payment registration: bay holds the auth code, dock the token, room the gateway
 * URL, zone the transaction id and building the order id.
 */
public class ShipmentRecord {

    private String bay;
    private String dock;
    private String room;
    private String zone;
    private String building;

    public String getBay() {
        return bay;
    }

    public void setBay(String bay) {
        this.bay = bay;
    }

    public String getDock() {
        return dock;
    }

    public void setDock(String dock) {
        this.dock = dock;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }
}
