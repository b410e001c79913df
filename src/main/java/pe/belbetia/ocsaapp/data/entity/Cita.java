/*
 * Holds one appointment that Gson decodes from the citas and profile replies; with getters only,
 * Gson sets its fields by reflection. The register date, date and hour stay plain strings and are
 * never parsed here.
 */
package pe.belbetia.ocsaapp.data.entity;

/**
 * An appointment booked by the salon: the service, what was paid, the purchase date and when it
 * takes place.
 */
public class Cita {

    private String dataRegister;
    private Service service;
    private double total;
    private String date;
    private String hour;
    private String note;

    public String getDataRegister() {
        return dataRegister;
    }

    public Service getService() {
        return service;
    }

    public double getTotal() {
        return total;
    }

    public String getDate() {
        return date;
    }

    public String getHour() {
        return hour;
    }

    public String getNote() {
        return note;
    }
}
