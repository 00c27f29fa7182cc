package calvodor.customer.app;

/**
 * A line of an order: the dish, its size, its add-ons, its unit price, quantity and line total.
 */
public class MenuList {
    String MenuName, MenuSize, AddonName, MenuPrice, Quantity, TotalPrice;

    public MenuList(String MenuName, String MenuSize, String AddonName, String MenuPrice, String Quantity, String TotalPrice) {
        this.MenuName = MenuName;
        this.MenuSize = MenuSize;
        this.AddonName = AddonName;
        this.MenuPrice = MenuPrice;
        this.Quantity = Quantity;
        this.TotalPrice = TotalPrice;
    }

    public String getMenuName() {
        return MenuName;
    }

    public String getMenuSize() {
        return MenuSize;
    }

    public String getAddonName() {
        return AddonName;
    }

    public String getQuantity() {
        return Quantity;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }
}
