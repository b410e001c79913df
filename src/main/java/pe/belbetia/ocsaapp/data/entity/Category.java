/*
 * Holds one catalogue category as read from the services endpoint: name, description, status and
 * id, plus the Service list that CategoryAdapter gives to each row's nested list. The constructor
 * sets every field, and nothing changes them afterwards.
 */
package pe.belbetia.ocsaapp.data.entity;

import java.util.List;

public class Category {

    private String name;
    private String description;
    private int status;
    private List<Service> services;
    private int id;

    public Category(String name, String description, int status, List<Service> services, int id) {
        this.name = name;
        this.description = description;
        this.status = status;
        this.services = services;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }

    public List<Service> getServices() {
        return services;
    }

    public int getId() {
        return id;
    }
}
