/*
 * Holds one dish as six strings that the constructor sets once and the getters only read back.
 * Being Serializable lets a dish travel whole in an Intent or Bundle extra.
 */
package calvodor.customer.app;

import java.io.Serializable;

/**
 * A dish of a restaurant's menu, as Restaurant_details reads it and ExpandableListAdapter shows it.
 */
public class Menu_Items implements Serializable {
    /**
     * Every value, the price included, stays as the server's text. Nothing is parsed or checked
     * here, so a blank or non-numeric price passes through unchanged.
     */
    String MenuID, MenuName, MenuPrice, MenuDiscription, MenuType, MenuSpicy;

    public Menu_Items(String MenuID, String MenuName, String MenuPrice, String MenuDiscription, String MenuType, String MenuSpicy) {
        this.MenuID = MenuID;
        this.MenuName = MenuName;
        this.MenuPrice = MenuPrice;
        this.MenuDiscription = MenuDiscription;
        this.MenuType = MenuType;
        this.MenuSpicy = MenuSpicy;
    }

    public String getMenuID() {
        return MenuID;
    }

    public String getMenuName() {
        return MenuName;
    }

    public String getMenuPrice() {
        return MenuPrice;
    }

    public String getMenuDiscription() {
        return MenuDiscription;
    }

    public String getMenuType() {
        return MenuType;
    }

    public String getMenuSpicy() {
        return MenuSpicy;
    }
}
