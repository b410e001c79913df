/*
 * Carries a service's name, description, image URLs and two prices. The detail and pay screens use
 * pricePromo instead of price whenever promocion is true: price 50 with pricePromo 40 shows and
 * charges 40.
 */
package pe.belbetia.ocsaapp.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A salon service as the server sends it; it travels between screens as an intent extra.
 */
public class Service implements Serializable {

    private String name;
    private String description;
    private double price;
    private double pricePromo;
    private boolean promocion;
    private List<String> urlImages;
    /**
     * The only field with a setter, so it is the one value the client changes after decoding.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getPrice() {
        return price;
    }

    public double getPricePromo() {
        return pricePromo;
    }

    public boolean isPromocion() {
        return promocion;
    }

    public List<String> getUrlImages() {
        return urlImages;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
