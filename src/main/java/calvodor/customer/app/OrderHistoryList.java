/*
 * Holds one past order as seven strings that the constructor fixes and the getters read back
 * unparsed. Price, status and the delivery date and time therefore keep the server's wording and
 * format.
 */
package calvodor.customer.app;

/**
 * An order of the user's history.
 */
public class OrderHistoryList {
    String OrderID, OrderNo, OrderPrice, OrderType, OrderStatus, deliverytime, deliverydate;

    public OrderHistoryList(String OrderID, String OrderNo, String OrderPrice, String OrderType, String OrderStatus, String deliverytime, String deliverydate) {
        this.OrderID = OrderID;
        this.OrderNo = OrderNo;
        this.OrderPrice = OrderPrice;
        this.OrderType = OrderType;
        this.OrderStatus = OrderStatus;
        this.deliverytime = deliverytime;
        this.deliverydate = deliverydate;
    }

    public String getOrderID() {
        return OrderID;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public String getOrderPrice() {
        return OrderPrice;
    }

    public String getOrderType() {
        return OrderType;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    /**
     * The delivery time is read only through this spelling, getdevilerytime, and getdevilerydate
     * likewise returns deliverydate. Callers must use these exact names.
     */
    public String getdevilerytime() {
        return deliverytime;
    }

    public String getdevilerydate() {
        return deliverydate;
    }
}
