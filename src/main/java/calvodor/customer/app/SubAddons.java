package calvodor.customer.app;

/**
 * An add-on of a group, with its price and whether it is picked.
 */
public class SubAddons {
    String name, price;
    boolean selected;

    public SubAddons(String name, String price, boolean selected) {
        this.name = name;
        this.price = price;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
